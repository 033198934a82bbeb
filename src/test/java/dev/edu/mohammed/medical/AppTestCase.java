/*
 * Base for the app's Robolectric tests. Before each test it clears FirebaseDatabase's cached
 * default instance by reflection, so the next getInstance builds a new one. Helpers write and read
 * database paths, run the main looper until idle, start the main activity, and lay out a
 * RecyclerView to reach its rows. Database callbacks and UI work land on the main looper, so a
 * test calls idle after each action and before checking results.
 */
package dev.edu.mohammed.medical;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import dev.edu.mohammed.medical.Screens.Main.main;

/**
 * Starts each test with an empty database and helps drive the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void emptyDatabase() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static field to null drops the instance left by the previous test.
        instance.set(null, null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Arguments alternate key and value: map("a", 1, "b", 2) gives {a=1, b=2} in that order. An
     * odd count throws an index error, and a non-String key throws a cast error.
     */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static void put(String path, Object value) {
        // Only starts the write; a caller idles, or reads through read, before relying on it.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /** The value at path, read as the app reads it. */
    static DataSnapshot read(String path) {
        // A one-slot array lets the anonymous listener hand the snapshot out; if no callback
        // arrives, the result is null.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Runs the queued callback so result[0] is filled before returning.
        idle();
        return result[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static main start() {
        // setup takes the activity through create, start and resume before the looper is idled.
        main activity = Robolectric.buildActivity(main.class).setup().get();
        idle();
        return activity;
    }

    /** The row at position of list, laid out. */
    static View row(RecyclerView list, int position) {
        // An exact 1080 by 1920 measure and layout makes the list bind its visible rows. A
        // position that does not fit on screen has no holder, and the next line then throws a null
        // pointer.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
