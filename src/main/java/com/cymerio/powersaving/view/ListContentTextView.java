/*
 * Text view that reads a text style code and two typeface flags from its XML attributes at
 * construction and applies them once inflation finishes. The style code is converted to a text
 * color through ViewUtils, and the flags optionally switch the view to the large-text typeface,
 * bold or not. Integer.MIN_VALUE marks an absent style code, and in that case no color is applied.
 */
package com.cymerio.powersaving.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.ViewUtils;

import app.res2.TipsServerConfig;

public class ListContentTextView extends AppCompatTextView {

    private int textStyle = Integer.MIN_VALUE;
    private boolean enableTypeface = false;
    private boolean boldTypeface = false;

    public ListContentTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ListContentTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Any failure while reading the attributes is only logged and leaves the defaults, so nothing
     * is applied after inflation.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        try {
            TypedArray array = context.obtainStyledAttributes(attrs, TipsServerConfig.listContentStyleable);
            textStyle = array.getInt(TipsServerConfig.textStyleAttr, Integer.MIN_VALUE);
            enableTypeface = array.getBoolean(TipsServerConfig.enableTypefaceAttr, false);
            boldTypeface = array.getBoolean(TipsServerConfig.boldTypefaceAttr, false);
            array.recycle();
        } catch (Exception e) {
            PowerSavingLog.debug("ListContentTextView", "init error " + e.getMessage());
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (textStyle != Integer.MIN_VALUE) {
            ViewUtils.applyTextColor(getContext(), ViewUtils.fromCode(textStyle), this);
        }
        if (enableTypeface) {
            ViewUtils.setLargeTextStyle(getContext(), this, boldTypeface);
        }
    }
}
