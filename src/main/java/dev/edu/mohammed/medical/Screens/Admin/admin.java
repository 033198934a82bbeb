/*
 * Shows an admin login form with an ad banner and the admin's picture, and checks the typed
 * credentials against the single record at Admin/1 in Firebase Realtime Database. onCreateView
 * wires the views and starts get_user_image, whose download_user_image tasks fill img_user; it
 * also sets listeners that write the static Flag_login flag. A click on the login button
 * recomputes that flag and, when permission and connectivity allow, calls UserLogin. On a match,
 * UserLogin stores the admin's data through SharedPreferencesManagerUserCoreData and swaps in
 * add_new_question. The back key, handled in onResume, swaps in all_department instead.
 */
package dev.edu.mohammed.medical.Screens.Admin;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dev.edu.mohammed.medical.Classes.App.BaseFragment;
import dev.edu.mohammed.medical.Classes.InternetConnection.InternetConnection;
import dev.edu.mohammed.medical.Classes.Permission.PermissionUtils;
import dev.edu.mohammed.medical.Classes.ProgressDialog.MyProgressDialog;
import dev.edu.mohammed.medical.Classes.SharedPreferences.SharedPreferencesManagerUserCoreData;
import dev.edu.mohammed.medical.R;
import dev.edu.mohammed.medical.Screens.Departments.all_department;
import dev.edu.mohammed.medical.Screens.Main.main;
import dev.edu.mohammed.medical.Screens.Question.add_new_question;

import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

