/*
 * A RelativeLayout that holds a progress bar and a text view inflated from XML. Once inflation
 * finishes, it pushes the progress bar down by the status bar height.
 */
package com.vivo.tipshelper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.tipshelper.IdRes2;

import app.tips.support.DeviceInfoUtils;

public class LoadingView extends RelativeLayout {
    private ProgressBar progressBar;
    private TextView    textView;

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs after the XML children are added, so these lookups find them; the
        // progress bar must exist, or the layout-params access below throws.
        this.textView = findViewById(IdRes2.idTextView);
        this.progressBar = findViewById(IdRes2.idProgressBar);
        LayoutParams layoutParams = (LayoutParams) this.progressBar.getLayoutParams();
        layoutParams.topMargin = DeviceInfoUtils.getStatusBarHeight(getContext());
        this.progressBar.setLayoutParams(layoutParams);
    }

    /**
     * Ignored until inflation has finished, because progressBar is still null before then.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
