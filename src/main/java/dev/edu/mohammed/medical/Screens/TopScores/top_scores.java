/*
 * Shows every stored score, best first. When a connection is present at view creation, GetData
 * shows a progress dialog and adds a value listener on ResultHistory/AllResult. Each delivery
 * rebuilds itemData from each child's userID, userImage, userName and resultNum, sorts it by score
 * from high to low, and attaches a new recycler adapter. Because the listener is added with
 * addValueEventListener, any later change to that node runs the whole rebuild again. Offline, only
 * a toast is shown, no listener is added and the list stays empty.
 */
package dev.edu.mohammed.medical.Screens.TopScores;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dev.edu.mohammed.medical.Classes.App.BaseFragment;
import dev.edu.mohammed.medical.Classes.InternetConnection.InternetConnection;
import dev.edu.mohammed.medical.Classes.ProgressDialog.MyProgressDialog;
import dev.edu.mohammed.medical.ItemData.Get.ItemData_get_top_scores;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.RecycleView.top_scores.recycle_get_top_scores;
import dev.edu.mohammed.medical.Screens.Main.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists every stored result of ResultHistory/AllResult, best resultNum first.
 */
public class top_scores extends BaseFragment {

    private RecyclerView recycler;
    DatabaseReference databaseReference;
    /**
     * One list kept across callbacks; each delivery empties and refills it, so rows never pile up
     * between updates.
     */
    ArrayList<ItemData_get_top_scores> itemData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_top_scores, container, false);
        recycler = v.findViewById(R.id.recycle_top_scores);
        // Connectivity is checked once, when the view is made; coming back online later does not
        // start the read.
        if (InternetConnection.isConnected(getActivity())) {
            GetData();
        } else {
            Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
        }
        // Writes the static title view of main, so main's layout must already exist when this
        // fragment is created.
        main.txt_main_title.setText(getString(R.string.tool_bar_top_scores));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        backToDepartments();
    }

    public void GetData() {
        MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name);
        databaseReference = FirebaseDatabase.getInstance().getReference("ResultHistory").child("AllResult");
        valueEventListener = removedWhenViewGoes(databaseReference).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                itemData.clear();
                // The previous adapter holds this same list. It is detached before the list is
                // emptied and refilled, and a new adapter is attached once the list is complete.
                recycler.setAdapter(null);
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // resultNum is read untyped and turned into text: a stored 42 becomes "42",
                    // and a missing one becomes "null", which Long.parseLong in the comparator
                    // cannot parse.
                    itemData.add(new ItemData_get_top_scores(snapshot.child("userID").getValue(String.class),
                            snapshot.child("userImage").getValue(String.class),
                            snapshot.child("userName").getValue(String.class),
                            String.valueOf(snapshot.child("resultNum").getValue())));
                }
                // The adapter takes row order as rank, so the best result comes first.
                Collections.sort(itemData, new Comparator<ItemData_get_top_scores>() {
                    @Override
                    public int compare(ItemData_get_top_scores a, ItemData_get_top_scores b) {
                        // b is compared before a, so the order is descending: scores 30, 90 and 55
                        // end up as 90, 55, 30. Long.compare avoids the overflow a subtraction
                        // could hit.
                        return Long.compare(Long.parseLong(b.Get_Fld3), Long.parseLong(a.Get_Fld3));
                    }
                });
                recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                recycler.setHasFixedSize(true);
                recycler.setAdapter(new recycle_get_top_scores(getActivity(), itemData));
                // Dismissed only after the adapter is in place, so the dialog covers the whole
                // rebuild.
                MyProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a refused or cancelled read, the dialog is closed and a generic error toast
                // is shown; the list keeps whatever it held before.
                MyProgressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.SomeError, Toast.LENGTH_LONG).show();
            }
        });
    }
}
