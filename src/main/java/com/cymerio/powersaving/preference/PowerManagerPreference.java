/*
 * Shows a description text in which one phrase works as a link that opens the power saving
 * description screen. The description resource depends on whether battery life mode is supported;
 * onBindViewHolder and buildLinkText make the same choice. buildLinkText takes the link phrase
 * from the resource through CommonUtils.extractLinkText, finds it in the full text, and wraps it
 * in a ClickableSpan.
 */
package com.cymerio.powersaving.preference;

import androidx.preference.PreferenceViewHolder;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;

import res.Layouts;
import res.Strings;
import app.res2.ViewIds;

import com.cymerio.powersaving.PowerSavingDescActivity;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.ThemeColors;
import com.cymerio.powersaving.utils.ViewUtils;
import com.torviria.widget.listitem.ClickableSpanTextView;

public class PowerManagerPreference extends Preference {
    public PowerManagerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(Layouts.powerManagerPreference);
    }

    /**
     * Returns fullText unchanged when the phrase is not found. Otherwise the span covers the
     * phrase's first occurrence: a 4-character phrase starting at index 12 is spanned over 12..16.
     */
    private CharSequence buildLinkText(final Context context, String fullText) {
        int resId = PowerUtils.isBatteryLifeModeSupported() ? Strings.powerManagerDescLifeMode : Strings.powerManagerDesc;
        // Read with getText, which keeps any styling spans from the resource, before it is passed
        // to extractLinkText.
        CharSequence template = context.getText(resId);
        String linkText = CommonUtils.extractLinkText(template);
        int start = fullText.indexOf(linkText);
        if (start == -1)
            return fullText;
        int end = start + linkText.length();
        SpannableString content = new SpannableString(fullText);
        content.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A failure to start the activity is logged and ignored, so a tap never
                        // propagates an exception.
                        try {
                            Intent intent = new Intent(context, PowerSavingDescActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            PowerSavingLog.debug("PowerManagerPreferenceLog", "start activity exception " + e
                                    .toString());
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The link is drawn without an underline and in the app theme colour.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(ThemeColors.getAppThemeColor());
                    }
                }, start, end, 33);
        return content;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        Context context = getContext();
        ClickableSpanTextView linkTextView = view.findViewById(ViewIds.powerManagerDesc);
        ViewUtils.applyTextColor(context, ViewUtils.TextViewType.RESULT_TEXT, linkTextView);
        String text = context
            .getString(PowerUtils.isBatteryLifeModeSupported() ? Strings.powerManagerDescLifeMode : Strings.powerManagerDesc);
        linkTextView.setText(buildLinkText(context, text));
    }
}
