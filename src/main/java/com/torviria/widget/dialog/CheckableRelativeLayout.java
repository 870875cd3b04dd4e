/*
 * Lets a RelativeLayout act as a Checkable item by forwarding the check state to one child: the
 * VRadioButtonTextView with id android.R.id.text1, which onViewAdded captures as children are
 * attached. Until such a child is added, every method does nothing and isChecked returns false.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private VRadioButtonTextView textView;

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return textView != null && textView.isChecked();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child.getId() == android.R.id.text1) {
            // A child with that id but another type is ignored, and if several matching children
            // are added the last one wins.
            if (child instanceof VRadioButtonTextView) {
                textView = (VRadioButtonTextView) child;
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (textView != null) {
            textView.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        if (textView != null) {
            setChecked(!textView.isChecked());
        }
    }

}
