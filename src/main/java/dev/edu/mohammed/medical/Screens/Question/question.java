/*
 * Runs a multiple-choice quiz inside the main activity's frame. onCreateView wires the views,
 * media players and listeners and, given a department and level in its arguments, calls
 * get_question, which reads that node from the Firebase Realtime Database once, draws up to 20
 * active questions and shows the first. Each later press on the next control calls setNewQuestion,
 * which grades the question on screen against flag_user_ans, plays a right or wrong cue, saves the
 * running counts through SharedPreferencesManagerUserCoreData and shows the next one; question_num
 * is the cursor all of these share. After the twentieth question the Finish press grades the last
 * answer and hands the counts to the result fragment, while the early exits replace the frame with
 * the department list. Lifecycle callbacks stop the looping background music and hide the toolbar
 * sound icon.
 */
package dev.edu.mohammed.medical.Screens.Question;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import dev.edu.mohammed.medical.Classes.Animation.ButtonClick.button_click;
import dev.edu.mohammed.medical.Classes.App.App;
import dev.edu.mohammed.medical.Classes.App.BaseFragment;
import dev.edu.mohammed.medical.Classes.InternetConnection.InternetConnection;
import dev.edu.mohammed.medical.Classes.ProgressDialog.MyProgressDialog;
import dev.edu.mohammed.medical.Classes.SharedPreferences.SharedPreferencesManagerUserCoreData;
import dev.edu.mohammed.medical.ItemData.Get.ItemData_get_all_question;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Departments.all_department;
import dev.edu.mohammed.medical.Screens.Main.main;
import dev.edu.mohammed.medical.Screens.Result.result;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Quiz screen that draws 20 random active questions for one department and level from the
 * database, shows them one at a time with text or image questions and answers, counts right and
 * wrong answers, and passes the totals to the result screen.
 */
public class question extends BaseFragment {

    /**
     * The inflated f_question layout; every view field below is looked up inside it in
     * onCreateView.
     */
    View rootView;

    /**
     * One checkbox per answer card; checking any of them unchecks the other three through their
     * change listeners.
     */
    CheckBox cb_ans_one, cb_ans_two, cb_ans_three, cb_ans_four;
    TextView txt_ans_one, txt_ans_two, txt_ans_three, txt_ans_four;
    TextView txt_question ,txt_next_finish_word;

    ImageView img_ans_one, img_ans_two, img_ans_three, img_ans_four;
    ImageView img_question;

    CardView card_ans_one, card_ans_two, card_ans_three, card_ans_four;

    ConstraintLayout constraint_ans_one, constraint_ans_two, constraint_ans_three, constraint_ans_four;
    /**
     * Which of the four checkboxes is checked; the next handler grades nothing unless one of them
     * is true. Being static, they are shared by every instance of this class.
     */
    public static boolean flag_cb_one, flag_cb_two, flag_cb_three, flag_cb_four;
    boolean flag_constrains_cb_one = false, flag_constrains_cb_two = false, flag_constrains_cb_three = false, flag_constrains_cb_four = false;

    /**
     * Chosen answer as the digit "1" to "4", or "5" for none. It is compared as a string with
     * Get_Fld7 of the question being graded, and only an exact string match counts as right.
     */
    public static String flag_user_ans = "5";
    boolean flag_txt_one = false,flag_txt_two = false,flag_txt_three = false,flag_txt_four = false;
    boolean flag_img_one = false,flag_img_two = false,flag_img_three = false,flag_img_four = false;

    LinearLayout linear_question;
    ConstraintLayout constraint_next_finish;
    /**
     * Static interstitial, created anew in each onCreateView and shown by a delayed task 20
     * seconds later.
     */
    public static InterstitialAd mInterstitialAd;

    //firebase database
    DatabaseReference databaseReference;

    /**
     * Every active child read from the chosen department and level; cleared at the start of each
     * database callback and filled before the draw.
     */
    ArrayList<ItemData_get_all_question> itemData = new ArrayList<>();
    /**
     * The random draw taken from itemData, up to 20 entries. The first entry is always a text
     * question with text answers.
     */
    ArrayList<ItemData_get_all_question> itemData_question_20 = new ArrayList<>();
    /**
     * Size of the draw, set once loading finishes. While it stays 0, or when question_num is above
     * it, a press on next is sent back to the department list.
     */
    int itemData_size = 0;

    /**
     * Department and level names from the arguments; they pick the database path and are passed on
     * to the result screen.
     */
    String level, department;

    /**
     * question_num counts questions shown so far, so the question on screen is at index
     * question_num - 1 and the next one at question_num; it is 0 before loading and 1 once the
     * first question appears. The true and false counts each grow by one per graded answer.
     */
    int question_num = 0 ,true_question_num = 0,false_question_num = 0;

    /**
     * Set only in onDestroy; onResume checks it to send the user to the department list instead of
     * showing this quiz.
     */
    boolean fragment_off = false;

    /**
     * Looping background track, static and recreated in each onCreateView; onDestroy releases it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Short cues for right and wrong answers; each grading releases and recreates the player it
     * plays, so the cue always starts from its beginning.
     */
    public MediaPlayer mediaPlayer_question_true,mediaPlayer_question_false;
    /**
     * Playback position in milliseconds saved when the sound icon pauses the music, and the point
     * it resumes from; get_question sets it to 0 when the music starts.
     */
    public static int length;

