/*
 * Makes text clickable and colors annotated link ranges. Each clickable span forwards its click to
 * the caller's ResultCallback, drops the underline and draws in the app theme color. ThemeColors
 * reads that color at each redraw, so links follow theme changes. setClickableText installs its
 * result on a TextView together with a movement method, while getClickableLinkText and
 * highlightLinkAnnotations only return a CharSequence for the caller to display.
 */
package com.cymerio.powersaving.utils;

import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public abstract class TextSpanUtils {

    public static void setClickableText(CharSequence text, TextView textView, ResultCallback callback) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder().append(text);
        CharSequence clickableText = CommonUtils.buildLinkSpannable(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The callback may be null, and the click is then ignored.
                if (callback != null) {
                    callback.callback(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // The color is fetched on every draw instead of once, so a theme change shows on
                // the next redraw.
                int linkColor = ThemeColors.getAppThemeColor();
                ds.setColor(linkColor);
            }

        }, text, false);
        textView.setText(clickableText);
        // Without a movement method the view would not dispatch taps to the clickable span.
        textView.setMovementMethod(new FadeLinkMovementMethod());
    }

    public static CharSequence getClickableLinkText(CharSequence orgSpannedText, String content, ResultCallback callback) {
        CharSequence emptyText = "";
        try {
            if (orgSpannedText == null || content == null) {
                // Null input yields empty text rather than null.
                return emptyText;
            }
            String linkText = CommonUtils.extractLinkText(orgSpannedText);
            // Only the first occurrence becomes clickable, and if the link text is absent the
            // content is returned plain. For the content "Read the terms now" with link text
            // "terms", the span covers 9 to 14.
            int startIndex = content.indexOf(linkText);
            if (startIndex == -1) {
                return content;
            }
            int endIndex = startIndex + linkText.length();
            SpannableString s = new SpannableString(content);
            s.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        callback.callback(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    int linkColor = ThemeColors.getAppThemeColor();
                    ds.setColor(linkColor);
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        } catch (Exception e) {
            PowerSavingLog.error("TextUtils", "getLinkCharSequence error:" + e.getMessage());
            // On failure the content is returned without any span.
            return content;
        }
    }

    public static CharSequence highlightLinkAnnotations(CharSequence text, int color) {
        CharSequence orgSpannedText = text;
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(orgSpannedText);
            Annotation[] annotations = builder.getSpans(0, text.length(), Annotation.class);
            ForegroundColorSpan highLightSpan = new ForegroundColorSpan(color);
            for (Annotation annotation : annotations) {
                // Only annotations with key id and value link, as written in string resources, are
                // colored; all others are left as they are.
                if ("id".equals(annotation.getKey()) && "link".equals(annotation.getValue())) {
                    builder.setSpan(new ForegroundColorSpan(color), builder.getSpanStart(annotation), builder.getSpanEnd(annotation),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            orgSpannedText = builder;
        } catch (Exception ignored) {}
        // If copying or scanning fails, the input is returned unchanged.
        return orgSpannedText;
    }

}
