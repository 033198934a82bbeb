/*
 * Runs a twenty-question multiple-choice quiz for one department and level, with questions read
 * from the Firebase Realtime Database. The fragment's arguments choose the node. get_questions
 * reads it once and keeps the entries whose status is "1". get_20_question_from_all then draws
 * twenty distinct ones at random, and setNewQuestion shows the first. Each question and its four
 * answers appear either as text or as images fetched by small AsyncTasks, which place a picture
 * only while the index saved in shared preferences matches question_num. The four check boxes feed
 * one selected-answer code, the next button scores it and advances, and after the twentieth answer
 * the counts go to the result fragment.
 */
package dev.edu.mohammed.medical.Screens.Question;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import dev.edu.mohammed.medical.Classes.App.BaseFragment;
import dev.edu.mohammed.medical.Classes.InternetConnection.InternetConnection;
import dev.edu.mohammed.medical.Classes.ProgressDialog.MyProgressDialog;
import dev.edu.mohammed.medical.Classes.SharedPreferences.SharedPreferencesManagerUserCoreData;
import dev.edu.mohammed.medical.ItemData.Get.ItemData_get_all_question;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Departments.all_department;
import dev.edu.mohammed.medical.Screens.Main.main;
import dev.edu.mohammed.medical.Screens.Result.result;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

/**
 * All quiz state lives in instance fields. question_num is read by the click handlers, by
 * setNewQuestion and by the download callbacks, and it changes only in the next-button handler and
 * in get_questions.
 */
public class question_with_image extends BaseFragment {

    View rootView;

    /**
     * Because the field is static, one ad object is shared by every instance of this fragment, and
     * each onCreateView overwrites it with a fresh one.
     */
    @SuppressLint("StaticFieldLeak")
    public static InterstitialAd mInterstitialAd;

    ImageView img_question,img_ans_one,img_ans_two,img_ans_three,img_ans_four;
    TextView txt_question,txt_ans_one,txt_ans_two,txt_ans_three,txt_ans_four;
    CheckBox cb_ans_one,cb_ans_two,cb_ans_three,cb_ans_four;

    ConstraintLayout constraint_ans_one,constraint_ans_two,constraint_ans_three,constraint_ans_four;
    ConstraintLayout constraint_next_finish;
    TextView txt_next_finish_word;
    DatabaseReference databaseReference;
    ScrollView question_scroll_container;

    /**
     * These flags track which check box set_check_box_click last marked. The next button accepts a
     * click only when at least one of them is true.
     */
    boolean flag_cb_one=false;boolean flag_cb_two=false;boolean flag_cb_three=false;boolean flag_cb_four=false;
    boolean flag_constrains_cb_one=false;boolean flag_constrains_cb_two=false;boolean flag_constrains_cb_three=false;boolean flag_constrains_cb_four=false;
    /**
     * Holds the chosen answer as the string "1" to "4", which the next button compares with the
     * question's correct-answer value. "5" means nothing is selected; it is restored on every
     * uncheck and at every new question.
     */
    String flag_user_ans = "5";boolean flag_txt_one=false;boolean flag_txt_two=false;boolean flag_txt_three=false;boolean flag_txt_four=false;
    boolean flag_img_one=false;boolean flag_img_two=false;boolean flag_img_three=false;boolean flag_img_four=false;

    /**
     * Holds every question with status "1" from the database node. get_questions clears and
     * refills it on each call.
     */
    ArrayList<ItemData_get_all_question> itemData = new ArrayList<>();
    /**
     * Holds the drawn questions in the order they are shown; question_num indexes into it.
     */
    ArrayList<ItemData_get_all_question> itemData_question_20 = new ArrayList<>();
    int itemData_size = 0;
    /**
     * Zero-based position of the question on screen. It runs from 0 to 19, and reaching 20 ends
     * the quiz.
     */
    int question_num = 0;
    /**
     * Count of correct answers. It is reset in get_questions and passed to the result screen
     * together with false_question_num.
     */
    int true_question_num = 0;
    int false_question_num = 0;

    String department;
    String level;

    /**
     * Set once the fragment is stopped or destroyed; after that, onResume abandons the quiz
     * instead of continuing it.
     */
    boolean fragment_off  = false;

