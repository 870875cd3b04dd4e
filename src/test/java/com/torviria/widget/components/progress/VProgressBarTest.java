package com.torviria.widget.components.progress;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The loading circle of the main screen's preload frame and the bar of the optimise list.
 */
@RunWith(RobolectricTestRunner.class)
public class VProgressBarTest {

    @Test
    public void drawableFollowsTheMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VProgressBar spinner = new VProgressBar(activity);
        spinner.setIndeterminate(true);
        assertSame(spinner.getIndeterminateDrawable(), spinner.getDrawable());
        VProgressBar bar = new VProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(false);
        bar.setProgress(40);
        assertSame(bar.getProgressDrawable(), bar.getDrawable());
    }
}
