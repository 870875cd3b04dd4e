package com.torviria.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolBarTitleCallBack;

import com.torviria.core.utils.FontScaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar of the library: navigation button, title and subtitle, a menu area, an edit mode
 * (left button, centre title, right button), a bottom divider and a background whose alpha follows
 * the scroll (the "blur" layer). With fit-system-height the status-bar inset is added on top.
 */
public class VToolbar extends ViewGroup {

    /**
     * Split-screen hosts: in multi-window the back button is hidden when this activity is one of
     * the left-side main activities.
     */
    public interface IMultiWindowActions {
        List<String> leftMainActivities();

        String fromActivity();
    }

    private final float mRomVersion;
    private final int mContentHeight;
    private final int mPaddingStart;
    private final int mPaddingEnd;
    private final int mNavTitleMargin;

    private final ImageButton mNavButton;
    private final TextView mTitleView;
    private final TextView mSubtitleView;
    private final LinearLayout mMenuLayout;
    private final TextView mLeftButton;
    private final TextView mCenterTitleView;
    private final TextView mRightButton;

    private final ColorDrawable mBackground;
    private final Paint mDividerPaint = new Paint();
    private final int mDividerHeight;
    private boolean mDividerVisible;
    private float mDividerAlpha = 1f;

    private boolean mEditMode;
    private boolean mCardStyle;
    private boolean mViewBlurEnabled;
    private float mBlurAlpha = 1f;
    private boolean mFitSystemHeight;
    private int mTopInset;
    private int mNavIconRes;
    private IMultiWindowActions mMultiWindowActions;

    private final List<VToolBarTitleCallBack> mTitleCallBacks = new ArrayList<>();
    private final VToolBarTitleCallBack mTitleCallBack = new VToolBarTitleCallBack() {
        @Override
        public void callbackUpdateTitle(CharSequence title) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateTitle(title);
        }

