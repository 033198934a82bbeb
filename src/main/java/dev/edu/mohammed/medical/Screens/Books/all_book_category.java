/*
 * Shows the book categories stored under BooksCategory in Firebase Realtime Database as a vertical
 * list with an ad banner. onCreateView starts GetData only when a connection is present. GetData
 * keeps a live listener, registered through BaseFragment's removedWhenViewGoes, so the list is
 * rebuilt on each change to that node. Only categories whose status is "1" are shown. The back key
 * finishes the hosting activity.
 */
package dev.edu.mohammed.medical.Screens.Books;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dev.edu.mohammed.medical.Classes.App.BaseFragment;
import dev.edu.mohammed.medical.Classes.InternetConnection.InternetConnection;
import dev.edu.mohammed.medical.Classes.ProgressDialog.MyProgressDialog;
import dev.edu.mohammed.medical.ItemData.Get.Books.ItemData_get_all_book_category;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.RecycleView.Books.recycle_all_books_category;
import dev.edu.mohammed.medical.Screens.Main.main;

import java.util.ArrayList;
import java.util.Objects;

public class all_book_category extends BaseFragment {
 private    RecyclerView recycler;
    DatabaseReference databaseReference;
    ArrayList<ItemData_get_all_book_category> itemData = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    int STORAGE_PERMISSIONS_REQUEST=90;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_all_books_category, container, false);
        recycler =  rootView.findViewById(R.id.recycle_all_book_category);

        MobileAds.initialize(getActivity(), getString(R.string.app_ads_all));
        AdView adView =rootView. findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Without a connection only a toast is shown and GetData is not called, so the list stays
        // empty and nothing on this screen retries.
        if (InternetConnection.isConnected(getActivity())) {
            GetData();
        } else {
            Toast.makeText(getActivity(),
                    R.string.InternetConnection, Toast.LENGTH_LONG
            ).show();
        }
        main.txt_main_title.setText(getString(R.string.tool_bar_all_books_category ));


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Objects.requireNonNull(getView()).setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {


                    // Back here closes the whole activity instead of moving to another screen.
                    getActivity().finish();
                    return true;
                } else {
                    return false;
                }

            }
        });
    }
    public void GetData() {
        MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name);
        databaseReference = FirebaseDatabase.getInstance().getReference("BooksCategory");
        // addValueEventListener fires once with the current data and again after every change, so
        // the body below can run many times; the returned listener is kept in the inherited
        // valueEventListener field.
        valueEventListener = removedWhenViewGoes(databaseReference).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(final @NonNull DataSnapshot dataSnapshot) {
                // Clearing the list and detaching the old adapter first keeps a repeated callback
                // from showing duplicates.
                itemData.clear();

        recycler.setAdapter(null);

        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
            String key=postSnapshot.getKey();
            String book_id = postSnapshot.child("book_id").getValue(String.class);
            String name = postSnapshot.child("name").getValue(String.class);
            String image_url = postSnapshot.child("image_url").getValue(String.class);
            String status = postSnapshot.child("status").getValue(String.class);
           // Only status "1" is kept, e.g. a category whose status is "0" is left out of the list.
           if(status.equals("1")){
               itemData.add(new ItemData_get_all_book_category(name,image_url,book_id,status));
                }
            }
                // A new adapter and layout manager are created on each callback over the rebuilt
                // list.
                adapter = new recycle_all_books_category(getActivity(), itemData);
                layoutManager = new LinearLayoutManager(getActivity());
                recycler.setLayoutManager(layoutManager);
                recycler.setHasFixedSize(true);
                recycler.setAdapter(adapter);
                MyProgressDialog.dismiss();
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError)

    {
        // On a failed or denied read the dialog closes and a generic error toast is shown.
        MyProgressDialog.dismiss();
        Toast.makeText(getActivity(), R.string.SomeError, Toast.LENGTH_LONG).show();
    }
});
    }
}
