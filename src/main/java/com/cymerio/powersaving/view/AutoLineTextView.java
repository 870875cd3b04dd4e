/*
 * Narrows a TextView so it leaves at least 24dp of its parent's measured width free. After a
 * normal measure, if the gap to the parent is 24dp or less, it measures again with an exact width
 * of the parent width minus 24dp.
 */
package com.cymerio.powersaving.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 动态调整宽度的文字
 */
public class AutoLineTextView extends TextView {
    public AutoLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
           //父控件的宽
            int parentWidth = ((ViewGroup) viewParent).getMeasuredWidth();
            float density = getContext().getResources().getDisplayMetrics().density;
            float diff = parentWidth - width;
            // Example at density 3: a 1080 px parent and 1020 px text leave 60 px, which is under
            // 72 px, so the view is remeasured at exactly 1008 px while keeping the original
            // height spec.
            if (diff <= 24 * density){
                int measureSpec = MeasureSpec.makeMeasureSpec((int)(parentWidth -  24 * density), MeasureSpec.EXACTLY);
                super.onMeasure(measureSpec, heightMeasureSpec);
            }
        }
    }
}
