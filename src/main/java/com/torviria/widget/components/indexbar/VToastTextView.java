/*
 * Toast content view that shows the index letter as text: showTextContent sets the text and
 * changeContentColor sets its color, while the bitmap, background, radius and size calls do
 * nothing. Myanmar or Arabic characters in a plain, non-Spannable string are drawn by hand in
 * onDraw, centered and passed through VIndexBarUtils.calculateTextOffset.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VCommonUtils;

/**
 * @功能 indexBar的Toast样式的实现
 */
@SuppressWarnings("deprecation")
public class VToastTextView extends TextView implements OnToastShowListener {
    private static final String TAG = "vindexbar_6.1.0.1_VToastTextView";
    protected final String OffsetStandardText = "A";

    public VToastTextView(Context context) {
        super(context, null, R.attr.toastTextStyle);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        // Kept out of the accessibility tree.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        setIncludeFontPadding(false);
        //设置view及子控件文字不进行缩放
        VCommonUtils.setFontScaleLevel(this,0);
    }

    @Override
    public void changeContentColor(int fontColor) {
        setTextColor(fontColor);
    }

    @Override
    public void changeBgColor(int bgColor) {
    //no use
    }

    @Override
    public void changeBgRadius(float bgRadius) {
    //no use
    }

    @Override
    public void changeTxtSize(float textSize) {
     //no use
    }

    @Override
    public void showTextContent(CharSequence text, int position) {
        setText(text);
    }

    @Override
    public void showBitmapContent(Bitmap bitmap, boolean isMonetThumb, int position) {
    //no use
    }

    @Override
    public TextView getTextView() {
        return this;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Spannable text always takes the normal TextView drawing path.
        if (!(getText() instanceof SpannableString) && VIndexBarUtils.isMyanmarOrArabicCharacters(getText().toString())) {
            String text = getText().toString();
            // drawText uses the paint directly, so the paint must carry the current text color.
            getPaint().setColor(getCurrentTextColor());
            float x = (getMeasuredWidth() - getPaint().measureText(text)) / 2 + getPaddingLeft();
            Paint.FontMetrics fontmetrics = getPaint().getFontMetrics();
            // leading表示行间距，一般为0，ascent一般为负值 descent一般为正，综上textHeight包括上下文以及空隙的距离，所以最终的y坐标为
            float y = (getMeasuredHeight() - (Math.abs(fontmetrics.leading + fontmetrics.ascent) + Math.abs(fontmetrics.descent))) / 2 + getPaddingTop() + Math.abs(fontmetrics.leading + fontmetrics.ascent);
            // y centers the ascent-to-descent box and then moves down by the ascent to reach the
            // baseline. For example, height 100, ascent -30, leading 0 and descent 10 give (100 -
            // 40) / 2 + 30 = 60, plus top padding.
            float[] xy = VIndexBarUtils.calculateTextOffset(text, getPaint(), x, y, null);
            canvas.drawText(text, xy[0], xy[1], getPaint());
            // Returning here skips super.onDraw, so the text is not drawn a second time.
            return;
        }
        super.onDraw(canvas);
    }

}
