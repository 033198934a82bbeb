package dev.edu.mohammed.medical.Classes.ProgressDialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog shared by every screen: showing it again replaces the one on screen.
 */
public class MyProgressDialog {

    private static ProgressDialog dialog;

    public static void show(Context context, int titleRes, int messageRes) {
        dismiss();
        dialog = ProgressDialog.show(context, context.getString(titleRes), context.getString(messageRes), true, true);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window it belonged to is already gone
            }
        }
        dialog = null;
    }
}
