/*
 * Lists the books of one category, read live from AllBooksInCategory/<category id> in Firebase
 * Realtime Database, with an ad banner. The category id and name come from the fragment arguments
 * under books_category_id and name; without arguments the screen replaces itself with
 * all_book_category. GetData rebuilds the list on each change to that node and keeps only books
 * with status "1", tagging each with the category name from the arguments. The back key also
 * returns to all_book_category.
 */
package dev.edu.mohammed.medical.Screens.Books;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import dev.edu.mohammed.medical.ItemData.Get.Books.ItemData_get_all_books;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.RecycleView.Books.recycle_all_books;
import dev.edu.mohammed.medical.Screens.Main.main;

import java.util.ArrayList;
import java.util.Objects;

public class all_books extends BaseFragment {
    private RecyclerView recycler;
    DatabaseReference databaseReference;
    ArrayList<ItemData_get_all_books> itemData = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * books_category_id and category_name are set from the arguments in onCreateView;
     * category_name is copied into each list item in GetData.
     */
    String books_category_id="", category_name="", image_url="", book_id="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_all_books, container, false);
        recycler = rootView.findViewById(R.id.recycle_all_books);
        MobileAds.initialize(getActivity(), getString(R.string.app_ads_all));
        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Callers must put books_category_id and name in the arguments; with no Bundle at all the
        // category list is shown instead.
        Bundle args = getArguments();
        if (args != null) {
            books_category_id = getArguments().getString("books_category_id");
            category_name = getArguments().getString("name");
            Log.e("1111111111111111",String.valueOf(books_category_id));
            if (InternetConnection.isConnected(getActivity())) {

                GetData(books_category_id);


            } else {
                Toast.makeText(getActivity(),
                        R.string.InternetConnection, Toast.LENGTH_LONG
                ).show();
            }
        } else {
            // The swap is committed while this view is still being created; the title below is
            // still set and the view is still returned.
            Fragment fragment = new all_book_category();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_frame, fragment);
            fragmentTransaction.commit();

        }
        main.txt_main_title.setText(getString(R.string.tool_bar_all_books));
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

                    // Back replaces this screen with the category list in main_frame; no
                    // back-stack entry is added.
                    Fragment cat = new all_book_category();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_frame, cat);
                    fragmentTransaction.commit();

                    return true;
                } else {
                    return false;
                }

            }
        });

    }
    public void GetData(String book_category_id) {
        MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name);
        // The category id becomes a path segment, e.g. id "7" reads AllBooksInCategory/7 and all
        // of its children.
        databaseReference = FirebaseDatabase.getInstance().getReference(
                "AllBooksInCategory/" + book_category_id);
        // A live listener, so the body below runs with the current data and again after every
        // change; the returned listener is kept in the inherited valueEventListener field.
        valueEventListener = removedWhenViewGoes(databaseReference).addValueEventListener(new ValueEventListener() {
            @Override public void onDataChange(final @NonNull DataSnapshot dataSnapshot) {
                // Emptying the list and detaching the old adapter first keeps repeated callbacks
                // from showing duplicate books.
                itemData.clear();

                recycler.setAdapter(null);

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Log.e("status123", "status123: " + postSnapshot.child("status").getValue(String.class));
                    String key = postSnapshot.getKey();
                    String book_name = postSnapshot.child("book_name").getValue(String.class);
                    String book_image = postSnapshot.child("book_image").getValue(String.class);
                    String download_link = postSnapshot.child("download_link").getValue(String.class);

                    // String.valueOf turns a missing status into the text "null", which fails the
                    // check below instead of throwing, so a book with no status field is left out.
                    String status = String.valueOf(postSnapshot.child("status").getValue(String.class));


                    if (status.equals("1")) {
                        // The category name comes from the arguments, not from the book record, so
                        // every item in this list carries the same name.
                        itemData.add(new ItemData_get_all_books(book_name, book_image,
                                download_link, status
                                , category_name));
                    }
                }
                // A new adapter and layout manager are created on each callback over the rebuilt
                // list.
                adapter = new recycle_all_books(getActivity(), itemData);
                layoutManager = new LinearLayoutManager(getActivity());
                recycler.setLayoutManager(layoutManager);
                recycler.setHasFixedSize(true);
                recycler.setAdapter(adapter);
                MyProgressDialog.dismiss();

            }

            @Override public void onCancelled(@NonNull DatabaseError databaseError)

            {
                // On a failed or denied read the dialog closes and a generic error toast is shown.
                MyProgressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.SomeError, Toast.LENGTH_LONG).show();
            }
        });
    }
}
