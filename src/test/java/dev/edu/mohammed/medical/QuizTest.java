/*
 * Drives the quiz through the main activity against the AppTestCase database: put writes
 * departments and questions, then taps choose the department and level and answer twenty
 * questions. putQuestions also fills correct and imageAnswers, which answerAll reads to know each
 * shown question's right answer and to pick right or wrong ones. The tests then check the result
 * counts, the records under ResultHistory, the my-results and top-scores lists, the
 * too-few-questions dialog, offline and late-reply behaviour, and the music. Each tap that leads
 * to database reads is followed by idle so replies arrive before the checks; pickLevel leaves it
 * out, which screensLeftEarlyTakeNoLaterDatabaseReply relies on.
 */
package dev.edu.mohammed.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import dev.edu.mohammed.medical.Classes.SharedPreferences.SharedPreferencesManagerUserCoreData;
import dev.edu.mohammed.medical.Screens.Departments.all_department;
import dev.edu.mohammed.medical.Screens.Main.main;
import dev.edu.mohammed.medical.Screens.Question.question;
import dev.edu.mohammed.medical.Screens.Result.result;

/** Department → level → quiz → result, my results, top scores. */
public class QuizTest extends AppTestCase {

    /**
     * The department and level under which putQuestions stores every question and which pickLevel
     * taps; LEVEL must stay the second item of the level list, as pickLevel asserts.
     */
    private static final String DEPARTMENT = "Anatomy", LEVEL = "Level 2";
    /**
     * View ids of the four answers in answer order: index k holds answer k + 1, so an answer
     * number from correct_Ans is looked up at [number - 1].
     */
    private static final int[] CARDS = {R.id.card_ans_one, R.id.card_ans_two, R.id.card_ans_three, R.id.card_ans_four};
    private static final int[] BOXES = {R.id.cb_ans_one, R.id.cb_ans_two, R.id.cb_ans_three, R.id.cb_ans_four};
    private static final int[] TEXTS = {R.id.txt_ans_one, R.id.txt_ans_two, R.id.txt_ans_three, R.id.txt_ans_four};

    /** The correct answer (1..4) of each stored question, by its text or its image URL. */
    private final Map<String, Integer> correct = new HashMap<>();
    /** The questions whose answers are images, by the same key. */
    private final Set<String> imageAnswers = new HashSet<>();

    /**
     * Before each test, every media data source gets a 1000 ms duration and no preparation delay,
     * so the question screen's music can be prepared and played under Robolectric.
     */
    @Before
    public void playableMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** count active questions (even ones text, odd ones image; every third with image answers) and one inactive. */
    private void putQuestions(int count) {
        // i runs to count inclusive, so count + 1 children are written and the last, with status
        // "0", is the inactive one: putQuestions(22) writes 22 active and 23 in all.
        for (int i = 0; i <= count; i++) {
            // Worked case i = 3: odd, so an image question keyed by its URL; 3 % 3 == 0, so image
            // answers with empty texts; right is 3 % 4 + 1 = 4.
            boolean imageQuestion = i % 2 == 1, images = i % 3 == 0;
            int right = i % 4 + 1;
            String text = "Question " + i, url = "http://localhost:9199/q/" + i + ".png";
            Map<String, Object> q = map("admin_Name", "admin", "question_Date", "2019_01_01", "level", LEVEL,
                    "status", i < count ? "1" : "0", "department", DEPARTMENT,
                    "isQuestionImage", String.valueOf(imageQuestion), "isImage", String.valueOf(images),
                    "correct_Ans", String.valueOf(right), "question", text, "questionImageUrl", imageQuestion ? url : "");
            String[] names = {"One", "Two", "Three", "Four"};
            for (int k = 1; k <= 4; k++) {
                // With text answers only the right one reads "right", which answerAll checks on
                // screen; with image answers every text is empty and every image URL is set.
                q.put("txt_Ans_" + names[k - 1], images ? "" : (k == right ? "right" : "wrong"));
                q.put("image_Ans_" + names[k - 1], images ? "http://localhost:9199/a/" + i + "/" + k + ".png" : "");
            }
            put("Questions/" + DEPARTMENT + "/" + LEVEL + "/q" + (100 + i), q);
            // Questions are keyed the way shown() reports them: the image URL for image questions,
            // the text otherwise.
            correct.put(imageQuestion ? url : text, right);
            if (images) {
                imageAnswers.add(imageQuestion ? url : text);
            }
        }
    }

