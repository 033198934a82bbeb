/*
 * Shows the administrator's contact card alongside a banner ad, filled from one read of the
 * Admin/1 node in Firebase Realtime Database. onCreateView binds the views and, when online, calls
 * get_admin_data. Its callback fills the text fields and hands the image URL to
 * download_user_image, which fetches the bitmap on a background thread and then sets it, or a
 * blank portrait, on the main thread. The developer and social links each log an analytics event,
 * then open a URL from string resources through ACTION_VIEW. Back replaces this screen with the
 * department list.
 */
package dev.edu.mohammed.medical.Screens.ContactUs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dev.edu.mohammed.medical.Classes.App.App;
import dev.edu.mohammed.medical.Classes.App.BaseFragment;
import dev.edu.mohammed.medical.Classes.InternetConnection.InternetConnection;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Departments.all_department;
import dev.edu.mohammed.medical.Screens.Main.main;

import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

public class contact_us extends BaseFragment {

  View rootView;
  TextView txt_phone_num;
  TextView txt_student_num;
  TextView txt_course_num;
  TextView txt_talks_num;
  TextView txt_username;
  TextView txt_email;
  ImageView img_user;
  ImageView img_facebook;
  ImageView img_twitter;
  ImageView img_insta;
  ImageView img_youtube;
  ImageView img_background;
  TextView txt_place;
  TextView all_copy_right;
  TextView txt_line_left;
  TextView txt_line_right;
  TextView txt_students_num_word;
  TextView txt_courses_num_word;
  TextView txt_talks_num_word;

