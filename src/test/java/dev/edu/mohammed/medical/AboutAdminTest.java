/*
 * Drives the main activity through its menu to check four things: the about-us and contact-us
 * screens, the admin login, and an admin adding questions. Each test seeds the database with put,
 * starts the activity, then taps views and reads back the screen, the saved user preferences, the
 * latest toast or the database. login seeds one admin, grants storage reading, opens the admin
 * screen and submits the typed credentials. Tests tell acceptance from refusal by which fragment
 * sits in main_frame afterwards.
 */
package dev.edu.mohammed.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import dev.edu.mohammed.medical.Classes.SharedPreferences.SharedPreferencesManagerUserCoreData;
import dev.edu.mohammed.medical.Screens.Admin.admin;
import dev.edu.mohammed.medical.Screens.Main.main;
import dev.edu.mohammed.medical.Screens.Question.add_new_question;

/** About us, contact us, the admin login and the admin adding questions. */
public class AboutAdminTest extends AppTestCase {

    /**
     * The only admin: username boss, password secret. The profile numbers and email here are the
     * values the about and contact assertions expect.
     */
    private static void putAdmin() {
        put("Admin/1", map("admin_id", "1", "admin_email", "boss@med.edu", "admin_username", "boss",
                "admin_password", "secret", "admin_url", "", "admin_status", "1",
                "s_txt_user_description", "Teaches anatomy", "s_txt_userimage", "",
                "s_txt_course_num", "12", "s_txt_talks_num", "7", "s_txt_student_num", "300",
                "s_txt_phone_num", "0123456789"));
    }

