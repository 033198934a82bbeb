/*
 * Lists the active departments from the database and closes the activity on the back key.
 * onCreateView checks connectivity first. GetData then shows the shared loading dialog and adds a
 * live listener on Departments. Each snapshot rebuilds itemData and a new adapter, then closes the
 * dialog. The listener is registered through BaseFragment, so onDestroyView detaches it.
 */
package dev.edu.mohammed.medical.Screens.Departments;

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

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dev.edu.mohammed.medical.Classes.App.BaseFragment;
import dev.edu.mohammed.medical.Classes.InternetConnection.InternetConnection;
import dev.edu.mohammed.medical.Classes.ProgressDialog.MyProgressDialog;
import dev.edu.mohammed.medical.ItemData.Get.ItemData_get_all_department;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.RecycleView.all_department.recycle_all_department_list;
import dev.edu.mohammed.medical.Screens.Main.main;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The first screen: the active departments; a tap opens the level screen of that department.
 */
public class all_department extends BaseFragment {
    private RecyclerView recycler;
    DatabaseReference databaseReference;
    ArrayList<ItemData_get_all_department> itemData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_all_department, container, false);
        recycler = rootView.findViewById(R.id.recycle_all_department);
        // Without a network no listener is added, and the list stays empty with only a toast to
        // explain why.
        if (InternetConnection.isConnected(getActivity())) {
            GetData();
        } else {
            Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
        }
        // Writes the toolbar title held in main's static field, so main's onCreate must already
        // have run.
        main.txt_main_title.setText(getString(R.string.tool_bar_all_department));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screens elsewhere call backToDepartments, but this is the department list itself, so the
        // back key closes the activity instead of reopening this screen.
        Objects.requireNonNull(getView()).setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press acts once rather than on both the
                // down and up events.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }

    public void GetData() {
        MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name);
        databaseReference = FirebaseDatabase.getInstance().getReference("Departments");
        // removedWhenViewGoes keeps the reference, and the returned listener goes into
        // valueEventListener. onDestroyView needs both to detach it; without them, updates would
        // keep reaching a screen whose view is gone.
        valueEventListener = removedWhenViewGoes(databaseReference).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The listener fires on every change, so the old items and adapter are cleared
                // first; otherwise each update would append duplicates.
                itemData.clear();
                recycler.setAdapter(null);
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    String name = postSnapshot.child("name").getValue(String.class);
                    String image_url = postSnapshot.child("image_url").getValue(String.class);
                    String status = postSnapshot.child("status").getValue(String.class);
                    // Only status "1" counts as active, so any other value or a missing status
                    // skips the department, while a null name or image is still added.
                    if ("1".equals(status)) {
                        itemData.add(new ItemData_get_all_department(name, image_url, status));
                    }
                }
                recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                recycler.setHasFixedSize(true);
                // A fresh adapter is built over the same itemData list on every update.
                recycler.setAdapter(new recycle_all_department_list(getActivity(), itemData));
                MyProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled read closes the dialog and leaves the list as it was last built.
                MyProgressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.SomeError, Toast.LENGTH_LONG).show();
            }
        });
    }
}
