package dev.edu.mohammed.medical.Classes.Animation.ButtonClick;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import dev.edu.mohammed.medical.R;

public class button_click {

    /**
     * Plays a short press animation on the tapped view.
     */
    public static void didTapButton(View view, Context context) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.button_click));
    }
}
