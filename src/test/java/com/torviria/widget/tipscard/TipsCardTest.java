/*
 * Drives a TipsCard in an Activity through its setters and reads back the RelativeLayout rules of
 * its content and close views. It also reads the close drawable and the content text size after
 * the first attach and after a configuration change. In the first test the title is cleared, the
 * buttons are hidden, and then a title is set, so each assertion depends on the states set before
 * it. Layout params are fetched again after the title changes, so the checks see the params the
 * card holds at that moment.
 */
package com.torviria.widget.tipscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tipsres.ViewIds;

/**
 * The tips card of the main screen's header: the title decides whether the content wraps beside
 * the close icon, and hiding the buttons centres the close icon.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsCardTest {

    @Test
    public void titleAndButtonsPlaceContentAndCloseIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipsCard card = new TipsCard(activity, null);
        activity.setContentView(card);

        card.setContentText("Lower the refresh rate to save power");
        // With no title shown, the content is expected to sit left of the close icon on the same
        // row.
        card.setTitleText("");
        RelativeLayout.LayoutParams content = (RelativeLayout.LayoutParams) card.getContentView().getLayoutParams();
        assertEquals(View.GONE, card.getTitleView().getVisibility());
        // Rules given as start or end are only mapped to LEFT_OF or RIGHT_OF once the layout
        // direction is resolved, so LTR is resolved before reading LEFT_OF.
        content.resolveLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        assertEquals(ViewIds.vigour_tips_close, content.getRule(RelativeLayout.LEFT_OF));

        // With the bottom buttons hidden, the close icon is expected to be centred vertically;
        // getRule returns RelativeLayout.TRUE for a rule that is set without an anchor.
        card.setBottomButtonVisible(false);
        RelativeLayout.LayoutParams close = (RelativeLayout.LayoutParams) card.getCloseView().getLayoutParams();
        assertEquals(RelativeLayout.TRUE, close.getRule(RelativeLayout.CENTER_VERTICAL));

        card.setTitleText("Power saving");
        content = (RelativeLayout.LayoutParams) card.getContentView().getLayoutParams();
        close = (RelativeLayout.LayoutParams) card.getCloseView().getLayoutParams();
        assertEquals(View.VISIBLE, card.getTitleView().getVisibility());
        content.resolveLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // A result of 0 means LEFT_OF has no anchor: once a title is visible, the content no
        // longer wraps beside the close icon, and the icon moves to the top of the card.
        assertEquals(0, content.getRule(RelativeLayout.LEFT_OF));
        assertEquals(RelativeLayout.TRUE, close.getRule(RelativeLayout.ALIGN_PARENT_TOP));
    }

    @Test
    public void closeDrawableAndTextSizeOfTheCallerStay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipsCard card = new TipsCard(activity, null);
        // A size set before the card is shown outlasts the first attach.
        card.setContentTextSize(20);
        activity.setContentView(card);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, activity.getResources().getDisplayMetrics()),
                card.getContentView().getTextSize(), 0.01f);

        // A close icon set by the caller outlasts a configuration change (night mode, font).
        Drawable close = new ColorDrawable(Color.RED);
        card.setCloseButtonDrawable(close);
        // The configuration is a copy of the current one, so only the act of dispatching a change
        // is tested; assertSame requires the very drawable instance the caller set.
        card.dispatchConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertSame(close, card.getCloseView().getDrawable());
    }
}
