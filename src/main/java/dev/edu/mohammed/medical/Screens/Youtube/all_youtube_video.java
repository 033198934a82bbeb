/*
 * Lists the videos stored under Videos. When a connection is present at view creation, it shows a
 * progress dialog and adds a value listener on that node. Each delivery rebuilds itemData with
 * only the children whose status is exactly the string "1". Each row carries the child's key,
 * name, status and video_id and is handed to a new recycler adapter. Every later change to Videos
 * repeats the rebuild. Offline, a toast is shown instead and no listener is added.
 */
package dev.edu.mohammed.medical.Screens.Youtube;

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
import dev.edu.mohammed.medical.ItemData.Get.ItemData_get_all_youtube_video;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.RecycleView.all_youtube_video.recycle_all_youtube_video;
import dev.edu.mohammed.medical.Screens.Main.main;

import java.util.ArrayList;

/**
 * The active videos of Videos; a tap plays one full screen.
 */
public class all_youtube_video extends BaseFragment {
    private RecyclerView recycler;
    DatabaseReference databaseReference;
    /**
     * Reused across deliveries; it is cleared at the start of each one, so hidden or removed
     * videos drop out.
     */
    ArrayList<ItemData_get_all_youtube_video> itemData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_all_youtube_video, container, false);
        recycler = rootView.findViewById(R.id.recycle_all_youtube_video);
        // Checked only when the view is made; regaining a connection later does not trigger a
        // load.
        if (InternetConnection.isConnected(getActivity())) {
            GetData();
        } else {
            Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
        }
        main.txt_main_title.setText(getString(R.string.tool_bar_videos));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        backToDepartments();
    }

    public void GetData() {
        MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name);
        databaseReference = FirebaseDatabase.getInstance().getReference("Videos");
        valueEventListener = removedWhenViewGoes(databaseReference).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                itemData.clear();
                // The old adapter shares itemData, so it is detached before the list is emptied
                // and refilled.
                recycler.setAdapter(null);
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    String name = postSnapshot.child("name").getValue(String.class);
                    String status = postSnapshot.child("status").getValue(String.class);
                    String video_id = postSnapshot.child("video_id").getValue(String.class);
                    // Comparing from the literal keeps a child with no status (null) out without
                    // throwing. Of children with status "1", "0" and none, only the first becomes
                    // a row.
                    if ("1".equals(status)) {
                        // Rows follow the snapshot's child order, which for a plain reference is
                        // key order; the key is kept as the row's first value.
                        itemData.add(new ItemData_get_all_youtube_video(postSnapshot.getKey(), name, status, video_id));
                    }
                }
                // Layout manager and adapter are set anew on every delivery, after the list is
                // fully built.
                recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                recycler.setHasFixedSize(true);
                recycler.setAdapter(new recycle_all_youtube_video(getActivity(), itemData));
                // Closed after the adapter is attached, on every delivery, whether or not any
                // video passed the status check.
                MyProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a cancelled or refused read, the dialog is closed and an error toast is
                // shown; the list is left as it was.
                MyProgressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.SomeError, Toast.LENGTH_LONG).show();
            }
        });
    }
}
