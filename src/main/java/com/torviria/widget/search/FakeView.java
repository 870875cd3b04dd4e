package com.torviria.widget.search;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View that draws another view.
 */
public class FakeView extends View {
    private View fakedView;
    private boolean drawDisabled;

    public FakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Return the view attached to this FakeView before */
    public View getFakeView() {
        return fakedView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fakedView != null && !drawDisabled) {
            fakedView.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken entirely from the faked view's measured size. Until a faked view is set,
        // the default View measurement is used.
        if (fakedView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(fakedView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(fakedView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /** Set a faked view to draw */
    public void setFakedView(View v) {
        fakedView = v;
        // Make sure the faked view will be drawn.
        drawDisabled = false;
    }
}
