/*
 * Menu label TextView that fits its text after each non-empty setText by posting the work to its
 * own queue. The base text size is computed once and cached in baseTextSize, where 0 means not yet
 * computed. Each run builds a TextScaleUtils.ScaleConfig limited to the width from
 * setNavMenuItemWidth and applies it. A configuration change reapplies the last built config,
 * which stays null until the first posted run completes.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.TextScaleUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.ViewUtils;

public class VMenuTextView extends TextView {
    private float baseTextSize;
    /**
     * Read only when the posted run executes, so a width set after setText but before that run
     * still applies; it is 0 until set.
     */
    private int menuItemWidth;
    private TextScaleUtils.ScaleConfig scaleConfig;

    public VMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavMenuItemWidth(int itemWidth) {
        this.menuItemWidth = itemWidth;
    }

    @Override // android.widget.TextView, android.view.View
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        post(() -> TextScaleUtils.apply(this, this.scaleConfig));
    }

    @Override // android.widget.TextView
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Null or empty text skips resizing; the text itself is still set by the super call.
        if (text == null || text.length() == 0) {
            return;
        }
        post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (VMenuTextView.this.baseTextSize == 0.0f) {
                    int defaultTextSizeRes = DimenRes.dimenLabelB;
                    // The folded-state check takes precedence over the large-screen branch.
                    if (FoldUtils.isFoldable() && FontScaleUtils.isFoldedState(VMenuTextView.this.mContext)) {
                        int foldedTextSizeRes = DimenRes.dimenLabelA;
                        VMenuTextView.this.baseTextSize = ColorUtils.getDimension(VMenuTextView.this.mContext, foldedTextSizeRes);
                    } else if (ViewUtils.isLargeScreen()) {
                        // On large screens the base size is the dimension's pixel size converted
                        // to sp.
                        VMenuTextView.this.baseTextSize = VDensityUtils.pxToSp(VMenuTextView.this.mContext, VMenuTextView.this.mContext.getResources().getDimensionPixelSize(DimenRes.dimenLabelC));
                    } else {
                        VMenuTextView.this.baseTextSize = ColorUtils.getDimension(VMenuTextView.this.mContext, defaultTextSizeRes);
                    }
                }
                VMenuTextView.this.scaleConfig = new TextScaleUtils.ScaleConfig(1.0f, VMenuTextView.this.baseTextSize, 1.0f, true);
                VMenuTextView.this.scaleConfig.setMaxWidth(VMenuTextView.this.menuItemWidth);
                // Other screens allow wrapping to at most 4 lines.
                if (!ViewUtils.isLargeScreen()) {
                    VMenuTextView.this.scaleConfig.setMaxLines(4);
                } else {
                    // Multiplies by density over scaledDensity, which removes the system font
                    // scale from the size. Example: 14 with density 2 and scaledDensity 2.6 gives
                    // about 10.77.
                    VMenuTextView.this.scaleConfig.setTextSize((Resources.getSystem().getDisplayMetrics().density * VMenuTextView.this.scaleConfig.getTextSize()) / Resources.getSystem().getDisplayMetrics().scaledDensity);
                }
                TextScaleUtils.apply(VMenuTextView.this, VMenuTextView.this.scaleConfig);
            }
        });
    }

    public VMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
