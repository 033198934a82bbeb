/*
 * Opens the video list from the menu, taps a video, and checks that the full-screen player is
 * started with its id and loads the embedded player URL with autoplay in a WebView.
 */
package dev.edu.mohammed.medical;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import dev.edu.mohammed.medical.Screens.Main.main;
import dev.edu.mohammed.medical.Screens.Youtube.video_full_screen;

/** The video list and the full-screen player. */
public class VideosTest extends AppTestCase {

    @Test
    public void tappedVideoPlaysFullScreen() {
        put("Videos/v1", map("name", "Heart", "status", "1", "video_id", "heart01"));
        // Status "0" hides this video, so the list has two rows and row 1 is Lungs.
        put("Videos/v2", map("name", "Old", "status", "0", "video_id", "old02"));
        put("Videos/v3", map("name", "Lungs", "status", "1", "video_id", "lungs03"));
        main activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_videos);
        idle();

        RecyclerView list = activity.findViewById(R.id.recycle_all_youtube_video);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.r_main_constraint).performClick();
        // Robolectric records the started intent without launching it, so the player is built by
        // hand from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(video_full_screen.class.getName(), intent.getComponent().getClassName());
        assertEquals("lungs03", intent.getStringExtra("VideoID"));

        video_full_screen player = Robolectric.buildActivity(video_full_screen.class, intent).setup().get();
        // The WebView is the first child of the player's content view; its last loaded URL is the
        // embed address for the id passed in.
        WebView webView = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/lungs03?autoplay=1", shadowOf(webView).getLastLoadedUrl());
    }
}
