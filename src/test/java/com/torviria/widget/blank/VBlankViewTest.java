/*
 * Builds a VBlankView inside a plain activity and walks it through setting texts, showing and
 * hiding. Setting a text must make its view visible, and the content layout's spoken description
 * joins the main and assist texts. show starts a fade that is run to its end by advancing the main
 * looper 2 seconds before alpha is checked.
 */
package com.torviria.widget.blank;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The empty-list page (the background power manager shows it when no app is listed): texts,
 * the spoken description, the show fade and the hide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VBlankViewTest {

    @Test
    public void blankPageShowsTextsAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        VBlankView blank = new VBlankView(activity, null);
        // A fixed size of 1080 x 1800 px inside an attached root, so the view has a real size to
        // lay out and fade in.
        root.addView(blank, new FrameLayout.LayoutParams(1080, 1800));

        blank.setBlankText("No apps");
        assertEquals(View.VISIBLE, blank.getBlankTextView().getVisibility());
        blank.setBlankAssistText("Try later");
        assertEquals(View.VISIBLE, blank.getBlankAssistTextView().getVisibility());
        // The expected description starts with a space and puts the assist text after a line
        // break.
        assertEquals(" No apps\nTry later", blank.findViewById(BlankDrawableIds.contentLayout).getContentDescription().toString());

        blank.show();
        // Advances the main looper's clock by 2 seconds so the fade-in animation completes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, blank.getVisibility());
        assertEquals(1f, blank.getBlankTextView().getAlpha(), 0.01f);

        blank.hide();
        // hide takes effect at once: GONE is checked with no looper idle.
        assertEquals(View.GONE, blank.getVisibility());
    }
}
