/*
 * Shows the admin profile screen: a description, a name, three counts, a photo and four
 * social-media buttons. onCreateView binds the views and sets the shared toolbar title. When
 * InternetConnection reports a connection, it also starts one Firebase read of Admin/1. That
 * read's callback fills the text views and hands the image URL to download_user_image, which
 * fetches the photo off the main thread and then shows it or a placeholder. onResume takes over
 * the Back key so it replaces this screen with all_department.
 */
package dev.edu.mohammed.medical.Screens.AboutUs;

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

public class about_us extends BaseFragment {

    /**
     * These fields are set in onCreateView and read later by the Firebase callback and the image
     * task, so both depend on onCreateView having run first.
     */
    View rootView;
    DatabaseReference databaseReference;
    ImageView img_user;
    ImageView img_youtube;
    ImageView img_insta;
    ImageView img_twitter;
    ImageView img_facebook;
    TextView txt_user_description;
    TextView txt_username;
    TextView txt_course_num2;
    TextView txt_talks_num2;
    TextView txt_student_num2;
    TextView txt_line_right;
    TextView txt_line_left;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.f_about_us, container, false);

        img_user = rootView.findViewById(R.id.img_user);
        img_youtube = rootView.findViewById(R.id.img_youtube);
        img_insta = rootView.findViewById(R.id.img_insta);
        img_twitter = rootView.findViewById(R.id.img_twitter);
        img_facebook = rootView.findViewById(R.id.img_facebook);
        txt_user_description = rootView.findViewById(R.id.txt_user_description);
        txt_username = rootView.findViewById(R.id.txt_username);
        txt_course_num2 = rootView.findViewById(R.id.txt_course_num2);
        txt_talks_num2 = rootView.findViewById(R.id.txt_talks_num2);
        txt_student_num2 = rootView.findViewById(R.id.txt_student_num2);
        txt_line_right = rootView.findViewById(R.id.txt_line_right);
        txt_line_left = rootView.findViewById(R.id.txt_line_left);

        //Check internet connection
        if (InternetConnection.isConnected(getActivity())){
            //You are connected to the internet, so we will get the data...
            get_admin_data();

        }else{
            //You are not connected to the internet, so we will show a warning message in Toast;;
            Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
        }

        // main.txt_main_title is a static view on the host screen, so this renames the shared
        // toolbar each time this view is created.
        main.txt_main_title.setText(getString(R.string.tool_bar_about_us));

        // The four social buttons differ only in the string resource used as the link. Each one
        // logs the same open_social_link event, then starts an ACTION_VIEW intent that the system
        // routes to an app able to open that link.
        img_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getAppTracker(getActivity()).logEvent("open_social_link", null, getActivity());
                Uri uri = Uri.parse(getString(R.string.youtube_page_link));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        img_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getAppTracker(getActivity()).logEvent("open_social_link", null, getActivity());
                Uri uri = Uri.parse(getString(R.string.inst_page_link));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        img_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getAppTracker(getActivity()).logEvent("open_social_link", null, getActivity());
                Uri uri = Uri.parse(getString(R.string.twitter_page_link));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getAppTracker(getActivity()).logEvent("open_social_link", null, getActivity());
                Uri uri = Uri.parse(getString(R.string.facebook_page_link));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is made focusable and given focus so that the key listener below receives
        // the Back key; getView() is non-null here because onCreateView returned a view.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only ACTION_UP is handled, so the down and up events of one press cause a single
                // replace. Returning true consumes the press, and every other key returns false
                // and goes through normal handling.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    all_department nextFrag= new all_department();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // replace swaps the fragment in main_frame for a new all_department, and no
                    // addToBackStack call is made, so this screen is not kept to return to.
                    transaction.replace(R.id.main_frame, nextFrag);
                    // Commit the transaction
                    transaction.commit();
                    return true;
                }
                return false;
            }
        } );
    }

    public void get_admin_data(){

        // addListenerForSingleValueEvent delivers one snapshot of Admin/1 and then detaches, so
        // later edits to that node show only when the screen is rebuilt.
        databaseReference = FirebaseDatabase.getInstance().getReference("Admin").child("1");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each child is read as a String, and a missing child gives null. The name comes
                // from the admin_username key, while the other values use s_txt_ keys.
                String s_txt_user_description = dataSnapshot.child("s_txt_user_description").getValue(String.class);
                String s_txt_userImage = dataSnapshot.child("s_txt_userimage").getValue(String.class);
                String s_txt_username = dataSnapshot.child("admin_username").getValue(String.class);
                String s_txt_course_num = dataSnapshot.child("s_txt_course_num").getValue(String.class);
                String s_txt_talks_num = dataSnapshot.child("s_txt_talks_num").getValue(String.class);
                String s_txt_student_num = dataSnapshot.child("s_txt_student_num").getValue(String.class);

                txt_user_description.setText(s_txt_user_description);
                txt_username.setText(s_txt_username);
                txt_course_num2.setText(s_txt_course_num);
                txt_talks_num2.setText(s_txt_talks_num);
                txt_student_num2.setText(s_txt_student_num);

                // The photo is fetched separately by the task below, which is started even for a
                // null URL and then falls back to the placeholder.
                new download_user_image().execute(s_txt_userImage);

                // Each field is logged through String.valueOf, so a missing one prints as the text
                // null.
                Log.e("s_txt_user_description", String.valueOf(s_txt_user_description));
                Log.e("s_txt_userImage", String.valueOf(s_txt_userImage));
                Log.e("s_txt_username", String.valueOf(s_txt_username));
                Log.e("s_txt_course_num", String.valueOf(s_txt_course_num));
                Log.e("s_txt_talks_num", String.valueOf(s_txt_talks_num));
                Log.e("s_txt_student_num", String.valueOf(s_txt_student_num));
            }

            // A denied or failed read leaves the fields unchanged and says so.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getActivity(), R.string.SomeError, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * doInBackground runs on a worker thread and only downloads and decodes. onPostExecute runs on
     * the main thread and is the only place that touches img_user.
     */
    private class download_user_image extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... args) {

            // Only the first argument is used. For a null or malformed URL, new URL throws, the
            // catch logs it and null is returned, which onPostExecute turns into the placeholder.
            String imageUrl = args[0];
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(imageUrl).openStream();   // Download Image from URL
                // decodeStream returns null when the bytes are not an image, and that case also
                // ends in the placeholder.
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                // getMessage() can be null, and Log.e with a null message throws.
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The background is cleared first so that only the downloaded bitmap or the
            // placeholder shows.
            img_user.setBackground(null);

            if(result==null)
            {
                img_user.setImageResource(R.drawable.com_facebook_profile_picture_blank_portrait);
            }else {
                img_user.setImageBitmap(result);
            }

        }
    }
}