    /**
     * The fragment now in main_frame; tests use its type to tell which screen is showing.
     */
    private static Fragment screen(main activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    private static String shown(main activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the click so fragment transactions and database callbacks posted to the main
     * looper have run before the test looks.
     */
    private static void menu(main activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    /** Tap the view and return the ACTION_VIEW link it started. */
    private static String linkOf(main activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the tap started nothing, and the assertion on the next line then fails
        // with a null pointer.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Types into a field and leaves it, as a user does. */
    private static void type(main activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        // Calls the field's focus listener directly with focus lost, so the screen must have set
        // one on this field, or this throws.
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    private static main login(String username, String password) {
        putAdmin();
        main activity = start();
        // Granted after start and before the admin screen opens, so it is already in place when
        // that screen appears.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        menu(activity, R.id.menu_admin);
        type(activity, R.id.edittext_username, username);
        type(activity, R.id.edittext_password, password);
        activity.findViewById(R.id.btn_login).performClick();
        idle();
        return activity;
    }

    private static void fillQuestion(main activity, String question, String... answers) {
        ((EditText) activity.findViewById(R.id.edittext_question)).setText(question);
        // Needs at least four answers: fewer throw an index error, and any extra are ignored.
        int[] ids = {R.id.edittext_ans_one, R.id.edittext_ans_two, R.id.edittext_ans_three, R.id.edittext_ans_four};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(answers[i]);
        }
    }

    @Test
    public void aboutAndContactShowTheAdminAndOpenTheLinks() {
        putAdmin();
        main activity = start();

        menu(activity, R.id.menu_about_us);
        assertEquals("boss", shown(activity, R.id.txt_username));
        assertEquals("Teaches anatomy", shown(activity, R.id.txt_user_description));
        assertEquals("12", shown(activity, R.id.txt_course_num2));
        assertEquals("7", shown(activity, R.id.txt_talks_num2));
        assertEquals("300", shown(activity, R.id.txt_student_num2));
        // Links are compared with the string resources, so the test follows whatever those
        // resources hold.
        assertEquals(app().getString(R.string.youtube_page_link), linkOf(activity, R.id.img_youtube));
        assertEquals(app().getString(R.string.inst_page_link), linkOf(activity, R.id.img_insta));

        menu(activity, R.id.menu_contact_us);
        assertEquals("boss", shown(activity, R.id.txt_username));
        assertEquals("boss@med.edu", shown(activity, R.id.txt_email));
        assertEquals("0123456789", shown(activity, R.id.txt_phone_num));
        assertEquals("12", shown(activity, R.id.txt_course_num));
        assertEquals("7", shown(activity, R.id.txt_talks_num));
        assertEquals("300", shown(activity, R.id.txt_student_num));
        assertEquals(app().getString(R.string.twitter_page_link), linkOf(activity, R.id.img_twitter));
        assertEquals(app().getString(R.string.facebook_page_link), linkOf(activity, R.id.img_facebook));
        assertEquals(app().getString(R.string.developer_link), linkOf(activity, R.id.all_copy_right));
    }

    @Test
    public void rightLoginOpensAddQuestionAndSavesTheAdmin() {
        main activity = login("boss", "secret");
        assertTrue(screen(activity) instanceof add_new_question);
        SharedPreferencesManagerUserCoreData prefs = SharedPreferencesManagerUserCoreData.getInstance(app());
        assertTrue(prefs.isloggedIn());
        assertEquals("boss", prefs.get_user_name());

        // The login read runs once: a later change to the admin data leaves the new screen alone.
        put("Admin/1/s_txt_talks_num", "8");
        idle();
        assertTrue(screen(activity) instanceof add_new_question);
    }

    @Test
    public void aOneLetterPasswordIsRefusedEvenWhenTheUsernameIsLeftLast() {
        putAdmin();
        // Makes the stored password the same single letter that is typed, so a refusal cannot come
        // from a mismatch.
        put("Admin/1/admin_password", "s");
        main activity = start();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        menu(activity, R.id.menu_admin);
        // Password is left before username, the reverse of login's order, so the length check must
        // hold whichever field is left last.
        type(activity, R.id.edittext_password, "s");
        type(activity, R.id.edittext_username, "boss");
        activity.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(screen(activity) instanceof admin);
    }

    @Test
    public void wrongPasswordStaysOnTheLogin() {
        main activity = login("boss", "wrong");
        assertTrue(screen(activity) instanceof admin);
        // A refused login must also leave nothing marked as logged in.
        assertFalse(SharedPreferencesManagerUserCoreData.getInstance(app()).isloggedIn());
    }

    @Test
    public void addedQuestionsMakeTheLevelQuizStart() {
        // One active department; the questions are later found under its name, Anatomy.
        put("Departments/d1", map("name", "Anatomy", "image_url", "", "status", "1"));
        main activity = login("boss", "secret");
        ((Spinner) activity.findViewById(R.id.spinner_level)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner_correct_ans)).setSelection(2);
        // Twenty-two saves, each followed by idle so its write and toast finish before the next
        // question is typed.
        for (int i = 1; i <= 22; i++) {
            fillQuestion(activity, "Question " + i, "a" + i, "b" + i, "c" + i, "d" + i);
            activity.findViewById(R.id.btn_save_question).performClick();
            idle();
        }
        assertEquals(app().getString(R.string.QuestionSaved), ShadowToast.getTextOfLatestToast());
        DataSnapshot level = read("Questions/Anatomy/Level 2");
        assertEquals(22, level.getChildrenCount());
        // The first child in key order holds Question 1, so save keys sort in the order the
        // questions were saved.
        DataSnapshot first = level.getChildren().iterator().next();
        assertEquals("Question 1", first.child("question").getValue(String.class));
        assertEquals("3", first.child("correct_Ans").getValue(String.class));
        assertEquals("boss", first.child("admin_Name").getValue(String.class));

        // Gives every data source a 1000 ms duration and no preparation delay, so a MediaPlayer
        // the quiz uses can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        menu(activity, R.id.menu_departments);
        row((RecyclerView) activity.findViewById(R.id.recycle_all_department), 0)
                .findViewById(R.id.main_row_constraint).performClick();
        idle();
        ListView levels = activity.findViewById(R.id.list_levels);
        // Position 1 is the second level, matching the Level 2 the questions were saved under.
        levels.performItemClick(null, 1, 1);
        idle();
        // Only the prefix is checked, so the test holds whichever saved question the quiz shows
        // first.
        assertTrue(shown(activity, R.id.txt_question).startsWith("Question "));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        put("Departments/d1", map("name", "Anatomy", "image_url", "", "status", "1"));
        main activity = login("boss", "secret");
        // The third answer is left empty; the other fields are filled.
        fillQuestion(activity, "Question", "a", "b", "", "d");
        activity.findViewById(R.id.btn_save_question).performClick();
        idle();
        assertEquals(app().getString(R.string.FillAllFields), ShadowToast.getTextOfLatestToast());
        // Null at Questions means the refused save wrote nothing at all.
        assertNull(read("Questions").getValue());
    }
}
