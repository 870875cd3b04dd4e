package com.torviria.core.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torviria.core.utils.BlurUtils;

/**
 * A RelativeLayout bar with a blur alpha and a bottom divider line whose alpha follows the bar
 * (the RelativeLayout counterpart of VBlurLinearLayout). The divider is a 1 px line in the
 * colour set by setDividerColor, drawn only while its alpha is above 0.
 */
public class VBlurRelativeLayout extends RelativeLayout {

    private final Paint dividerPaint = new Paint();
    private float blurAlpha = 1f;
    private float dividerAlpha;

    public VBlurRelativeLayout(Context context) {
        this(context, null);
    }

    public VBlurRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This clears willNotDraw, so the layout itself takes part in drawing.
        setWillNotDraw(false);
        dividerPaint.setColor(0x1f000000);
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    public void setBlurAlpha(float alpha) {
        // Setting an unchanged value skips the BlurUtils call.
        if (blurAlpha != alpha) {
            blurAlpha = alpha;
            BlurUtils.setViewBlurAlpha(this, alpha);
        }
    }

    public float getDividerAlpha() {
        return dividerAlpha;
    }

    public void setDividerAlpha(float alpha) {
        if (dividerAlpha != alpha) {
            dividerAlpha = alpha;
            invalidate();
        }
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /** Sets the blur alpha, and the divider alpha with it when updateDivider is set. */
    public void setBlurAlphaWithDivider(float alpha, boolean updateDivider) {
        if (updateDivider) {
            // The divider is updated before the blur, with the same alpha.
            setDividerAlpha(alpha);
        }
        setBlurAlpha(alpha);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // At 0 or below, no divider is drawn at all.
        if (dividerAlpha > 0f) {
            int saved = dividerPaint.getAlpha();
            // This scales the colour's own alpha; for example, 128 with dividerAlpha 0.5 gives 64.
            dividerPaint.setAlpha((int) (saved * dividerAlpha));
            // Drawing after the children puts the line on top, on the bottom pixel row.
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
            // Restoring the alpha keeps the scaling from compounding on the next draw.
            dividerPaint.setAlpha(saved);
        }
    }
}
