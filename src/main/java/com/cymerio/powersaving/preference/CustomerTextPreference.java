/*
 * Shows up to two lines of text from setTexts, which makes the row rebind. On each bind, empty
 * lines are hidden, the subtitle text style is applied to both lines when enabled, and the row and
 * both lines are described to accessibility services as not clickable. The row background is
 * removed on every bind.
 */
package com.cymerio.powersaving.preference;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.Preference;

import res.Layouts;
import app.res2.ViewIds;

import com.cymerio.powersaving.utils.ViewUtils;
import com.cymerio.powersaving.view.ListContentTextView;
import com.torviria.widget.listitem.VListContent;

public class CustomerTextPreference extends Preference {
    /**
     * A field initialiser runs after the superclass constructor returns, so getContext() is
     * already available here.
     */
    private final Context mContext = getContext();
    private ListContentTextView firstView;

    private String firstText;

    private String secondText;

    private ListContentTextView secondView;

    private boolean showSubtitle;

    public CustomerTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstText = "";
        secondText = "";
        showSubtitle = false;
        setLayoutResource(Layouts.customerTextPreference);
    }

    /**
     * This does not call notifyChanged, so the change only shows at the next bind; call it before
     * the row is bound.
     */
    public void setSubtitleEnabled(boolean enabled) {
        this.showSubtitle = enabled;
    }

    public void setTexts(String first, String second) {
        this.firstText = first;
        this.secondText = second;
        notifyChanged();
    }

    /**
     * Changes only what accessibility services are told: the node is reported as not clickable and
     * its click action is removed. Touch handling on the view is not changed.
     */
    private void disableItemClick(View rootView) {
        ViewCompat.setAccessibilityDelegate(rootView, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClickable(false);
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    }
                });
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        Context context = getContext();
        disableItemClick(view);
        this.firstView = view.findViewById(ViewIds.customerTextFirst);
        this.secondView = view.findViewById(ViewIds.customerTextSecond);
        ViewUtils.applyTextColor(context, ViewUtils.TextViewType.RESULT_TEXT, new TextView[] { this.firstView, this.secondView });
        // If either view is missing from the layout, neither text is applied, but the background
        // is still cleared.
        if (this.firstView != null && this.secondView != null) {
            if (this.showSubtitle) {
                VListContent listContent = new VListContent(this.mContext);
                ViewUtils.copyTextStyle(listContent.getSubtitleView(), this.firstView);
                ViewUtils.copyTextStyle(listContent.getSubtitleView(), this.secondView);
            }
            // A null or empty text hides its line with GONE, so it takes up no space.
            boolean hideFirst = TextUtils.isEmpty(this.firstText);
            this.firstView.setVisibility(hideFirst ? View.GONE : View.VISIBLE);
            boolean hideSecond = TextUtils.isEmpty(this.secondText);
            this.secondView.setVisibility(hideSecond ? View.GONE : View.VISIBLE);
            this.firstView.setText(this.firstText);
            this.secondView.setText(this.secondText);
            disableItemClick(this.firstView);
            disableItemClick(this.secondView);
        }
        view.setBackground(null);
    }
}