  // Firebase
  DatabaseReference databaseReference;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.f_contact_us, container, false);
    // FindViewBy
    img_background = rootView.findViewById(R.id.img_background);
    img_user = rootView.findViewById(R.id.img_user);
    img_youtube = rootView.findViewById(R.id.img_youtube);
    img_insta = rootView.findViewById(R.id.img_insta);
    img_twitter = rootView.findViewById(R.id.img_twitter);
    img_facebook = rootView.findViewById(R.id.img_facebook);
    txt_course_num = rootView.findViewById(R.id.txt_course_num);
    txt_username = rootView.findViewById(R.id.txt_username);
    txt_place = rootView.findViewById(R.id.txt_place);
    txt_talks_num = rootView.findViewById(R.id.txt_talks_num);
    txt_email = rootView.findViewById(R.id.txt_email);
    txt_phone_num = rootView.findViewById(R.id.txt_phone_num);
    txt_student_num = rootView.findViewById(R.id.txt_student_num);
    txt_line_right = rootView.findViewById(R.id.txt_line_right) ;
    txt_line_left = rootView.findViewById(R.id.txt_line_left) ;
    txt_students_num_word = rootView.findViewById(R.id.txt_students_num_word);
    txt_courses_num_word = rootView.findViewById(R.id.txt_courses_num_word);
    txt_talks_num_word = rootView.findViewById(R.id.txt_talks_num_word);
    all_copy_right = rootView.findViewById(R.id.all_copy_right);

    // Firebase Data
    if (InternetConnection.isConnected(getActivity())) {
      get_admin_data();
    } else {
      Toast.makeText(getActivity(), getString(R.string.InternetConnection), Toast.LENGTH_LONG).show();
    }
    // Google Ads
    MobileAds.initialize(getActivity(), getString(R.string.ads_contact_us));
    AdView mAdView = rootView.findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);


    // all_copy_right
    all_copy_right.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The event is logged before startActivity hands the URL to whichever app handles
        // ACTION_VIEW.
        App.getAppTracker(getActivity()).logEvent("open_developer_link", null, getActivity());

        Uri open_url = Uri.parse(getString(R.string.developer_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, open_url);
        startActivity(intent);

      }
    });

    // img_youtube
    img_youtube.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // All four social icons log the same event name with no parameters, so the logged events
        // do not record which network was chosen; only the URL resource differs.
        App.getAppTracker(getActivity()).logEvent("open_social_link", null, getActivity());

        Uri open_url = Uri.parse(getString(R.string.youtube_page_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, open_url);
        startActivity(intent);
      }
    });
    // img_insta
    img_insta.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        App.getAppTracker(getActivity()).logEvent("open_social_link", null, getActivity());

        Uri open_url = Uri.parse(getString(R.string.inst_page_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, open_url);
        startActivity(intent);
      }
    });
    // img_twitter
    img_twitter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        App.getAppTracker(getActivity()).logEvent("open_social_link", null, getActivity());

        Uri open_url = Uri.parse(getString(R.string.twitter_page_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, open_url);
        startActivity(intent);
      }
    });
    // img_facebook
    img_facebook.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        App.getAppTracker(getActivity()).logEvent("open_social_link", null, getActivity());

        Uri open_url = Uri.parse(getString(R.string.facebook_page_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, open_url);
        startActivity(intent);
      }
    });
    // Puts this screen's title in the toolbar owned by main.
    main.txt_main_title.setText(getString(R.string.tool_bar_contact_us));
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The root view must be focusable and focused for its key listener to receive the Back key.
    Objects.requireNonNull(getView()).setFocusableInTouchMode(true);
    getView().requestFocus();
    getView().setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting on ACTION_UP only means one press causes a single replacement, not two.
        if (event.getAction() == KeyEvent.ACTION_UP) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the department list by replacing this fragment rather than popping the
            // back stack.
            all_department all_department = new all_department();
            FragmentTransaction transaction =
                getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_frame, all_department);
            transaction.commit();
            return true;
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
    });
  }

  // Get Admin Data
  public void get_admin_data() {
    // Always reads the same record, the child "1" under "Admin".
    databaseReference = FirebaseDatabase.getInstance().getReference("Admin").child("1");
    // A single-value listener fires once with the current data and then detaches, so later
    // database changes do not appear until the screen is created again.
    databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        // getValue returns null for a missing key, and TextView.setText(null) then shows an empty
        // field.
        String txt_username_s = dataSnapshot.child("admin_username").getValue(String.class);
        String txt_email_s = dataSnapshot.child("admin_email").getValue(String.class);
        String txt_phone_num_s = dataSnapshot.child("s_txt_phone_num").getValue(String.class);
        String txt_userimage_s = dataSnapshot.child("s_txt_userimage").getValue(String.class);
        String txt_course_num_s = dataSnapshot.child("s_txt_course_num").getValue(String.class);
        String txt_talks_num_s = dataSnapshot.child("s_txt_talks_num").getValue(String.class);
        String txt_student_num_s = dataSnapshot.child("s_txt_student_num").getValue(String.class);
        txt_username.setText(txt_username_s);
        txt_email.setText(txt_email_s);
        txt_phone_num.setText(txt_phone_num_s);
        txt_course_num.setText(txt_course_num_s);
        txt_talks_num.setText(txt_talks_num_s);
        txt_student_num.setText(txt_student_num_s);
        // A new task is created for each read because an AsyncTask instance can run only once. A
        // missing image key passes null, which fails in doInBackground and leads to the
        // placeholder.
        new download_user_image().execute(txt_userimage_s);

      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        // Called when the read is rejected, for example by database rules; the fields keep their
        // layout contents.
        Toast.makeText(getActivity(), R.string.SomeError, Toast.LENGTH_LONG).show();
      }
    });
  }

  // Download User Image
  private class download_user_image extends AsyncTask<String, Void, Bitmap> {

    @Override
    protected Bitmap doInBackground(String... strings) {
      // Only the first argument is used.
      String stringURL = strings[0];
      Bitmap bitmap = null;
      try {
        URL url = new URL(stringURL);
        InputStream input = url.openStream();
        // decodeStream returns null for data it cannot decode, which also ends in the placeholder
        // image.
        bitmap = BitmapFactory.decodeStream(input);
        input.close();

      } catch (Exception e) {
        // getMessage can be null, and Log.e with a null message throws.
        Log.e("Error", String.valueOf(e.getMessage()));
        e.printStackTrace();
      }
      // Null after any failure; onPostExecute turns that into the blank portrait.
      return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
      super.onPostExecute(result);
      // Runs on the main thread, where views may be changed; the background is cleared so only the
      // chosen image shows.
      img_user.setBackground(null);
      if (result == null) {
        img_user.setImageResource(R.drawable.com_facebook_profile_picture_blank_portrait);

      } else {
        img_user.setImageBitmap(result);
      }
    }

  }

}
