package com.vivo.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the phone framework's title bar view (com.vivo.common.BbkTitleView), which
 * android-all does not have. A left button, a centre title with a subtitle under it and, at the
 * end, a right button followed by two icon buttons (the second one last, as the popup button).
 * The left and right buttons show either text or an icon set as their background.
 */
public class BbkTitleView extends RelativeLayout {

    private static final int DIVIDER_COLOR = 0x1F000000;
    public static final int RIGHT_ICON_FIRST = 1;
    public static final int RIGHT_ICON_SEC = 2;
    // Button styles given instead of a drawable id: a text button and the back, create and new icons.
    public static final int TITLE_BTN_NORMAL = 1;
    public static final int TITLE_BTN_BACK = 2;
    public static final int TITLE_BTN_CREATE = 3;
    public static final int TITLE_BTN_NEW = 4;

    private final TextView mLeftButton;
    private final LinearLayout mCenterLayout;
    private final TextView mCenterView;
    private final TextView mCenterSubView;
    private final LinearLayout mRightLayout;
    private final TextView mRightButton;
    private TextView mIconFirst;
    private TextView mIconSec;
    private final Paint mLinePaint = new Paint();
    private final int mLineHeight;
    private boolean mDividerVisible;
    private boolean mTextLineVisible;
    private int mTextLineColor = 0xFF456FFF;

    public BbkTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLineHeight = Math.max(1, Math.round(density));
        setMinimumHeight(Math.round(56 * density));
        setWillNotDraw(false);

        mLeftButton = newButton(context);
        mLeftButton.setVisibility(GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftButton, leftParams);

        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER);
        mCenterView = new TextView(context);
        mCenterView.setSingleLine(true);
        mCenterView.setTextSize(18);
        mCenterSubView = new TextView(context);
        mCenterSubView.setSingleLine(true);
        mCenterSubView.setTextSize(12);
        mCenterSubView.setVisibility(GONE);
        mCenterLayout.addView(mCenterView);
        mCenterLayout.addView(mCenterSubView);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(mCenterLayout, centerParams);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightButton = newButton(context);
        mRightButton.setVisibility(GONE);
        mRightLayout.addView(mRightButton);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightLayout, rightParams);
    }

    private static TextView newButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    // A button style becomes its icon; any other value is a drawable id.
    private void setButtonIcon(TextView button, int res) {
        switch (res) {
            case TITLE_BTN_NORMAL:
                button.setBackground(null);
                break;
            case TITLE_BTN_BACK:
                button.setBackgroundResource(android.R.drawable.ic_menu_revert);
                break;
            case TITLE_BTN_CREATE:
                button.setBackgroundResource(android.R.drawable.ic_menu_edit);
                break;
            case TITLE_BTN_NEW:
                button.setBackgroundResource(android.R.drawable.ic_menu_add);
                break;
            default:
                button.setBackgroundResource(res);
        }
    }

    public void showLeftButton() {
        mLeftButton.setVisibility(VISIBLE);
    }

    public TextView getLeftButton() {
        return mLeftButton;
    }

    public void setLeftButtonText(CharSequence text) {
        mLeftButton.setText(text);
    }

    public void setLeftButtonIcon(int res) {
        setButtonIcon(mLeftButton, res);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void showRightButton() {
        mRightButton.setVisibility(VISIBLE);
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    public void setRightButtonText(CharSequence text) {
        mRightButton.setText(text);
    }

    public void setRightButtonIcon(int res) {
        setButtonIcon(mRightButton, res);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setCenterText(CharSequence text) {
        mCenterView.setText(text);
    }

    public TextView getCenterView() {
        return mCenterView;
    }

    public void setCenterSubViewVisible(boolean visible) {
        mCenterSubView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCenterSubText(CharSequence text) {
        mCenterSubView.setText(text);
    }

    /** Centres the title, or places it after the left button. */
    public void setMainTitleViewCenter(boolean center) {
        LayoutParams params = (LayoutParams) mCenterLayout.getLayoutParams();
        params.removeRule(CENTER_IN_PARENT);
        params.removeRule(CENTER_VERTICAL);
        params.removeRule(END_OF);
        if (center) {
            params.addRule(CENTER_IN_PARENT);
        } else {
            params.addRule(CENTER_VERTICAL);
            mLeftButton.setId(mLeftButton.getId() == NO_ID ? generateViewId() : mLeftButton.getId());
            params.addRule(END_OF, mLeftButton.getId());
        }
        mCenterLayout.setLayoutParams(params);
    }

    public void setHeadingLevel(boolean heading) {
        mCenterView.setAccessibilityHeading(heading);
    }

    public void setHighlightColor(int color) {
        mCenterView.setHighlightColor(color);
    }

    /** Creates the two icon buttons at the end, hidden until they get an icon or text. */
    public void initRightIconButton() {
        if (mIconFirst != null) {
            return;
        }
        mIconFirst = newButton(getContext());
        mIconFirst.setVisibility(GONE);
        mRightLayout.addView(mIconFirst);
        mIconSec = newButton(getContext());
        mIconSec.setVisibility(GONE);
        mRightLayout.addView(mIconSec);
    }

    public View getIconViewById(int iconId) {
        if (iconId == RIGHT_ICON_FIRST) {
            return mIconFirst;
        } else if (iconId == RIGHT_ICON_SEC) {
            return mIconSec;
        }
        return null;
    }

    public void setIconViewDrawableRes(int iconId, int res) {
        TextView icon = (TextView) getIconViewById(iconId);
        setButtonIcon(icon, res);
        icon.setVisibility(VISIBLE);
    }

    public void setIconViewText(int iconId, CharSequence text) {
        TextView icon = (TextView) getIconViewById(iconId);
        icon.setText(text);
        icon.setVisibility(VISIBLE);
    }

    public void setIconViewVisible(int iconId, boolean visible) {
        getIconViewById(iconId).setVisibility(visible ? VISIBLE : GONE);
    }

    // The icon buttons are created here when missing, so a listener set first is kept.
    public void setIconViewOnClickListner(int iconId, View.OnClickListener listener) {
        initRightIconButton();
        getIconViewById(iconId).setOnClickListener(listener);
    }

    /** A custom view placed at the start of the end group, before the right button. */
    public void addContainerView(View view) {
        mRightLayout.addView(view, 0);
    }

    public void showDivider(boolean visible) {
        mDividerVisible = visible;
        invalidate();
    }

    public void setTextLineVisibility(boolean visible) {
        mTextLineVisible = visible;
        invalidate();
    }

    public void setTextLineColor(int color) {
        mTextLineColor = color;
        invalidate();
    }

    // The divider runs along the bottom; the text line sits under the title text.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDividerVisible) {
            mLinePaint.setColor(DIVIDER_COLOR);
            canvas.drawRect(0, getHeight() - mLineHeight, getWidth(), getHeight(), mLinePaint);
        }
        if (mTextLineVisible) {
            mLinePaint.setColor(mTextLineColor);
            float left = mCenterLayout.getLeft() + mCenterView.getLeft();
            float top = mCenterLayout.getTop() + mCenterView.getBottom();
            canvas.drawRect(left, top, left + mCenterView.getWidth(), top + 2 * mLineHeight, mLinePaint);
        }
    }
}