public class admin extends BaseFragment {
    View rootView;
    EditText editText_username, editText_password;
    TextInputLayout textInputLayout_username, textInputLayout_password;
    Button btn_login;
    DatabaseReference databaseReference;
    /**
     * Static, so every instance of this fragment shares one value; the focus listeners and the
     * login click all write it, but only the value the click computes decides whether a login is
     * attempted.
     */
    static boolean Flag_login;
    int STORAGE_PERMISSIONS_REQUEST = 123;
    /**
     * Filled by download_user_image once the picture requested in get_user_image arrives.
     */
    ImageView img_user;

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_admin_login, container, false);
        textInputLayout_username = rootView.findViewById(R.id.textInputLayout_username);
        textInputLayout_password = rootView.findViewById(R.id.textInputLayout_password);
        btn_login = rootView.findViewById(R.id.btn_login);
        editText_username = rootView.findViewById(R.id.edittext_username);
        editText_password = rootView.findViewById(R.id.edittext_password);
        editText_password.setTransformationMethod(new PasswordTransformationMethod());
        img_user = rootView.findViewById(R.id.img_user);
        // Started before the rest of the wiring; the database read and the download run
        // asynchronously and finish after this method has returned the view.
        get_user_image();
        // Initializes Mobile Ads with the app id from resources before the banner below makes its
        // first request.
        MobileAds.initialize(getActivity(), getString(R.string.app_ads_all));
        AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        editText_username.setBackgroundResource(R.drawable.d_bottom_border_semi_black_3);
        editText_password.setBackgroundResource(R.drawable.d_bottom_border_semi_black_3);
        editText_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change installs a fresh focus listener on the username field,
                // replacing the one before it; that listener sets Flag_login from this field
                // alone, so "ab" (length 2) gives true and "a" gives false.
                editText_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (editText_username.getText().toString().length() >= 2 && !editText_username.getText().toString().equals("")) {
                            Flag_login = true;
                        } else {
                            Flag_login = false;


                        }
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Installs the same check again once the edit is done, replacing the listener just
                // set in onTextChanged.
                editText_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (editText_username.getText().toString().length() >= 2 && !editText_username.getText().toString().equals("")) {
                            Flag_login = true;
                        } else {
                            Flag_login = false;


                        }
                    }
                });
            }
        });

        editText_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same pattern for the password; because both fields write the one Flag_login, its
                // value follows whichever field changed focus last, e.g. leaving a 1-character
                // username sets false, then leaving a 5-character password sets true.
                editText_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        if (editText_password.getText().toString().length() >= 2 && !editText_password.getText().toString().equals("")) {
                            Flag_login = true;
                        } else {
                            Flag_login = false;

                        }

                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editText_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (editText_password.getText().toString().length() >= 2 && !editText_password.getText().toString().equals("")) {
                            Flag_login = true;
                        } else {
                            Flag_login = false;
                        }

                    }
                });
            }
        });


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A false return ends this click with no login attempt; nothing here waits for the
                // permission result.
                if (!PermissionUtils.requestPermission(
                        getActivity(),
                        STORAGE_PERMISSIONS_REQUEST,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    return;
                } else {
                    // Both fields are checked here: the field typed last may not have lost focus.
                    Flag_login = editText_username.getText().toString().trim().length() >= 2
                            && editText_password.getText().toString().trim().length() >= 2;
                    // Trimmed lengths count, so a username of "  a " leaves the flag false and the
                    // click does nothing, with no message shown.
                    if (Flag_login) {
                        String user_name = editText_username.getText().toString().trim();
                        String password = editText_password.getText().toString().trim();
                        // Without a connection only a toast is shown; the fields keep their text
                        // for another try.
                        if (InternetConnection.isConnected(getActivity())) {
                            MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name);

                            // UserLogin calls MyProgressDialog.show itself as well, and calls
                            // dismiss when its read finishes or is cancelled.
                            UserLogin(user_name, password);
                        } else {
                            Toast.makeText(getActivity(), R.string.InternetConnection, Toast.LENGTH_LONG).show();
                        }

                    }
                }


            }
        });
        // Writes the title into the hosting main screen's static toolbar text view, so that view
        // must already exist when this fragment is created.
        main.txt_main_title.setText(getString(R.string.tool_bar_admin));
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable and focused to receive key events; requireNonNull
        // throws if onResume runs with no view.
        Objects.requireNonNull(getView()).setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one back press cause one replace, and returning
                // true consumes the event so the activity's own back handling does not run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {


                    // Back replaces this screen in main_frame with all_department; no back-stack
                    // entry is added.
                    Fragment fragment = new all_department();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_frame, fragment);

                    fragmentTransaction.commit();

                    return true;
                } else {
                    return false;
                }

            }
        });

    }

    public void UserLogin(final String Username, final String Password) {
        MyProgressDialog.show(getActivity(), R.string.Loading, R.string.app_name);
        // Reads only child 1 of Admin, once; the credentials are compared on the device against
        // that one record.
        databaseReference = FirebaseDatabase.getInstance().getReference("Admin").child("1");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The key of the node that was read, so it is "1" here; it is saved as the user id
                // on success.
                String user_id = dataSnapshot.getKey();
                String user_id_databse = dataSnapshot.child("admin_id").getValue(String.class);
                String admin_email = dataSnapshot.child("admin_email").getValue(String.class);
                String admin_username = dataSnapshot.child("admin_username").getValue(String.class);
                String admin_password = dataSnapshot.child("admin_password").getValue(String.class);
                String admin_url = dataSnapshot.child("admin_url").getValue(String.class);
                String admin_status = dataSnapshot.child("admin_status").getValue(String.class);
                Log.e("UserID", user_id);
                Log.e("admin_username", admin_username);
                Log.e("admin_status", admin_status);


                // Three checks in order: username, then password, then admin_status equal to "1".
                // Each failure shows the same WrongLogin toast, so the message does not say which
                // check failed. Comparisons are exact and case-sensitive, e.g. "Admin" does not
                // match "admin".
                if (!admin_username.equals(Username)) {
                    Toast.makeText(getActivity(), R.string.WrongLogin, Toast.LENGTH_LONG).show();
                } else if (!admin_password.equals(Password)) {
                    Toast.makeText(getActivity(), R.string.WrongLogin, Toast.LENGTH_LONG).show();
                } else if (!admin_status.equals("1")) {
                    Toast.makeText(getActivity(), R.string.WrongLogin, Toast.LENGTH_LONG).show();
                } else {
                    // On a match, the record's email, picture URL, username and key are saved
                    // before the swap, so they are already in preferences when add_new_question is
                    // shown.
                    SharedPreferencesManagerUserCoreData.getInstance(getActivity()).save_email(admin_email);
                    SharedPreferencesManagerUserCoreData.getInstance(getActivity()).save_image_url(admin_url);
                    SharedPreferencesManagerUserCoreData.getInstance(getActivity()).save_user_name(admin_username);
                    SharedPreferencesManagerUserCoreData.getInstance(getActivity()).save_user_id(user_id);
                    Fragment fragment = new add_new_question();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.main_frame, fragment);
                    fragmentTransaction.commit();

                }
                // Runs after every outcome of the checks, so the dialog closes whether or not the
                // login succeeded.
                MyProgressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // A cancelled read only closes the dialog; no message is shown.
                MyProgressDialog.dismiss();
            }
        });
    }

    public  void  get_user_image(){
        // Reads the whole Admin node once, not just child 1, and starts one download per child
        // record; with several records each task sets img_user, so the one that finishes last
        // decides the picture.
        databaseReference = FirebaseDatabase.getInstance().getReference("Admin");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    String url = postSnapshot.child("admin_url").getValue(String.class);
                    new download_user_image().execute(url);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Downloads and decodes one image on a background thread, then shows it in img_user on the
     * main thread.
     */
    private class download_user_image extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            String image_url = params[0];
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(image_url).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Clears the background first; a null bitmap, from a failed download or from data
            // BitmapFactory cannot decode, shows the blank portrait instead.
            img_user.setBackground(null);
            if (bitmap == null) {
                img_user.setImageResource(R.drawable.com_facebook_profile_picture_blank_portrait);
            } else {
                img_user.setImageBitmap(bitmap);
            }





        }
    }
}