    private static Fragment screen(main activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Starts the app on the departments and opens the quiz. */
    private static main openQuiz() {
        put("Departments/d1", map("name", DEPARTMENT, "image_url", "", "status", "1"));
        return chooseLevel(start());
    }

    /** From the departments screen, taps the department row, then the level. */
    private static main chooseLevel(main activity) {
        pickLevel(activity);
        idle();
        return activity;
    }

    /** Taps the department row, then the level: the quiz screen is made, its questions not yet read. */
    private static void pickLevel(main activity) {
        RecyclerView departments = activity.findViewById(R.id.recycle_all_department);
        row(departments, 0).findViewById(R.id.main_row_constraint).performClick();
        idle();
        ListView levels = activity.findViewById(R.id.list_levels);
        assertEquals(DEPARTMENT, main.txt_main_title.getText().toString());
        assertEquals(6, levels.getAdapter().getCount());
        assertEquals(LEVEL, levels.getAdapter().getItem(1));
        // Position and id 1 pick the second level; executing the pending transaction attaches the
        // quiz screen now, while its database replies still wait for idle.
        levels.performItemClick(levels.getAdapter().getView(1, null, levels), 1, 1);
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** The question on screen: its text, or for an image question its image URL. */
    private static String shown(main activity) {
        View view = screen(activity).getView();
        // A visible question image marks an image question, whose URL the quiz screen keeps in a
        // static field; either way the result matches the keys of correct.
        return view.findViewById(R.id.img_question).getVisibility() == View.VISIBLE
                ? question.img_question_url
                : ((TextView) view.findViewById(R.id.txt_question)).getText().toString();
    }

    /** Answers the 20 shown questions, the first rightCount right, the rest wrong, by card or checkbox. */
    private void answerAll(main activity, int rightCount) {
        Set<String> seen = new HashSet<>();
        for (int n = 0; n < 20; n++) {
            String q = shown(activity);
            // Each shown question must be a stored active one and must not repeat; the message
            // names it if the check fails.
            assertTrue(q, correct.containsKey(q) && seen.add(q));
            assertEquals(app().getString(R.string.tool_bar_question) + " " + (n + 1), main.txt_main_title.getText().toString());
            // A wrong pick is the next answer round the four: right 4 gives 1, right 2 gives 3, so
            // it never equals right.
            int right = correct.get(q), pick = n < rightCount ? right : right % 4 + 1;
            View view = screen(activity).getView();
            TextView rightText = view.findViewById(TEXTS[right - 1]);
            assertEquals(imageAnswers.contains(q) ? "" : "right", rightText.getText().toString());
            // Even questions are answered by their card and odd ones by their checkbox, so both
            // ways of choosing are used in every run.
            view.findViewById((n % 2 == 0 ? CARDS : BOXES)[pick - 1]).performClick();
            // Next, then idle, so the next question, or after the twentieth the result screen, is
            // in place before it is checked.
            view.findViewById(R.id.constraint_next_finish).performClick();
            idle();
        }
        assertEquals(20, seen.size());
        // With putQuestions(22) this is the one inactive question; 22 is even, so it is a text
        // question keyed by its text.
        assertFalse(seen.contains("Question 22"));
    }

    private static String resultText(main activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guestQuizShowsTheCountsAndSavesUnderNullUsers() {
        putQuestions(22);
        main activity = openQuiz();
        answerAll(activity, 7);

        assertTrue(screen(activity) instanceof result);
        assertEquals("7", resultText(activity, R.id.txt_correct_num));
        assertEquals("13", resultText(activity, R.id.txt_in_correct_num));
        // No user id was saved, so the result goes only to NullUsers, tagged with the stored uuid,
        // and AllResult stays empty.
        DataSnapshot saved = read("ResultHistory/NullUsers");
        assertEquals(1, saved.getChildrenCount());
        DataSnapshot record = saved.getChildren().iterator().next();
        assertEquals("7", String.valueOf(record.child("resultNum").getValue()));
        assertEquals(DEPARTMENT, record.child("department").getValue());
        assertEquals(LEVEL, record.child("level").getValue());
        assertEquals(SharedPreferencesManagerUserCoreData.getInstance(app()).get_user_uuid(), record.child("userID").getValue());
        assertEquals(0, read("ResultHistory/AllResult").getChildrenCount());
    }

    @Test
    public void quizWithNoRightAnswerShowsZeroAfterOneWithSome() {
        putQuestions(22);
        main activity = openQuiz();
        answerAll(activity, 7);
        // Back to the departments by the menu and a second quiz of the same level; all wrong
        // answers must show 0 and 20, not the first quiz's counts.
        shadowOf(activity).clickMenuItem(R.id.menu_departments);
        idle();
        chooseLevel(activity);
        answerAll(activity, 0);

        assertEquals("0", resultText(activity, R.id.txt_correct_num));
        assertEquals("20", resultText(activity, R.id.txt_in_correct_num));
    }

    @Test
    public void loggedInResultShowsInMyResultsAndTopScores() {
        // A saved user id makes the player logged in, so the result goes to the user's own history
        // and to AllResult, not to NullUsers.
        SharedPreferencesManagerUserCoreData.getInstance(app()).save_user_id("1");
        // Two earlier scores, one below and one above the coming 12, so top scores must place it
        // between them: 15, 12, 3, numbered from 1.
        put("ResultHistory/AllResult/a", map("userID", "7", "userImage", "", "userName", "Low", "resultNum", 3L));
        put("ResultHistory/AllResult/b", map("userID", "8", "userImage", "", "userName", "High", "resultNum", 15L));
        putQuestions(22);
        main activity = openQuiz();
        answerAll(activity, 12);

        assertEquals("12", resultText(activity, R.id.txt_correct_num));
        assertEquals("8", resultText(activity, R.id.txt_in_correct_num));
        assertEquals(1, read("ResultHistory/Users/1").getChildrenCount());
        assertEquals(3, read("ResultHistory/AllResult").getChildrenCount());
        assertEquals(0, read("ResultHistory/NullUsers").getChildrenCount());

        shadowOf(activity).clickMenuItem(R.id.menu_my_results);
        idle();
        RecyclerView mine = activity.findViewById(R.id.recycle_all_quiz_history);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("12", text(mine, 0, R.id.txt_row_all_department_history_result));

        shadowOf(activity).clickMenuItem(R.id.menu_top_scores);
        idle();
        RecyclerView top = activity.findViewById(R.id.recycle_top_scores);
        assertEquals(3, top.getAdapter().getItemCount());
        String[] scores = {"15", "12", "3"};
        for (int i = 0; i < 3; i++) {
            assertEquals(scores[i], text(top, i, R.id.txt_top_score_result));
            assertEquals(String.valueOf(i + 1), text(top, i, R.id.txt_num_row));
        }
        assertEquals("High", text(top, 0, R.id.txt_row_account_name));
    }

    @Test
    public void levelWithTooFewQuestionsSendsBackToDepartments() {
        putQuestions(20); // 21 children in all
        main activity = openQuiz();

        // Although 20 of the 21 questions are active, the quiz is refused with a dialog whose
        // neutral button leads back to the departments.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("sorry"));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(screen(activity) instanceof all_department);
    }

    /** The question with the given number under the level is switched on ("1") or off ("0"). */
    private static void status(int i, String status) {
        put("Questions/" + DEPARTMENT + "/" + LEVEL + "/q" + (100 + i) + "/status", status);
    }

    /** The level's "no questions" dialog is showing; its button returns to the departments. */
    private static void tooFewQuestions(main activity) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(screen(activity) instanceof all_department);
    }

    @Test
    public void levelWithoutEnoughActiveOrTextOnlyQuestionsSendsBackToDepartments() {
        putQuestions(30); // 31 children
        for (int i = 0; i < 11; i++) {
            status(i, "0"); // 19 active
        }
        main activity = openQuiz();
        tooFewQuestions(activity);

        // Turns off each even i not divisible by 3 (2, 4, 8, 10 ...) and turns the rest back on;
        // an odd i is an image question and a multiple of 6 has image answers.
        for (int i = 0; i < 30; i++) {
            status(i, i % 2 == 0 && i % 3 != 0 ? "0" : "1"); // 20 active, each with an image
        }
        chooseLevel(activity);
        tooFewQuestions(activity);
    }

    @Test
    public void offlineQuizIgnoresALongPressAndLeavesOnNext() {
        put("Departments/d1", map("name", DEPARTMENT, "image_url", "", "status", "1"));
        main activity = start();
        // The network is removed only after start, so the toast checked next comes from opening
        // the level; no questions are stored in this test.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        chooseLevel(activity);
        assertEquals(app().getString(R.string.InternetConnection), ShadowToast.getTextOfLatestToast());

        View view = screen(activity).getView();
        // performLongClick returns false, so no long-click handler takes the press on an answer
        // card.
        assertFalse(view.findViewById(R.id.card_ans_one).performLongClick());
        view.findViewById(R.id.card_ans_one).performClick();
        view.findViewById(R.id.constraint_next_finish).performClick();
        idle();
        assertTrue(ShadowToast.showedToast(app().getString(R.string.SomeError)));
        assertTrue(screen(activity) instanceof all_department);
    }

    @Test
    public void screensLeftEarlyTakeNoLaterDatabaseReply() {
        SharedPreferencesManagerUserCoreData.getInstance(app()).save_user_id("1");
        putQuestions(22);
        put("Departments/d1", map("name", DEPARTMENT, "image_url", "", "status", "1"));
        main activity = start();
        // the quiz is left for my results before its questions arrive
        pickLevel(activity);
        // Leaving by the menu before idle means the quiz screen is gone when its questions arrive;
        // the sound icon staying gone shows the late reply was not applied.
        shadowOf(activity).clickMenuItem(R.id.menu_my_results);
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        assertEquals(View.GONE, main.img_sound.getVisibility());

        // my results, once left, are not rebuilt by a later result
        RecyclerView mine = activity.findViewById(R.id.recycle_all_quiz_history);
        assertEquals(0, mine.getAdapter().getItemCount());
        shadowOf(activity).clickMenuItem(R.id.menu_departments);
        idle();
        // A result written after my results was left; the old list's adapter must still show none.
        put("ResultHistory/Users/1/r", map("userID", "1", "userImage", "", "userName", "Me", "resultNum", 5L));
        idle();
        assertEquals(0, mine.getAdapter().getItemCount());
    }

    @Test
    public void nextWithoutAnAnswerStaysOnTheQuestion() {
        // a quiz taken earlier in this process ended with its last answer chosen
        question.flag_user_ans = "2";
        // These static fields outlive a screen, so setting them checks that opening a new quiz
        // forgets the earlier choice and asks for one.
        question.flag_cb_two = true;
        putQuestions(22);
        main activity = openQuiz();
        String first = shown(activity);

        screen(activity).getView().findViewById(R.id.constraint_next_finish).performClick();
        idle();
        assertEquals("Pleas Select Answer", ShadowToast.getTextOfLatestToast());
        assertEquals(first, shown(activity));
        assertEquals(app().getString(R.string.tool_bar_question) + " 1", main.txt_main_title.getText().toString());
    }

    @Test
    public void soundIconPausesAndResumesTheMusic() {
        putQuestions(22);
        openQuiz();
        assertEquals(View.VISIBLE, main.img_sound.getVisibility());
        // The quiz screen plays its music once opened, which depends on the media info set in
        // playableMusic; each tap on the static sound icon below toggles it.
        assertTrue(question.mediaPlayer.isPlaying());

        main.img_sound.performClick();
        assertFalse(question.mediaPlayer.isPlaying());
        main.img_sound.performClick();
        assertTrue(question.mediaPlayer.isPlaying());
    }
}
