package dev.edu.mohammed.medical.Classes.App;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * The application. It is also the app tracker: no analytics service is reachable, so each event
 * is written to the log.
 */
public class App extends Application {

    public static App getAppTracker(Activity activity) {
        return (App) activity.getApplication();
    }

    public void logEvent(String name, Bundle params, Activity activity) {
        Log.i("AppTracker", name + " on " + activity.getClass().getSimpleName() + (params == null ? "" : " " + params));
    }
}