    /**
     * Pixel height for the question image, chosen from the screen diagonal in onCreateView and
     * also used as the resize height for Picasso.
     */
    int img_question_height = 300;
    /**
     * True while the background music is meant to be on; the sound icon handler reads it to choose
     * between pause and resume.
     */
    boolean flag_sound = false;
    /**
     * Of these, only img_question_url is assigned in this class; it holds the URL of the image
     * question on screen so a tap can reload it and a long press can open it in a dialog.
     */
    public static String img_question_url,img_ans_one_url,img_ans_two_url,img_ans_three_url,img_ans_four_url;

    /**
     * Stops the music and hides the sound icon, which is a static view on the main activity shared
     * across screens.
     */
    @Override
    public void onStop() {
        super.onStop();

        // isPlaying is checked first so flag_sound is cleared only when there was playing music to
        // stop.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            flag_sound = false;
        }
        main.img_sound.setVisibility(View.GONE);

    }

    /**
     * Same stop as onStop, run earlier in the lifecycle so the music halts as soon as the fragment
     * leaves the resumed state.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            flag_sound = false;
        }
        main.img_sound.setVisibility(View.GONE);

    }

    /**
     * Marks this instance as finished and frees the shared player; a later onCreateView builds a
     * new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment_off = true;

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            flag_sound = false;
        }
        mediaPlayer.release();
        main.img_sound.setVisibility(View.GONE);
    }

    /**
     * Puts flag_sound back in step with a player that is still playing, then, if onDestroy has
     * already run on this instance, stops the music and replaces the frame with the department
     * list instead of showing the quiz.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mediaPlayer.isPlaying()) {
            flag_sound = true;
        }

        if (fragment_off == true) {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                flag_sound = false;
                main.img_sound.setVisibility(View.GONE);
            }
            all_department all_department = new all_department();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.main_frame, all_department);
            fragmentTransaction.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.f_question, container, false);
        // The answer flags are static and the right-answer count is saved only on a right answer,
        // so a new quiz clears the answer the last one left chosen and sets its count back to 0.
        flag_user_ans = "5";
        flag_cb_one = flag_cb_two = flag_cb_three = flag_cb_four = false;
        SharedPreferencesManagerUserCoreData.getInstance(getActivity()).save_correct_num("0");

        //start_quiz_f
        App.getAppTracker(getActivity()).logEvent("start_quiz", null, getActivity());

        //get screen size
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Density times 160 gives dots per inch, so pixels divided by it are inches and the
        // diagonal follows by Pythagoras. For example density 2.625 gives 420 dpi; 1080 by 1920
        // pixels is 2.57 by 4.57 inches, a diagonal of about 5.24 inches, so the height stays 300.
        double dpi = dm.density * 160.0F;
        double x = Math.pow(dm.widthPixels / dpi, 2);
        double y = Math.pow(dm.heightPixels / dpi, 2);
        double inches = Math.sqrt(x + y);
        Log.e("inches: {}", String.valueOf(inches));
        // A diagonal of 3.7 or less, or exactly 6.9 or 9.9, matches no branch and keeps the
        // default 300; between 6.9 and 9.9 gives 400 and above 9.9 gives 450.
        if (inches > 3.7 && inches < 6.9) {
            img_question_height = 300;
        } else if (inches > 6.9 && inches < 9.9) {
            img_question_height = 400;
        } else if (inches > 9.9) {
            img_question_height = 450;
        }

        /* sound question */
        mediaPlayer = MediaPlayer.create(getActivity(), R.raw.quiz);
        // Created once here; the next handler and setNewQuestion replace them each time they play.
        mediaPlayer_question_true = MediaPlayer.create(getActivity(), R.raw.question_correct_answer);
        mediaPlayer_question_false = MediaPlayer.create(getActivity(), R.raw.question_wrong);

        // Each id must exist in f_question, since the listeners below call these views without
        // null checks.
        img_ans_one = rootView.findViewById(R.id.img_ans_one);
        img_ans_two = rootView.findViewById(R.id.img_ans_two);
        img_ans_three = rootView.findViewById(R.id.img_ans_three);
        img_ans_four = rootView.findViewById(R.id.img_ans_four);
        txt_question = rootView.findViewById(R.id.txt_question);
        linear_question = rootView.findViewById(R.id.linear_question);

        img_question = rootView.findViewById(R.id.img_question);
        txt_ans_one = rootView.findViewById(R.id.txt_ans_one);
        txt_ans_two = rootView.findViewById(R.id.txt_ans_two);
        txt_ans_three = rootView.findViewById(R.id.txt_ans_three);
        txt_ans_four = rootView.findViewById(R.id.txt_ans_four);

        cb_ans_one = rootView.findViewById(R.id.cb_ans_one);
        cb_ans_two = rootView.findViewById(R.id.cb_ans_two);
        cb_ans_three = rootView.findViewById(R.id.cb_ans_three);
        cb_ans_four = rootView.findViewById(R.id.cb_ans_four);

        constraint_ans_one = rootView.findViewById(R.id.constraint_ans_one);
        constraint_ans_two = rootView.findViewById(R.id.constraint_ans_two);
        constraint_ans_three = rootView.findViewById(R.id.constraint_ans_three);
        constraint_ans_four = rootView.findViewById(R.id.constraint_ans_four);

        card_ans_one = rootView.findViewById(R.id.card_ans_one);
        card_ans_two = rootView.findViewById(R.id.card_ans_two);
        card_ans_three = rootView.findViewById(R.id.card_ans_three);
        card_ans_four = rootView.findViewById(R.id.card_ans_four);

        constraint_next_finish = rootView.findViewById(R.id.constraint_next_finish);
        txt_next_finish_word = rootView.findViewById(R.id.txt_next_finish_word);
        //show ad once after 20 seconds
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ads_questions_pop_up));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The Handler is created on the thread running onCreateView, so the task runs on the UI
        // thread 20000 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("ads", "The interstitial wasn't loaded yet.");
                }
            }
        }, 20000);
        //get_content from previews fragment
        Bundle bundle_question = this.getArguments();
        // Arguments carry the department and level chosen on the previous screen. Without a
        // connection only a toast appears, nothing loads, itemData_size stays 0 and the next
        // control sends the user back.
        if (bundle_question != null) {
            level = bundle_question.getString("level");
            department = bundle_question.getString("department");
            if (InternetConnection.isConnected(getActivity())) {
                get_question(level, department);
            } else {
                Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_SHORT).show();
            }

        } else {

            // No arguments means nothing to load, so the music is stopped and the department list
            // replaces this screen at once.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                flag_sound = false;
            }
            main.img_sound.setVisibility(View.GONE);


            all_department all_department = new all_department();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.main_frame, all_department);
            fragmentTransaction.commit();
        }

        //if you press sound icons
        main.img_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //if sound flag if true and user press icon sound now stop sound and change icon to sound off
                if (flag_sound == true) {
                    // length is updated only when the player was actually playing, so a player
                    // already stopped elsewhere leaves the saved position as it was.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        length = mediaPlayer.getCurrentPosition();
                    }
                    flag_sound = false;
                    main.img_sound.setImageDrawable(null);
                    main.img_sound.setImageDrawable(getResources().getDrawable(R.drawable.sound_off));
                }
                //if sound flag if false and user press icon sound now play sound and change icon to sound on
                else {
                    // The start is skipped if the music is already playing, so a press never
                    // restarts the track from length.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.seekTo(length);
                        mediaPlayer.start();
                    }
                    flag_sound = true;
                    main.img_sound.setImageDrawable(null);
                    main.img_sound.setImageDrawable(getResources().getDrawable(R.drawable.sound_on));
                }
            }
        });

        //if you press next or finish button
        constraint_next_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guard for the state before a draw exists: with itemData_size 0 (load still
                // pending, cancelled, failed or no connection) there is nothing to grade, so an
                // error toast shows and the department list replaces the quiz.
                if(question_num > itemData_size || itemData_size == 0){
                    Toast.makeText(getActivity(),R.string.SomeError,Toast.LENGTH_SHORT).show();
                    all_department all_department = new all_department();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.main_frame, all_department);
                    fragmentTransaction.commit();
                }else {
                    //if you select answer or not selected answer
                    if ((flag_cb_one == true || flag_cb_two == true || flag_cb_three == true || flag_cb_four == true) && !flag_user_ans.equals("5")) {
                        //cheek if end question
                        if (txt_next_finish_word.getText().equals("Finish")) {

                            //cheek if current question correct answer -1 cuz question num increase when press next
                            if ((itemData_question_20.get(question_num - 1).Get_Fld7).equals(flag_user_ans)) {

                                // Both cues are stopped first so a right cue never overlaps a
                                // wrong one still playing from the last press.
                                if (mediaPlayer_question_false.isPlaying()) {
                                    mediaPlayer_question_false.stop();
                                }
                                if (mediaPlayer_question_true.isPlaying()) {
                                    mediaPlayer_question_true.stop();
                                }
                                // Release then create gives a fresh player that plays from the
                                // start; the released object is not used again.
                                mediaPlayer_question_true.release();
                                mediaPlayer_question_true = MediaPlayer.create(getActivity(), R.raw.question_correct_answer);
                                // This is the only place the right count rises on the Finish
                                // press; it and the saved value stay in step.
                                mediaPlayer_question_true.start();

                                //increase true question number and save in sharepreferences
                                true_question_num++;

                                //save true correct number
                                SharedPreferencesManagerUserCoreData.getInstance(getActivity()).save_correct_num(String.valueOf(true_question_num));

                            } else {

                                if (mediaPlayer_question_true.isPlaying()) {
                                    mediaPlayer_question_true.stop();
                                }
                                if (mediaPlayer_question_false.isPlaying()) {
                                    mediaPlayer_question_false.stop();
                                }
                                mediaPlayer_question_false.release();
                                mediaPlayer_question_false = MediaPlayer.create(getActivity(), R.raw.question_wrong);
                                mediaPlayer_question_false.start();

                                //increase false question number
                                false_question_num++;
                                //save in_correct question number
                                SharedPreferencesManagerUserCoreData.getInstance(getActivity()).save_in_correct_num(String.valueOf(false_question_num));
                            }

                            // The music stops and the icon hides before leaving, so the quiz track
                            // does not keep looping behind the result screen.
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                flag_sound = false;
                            }
                            main.img_sound.setVisibility(View.GONE);

                            // Logged only on this path, after the last answer has been graded and
                            // saved.
                            App.getAppTracker(getActivity()).logEvent("finish_quiz", null, getActivity());

                            //start result fragment to show user result
                            Fragment fragment = new result();
                            FragmentManager fragmentManger_one = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManger_one.beginTransaction();
                            //give true and false number to show at result fragment and quant and department and level
                            Bundle bundle = new Bundle();
                            bundle.putString("true_ans_num", String.valueOf(true_question_num));
                            bundle.putString("false_ans_num", String.valueOf(false_question_num));
                            bundle.putString("q_num", String.valueOf(itemData_question_20.size()));
                            bundle.putString("department", String.valueOf(department));
                            bundle.putString("level", String.valueOf(level));
                            fragment.setArguments(bundle);
                            // replace rather than add, so the quiz view is removed from main_frame
                            // and its lifecycle callbacks run.
                            fragmentTransaction.replace(R.id.main_frame, fragment);
                            fragmentTransaction.commit();
                        } else {
                            //show the next question
                            setNewQuestion(question_num);
                        }


                        // Runs after the press above, so the label turns to Finish on the press
                        // that shows index 19 (question_num going from 19 to 20); the next press
                        // takes the Finish branch and grades that last question.
                        if (question_num == 20) {
                            txt_next_finish_word.setText("Finish");
                        }

                    } else {
                        // show message to select answer
                        Toast.makeText(getActivity(), "Pleas Select Answer", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // A tap loads the current image question again, for example after a failed load left the
        // camera icon in place.
        img_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Picasso.with(getActivity()).load(img_question_url).placeholder(R.drawable.progress_animation).resize(500,img_question_height).error(R.drawable.ic_camera).into(img_question);
            }
        });

        //show longclick on question or answer
        //long click to show image
        img_question.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //show high image
                Log.e("0000000000000", String.valueOf(img_question_url));
                // Returning true consumes the long press, so the tap handler does not reload the
                // image after it.
                showImage(img_question_url);
                return true;
            }
        });

        //long click to show image
        card_ans_one.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //show high image
                if(question_num > 0 && itemData_question_20.get(question_num - 1).Get_Fld6.equals("true")){
                    // The same getter that loaded img_ans_one for the on-screen question, so the
                    // dialog shows the image already in this card.
                    showImage(itemData_question_20.get(question_num - 1).Get_Fld12());
                    return true;
                }
                return false;
            }
        });

        //long click to show image
        card_ans_two.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //show high image
                if(question_num > 0 && itemData_question_20.get(question_num - 1).Get_Fld6.equals("true")){
                    // Same as the first card, using the getter that loaded img_ans_two.
                    showImage(itemData_question_20.get(question_num - 1).Get_Fld13());
                    return true;
                }
                return false;
            }
        });

        //long click to show image
        card_ans_three.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //show high image
                if(question_num > 0 && itemData_question_20.get(question_num - 1).Get_Fld6.equals("true")){
                    // Same as the first card, using the getter that loaded img_ans_three.
                    showImage(itemData_question_20.get(question_num - 1).Get_Fld14());
                    return true;
                }
                return false;
            }
        });

        //long click to show image
        card_ans_four.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //show high image
                if(question_num > 0 && itemData_question_20.get(question_num - 1).Get_Fld6.equals("true")){
                    // Same as the first card, using the getter that loaded img_ans_four.
                    showImage(itemData_question_20.get(question_num - 1).Get_Fld15());
                    return true;
                }
                return false;
            }
        });


        //click to select answer
        card_ans_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_click.didTapButton(constraint_ans_one, getActivity());
                if (cb_ans_one.isChecked()) {
                    cb_ans_one.setChecked(false);
                } else {
                    cb_ans_one.setChecked(true);
                }
            }
        });

        card_ans_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_click.didTapButton(constraint_ans_two, getActivity());
                if (cb_ans_two.isChecked()) {
                    cb_ans_two.setChecked(false);
                } else {
                    cb_ans_two.setChecked(true);
                }
            }
        });

        card_ans_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_click.didTapButton(constraint_ans_three, getActivity());
                if (cb_ans_three.isChecked()) {
                    cb_ans_three.setChecked(false);
                } else {
                    cb_ans_three.setChecked(true);
                }
            }
        });

        card_ans_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button_click.didTapButton(constraint_ans_four, getActivity());
                if (cb_ans_four.isChecked()) {
                    cb_ans_four.setChecked(false);
                } else {
                    cb_ans_four.setChecked(true);
                }
            }
        });

        //handle checkbox chick
        cb_ans_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked) {
                    flag_cb_four = false;
                    flag_cb_three = false;
                    flag_cb_two = false;
                    flag_cb_one = true;
                    flag_user_ans = "1";
                    cb_ans_two.setChecked(false);
                    cb_ans_three.setChecked(false);
                    cb_ans_four.setChecked(false);
                } else {
                    flag_cb_one = false;
                }

            }
        });

        // Same pattern as the first box, recording "2".
        cb_ans_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked) {
                    flag_cb_four = false;
                    flag_cb_three = false;
                    flag_cb_two = true;
                    flag_cb_one = false;
                    flag_user_ans = "2";
                    cb_ans_one.setChecked(false);
                    cb_ans_three.setChecked(false);
                    cb_ans_four.setChecked(false);
                } else {
                    flag_cb_two = false;
                }
            }
        });

        // Same pattern as the first box, recording "3".
        cb_ans_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked) {
                    flag_cb_four = false;
                    flag_cb_three = true;
                    flag_cb_two = false;
                    flag_cb_one = false;
                    flag_user_ans = "3";
                    cb_ans_one.setChecked(false);
                    cb_ans_two.setChecked(false);
                    cb_ans_four.setChecked(false);
                } else {
                    flag_cb_three = false;
                }
            }
        });

        // Same pattern as the first box, recording "4".
        cb_ans_four.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked) {
                    flag_cb_four = true;
                    flag_cb_three = false;
                    flag_cb_two = false;
                    flag_cb_one = false;
                    flag_user_ans = "4";
                    cb_ans_one.setChecked(false);
                    cb_ans_two.setChecked(false);
                    cb_ans_three.setChecked(false);
                } else {
                    flag_cb_four = false;
                }
            }
        });

        //toolbar title name
        main.txt_main_title.setText(getString(R.string.tool_bar_question) + " " + question_num);

        return rootView;
    }


    /**
     * Reads Questions/department/level once, starts the looping background music, draws the random
     * set, and shows the first question. With 21 or fewer children, fewer than 20 active ones or no
     * active text-only one it shows a dialog and sends the user back to department selection.
     */
    public void get_question(final String level, final String department) {

        // The progress dialog stays up until the single read returns; the data callback and
        // onCancelled both dismiss it.
        MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name);
        //Firebase database
        databaseReference = FirebaseDatabase.getInstance().getReference("Questions").child(department).child(level);
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // The music starts when the data arrives, on both the draw path and the
                // no-questions path.
                mediaPlayer.start();
                mediaPlayer.setVolume(100, 100);
                mediaPlayer.setLooping(true);

                // The icon is shown only if the player really began, and length is reset so the
                // first resume from the icon starts at the top.
                if (mediaPlayer.isPlaying()) {
                    flag_sound = true;
                    main.img_sound.setVisibility(View.VISIBLE);
                    main.img_sound.setImageDrawable(getResources().getDrawable(R.drawable.sound_on));
                    length = 0;
                }

                // Cleared so a repeated callback on this instance does not add the same children
                // twice to the pool.
                itemData.clear();
                // Declared outside the loop, so fields that a child's flags do not select keep the
                // values left by an earlier child rather than being empty.
                String admin_Name = "", question_Date = "", level = "", department = "", key = "", status = "", question = "",
                        image_Ans_One = "", image_Ans_Two = "", image_Ans_Three = "", image_Ans_Four = "", txt_Ans_One = "", txt_Ans_Two = "", txt_Ans_Three = "", txt_Ans_Four = "",
                        correct_Ans = "", isQuestionImage = "",questionImageUrl = "",isImage = "";

                // The draw below needs 20 active questions, one of them with a text question and
                // text answers, so both are counted before it starts.
                int active_num = 0, text_only_num = 0;
                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    if ("1".equals(snap.child("status").getValue(String.class))) {
                        active_num++;
                        if (!"true".equals(snap.child("isQuestionImage").getValue(String.class)) && !"true".equals(snap.child("isImage").getValue(String.class))) {
                            text_only_num++;
                        }
                    }
                }

                //set all data to array list
                if (dataSnapshot.getChildrenCount() > 21 && active_num >= 20 && text_only_num > 0) {
                    for (DataSnapshot snap : dataSnapshot.getChildren()) {

                        key = snap.getKey();
                        admin_Name = snap.child("admin_Name").getValue(String.class);
                        question_Date = snap.child("question_Date").getValue(String.class);
                        level = snap.child("level").getValue(String.class);
                        status = snap.child("status").getValue(String.class);
                        department = snap.child("department").getValue(String.class);
                        isQuestionImage = snap.child("isQuestionImage").getValue(String.class);
                        isImage = snap.child("isImage").getValue(String.class);
                        correct_Ans = snap.child("correct_Ans").getValue(String.class);

                        // Both flags are compared as the string "true", the same form the counting
                        // loop used, and only the matching branch is read from the child.
                        if(isQuestionImage.equals("true")){
                            questionImageUrl = snap.child("questionImageUrl").getValue(String.class);
                        }else{
                            question = snap.child("question").getValue(String.class);
                        }

                        if(isImage.equals("true")){
                            image_Ans_One = snap.child("image_Ans_One").getValue(String.class);
                            image_Ans_Two = snap.child("image_Ans_Two").getValue(String.class);
                            image_Ans_Three = snap.child("image_Ans_Three").getValue(String.class);
                            image_Ans_Four = snap.child("image_Ans_Four").getValue(String.class);
                        }else{
                            txt_Ans_One = snap.child("txt_Ans_One").getValue(String.class);
                            txt_Ans_Two = snap.child("txt_Ans_Two").getValue(String.class);
                            txt_Ans_Three = snap.child("txt_Ans_Three").getValue(String.class);
                            txt_Ans_Four = snap.child("txt_Ans_Four").getValue(String.class);
                        }

                        // Only status "1" children join itemData, matching the active count
                        // checked above.
                        if (status.equals("1")) {
                            itemData.add(new ItemData_get_all_question(admin_Name, question_Date, level, status, department,
                                    question, isImage, correct_Ans, txt_Ans_One, txt_Ans_Two, txt_Ans_Three, txt_Ans_Four
                                    , image_Ans_One, image_Ans_Two, image_Ans_Three, image_Ans_Four, key,isQuestionImage,questionImageUrl));
                        }
                    }

                    //choose 20 random questions, the first one must be text only
                    int draw_size = 20;
                    // Each pass picks a random index into itemData and keeps it unless already
                    // drawn. While the draw is empty only an entry whose Get_Fld17 and Get_Fld6
                    // are both not "true" is accepted; other picks are dropped and retried. With
                    // 25 active entries of which 3 qualify, each try fills the first slot with
                    // chance 3 in 25; later slots take any undrawn entry until 20 are held or the
                    // pass limit is reached.
                    for (int i = 0; i < 1000000000; i++) {
                        Random rand = new Random();
                        int rand_1 = rand.nextInt(itemData.size());

                        if (!itemData_question_20.contains(itemData.get(rand_1))) {

                            if (itemData_question_20.size() == 0) {
                                if (!itemData.get(rand_1).Get_Fld17().equals("true") && !itemData.get(rand_1).Get_Fld6().equals("true")) {
                                    itemData_question_20.add(itemData.get(rand_1));
                                }
                            }else{
                                itemData_question_20.add(itemData.get(rand_1));
                            }
                        }
                        // Stops as soon as 20 distinct entries are held, so the pass limit is
                        // reached only if the draw cannot fill.
                        if (itemData_question_20.size() == draw_size) {
                            break;
                        }
                    }
                    // Set after the draw so the next handler's guard sees a non-zero size only
                    // once questions exist.
                    itemData_size =  itemData_question_20.size();
                    // Label for questions 1 to 19; the next handler switches it to Finish.
                    txt_next_finish_word.setText("Next Question");
                    Log.e("Question", "will be ready to display question");

                    //check if question is type of image or txt
                    if (itemData_question_20.get(question_num).Get_Fld17().equals("true")) {
                        txt_question.setText("");
                        img_question.setVisibility(View.VISIBLE);
                        // Sized to img_question_height by full width before Picasso loads into it
                        // at the same height.
                        img_question.getLayoutParams().height = img_question_height;
                        img_question.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        img_question.requestLayout();
                        Log.e("8888888888888", String.valueOf(itemData_question_20.get(question_num).Get_Fld18()));
                        Picasso.with(getActivity()).load(itemData_question_20.get(question_num).Get_Fld18()).placeholder(R.drawable.progress_animation).resize(500,img_question_height).error(R.drawable.ic_camera).into(img_question);
                        // Kept so a tap can reload and a long press can enlarge the image on
                        // screen.
                        img_question_url = itemData_question_20.get(question_num).Get_Fld18();
                    } else {
                        // Text question: the image view is emptied and hidden so only txt_question
                        // shows.
                        img_question.setBackgroundResource(R.color.White);
                        img_question.setImageDrawable(null);
                        img_question.setVisibility(View.GONE);
                        txt_question.setText(itemData_question_20.get(question_num).Get_Fld5());
                    }


                    // The title counts from 1, so index 0 shows as question 1.
                    main.txt_main_title.setText(getString(R.string.tool_bar_question) + " " + (question_num + 1));


                    //check if answer is type of image or txt
                    if (itemData_question_20.get(question_num).Get_Fld6.equals("true")) {
                        txt_ans_one.setText("");
                        txt_ans_two.setText("");
                        txt_ans_three.setText("");
                        txt_ans_four.setText("");

                        //get id of question_num as int
                        final int image_num = question_num;

                        //if answer is image get all 4 image calls url
                        Picasso.with(getActivity()).load(itemData_question_20.get(image_num).Get_Fld12()).placeholder(R.drawable.progress_animation).into(img_ans_one, new Callback() {
                            @Override
                            public void onSuccess() {
                                //check if image_num id not equal to question number
                                if (image_num != question_num) {
                                    //if image_num id not equal to question number clear last data
                                    img_ans_one.setImageDrawable(null);
                                    img_ans_one.setBackgroundResource(R.color.White);
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });

                        Picasso.with(getActivity()).load(itemData_question_20.get(image_num).Get_Fld13()).placeholder(R.drawable.progress_animation).into(img_ans_two, new Callback() {
                            @Override
                            public void onSuccess() {
                                if (image_num != question_num) {
                                    //if image_num id not equal to question number clear last data
                                    img_ans_two.setImageDrawable(null);
                                    img_ans_two.setBackgroundResource(R.color.White);
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });

                        Picasso.with(getActivity()).load(itemData_question_20.get(image_num).Get_Fld14()).placeholder(R.drawable.progress_animation).into(img_ans_three, new Callback() {
                            @Override
                            public void onSuccess() {
                                if (image_num != question_num) {
                                    //if image_num id not equal to question number clear last data
                                    img_ans_three.setImageDrawable(null);
                                    img_ans_three.setBackgroundResource(R.color.White);
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });

                        Picasso.with(getActivity()).load(itemData_question_20.get(image_num).Get_Fld15()).placeholder(R.drawable.progress_animation).into(img_ans_four, new Callback() {
                            @Override
                            public void onSuccess() {
                                if (image_num != question_num) {
                                    //if image_num id not equal to question number clear last data
                                    img_ans_four.setImageDrawable(null);
                                    img_ans_four.setBackgroundResource(R.color.White);
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });

                    } else {

                        // Text answers: old answer images are removed and the backgrounds reset to
                        // white before the four texts are set.
                        img_ans_one.setBackgroundResource(R.color.White);
                        img_ans_two.setBackgroundResource(R.color.White);
                        img_ans_three.setBackgroundResource(R.color.White);
                        img_ans_four.setBackgroundResource(R.color.White);

                        img_ans_one.setImageDrawable(null);
                        img_ans_two.setImageDrawable(null);
                        img_ans_three.setImageDrawable(null);
                        img_ans_four.setImageDrawable(null);

                        txt_ans_one.setText(itemData_question_20.get(question_num).Get_Fld8());
                        txt_ans_two.setText(itemData_question_20.get(question_num).Get_Fld9());
                        txt_ans_three.setText(itemData_question_20.get(question_num).Get_Fld10());
                        txt_ans_four.setText(itemData_question_20.get(question_num).Get_Fld11());
                    }

                    // Now 1, so the on-screen question is index 0 and the next press grades it.
                    question_num++;

                } else {
                    // The loading dialog is closed before the alert so the two do not stack.
                    MyProgressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogGenera);
                    builder.setTitle(getString(R.string.app_name));
                    // Also shown when the raw count is 21 or fewer, whatever the status values
                    // are, or when too few of them are active for the draw.
                    builder.setMessage("sorry we no have question in this level please choose other level or department");
                    builder.setCancelable(true);
                    builder.setNeutralButton("ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // OK cancels the dialog and goes back to the department list;
                                    // because the dialog is cancelable, Back closes it without
                                    // running this handler and the user stays on this screen.
                                    dialog.cancel();
                                    all_department all_department = new all_department();
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.main_frame, all_department);
                                    fragmentTransaction.commit();
                                }
                            });
                    AlertDialog alertDialog_question = builder.create();
                    alertDialog_question.show();
                }

                // Reached after both the draw and the failure dialog, so the loading dialog is
                // gone either way.
                MyProgressDialog.dismiss();

                //get current user to check if there in database or not
                String userEmail = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_email();
                String userName = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_user_name();
                String userID = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).getID();
                String userImageUrl = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_image_url();
                String phone = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_phone();
                String cuurentdate = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_current_date();
                String uiid = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_user_uuid();
                // getToken returns null until the instance token has been issued, and that value
                // is passed on as it is.
                String token = FirebaseInstanceId.getInstance().getToken();
                check_user_data_exist(userEmail, userName, userID, userImageUrl, phone, cuurentdate, token, uiid);


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

                // A cancelled read only closes the progress dialog; itemData_size stays 0, so the
                // next control returns to the department list.
                MyProgressDialog.dismiss();
            }
        };
        // Single-value listener: the callback runs once with the node's current contents and is
        // not called again on later changes.
        removedWhenViewGoes(databaseReference).addListenerForSingleValueEvent(valueEventListener);

    }


    /**
     * Grades the question at new_question_num - 1 (the one on screen), shows the question at
     * new_question_num, advances question_num, and clears the selection. Callers pass question_num,
     * so new_question_num must be a valid index in itemData_question_20.
     */
    public void setNewQuestion(final int new_question_num) {

        //checck if last question is correct or not
        if ((itemData_question_20.get(new_question_num - 1).Get_Fld7).equals(flag_user_ans)) {

            // Same cue handling as the Finish branch: both cues stopped, and the one to play
            // released and recreated so it starts at its beginning.
            if (mediaPlayer_question_false.isPlaying()) {
                mediaPlayer_question_false.stop();
            }
            if (mediaPlayer_question_true.isPlaying()) {
                mediaPlayer_question_true.stop();
            }
            mediaPlayer_question_true.release();
            mediaPlayer_question_true = MediaPlayer.create(getActivity(), R.raw.question_correct_answer);
            mediaPlayer_question_true.start();

            //increase true question number and save in sharepreferences
            true_question_num++;

            //save true correct number
            SharedPreferencesManagerUserCoreData.getInstance(getActivity()).save_correct_num(String.valueOf(true_question_num));

        } else {

            if (mediaPlayer_question_true.isPlaying()) {
                mediaPlayer_question_true.stop();
            }
            if (mediaPlayer_question_false.isPlaying()) {
                mediaPlayer_question_false.stop();
            }
            mediaPlayer_question_false.release();
            mediaPlayer_question_false = MediaPlayer.create(getActivity(), R.raw.question_wrong);
            mediaPlayer_question_false.start();

            //increase false question number
            false_question_num++;
            //save in_correct question number
            SharedPreferencesManagerUserCoreData.getInstance(getActivity()).save_in_correct_num(String.valueOf(false_question_num));

        }

        //check if question is type of image or txt and set question or image type

        if (itemData_question_20.get(new_question_num).Get_Fld17().equals("true")) {
            txt_question.setText("");
            img_question.setVisibility(View.VISIBLE);
            img_question.getLayoutParams().height = img_question_height;
            img_question.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            img_question.requestLayout();
            Picasso.with(getActivity()).load(itemData_question_20.get(new_question_num).Get_Fld18()).placeholder(R.drawable.progress_animation).resize(500,img_question_height).error(R.drawable.ic_camera).into(img_question);
            img_question_url = itemData_question_20.get(new_question_num).Get_Fld18();
        } else {
            img_question.setBackgroundResource(R.color.White);
            img_question.setImageDrawable(null);
            img_question.setVisibility(View.GONE);
            txt_question.setText(itemData_question_20.get(new_question_num).Get_Fld5());
        }

        // The title shows the index plus 1, so index 5 appears as question 6.
        main.txt_main_title.setText(getString(R.string.tool_bar_question) + " " + (new_question_num + 1));

        //check if answer is type of image or txt
        if (itemData_question_20.get(new_question_num).Get_Fld6.equals("true")) {
            txt_ans_one.setText("");
            txt_ans_two.setText("");
            txt_ans_three.setText("");
            txt_ans_four.setText("");

            // The callbacks clear the card if it loaded after the screen moved on. question_num
            // becomes new_question_num + 1 at the end of this method, so new_question_num <
            // question_num - 1 is false while this question is shown and true once another press
            // advances it. With new_question_num 4, question_num is 5 after this call and 6 after
            // the next press.
            Picasso.with(getActivity()).load(itemData_question_20.get(new_question_num).Get_Fld12()).placeholder(R.drawable.progress_animation).into(img_ans_one, new Callback() {
                @Override
                public void onSuccess() {
                    if (new_question_num < question_num - 1) {
                        img_ans_one.setImageDrawable(null);
                        img_ans_one.setBackgroundResource(R.color.White);
                    }
                }

                @Override
                public void onError() {
                }
            });

            Picasso.with(getActivity()).load(itemData_question_20.get(new_question_num).Get_Fld13()).placeholder(R.drawable.progress_animation).into(img_ans_two, new Callback() {
                @Override
                public void onSuccess() {
                    if (new_question_num < question_num - 1) {
                        img_ans_two.setImageDrawable(null);
                        img_ans_two.setBackgroundResource(R.color.White);
                    }
                }

                @Override
                public void onError() {
                }
            });

            Picasso.with(getActivity()).load(itemData_question_20.get(new_question_num).Get_Fld14()).placeholder(R.drawable.progress_animation).into(img_ans_three, new Callback() {
                @Override
                public void onSuccess() {
                    if (new_question_num < question_num - 1) {
                        img_ans_three.setImageDrawable(null);
                        img_ans_three.setBackgroundResource(R.color.White);
                    }
                }

                @Override
                public void onError() {
                }
            });

            Picasso.with(getActivity()).load(itemData_question_20.get(new_question_num).Get_Fld15()).placeholder(R.drawable.progress_animation).into(img_ans_four, new Callback() {
                @Override
                public void onSuccess() {
                    if (new_question_num < question_num - 1) {
                        img_ans_four.setImageDrawable(null);
                        img_ans_four.setBackgroundResource(R.color.White);
                    }
                }

                @Override
                public void onError() {
                }
            });

        } else {

            img_ans_one.setBackgroundResource(R.color.White);
            img_ans_two.setBackgroundResource(R.color.White);
            img_ans_three.setBackgroundResource(R.color.White);
            img_ans_four.setBackgroundResource(R.color.White);

            img_ans_one.setImageDrawable(null);
            img_ans_two.setImageDrawable(null);
            img_ans_three.setImageDrawable(null);
            img_ans_four.setImageDrawable(null);

            txt_ans_one.setText(itemData_question_20.get(new_question_num).Get_Fld8());
            txt_ans_two.setText(itemData_question_20.get(new_question_num).Get_Fld9());
            txt_ans_three.setText(itemData_question_20.get(new_question_num).Get_Fld10());
            txt_ans_four.setText(itemData_question_20.get(new_question_num).Get_Fld11());
        }

        // Advanced only after the new question is on screen, so the callbacks above compare
        // against the new value.
        question_num++;

        //make all checkbox false and user answer empty
        flag_cb_one = false;
        flag_cb_two = false;
        flag_cb_three = false;
        flag_cb_four = false;

        cb_ans_one.setChecked(false);
        cb_ans_two.setChecked(false);
        cb_ans_three.setChecked(false);
        cb_ans_four.setChecked(false);

        // Reset last so the next press sees no answer until the user picks one; the setChecked
        // calls above leave flag_user_ans untouched.
        flag_user_ans = "5";
    }

    /**
     * Opens a title-less dialog holding one full-size ImageView that Picasso fills from url,
     * showing the camera icon while loading and on failure; the transparent window background
     * leaves only the image visible.
     */
    public void showImage(String url){

        Dialog imageDialog = new Dialog(getActivity());
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        imageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        ImageView imageView = new ImageView(getActivity());
        // Picasso loads asynchronously, so the dialog can be shown at once and the image appears
        // in it when ready.
        Picasso.with(getActivity()).load(url).placeholder(R.drawable.ic_camera).error(R.drawable.ic_camera).into(imageView);
        imageDialog.addContentView(imageView,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        imageDialog.show();
    }


    //put user in database
    public void check_user_data_exist(final String Email, final String Username,
                                      final String UserID, final String UserImageUrl, final String phone, final String currentDate, final String token, final String uiid) {

        // Reads the Users node once and then merges this user's fields into the child named by
        // UserID.
        final DatabaseReference userNameRef = FirebaseDatabase.getInstance().getReference().child("Users");
        userNameRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void    onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Map<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("userEmail", Email);
                hashMap.put("userName", Username);
                hashMap.put("userId", UserID);
                hashMap.put("userImageUrl", UserImageUrl);
                hashMap.put("userDeviceName", getDeviceName());
                hashMap.put("userToken", token);
                hashMap.put("userUIID", uiid);
                // updateChildren overwrites only the listed keys, so other data already stored
                // under this user stays in place.
                userNameRef.child(UserID).updateChildren(hashMap);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    //get device name
    public static String getDeviceName() {
        //get device manufacturer
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        //if model start with manufacturer no need to add manufacturer with model
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    //convert string to sting with cabital letter
    private static String capitalize(String s) {
        //if string is null or empty return it as is
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        //split string in array of char
        char[] arr = s.toCharArray();
        //set boolean flag
        boolean capitalizeNext = true;
        //create string builder
        StringBuilder phrase = new StringBuilder();
        //loop in all char
        for (char c : arr) {
            //if char in first or behind space return true
            if (capitalizeNext && Character.isLetter(c)) {
                //upper case
                phrase.append(Character.toUpperCase(c));
                // continue skips the append below because the uppercased letter was already added.
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                // The whitespace itself still falls through to the append, so spacing is kept
                // exactly.
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        //return string with upper case
        return phrase.toString();
    }

    /**
     * The lint check for a static field leak is silenced; as an inner class the task keeps a
     * reference to this fragment until it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private class download_question_image extends AsyncTask<String, Void, Bitmap> {

        int question_url_num = 0;

        @Override
        protected Bitmap doInBackground(String... params) {
            String urlOfImage = params[0];
            // Parsed before the try block, so a non-numeric index throws instead of being logged.
            question_url_num = Integer.parseInt(params[1]);
            // Any failure to open or decode leaves logo null, which onPostExecute treats as a
            // failed load.
            Bitmap logo = null;
            try {
                InputStream is = new URL(urlOfImage).openStream();
                logo = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return logo;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            img_question.setBackground(null);
            if (result == null) {

                img_question_url = itemData_question_20.get(question_url_num).Get_Fld18();
                img_question.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera));

            } else {

                /*compress and change icon */
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 50 is ignored; the round trip through the
                // byte stream yields a second bitmap with the same pixels.
                result.compress(Bitmap.CompressFormat.PNG, 50, stream);
                Bitmap img_bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()));

                //set bitmap to imageview
                img_question.setImageBitmap(img_bitmap);

                //set new url to image
                img_question_url = itemData_question_20.get(question_url_num).Get_Fld18();
            }
        }
    }

}
