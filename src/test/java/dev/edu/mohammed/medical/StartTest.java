/*
 * Starts the main activity against the AppTestCase database and checks the first screen: the list
 * of active departments under the "Departments" title, the toast shown when there is no network,
 * and how the back key moves from another screen to the departments and then closes the activity.
 */
package dev.edu.mohammed.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dev.edu.mohammed.medical.Screens.Departments.all_department;
import dev.edu.mohammed.medical.Screens.Main.main;

public class StartTest extends AppTestCase {

    @Test
    public void startShowsTheActiveDepartments() {
        put("Departments/d1", map("name", "Anatomy", "image_url", "", "status", "1"));
        put("Departments/d2", map("name", "Surgery", "image_url", "", "status", "1"));
        // Status "0" hides a department, so only two rows are listed, in the order written.
        put("Departments/d3", map("name", "Hidden", "image_url", "", "status", "0"));
        main activity = start();

        assertEquals("Departments", main.txt_main_title.getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycle_all_department);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Anatomy", text(list, 0, R.id.txt_row_all_department_name));
        assertEquals("Surgery", text(list, 1, R.id.txt_row_all_department_name));
    }

    @Test
    public void noConnectionShowsTheToast() {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        // A null active network means no connection, which start reports with the
        // InternetConnection toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        assertEquals(app().getString(R.string.InternetConnection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyOpensTheDepartmentsThenLeaves() {
        main activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_top_scores);
        idle();
        back(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof all_department);
        back(activity);
        assertTrue(activity.isFinishing());
    }

    private static void back(main activity) {
        // Only an ACTION_UP back event is sent, to the current screen's view; the first press
        // returns to the departments, the second finishes the activity.
        activity.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView()
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
