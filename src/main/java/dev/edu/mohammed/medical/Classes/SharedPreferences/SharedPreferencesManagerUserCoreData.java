package dev.edu.mohammed.medical.Classes.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The user's data kept on the device: the logged-in user, the quiz counters and the device's own
 * user id. A value never saved reads as null.
 */
public class SharedPreferencesManagerUserCoreData {

    private static final String SHARED_PREF_NAME = "user_core_data";
    private static SharedPreferencesManagerUserCoreData mInstance;
    private final Context mCtx;

    private SharedPreferencesManagerUserCoreData(Context context) {
        mCtx = context;
    }

    public static synchronized SharedPreferencesManagerUserCoreData getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (mInstance == null || mInstance.mCtx != app) {
            mInstance = new SharedPreferencesManagerUserCoreData(app);
        }
        return mInstance;
    }

    private SharedPreferences preferences() {
        return mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    private void save(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private String get(String key) {
        return preferences().getString(key, null);
    }

    public void save_email(String email) {
        save("email", email);
    }

    public void save_image_url(String image_url) {
        save("image_url", image_url);
    }

    public void save_user_name(String user_name) {
        save("user_name", user_name);
    }

    public void save_user_id(String user_id) {
        save("user_id", user_id);
    }

    public void save_correct_num(String correct_num) {
        save("correct_num", correct_num);
    }

    public void save_in_correct_num(String in_correct_num) {
        save("in_correct_num", in_correct_num);
    }

    public void save_current_num_question(String current_num_question) {
        save("current_num_question", current_num_question);
    }

    public String get_email() {
        return get("email");
    }

    public String get_image_url() {
        return get("image_url");
    }

    public String get_user_name() {
        return get("user_name");
    }

    public String get_phone() {
        return get("phone");
    }

    public String get_current_date() {
        return get("current_date");
    }

    public String get_correct_num() {
        return get("correct_num");
    }

    public String get_current_num_question() {
        return get("current_num_question");
    }

    /**
     * A random id made the first time it is asked for and kept from then on.
     */
    public String get_user_uuid() {
        String uuid = get("user_uuid");
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            save("user_uuid", uuid);
        }
        return uuid;
    }

    /**
     * The saved user id, or the device's own id for a user who never logged in.
     */
    public String getID() {
        return isloggedIn() ? get("user_id") : get_user_uuid();
    }

    public boolean isloggedIn() {
        return get("user_id") != null;
    }
}
