/*
 * Hosts every screen in main_frame and exposes the toolbar title and sound icon as static fields
 * that the fragments write to. onCreate inflates the layout, installs the toolbar without its own
 * title, captures the two views and opens the department list. Each menu item then replaces
 * whatever screen is showing with a new instance.
 */
package dev.edu.mohammed.medical.Screens.Main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.AboutUs.about_us;
import dev.edu.mohammed.medical.Screens.Admin.admin;
import dev.edu.mohammed.medical.Screens.Books.all_book_category;
import dev.edu.mohammed.medical.Screens.ContactUs.contact_us;
import dev.edu.mohammed.medical.Screens.Departments.all_department;
import dev.edu.mohammed.medical.Screens.Result.all_result_history;
import dev.edu.mohammed.medical.Screens.TopScores.top_scores;
import dev.edu.mohammed.medical.Screens.Youtube.all_youtube_video;

/**
 * The launcher activity: a toolbar with the screen title and the quiz sound icon, and main_frame,
 * where the screens are swapped. It opens the department list first; its menu opens the others.
 */
public class main extends AppCompatActivity {

    /**
     * The screens set the toolbar title and the sound icon through these.
     */
    public static TextView txt_main_title;
    public static ImageView img_sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The visible title comes from txt_main_title rather than from the action bar's own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txt_main_title = findViewById(R.id.txt_main_title);
        img_sound = findViewById(R.id.img_sound);
        // On recreation the fragment manager restores the screen already shown, and opening the
        // department list again would replace the screen the user was on.
        if (savedInstanceState == null) {
            open(new all_department());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An unrecognised item goes to the superclass and returns its result; each known item
        // returns true from open.
        switch (item.getItemId()) {
            case R.id.menu_departments:
                return open(new all_department());
            case R.id.menu_books:
                return open(new all_book_category());
            case R.id.menu_videos:
                return open(new all_youtube_video());
            case R.id.menu_top_scores:
                return open(new top_scores());
            case R.id.menu_my_results:
                return open(new all_result_history());
            case R.id.menu_about_us:
                return open(new about_us());
            case R.id.menu_contact_us:
                return open(new contact_us());
            case R.id.menu_admin:
                return open(new admin());
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Replace, not add, keeps a single screen in main_frame. No back stack entry is made, so back
     * navigation comes only from each screen's own key listener; otherwise the back key closes the
     * activity.
     */
    private boolean open(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
        return true;
    }
}
