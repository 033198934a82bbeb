/*
 * Shows the outcome of a finished quiz: a swipeable card pager, a banner ad, correct and incorrect
 * counts, and a link to an online course. The quiz passes its numbers in the fragment arguments.
 * When they are present, the result is saved once per view creation. A logged-in user's result
 * goes both under ResultHistory/Users/<id> and ResultHistory/AllResult, and anyone else's goes
 * under ResultHistory/NullUsers with the stored UUID as userID. With no arguments, the fragment
 * replaces itself with the department list. The shown counts come from the correct number kept in
 * shared preferences, with the argument q_num as the total.
 */
package dev.edu.mohammed.medical.Screens.Result;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import dev.edu.mohammed.medical.Classes.App.App;
import dev.edu.mohammed.medical.Classes.App.BaseFragment;
import dev.edu.mohammed.medical.Classes.App.Constant;
import dev.edu.mohammed.medical.Classes.SharedPreferences.SharedPreferencesManagerUserCoreData;
import dev.edu.mohammed.medical.ItemData.Add.ItemData_save_user_result_history;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Departments.all_department;
import dev.edu.mohammed.medical.Screens.Main.main;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class result extends BaseFragment {


    public result() {

    }


    ViewPager viewPager;
    TextView txt_correct_num, txt_in_correct_num;
    ConstraintLayout constraint_online_course;

    // database
    DatabaseReference ref;

    // quiz result arguments; q_num stays 20 when no quiz passed one
    String true_ans_num, false_ans_num, q_num = "20", department, level;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_result, container, false);

        // to init
        viewPager = v.findViewById(R.id.viewPager);

        // to setAdapter
        CardFragmentPagerAdapter pagerAdapter = new CardFragmentPagerAdapter(getActivity().getSupportFragmentManager(), dpToPixels(2, getActivity()));
        ShadowTransformer fragmentCardShadowTransformer = new ShadowTransformer(viewPager, pagerAdapter);
        fragmentCardShadowTransformer.enableScaling(true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, fragmentCardShadowTransformer);
        // Keeps up to three pages on each side of the current one alive, so swiping does not
        // rebuild cards.
        viewPager.setOffscreenPageLimit(3);


        // load ad
        MobileAds.initialize(getActivity(), getString(R.string.app_ads_all));
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // to init views
        txt_correct_num = v.findViewById(R.id.txt_correct_num);
        txt_in_correct_num = v.findViewById(R.id.txt_in_correct_num);
        constraint_online_course = v.findViewById(R.id.constraint_online_course);


        //get data
        Bundle bundle = this.getArguments();
        // Arguments are the only trigger for saving, so opening this screen without them writes
        // nothing.
        if (bundle != null) {
            true_ans_num = bundle.getString("true_ans_num");
            false_ans_num = bundle.getString("false_ans_num");
            q_num = bundle.getString("q_num");
            department = bundle.getString("department");
            level = bundle.getString("level");
            //to test
            Log.e("result1", "true_ans_num" + true_ans_num);
            Log.e("result2", "false_ans_num" + false_ans_num);
            Log.e("result3", "q_num" + q_num);
            Log.e("result4", "department" + department);
            Log.e("result5", "level" + level);

            String userID = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).getID();
            String userIMG = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_image_url();
            String userName = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_user_name();
            String userUUID = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_user_uuid();
            // Every record is saved with status "1", and timeSolve is stored as the four-letter
            // text "null", not as a missing value.
            String status = "1";

            // to save the result in firebase database
            // check if the user is logged in or not
            if (SharedPreferencesManagerUserCoreData.getInstance(getActivity()).isloggedIn()) {
                // CurrentDateAndTime is called once per write, so the two records can carry times
                // a second apart if the clock ticks between the calls.
                add_new_user_result_history(userID, userIMG, userName, true_ans_num, CurrentDateAndTime(), status, department, level, "null");
                add_new_result_history(userID, userIMG, userName, true_ans_num, CurrentDateAndTime(), status, department, level, "null");
            } else {
                add_new_null_user_result_history(userUUID, userIMG, userName, true_ans_num, CurrentDateAndTime(), status, department, level, "null");
            }

        } else {
            //replace fragment
            all_department departmentFragment = new all_department();
            // The replacement is only queued. This method still goes on to fill in the counts and
            // return its view.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_frame, departmentFragment);
            transaction.commit();
        }


        // to init , get correct_num & in_correct_num
        if (SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_correct_num() == null) {
            // Only the incorrect field gets the "00" placeholder here. The correct field keeps
            // whatever text the layout gives it.
            txt_in_correct_num.setText("00");
        } else {
            String correct_num = SharedPreferencesManagerUserCoreData.getInstance(getActivity()).get_correct_num();
            txt_correct_num.setText(correct_num);
            // Incorrect is the quiz's question count minus correct; a stored "15" in a 20-question
            // quiz shows 5. Text that is not a number throws NumberFormatException.
            txt_in_correct_num.setText(String.valueOf(Integer.parseInt(q_num) - Integer.parseInt(correct_num)));
        }

        // opens the online course link in an outer app
        constraint_online_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // to app tracker Google analytics
                App.getAppTracker(getActivity()).logEvent("online_course", null, getActivity());

                Uri web = Uri.parse(getString(R.string.online_course));
                Intent intent = new Intent(Intent.ACTION_VIEW, web);
                startActivity(intent);
            }
        });


        // to set Title
        main.txt_main_title.setText(getString(R.string.tool_bar_result));


        return v;
    }


    // Adapter helpers
    public static float dpToPixels(int dp, Context context) {
        // Multiplies by the screen density, so 2 dp on a density-2.0 screen gives 4.0 pixels.
        return dp * context.getResources().getDisplayMetrics().density;
    }


    // to save new user result in Database
    private void add_new_user_result_history(String userID, String userIMG, String userName, String resultNum, String date, String status, String department, String level, String timeSolve) {
        // The path is built by joining Constant.root and userID into a URL. push().getKey() makes
        // a new unique, time-ordered key locally, so each quiz adds a record rather than replacing
        // one.
        ref = FirebaseDatabase.getInstance().getReferenceFromUrl(Constant.root + "ResultHistory/Users/" + userID);
        String ID = ref.push().getKey();

        // The score is stored as a number. A true_ans_num that is null or not numeric throws
        // NumberFormatException before anything is written.
        ItemData_save_user_result_history obj = new ItemData_save_user_result_history(userID, userIMG, userName, Integer.parseInt(resultNum), date, status, department, level, timeSolve);
        // The write's completion is not observed, so a rejected or failed save shows nothing to
        // the user.
        ref.child(ID).setValue(obj);
    }


    // to save new null user result in Database
    private void add_new_null_user_result_history(String userID, String userIMG, String userName, String resultNum, String date, String status, String department, String level, String timeSolve) {
        // Records for users who are not logged in all share this one node, told apart by the UUID
        // passed in as userID.
        ref = FirebaseDatabase.getInstance().getReferenceFromUrl(Constant.root + "ResultHistory/NullUsers");
        String ID = ref.push().getKey();

        ItemData_save_user_result_history obj = new ItemData_save_user_result_history(userID, userIMG, userName, Integer.parseInt(resultNum), date, status, department, level, timeSolve);
        ref.child(ID).setValue(obj);
    }


    // to save new result in Database
    private void add_new_result_history(String userID, String userIMG, String userName, String resultNum, String date, String status, String department, String level, String timeSolve) {
        // Same record shape as the per-user write, placed in a single list that holds every
        // logged-in user's results.
        ref = FirebaseDatabase.getInstance().getReferenceFromUrl(Constant.root + "ResultHistory").child("AllResult");
        String ID = ref.push().getKey();

        ItemData_save_user_result_history obj = new ItemData_save_user_result_history(userID, userIMG, userName, Integer.parseInt(resultNum), date, status, department, level, timeSolve);
        ref.child(ID).setValue(obj);
    }


    // to date
    public String CurrentDateAndTime() {
        //find current date
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
        Date currentTime = calendar.getTime();
        // Gives text like year_month_day followed by 24-hour time. Only the zone set on this
        // formatter decides the printed hour, because the Date taken from the Calendar is an
        // absolute instant.
        DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        return dateFormat.format(currentTime);
    }


}