    /**
     * Any stop, such as the app going to the background, marks the quiz as interrupted, so the
     * next onResume sends the user back to the department list.
     */
    @Override
    public void onStop() {
        super.onStop();
        fragment_off = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment_off = true;
    }

    /**
     * On the first resume fragment_off is still false, so the quiz goes on. After a stop or
     * destroy, this fragment is replaced with all_department in main_frame, and the progress held
     * in the fields is lost.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(fragment_off){
            all_department newFragment = new all_department();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_frame, newFragment);
            transaction.commit();
        }
    }

    /**
     * Inflates the layout, binds every view, schedules the ad, starts the question load and then
     * attaches the listeners. The question list fills later, when the database answer arrives.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_question_with_image,container,false);

        img_question = rootView.findViewById(R.id.img_question);
        img_ans_one = rootView.findViewById(R.id.img_ans_one);
        img_ans_two = rootView.findViewById(R.id.img_ans_two);
        img_ans_three = rootView.findViewById(R.id.img_ans_three);
        img_ans_four = rootView.findViewById(R.id.img_ans_four);
        question_scroll_container = rootView.findViewById(R.id.question_scroll_container);

        txt_question = rootView.findViewById(R.id.txt_question);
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

        constraint_next_finish = rootView.findViewById(R.id.constraint_next_finish);
        txt_next_finish_word = rootView.findViewById(R.id.txt_next_finish_word);

        // Builds an interstitial ad with the unit id from resources and starts loading it; loading
        // runs while the quiz starts.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ads_questions_pop_up));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        final Handler handler_ads = new Handler();
        // Twenty seconds (20*1000 ms) after the view is created, the ad is shown once if it has
        // finished loading. Otherwise the attempt is only logged and never retried.
        handler_ads.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("ads", "The interstitial wasn't loaded yet.");
                }
            }
        },20*1000);

        // The caller passes "level" and "department". They form the database path
        // Questions/department/level and are forwarded unchanged to the result screen.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            level = bundle.getString("level");
            department = bundle.getString("department");
            // Questions load only when a connection is present. Otherwise a toast appears, the
            // screen stays empty and nothing retries.
            if (InternetConnection.isConnected(getActivity())){
                get_questions(level,department);
            }else {
                Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Without arguments there is nothing to load, so the department list replaces this
            // fragment.
            all_department newFragment = new all_department();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_frame, newFragment);
            transaction.commit();
        }

        // Scores the current answer and moves on. Example: on the last question question_num is 19
        // and the button reads Finish. A click raises it to 20, which opens the result screen
        // instead of calling setNewQuestion.
        constraint_next_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any question has arrived there is nothing to grade.
                if (itemData_question_20.isEmpty()) return;
                // A click with no box checked only shows a toast, and the index and counters stay
                // unchanged.
                if (flag_cb_one || flag_cb_two || flag_cb_three || flag_cb_four){

                    // The stored correct-answer value must be the same string form as
                    // flag_user_ans for equals to match. For example, a stored "3" with box three
                    // checked counts as correct, while a stored "C" never would.
                    if(itemData_question_20.get(question_num).Get_Fld7().equals(flag_user_ans)){
                        true_question_num = true_question_num +1;
                        // The running correct count is saved to shared preferences after each
                        // correct answer; the third correct answer, for example, stores "3".
                        SharedPreferencesManagerUserCoreData instance = SharedPreferencesManagerUserCoreData.getInstance(getActivity());
                        instance.save_correct_num(String.valueOf(true_question_num));
                    }else {
                        SharedPreferencesManagerUserCoreData instance = SharedPreferencesManagerUserCoreData.getInstance(getActivity());
                        // A wrong answer stores the running wrong total, this one counted, under
                        // the incorrect count in shared preferences.
                        instance.save_in_correct_num(String.valueOf(false_question_num + 1));
                        false_question_num =false_question_num +1 ;
                    }

                    // The index moves forward whether the answer was right or wrong, so every
                    // accepted click uses up one question.
                    question_num = question_num +1;
                    if(question_num == 20){
                        Fragment fragment = new result();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("true_ans_num",String.valueOf(true_question_num));
                        bundle.putString("false_ans_num",String.valueOf(false_question_num));
                        // All values are passed as strings. q_num is the size of the drawn list.
                        // The correct and wrong counts together equal the number of answered
                        // questions, for example 14 and 6 after twenty answers.
                        bundle.putString("q_num",String.valueOf(itemData_question_20.size()));
                        bundle.putString("department",String.valueOf(department));
                        bundle.putString("level",String.valueOf(level));
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.main_frame,fragment);
                        fragmentTransaction.commit();
                    }else {
                        Log.e("1111111111111","111111111111111111");
                        setNewQuestion(question_num);
                    }
                }else {
                    Toast.makeText(getActivity(), "Pleas Select Answer", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A long press on an answer image opens the image full size in a dialog, but only when the
        // current question uses image answers; with text answers the press does nothing.
        img_ans_one.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(itemData_question_20.get(question_num).Get_Fld6().equals("true")){
                    showImage(itemData_question_20.get(question_num).Get_Fld12());
                }
                // Returning false leaves the event unconsumed, so the view's normal long-click
                // handling still runs.
                return false;
            }
        });

        img_ans_two.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(itemData_question_20.get(question_num).Get_Fld6().equals("true")){
                    showImage(itemData_question_20.get(question_num).Get_Fld13());
                }
                return false;
            }
        });

        img_ans_three.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(itemData_question_20.get(question_num).Get_Fld6().equals("true")){
                    showImage(itemData_question_20.get(question_num).Get_Fld14());
                }
                return false;
            }
        });

        img_ans_four.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(itemData_question_20.get(question_num).Get_Fld6().equals("true")){
                    showImage(itemData_question_20.get(question_num).Get_Fld15());
                }
                return false;
            }
        });

        // Each box reports its slot number, 1 to 4, and its new state to set_check_box_click. The
        // listener also fires when code calls setChecked with a changed value, as in the resets in
        // setNewQuestion and the unchecking of other boxes in set_check_box_click.
        cb_ans_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    set_check_box_click(true,1);
                else
                    set_check_box_click(false,1);
            }
        });

        cb_ans_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    set_check_box_click(true,2);
                else
                    set_check_box_click(false,2);
            }
        });

        cb_ans_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    set_check_box_click(true,3);
                else
                    set_check_box_click(false,3);
            }
        });

        cb_ans_four.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    set_check_box_click(true,4);
                else
                    set_check_box_click(false,4);
            }
        });


        return rootView;
    }

    /**
     * Reads the node once while a progress dialog shows. It then either rejects the node with an
     * alert or builds itemData and passes it to get_20_question_from_all. The dialog is dismissed
     * on cancel, before the alert, or later inside setNewQuestion.
     */
    public void get_questions(final String level_q,final String department_q){
        MyProgressDialog.show(getActivity(),R.string.Loading,R.string.app_name);
        databaseReference = FirebaseDatabase.getInstance().getReference("Questions").child(department_q).child(level_q);
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clears the pool and both score counters, and the saved right-answer count the
                // result screen shows, so a fresh load starts a new quiz.
                itemData.clear();
                true_question_num=0;
                false_question_num=0;
                SharedPreferencesManagerUserCoreData.getInstance(getActivity()).save_correct_num("0");
                String admin_Name;
                String question_Date;
                String level;
                String status,department;
                String question,isImage,correct_Ans;
                String txt_Ans_One,txt_Ans_Two,txt_Ans_Three,txt_Ans_Four;
                String image_Ans_One,image_Ans_Two,image_Ans_Three,image_Ans_Four;
                // The answer strings start empty and are declared outside the loop. Each child
                // overwrites only its four image values or its four text values, whichever set its
                // isImage flag picks.
                txt_Ans_One=txt_Ans_Two=txt_Ans_Three=txt_Ans_Four=image_Ans_One=image_Ans_Two=image_Ans_Three=image_Ans_Four=question="";
                long question_count = 0;
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    if ("1".equals(postSnapshot.child("status").getValue(String.class))) question_count++;
                }
                Log.e("question_count server",String.valueOf(question_count));
                // This counts the active child nodes under the level, the ones the draw takes. With
                // fewer than twenty, the user gets a cancelable alert whose button returns to the
                // department list, and no quiz starts.
                if(question_count < 20){
                    MyProgressDialog.dismiss();
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),R.style.AlertDialogGenera);
                    alert.setTitle(getString(R.string.app_name));
                    alert.setMessage("sorry we no have question in this level please choose other level or department");
                    alert.setCancelable(true);
                    alert.setNeutralButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            all_department newFragment = new all_department();
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.main_frame, newFragment);
                            transaction.commit();
                        }
                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }else {
                    // Each child is one question. Its database key is kept in the item along with
                    // the fields read below.
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        String key = postSnapshot.getKey();
                        admin_Name = postSnapshot.child("admin_Name").getValue(String.class);
                        question_Date = postSnapshot.child("question_Date").getValue(String.class);
                        level = postSnapshot.child("level").getValue(String.class);
                        status = postSnapshot.child("status").getValue(String.class);
                        department = postSnapshot.child("department").getValue(String.class);
                        isImage = postSnapshot.child("isImage").getValue(String.class);
                        correct_Ans = postSnapshot.child("correct_Ans").getValue(String.class);

                        question = postSnapshot.child("question").getValue(String.class);

                        // isImage is compared with the string "true" to decide whether the
                        // image_Ans fields or the txt_Ans fields are read.
                        if(isImage.equals("true")){
                            image_Ans_One = postSnapshot.child("image_Ans_One").getValue(String.class);
                            image_Ans_Two = postSnapshot.child("image_Ans_Two").getValue(String.class);
                            image_Ans_Three = postSnapshot.child("image_Ans_Three").getValue(String.class);
                            image_Ans_Four = postSnapshot.child("image_Ans_Four").getValue(String.class);
                        }else {
                            txt_Ans_One = postSnapshot.child("txt_Ans_One").getValue(String.class);
                            txt_Ans_Two = postSnapshot.child("txt_Ans_Two").getValue(String.class);
                            txt_Ans_Three = postSnapshot.child("txt_Ans_Three").getValue(String.class);
                            txt_Ans_Four = postSnapshot.child("txt_Ans_Four").getValue(String.class);
                        }
                        // Only children whose status is the string "1" join the pool; the others
                        // are read and then dropped. Each item is built with "false" and an empty
                        // string as its last two values.
                        if(status.equals("1")){
                            itemData.add(new ItemData_get_all_question(admin_Name,question_Date,level,status,department,question,isImage,correct_Ans,txt_Ans_One,txt_Ans_Two,
                                    txt_Ans_Three,txt_Ans_Four,image_Ans_One,image_Ans_Two,image_Ans_Three,image_Ans_Four,key,"false",""));
                        }
                    }

                    // now choose 20 question and put it on itemData_question_20
                    question_num=0;
                    // question_num is reset before the draw because setNewQuestion, called at the
                    // end of the draw, shows the question at that index.
                    get_20_question_from_all(itemData);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                MyProgressDialog.dismiss();
            }
        };
        removedWhenViewGoes(databaseReference).addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * Shows the question at the given index. It saves the index, updates the title and the button
     * label, fills the question and answers as text or as images, and clears the previous
     * selection. Image downloads started here finish later, on the main thread.
     */
    public void setNewQuestion(int question_num_set){
        MyProgressDialog.dismiss();
        SharedPreferencesManagerUserCoreData instance = SharedPreferencesManagerUserCoreData.getInstance(getActivity());
        // The download tasks compare this saved value with question_num before placing a bitmap,
        // so it is written before any load_image call below.
        instance.save_current_num_question(String.valueOf(question_num_set));

        set_tool_bar_title(question_num_set);

        // handle button text
        if(question_num_set == 19)
            txt_next_finish_word.setText("Finish");
        else
            txt_next_finish_word.setText("Next Question");

        // handle question
        if(itemData_question_20.get(question_num_set).Get_Fld17().equals("true")){
            // For an image question the text is cleared and its scroll container hidden.
            // img_question becomes visible only when its download completes.
            txt_question.setText("");
            question_scroll_container.setVisibility(View.GONE);
            load_image(question_num_set,false,0);
        }else {
            question_scroll_container.setVisibility(View.VISIBLE);
            txt_question.setText(itemData_question_20.get(question_num_set).Get_Fld5());
        }

        Log.e("44444444444444","4444444444444444444");
        // handle answers
        if(itemData_question_20.get(question_num_set).Get_Fld6().equals("true")){
            // Image answers: the text views are emptied and hidden, and one download starts per
            // slot. Each image view becomes visible when its own download finishes.
            txt_ans_one.setText("");txt_ans_two.setText("");txt_ans_three.setText("");txt_ans_four.setText("");
            txt_ans_one.setVisibility(View.GONE);txt_ans_two.setVisibility(View.GONE);txt_ans_three.setVisibility(View.GONE);txt_ans_four.setVisibility(View.GONE);
            load_image(question_num_set,true,1);
            load_image(question_num_set,true,2);
            load_image(question_num_set,true,3);
            load_image(question_num_set,true,4);
        }else {
            // clear image
            img_ans_one.setBackgroundResource(R.color.White);img_ans_two.setBackgroundResource(R.color.White);img_ans_three.setBackgroundResource(R.color.White);img_ans_four.setBackgroundResource(R.color.White);
            // Text answers: old bitmaps and backgrounds are removed and the image views hidden, so
            // an earlier image question leaves nothing on screen.
            img_ans_one.setImageDrawable(null);img_ans_two.setImageDrawable(null);img_ans_three.setImageDrawable(null);img_ans_four.setImageDrawable(null);
            img_ans_one.setVisibility(View.GONE);img_ans_two.setVisibility(View.GONE);img_ans_three.setVisibility(View.GONE);img_ans_four.setVisibility(View.GONE);
            // visible and fill text
            txt_ans_one.setVisibility(View.VISIBLE);txt_ans_two.setVisibility(View.VISIBLE);txt_ans_three.setVisibility(View.VISIBLE);txt_ans_four.setVisibility(View.VISIBLE);
            txt_ans_one.setText(itemData_question_20.get(question_num_set).Get_Fld8());
            txt_ans_two.setText(itemData_question_20.get(question_num_set).Get_Fld9());
            txt_ans_three.setText(itemData_question_20.get(question_num_set).Get_Fld10());
            txt_ans_four.setText(itemData_question_20.get(question_num_set).Get_Fld11());
        }
        Log.e("5555555555555555555","555555555555555555");
        // return check box default style
        flag_cb_one = flag_cb_two = flag_cb_three = flag_cb_four =false;
        // The flags are cleared first. Each setChecked(false) that actually changes a box also
        // fires that box's listener, which clears the flags again and sets the code to "5".
        cb_ans_one.setChecked(false);
        cb_ans_two.setChecked(false);
        cb_ans_three.setChecked(false);
        cb_ans_four.setChecked(false);
        // Reset last, so the new question always starts with no answer recorded, whatever the
        // listeners did.
        flag_user_ans = "5";
    }

    /**
     * Applies one box change: checked is the new state and box_num the box number, 1 to 4. Checking
     * a box unchecks the other three, then records its number and sets its flag, so the unchecks
     * (which clear all flags) come first. Unchecking clears all flags and returns the code to "5".
     * Example: checking box 3 while all boxes are clear leaves
     * flag_cb_three true and flag_user_ans "3". Any other box_num does nothing.
     */
    public void set_check_box_click(boolean checked ,int box_num ){
        switch (box_num){
            case 1 :
                if (checked){
                    cb_ans_two.setChecked(false);cb_ans_three.setChecked(false);cb_ans_four.setChecked(false);
                    flag_user_ans = "1";
                    flag_cb_one = true;flag_cb_two = false;flag_cb_three = false;flag_cb_four = false;
                }else{
                    flag_cb_one = false;flag_cb_two = false;flag_cb_three = false;flag_cb_four = false;
                    flag_user_ans = "5";
                }
                break;
            case 2 :
                if (checked){
                    cb_ans_one.setChecked(false);cb_ans_three.setChecked(false);cb_ans_four.setChecked(false);
                    flag_cb_one = false;flag_cb_two = true;flag_cb_three = false;flag_cb_four = false;
                    flag_user_ans = "2";
                }else{
                    flag_cb_one = false;flag_cb_two = false;flag_cb_three = false;flag_cb_four = false;
                    flag_user_ans = "5";
                }
                break;
            case 3 :
                if (checked){
                    cb_ans_one.setChecked(false);cb_ans_two.setChecked(false);cb_ans_four.setChecked(false);
                    flag_cb_one = false;flag_cb_two = false;flag_cb_three = true;flag_cb_four = false;
                    flag_user_ans = "3";
                }else{
                    flag_cb_one = false;flag_cb_two = false;flag_cb_three = false;flag_cb_four = false;
                    flag_user_ans = "5";
                }
                break;
            case 4 :
                if (checked){
                    cb_ans_one.setChecked(false);cb_ans_two.setChecked(false);cb_ans_three.setChecked(false);
                    flag_cb_one = false;flag_cb_two = false;flag_cb_three = false;flag_cb_four = true;
                    flag_user_ans = "4";
                }else{
                    flag_cb_one = false;flag_cb_two = false;flag_cb_three = false;flag_cb_four = false;
                    flag_user_ans = "5";
                }
                break;
        }
    }

    /**
     * Starts one background download. With is_answer true, answer_num 1 to 4 picks which answer
     * image of the question at question_index to fetch; with false, answer_num is ignored and the
     * question image is fetched. Any other answer_num starts nothing.
     */
    public void load_image(int question_index,boolean is_answer,int answer_num){
        if(is_answer){
            switch (answer_num){
                case 1:
                    new download_ans_one_image().execute(itemData_question_20.get(question_index).Get_Fld12());
                    break;
                case 2:
                    new download_ans_two_image().execute(itemData_question_20.get(question_index).Get_Fld13());
                    break;
                case 3:
                    new download_ans_three_image().execute(itemData_question_20.get(question_index).Get_Fld14());
                    break;
                case 4:
                    new download_ans_four_image().execute(itemData_question_20.get(question_index).Get_Fld15());
                    break;
            }
        }else {
            new download_questions_image().execute(itemData_question_20.get(question_index).Get_Fld18());
        }
    }

    /**
     * Downloads the image for answer slot one off the main thread and puts it into img_ans_one.
     */
    @SuppressLint("StaticFieldLeak")
    private class download_ans_one_image extends AsyncTask<String,Void,Bitmap> {

        // The index setNewQuestion saved for the question this download is made for.
        String question_num_saved = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_current_num_question();

        @SuppressLint("LongLogTag")
        @Override
        protected Bitmap doInBackground(String... strings) {
            String stringUrl = strings[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(stringUrl);
                InputStream inputStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bitmap;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread and applies the result only while the index that
            // setNewQuestion saved when this download was made equals question_num, so a download
            // of an earlier question is dropped. After the last answer question_num becomes 20,
            // so downloads still running then are dropped too.
            if(question_num_saved.equals(String.valueOf(question_num))){
                img_ans_one.setVisibility(View.VISIBLE);
                img_ans_one.setBackground(null);

                // A null result shows a plain white background in place of an image, with no
                // earlier picture left on it.
                if(bitmap == null){
                    img_ans_one.setBackgroundResource(R.color.White);
                    img_ans_one.setImageDrawable(null);

                }
                else {
                    img_ans_one.setImageBitmap(bitmap);
                }

            }

        }
    }


    /**
     * Same download and index check as download_ans_one_image, feeding img_ans_two.
     */
    @SuppressLint("StaticFieldLeak")
    private class download_ans_two_image extends AsyncTask<String,Void,Bitmap> {

        String question_num_saved = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_current_num_question();

        @SuppressLint("LongLogTag")
        @Override
        protected Bitmap doInBackground(String... strings) {
            String stringUrl = strings[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(stringUrl);
                InputStream inputStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bitmap;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(question_num_saved.equals(String.valueOf(question_num))){
                img_ans_two.setVisibility(View.VISIBLE);
                img_ans_two.setBackground(null);

                if(bitmap == null){
                    img_ans_two.setBackgroundResource(R.color.White);
                    img_ans_two.setImageDrawable(null);

                }
                else {
                    img_ans_two.setImageBitmap(bitmap);
                }

            }

        }
    }


    /**
     * Same download and index check as download_ans_one_image, feeding img_ans_three.
     */
    @SuppressLint("StaticFieldLeak")
    private class download_ans_three_image extends AsyncTask<String,Void,Bitmap> {

        String question_num_saved = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_current_num_question();

        @SuppressLint("LongLogTag")
        @Override
        protected Bitmap doInBackground(String... strings) {
            String stringUrl = strings[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(stringUrl);
                InputStream inputStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bitmap;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(question_num_saved.equals(String.valueOf(question_num))){
                img_ans_three.setVisibility(View.VISIBLE);
                img_ans_three.setBackground(null);

                if(bitmap == null){
                    img_ans_three.setBackgroundResource(R.color.White);
                    img_ans_three.setImageDrawable(null);

                }
                else {
                    img_ans_three.setImageBitmap(bitmap);
                }

            }

        }
    }

    /**
     * Same download and index check as download_ans_one_image, feeding img_ans_four.
     */
    @SuppressLint("StaticFieldLeak")
    private class download_ans_four_image extends AsyncTask<String,Void,Bitmap> {

        String question_num_saved = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_current_num_question();

        @SuppressLint("LongLogTag")
        @Override
        protected Bitmap doInBackground(String... strings) {
            String stringUrl = strings[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(stringUrl);
                InputStream inputStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bitmap;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(question_num_saved.equals(String.valueOf(question_num))){
                img_ans_four.setVisibility(View.VISIBLE);
                img_ans_four.setBackground(null);

                if(bitmap == null){
                    img_ans_four.setBackgroundResource(R.color.White);
                    img_ans_four.setImageDrawable(null);

                }
                else {
                    img_ans_four.setImageBitmap(bitmap);
                }

            }

        }
    }

    /**
     * Same download and index check, feeding the question image view img_question. That view stays
     * hidden until this result arrives.
     */
    @SuppressLint("StaticFieldLeak")
    private class download_questions_image extends AsyncTask<String,Void,Bitmap> {

        String question_num_saved = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_current_num_question();

        @SuppressLint("LongLogTag")
        @Override
        protected Bitmap doInBackground(String... strings) {
            String stringUrl = strings[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(stringUrl);
                InputStream inputStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bitmap;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(question_num_saved.equals(String.valueOf(question_num))){
                img_question.setVisibility(View.VISIBLE);
                img_question.setBackground(null);

                if(bitmap == null){
                    img_question.setBackgroundResource(R.color.White);
                    img_question.setImageDrawable(null);
                }
                else {
                    img_question.setImageBitmap(bitmap);
                }

            }

        }
    }

    /**
     * Draws random questions from the pool and appends them to itemData_question_20. It then shows
     * the question at question_num.
     */
    public void get_20_question_from_all(ArrayList<ItemData_get_all_question>itemData_all){
        Log.e("333333333333333","33333333333333333333");
        Random rand = new Random();
        // Draws repeatedly, skips items already taken and stops as soon as twenty are held; the
        // cap of 10000 draws bounds the loop. Example: with a pool of exactly 20, the last missing
        // item has a 1 in 20 chance on each draw, well within the cap.
        for(int i = 0; i < 10000; i++) {
            int randomIndex = rand.nextInt(itemData_all.size());
            // contains uses the item type's equals method, so duplicate detection follows however
            // ItemData_get_all_question compares objects.
            if(!itemData_question_20.contains(itemData_all.get(randomIndex))) {
                itemData_question_20.add(itemData_all.get(randomIndex));
                if(itemData_question_20.size() == 20)
                    break;
            }
        }

        Log.e("22222222222222","22222222222222222");
        // Always called after the draw, so the question at question_num appears and the progress
        // dialog is dismissed there.
        setNewQuestion(question_num);
    }

    /**
     * Writes the title through the static TextView on main with a one-based number: index 0 shows
     * the tool_bar_question text followed by " 1", and index 19 shows " 20".
     */
    @SuppressLint("SetTextI18n")
    public void set_tool_bar_title(int i){
        main.txt_main_title.setText(getString(R.string.tool_bar_question) +
                " " + (i + 1));
    }

    /**
     * Opens the image at url in a title-less dialog with a transparent window, so only the picture
     * shows. Picasso loads it asynchronously and shows ic_camera while loading and on failure.
     */
    public void showImage(String url) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
        Color.TRANSPARENT));

        // The dismiss listener is empty, so closing the dialog has no further effect.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            public void onDismiss(DialogInterface dialog1) {

            }
        });

        ImageView iv = new ImageView(getActivity());
        Picasso.with(getActivity())
        .load(url).placeholder(R.drawable.ic_camera).error(R.drawable.ic_camera)
        .into(iv);

        // The ImageView fills the dialog, which is shown at once, possibly before the image has
        // finished loading.
        dialog.addContentView(iv, new RelativeLayout.LayoutParams(

        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

}