        @Override
        public void callbackUpdateSubTitle(CharSequence subtitle) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateSubTitle(subtitle);
        }

        @Override
        public void callbackUpdateCenterTitle(CharSequence title) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateCenterTitle(title);
        }

        @Override
        public void callbackVToolbarHeightChange(int oldHeight, int newHeight) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackVToolbarHeightChange(oldHeight, newHeight);
        }

        @Override
        public void callbackUpdateTitleColor(ColorStateList titleColor) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateTitleColor(titleColor);
        }

        @Override
        public void callbackUpdateCenterTitleViewAplha(float alpha) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateCenterTitleViewAplha(alpha);
        }

        @Override
        public void callSetEditMode(boolean isEditMode) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callSetEditMode(isEditMode);
        }

        @Override
        public void callbackUpdateVToolbarBackgroundAlpha(float fraction) {
            for (VToolBarTitleCallBack c : new ArrayList<>(mTitleCallBacks)) c.callbackUpdateVToolbarBackgroundAlpha(fraction);
        }
    };

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRomVersion = FontScaleUtils.getRomVersion(context);
        mContentHeight = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_default_height_rom13_5);
        mPaddingStart = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_padding_start_rom13_5);
        mPaddingEnd = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_padding_end_rom13_5);
        mNavTitleMargin = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_rom13_5);
        mDividerHeight = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_horizontal_divider_height_rom13_5);
        mDividerPaint.setColor(getResources().getColor(R.color.torviria_vtoolbar_divider_color_rom13_5, null));

        mNavButton = new ImageButton(context);
        mNavButton.setId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
        mNavButton.setBackground(null);
        mNavButton.setVisibility(GONE);
        int navSize = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_navigationview_minwidth_rom13_5);
        mNavButton.setMinimumWidth(navSize);
        mNavButton.setMinimumHeight(navSize);
        mNavButton.setContentDescription(getResources().getString(R.string.torviria_vtoolbar_accessibility_back_rom14_0));

        mTitleView = newText(context, R.id.torviria_vtoolbar_normal_title_rom14_0, R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5, R.color.torviria_vtoolbar_title_text_color_rom13_5);
        mSubtitleView = newText(context, R.id.torviria_vtoolbar_normal_sub_title_rom14_0, R.dimen.torviria_vtoolbar_collapsed_subtitle_text_size_rom16_0, R.color.torviria_vtoolbar_subtitle_text_color_rom13_5);
        mSubtitleView.setVisibility(GONE);
        mMenuLayout = new LinearLayout(context);
        mMenuLayout.setId(R.id.torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0);
        mMenuLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLeftButton = newText(context, R.id.torviria_vtoolbar_edit_left_button_rom14_0, R.dimen.torviria_vtoolbar_button_text_size_rom13_5, R.color.torviria_vtoolbar_menu_text_color_rom13_5);
        mCenterTitleView = newText(context, R.id.torviria_vtoolbar_edit_center_title_rom14_0, R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5, R.color.torviria_vtoolbar_title_text_color_rom13_5);
        mCenterTitleView.setGravity(Gravity.CENTER);
        mRightButton = newText(context, R.id.torviria_vtoolbar_edit_right_button_rom14_0, R.dimen.torviria_vtoolbar_button_text_size_rom13_5, R.color.torviria_vtoolbar_menu_text_color_rom13_5);
        for (View v : new View[]{mNavButton, mTitleView, mSubtitleView, mMenuLayout, mLeftButton, mCenterTitleView, mRightButton}) {
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        mBackground = new ColorDrawable();
        setBackground(mBackground);
        updateBackground();
        applyEditMode();
        setWillNotDraw(false);
    }

    private TextView newText(Context context, int id, int sizeRes, int colorRes) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeRes));
        tv.setTextColor(getResources().getColorStateList(colorRes, null));
        return tv;
    }

    // ---- title ----

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        mTitleCallBack.callbackUpdateTitle(title);
        requestLayout();
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    public CharSequence getTitleViewText() {
        return mTitleView.getText();
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitleView.setText(subtitle);
        mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
        mTitleCallBack.callbackUpdateSubTitle(subtitle);
        requestLayout();
    }

    public TextView getSubtitleTextView() {
        return mSubtitleView;
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        mTitleView.setOnClickListener(listener);
        mCenterTitleView.setOnClickListener(listener);
    }

    public boolean performClickTitleView() {
        return mTitleView.performClick();
    }

    public boolean performClickCenterTitleView() {
        return mCenterTitleView.performClick();
    }

    // ---- navigation ----

    /**
     * iconRes is a drawable id or one of the default icon types (3859 is back).
     */
    public void setNavigationIcon(int iconRes) {
        mNavIconRes = iconRes;
        int resId = VToolBarDefaultIcon.getInternalResource(iconRes, getContext(), mRomVersion, iconRes);
        Drawable icon = resId != 0 ? getContext().getDrawable(resId) : null;
        mNavButton.setImageDrawable(icon);
        updateNavigationVisibility();
    }

    public void setNavigationContentDescription(CharSequence description) {
        mNavButton.setContentDescription(description);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        mNavButton.setOnClickListener(listener);
    }

    public View getNavButtonView() {
        return mNavButton;
    }

    public void setIMultiWindowActions(IMultiWindowActions actions) {
        mMultiWindowActions = actions;
        updateNavigationVisibility();
    }

    private void updateNavigationVisibility() {
        boolean show = mNavIconRes != 0 && !mEditMode;
        Activity activity = findActivity(getContext());
        if (show && mMultiWindowActions != null && activity != null && activity.isInMultiWindowMode()) {
            List<String> mains = mMultiWindowActions.leftMainActivities();
            show = mains == null || !mains.contains(activity.getClass().getName());
        }
        mNavButton.setVisibility(show ? VISIBLE : GONE);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---- menu ----

    public ViewGroup getMenuLayout() {
        return mMenuLayout;
    }

    // ---- edit mode ----

    public void setEditMode(boolean editMode) {
        if (mEditMode == editMode) return;
        mEditMode = editMode;
        applyEditMode();
        mTitleCallBack.callSetEditMode(editMode);
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    private void applyEditMode() {
        int normal = mEditMode ? GONE : VISIBLE;
        int edit = mEditMode ? VISIBLE : GONE;
        mTitleView.setVisibility(normal);
        mSubtitleView.setVisibility(mEditMode || TextUtils.isEmpty(mSubtitleView.getText()) ? GONE : VISIBLE);
        mMenuLayout.setVisibility(normal);
        mLeftButton.setVisibility(edit);
        mCenterTitleView.setVisibility(edit);
        mRightButton.setVisibility(edit);
        updateNavigationVisibility();
    }

    public void setCenterTitleText(CharSequence title) {
        mCenterTitleView.setText(title);
        mTitleCallBack.callbackUpdateCenterTitle(title);
    }

    public TextView getCenterTitleView() {
        return mCenterTitleView;
    }

    public void setLeftButtonText(CharSequence text) {
        mLeftButton.setText(text);
    }

    public TextView getLeftButton() {
        return mLeftButton;
    }

    public void setRightButtonText(CharSequence text) {
        mRightButton.setText(text);
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    // ---- callbacks ----

    /**
     * add true registers the callback, false removes it.
     */
    public void addTitleCallBack(VToolBarTitleCallBack callBack, boolean add) {
        if (callBack == null) return;
        mTitleCallBacks.remove(callBack);
        if (add) mTitleCallBacks.add(callBack);
    }

    public VToolBarTitleCallBack getTitleCallBack() {
        return mTitleCallBack;
    }

    // ---- background, blur and divider ----

    public void setCardStyle(boolean cardStyle) {
        mCardStyle = cardStyle;
        updateBackground();
    }

    public boolean isCardStyle() {
        return mCardStyle;
    }

    public void setViewBlurEnabled(boolean enabled) {
        mViewBlurEnabled = enabled;
        updateBackground();
    }

    /**
     * 0 leaves the bar transparent over the content, 1 shows the full (blur) background.
     */
    public void setVToolbarBlureAlpha(float alpha) {
        mBlurAlpha = Math.max(0f, Math.min(1f, alpha));
        updateBackground();
        mTitleCallBack.callbackUpdateVToolbarBackgroundAlpha(mBlurAlpha);
    }

    private void updateBackground() {
        int color = getResources().getColor(mCardStyle
                ? R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0
                : R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0, null);
        // The blur layer is translucent; without blur the bar is opaque.
        int baseAlpha = mViewBlurEnabled ? 0xE6 : 0xFF;
        mBackground.setColor(color);
        mBackground.setAlpha(Math.round(baseAlpha * mBlurAlpha));
    }

    public void setTitleDividerVisibility(boolean visible) {
        mDividerVisible = visible;
        invalidate();
    }

    public void setTitleDividerAlpha(float alpha) {
        mDividerAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    private boolean isTitleDividerVisible() {
        return mDividerVisible && mDividerAlpha > 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isTitleDividerVisible()) {
            int base = mDividerPaint.getColor();
            mDividerPaint.setAlpha(Math.round(Color.alpha(base) * mDividerAlpha));
            canvas.drawRect(0, getHeight() - mDividerHeight, getWidth(), getHeight(), mDividerPaint);
            mDividerPaint.setColor(base);
        }
    }

    // ---- height and insets ----

    public void setFitSystemHeightByWindowInsets(boolean fit) {
        mFitSystemHeight = fit;
        if (fit) requestApplyInsets();
        requestLayout();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int top = mFitSystemHeight ? insets.getSystemWindowInsetTop() : 0;
        if (top != mTopInset) {
            mTopInset = top;
            requestLayout();
        }
        return insets;
    }

    /**
     * Height of the bar: the content row plus the status-bar inset when fit-system-height is on.
     */
    public int getVToolbarMeasureHeight() {
        int measured = getMeasuredHeight();
        return measured > 0 ? measured : mContentHeight + (mFitSystemHeight ? mTopInset : 0);
    }

    public float getRomVersion() {
        return mRomVersion;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);
        int free = width - mPaddingStart - mPaddingEnd;
        for (View v : new View[]{mNavButton, mMenuLayout, mLeftButton, mRightButton}) {
            if (v.getVisibility() != GONE) {
                v.measure(MeasureSpec.makeMeasureSpec(Math.max(0, free), MeasureSpec.AT_MOST), childHeightSpec);
            }
        }
        int used = 0;
        if (mNavButton.getVisibility() != GONE) used += mNavButton.getMeasuredWidth() + mNavTitleMargin;
        if (mMenuLayout.getVisibility() != GONE) used += mMenuLayout.getMeasuredWidth();
        int titleWidth = Math.max(0, free - used);
        mTitleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST), childHeightSpec);
        mSubtitleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST), childHeightSpec);
        int sideWidth = Math.max(mLeftButton.getMeasuredWidth(), mRightButton.getMeasuredWidth());
        mCenterTitleView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, free - 2 * sideWidth), MeasureSpec.AT_MOST), childHeightSpec);
        int height = mContentHeight + (mFitSystemHeight ? mTopInset : 0);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = getMeasuredHeight() - mContentHeight;
        int centerY = top + mContentHeight / 2;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int start = mPaddingStart;
        int end = width - mPaddingEnd;
        if (mNavButton.getVisibility() != GONE) {
            place(mNavButton, start, centerY, width, rtl);
            start += mNavButton.getMeasuredWidth() + mNavTitleMargin;
        }
        if (mMenuLayout.getVisibility() != GONE) {
            place(mMenuLayout, end - mMenuLayout.getMeasuredWidth(), centerY, width, rtl);
        }
        if (mTitleView.getVisibility() != GONE) {
            boolean sub = mSubtitleView.getVisibility() != GONE;
            int h = mTitleView.getMeasuredHeight() + (sub ? mSubtitleView.getMeasuredHeight() : 0);
            int y = centerY - h / 2;
            placeTop(mTitleView, start, y, width, rtl);
            if (sub) placeTop(mSubtitleView, start, y + mTitleView.getMeasuredHeight(), width, rtl);
        }
        if (mEditMode) {
            place(mLeftButton, mPaddingStart, centerY, width, rtl);
            place(mRightButton, end - mRightButton.getMeasuredWidth(), centerY, width, rtl);
            place(mCenterTitleView, (width - mCenterTitleView.getMeasuredWidth()) / 2, centerY, width, rtl);
        }
    }

    private static void place(View v, int x, int centerY, int width, boolean rtl) {
        placeTop(v, x, centerY - v.getMeasuredHeight() / 2, width, rtl);
    }

    private static void placeTop(View v, int x, int y, int width, boolean rtl) {
        int w = v.getMeasuredWidth();
        int left = rtl ? width - x - w : x;
        v.layout(left, y, left + w, y + v.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh) {
            mTitleCallBack.callbackVToolbarHeightChange(oldh, h);
        }
    }
}
