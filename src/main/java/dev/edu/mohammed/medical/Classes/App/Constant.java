package dev.edu.mohammed.medical.Classes.App;

/**
 * Fixed values shared by the screens.
 */
public class Constant {

    /**
     * URL of the database; result.java prefixes it to the paths it writes.
     */
    public static final String root = "https://medical-quiz.firebaseio.com/";
}
