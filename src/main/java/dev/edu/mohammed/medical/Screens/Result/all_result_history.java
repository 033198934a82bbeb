/*
 * Shows the saved user's past quiz results from Firebase Realtime Database in a RecyclerView, and
 * also loads a banner ad and sets the toolbar title. onCreateView checks the connection, reads the
 * stored user ID and calls GetData. GetData shows a progress dialog and listens on
 * ResultHistory/Users/<id>. Each onDataChange rebuilds the list and adapter from the whole
 * snapshot, and either callback closes the dialog. onResume takes over the back key so that back
 * returns to the department list in main_frame instead of leaving.
 */
package dev.edu.mohammed.medical.Screens.Result;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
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
import dev.edu.mohammed.medical.Classes.SharedPreferences.SharedPreferencesManagerUserCoreData;
import dev.edu.mohammed.medical.ItemData.Get.ItemData_get_all_result_history;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.RecycleView.all_result_history.recycle_all_quize_history;
import dev.edu.mohammed.medical.Screens.Departments.all_department;
import dev.edu.mohammed.medical.Screens.Main.main;

import java.util.ArrayList;
import java.util.Objects;

public class all_result_history extends BaseFragment {


    public all_result_history() {
    }


    private RecyclerView recycler;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    DatabaseReference databaseReference;
    /**
     * The list that backs the adapter. It is kept across listener calls and cleared at the start
     * of each onDataChange.
     */
    ArrayList<ItemData_get_all_result_history> itemData = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_all_result_history, container, false);
        this.recycler = v.findViewById(R.id.recycle_all_quiz_history);

        // When offline, GetData is never called, so no dialog opens and the list stays empty,
        // while the ad and title still load.
        if (InternetConnection.isConnected(getActivity())) {
            String userID = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).getID();
            GetData(userID);
        } else {
            Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
        }


        // load ad
        MobileAds.initialize(getActivity(), getString(R.string.app_ads_all));
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // to set Title
        main.txt_main_title.setText(getString(R.string.tool_bar_history_result));

        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(getString(R.string.tool_bar_history_result));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or its key listener never
        // receives the back key.
        Objects.requireNonNull(getView()).setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up half of the press acts, so one press makes one replacement.
                // Returning true consumes it so default back handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    //replace fragment
                    all_department departmentFragment = new all_department();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.main_frame, departmentFragment);
                    transaction.commit();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Attaches a value listener that stays registered until the view goes, so every later change
     * under this user's node runs onDataChange again and rebuilds the whole list.
     */
    public void GetData(String id) {
        // to show progress dialog
        MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name);

        //connect to FireBase and get values , add these values to itemData
        this.databaseReference = FirebaseDatabase.getInstance().getReference("ResultHistory").child("Users").child(id);
        // The same listener runs once for the current data and again on every later change, so the
        // body below must tolerate repeated calls.
        valueEventListener = removedWhenViewGoes(databaseReference).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Without clearing, each repeat call would append the full history again and
                // duplicate every row.
                itemData.clear(); //to clear all item from array list
                recycler.setAdapter(null); // to clear all item from adapter

                // Each child is one result stored under a push key. Since a snapshot's children
                // come in key order and push keys grow with time, the oldest result comes first.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    String userID = snapshot.child("userID").getValue(String.class);
                    String userImage = snapshot.child("userImage").getValue(String.class);
                    String userName = snapshot.child("userName").getValue(String.class);
                    // resultNum is read raw and turned into text because result writes it as a
                    // number. A missing field becomes the text "null".
                    String resultNum = String.valueOf(snapshot.child("resultNum").getValue());
                    String data = snapshot.child("data").getValue(String.class);
                    String status = snapshot.child("status").getValue(String.class);
                    String department = snapshot.child("department").getValue(String.class);
                    String level = snapshot.child("level").getValue(String.class);
                    String timeSolve = snapshot.child("timeSolve").getValue(String.class);

                    itemData.add(new ItemData_get_all_result_history(userID, userImage, userName, resultNum, data, status, department, level, timeSolve));
                }

                // to set adapter in recycler view
                adapter = new recycle_all_quize_history(getActivity(), itemData);
                layoutManager = new LinearLayoutManager(getActivity());
                recycler.setLayoutManager(layoutManager);
                recycler.setHasFixedSize(true);
                recycler.setAdapter(adapter);

                // to hide progress dialog
                MyProgressDialog.dismiss();
            }

            // On a cancelled read the dialog is closed and the user is told; the list keeps
            // whatever it last showed.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // to hide progress dialog
                MyProgressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.SomeError, Toast.LENGTH_LONG).show();
            }
        });
    }


}
