/*
 * A row that shows a title and summary in the list library's subtitle style and tells a paired
 * owner when its views exist. The views are captured on each bind, and the ready callback runs
 * after that so the owner can change the title. The subtitle text colour is applied afterwards.
 */
package com.cymerio.powersaving.preference;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import app.res2.LayoutIds;

import com.cymerio.powersaving.utils.ResultCallback;
import com.cymerio.powersaving.utils.ViewUtils;
import com.torviria.widget.listitem.VListContent;

public class TwoTextPreference extends Preference {
    private final Context mContext = getContext();
    /**
     * Null until the first bind. The owner reads it through getTitleView and must allow for null.
     */
    private TextView titleView;
    private TextView summaryView;
    private ResultCallback valueCallback;

    public TwoTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public TwoTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public TwoTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    private void initLayout() {
        setLayoutResource(LayoutIds.two_text_preference);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Runs the callback immediately if both views are already bound. Otherwise it runs at the next
     * bind.
     */
    public void setReadyCallback(ResultCallback callback) {
        valueCallback = callback;
        if (titleView != null && summaryView != null) {
            valueCallback.callback(null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        titleView = view.findViewById(android.R.id.title);
        summaryView = view.findViewById(android.R.id.summary);
        VListContent vListContent = new VListContent(mContext);
        ViewUtils.copyTextStyle(vListContent.getSubtitleView(), titleView);
        ViewUtils.copyTextStyle(vListContent.getSubtitleView(), summaryView);
        // Fires on every bind, not just the first, so the owner can reapply its changes to freshly
        // bound views.
        if (valueCallback != null) {
            valueCallback.callback(null);
        }
        ViewUtils.applyTextColor(mContext, ViewUtils.TextViewType.SUBTITLE, titleView, summaryView);
        // Removes whatever background the layout or theme gave the item view.
        view.setBackground(null);
    }
}
