// Stand-in for the phone framework's android.widget.BbkMoveBoolButton (the system switch widget),
// which android-all lacks. Holds the checked state, toggles on click and tells its listener.
package android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BbkMoveBoolButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(BbkMoveBoolButton button, boolean checked);
    }

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public BbkMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            if (mListener != null) {
                mListener.onCheckedChanged(this, checked);
            }
        }
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
