package com.torviria.widget.components.switches;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.Switch;

import com.torviria.core.utils.VThemeIconUtils;

/**
 * The switch: a rounded track with a round thumb, both drawn from ratio, which runs from 0 (off)
 * to 1 (on). A click toggles it; in wait mode (setNotWait(false)) a click starts loading and asks
 * the OnWaitListener instead, and the state changes only when the caller calls setChecked.
 */
public class VMoveBoolButton extends ImageView {

    private static final String TAG = "VMoveBoolButton";

    /**
     * Reports every change of the checked state; onPerformClickCheckedChanged reports the state a
     * click asked for.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(VMoveBoolButton button, boolean checked);

        default void onPerformClickCheckedChanged(boolean checked) {
        }
    }

    /**
     * Told when a click arrives in wait mode; the listener settles the state with setChecked.
     */
    public interface OnWaitListener {
        void onWait(VMoveBoolButton button);
    }

    /**
     * Which colors the switch draws with: the day set, the night set or whatever the current
     * configuration says.
     */
    public enum UiModeStatus {
        DAY, NIGHT, FOLLOW_SYSTEM
    }

    protected Context mContext;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float density;
    protected int mTouchSlop;
    /**
     * Thumb animation length, in milliseconds.
     */
    protected int anim_Duration = 250;
    protected Interpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    protected int mPaddingLeft, mPaddingRight, mPaddingTop, mPaddingBottom;
    protected int mMaxHandWidth;
    protected Drawable mOnBgDrawable;

    protected boolean mChecked;
    /**
     * 0 is off and 1 is on; values in between appear only while the thumb moves, and every reader
     * clamps to 0..1.
     */
    protected float ratio;
    protected boolean isOs2_0 = true;
    protected boolean isOS11Style = true;
    protected boolean isRtl;
    protected boolean mDefaultColor = true;

    protected float bg_width, bg_on_height, bg_radio;
    protected float bg_off_line_width, ring_line_width, bg_off_height_os2;
    protected float ring_off_r, ring_on_r, cur_ring_r;

    protected ColorStateList bg_beginColor_List, bg_endColor_List;
    protected ColorStateList thumb_beginColor_List, thumb_endColor_List;
    protected ColorStateList ring_beginColor_List, ring_endColor_List;
    protected int bg_beginColor, bg_endColor, thumb_beginColor, thumb_endColor, ring_beginColor, ring_endColor;
    protected int bg_beginColor_os4, bg_endColor_os4, thumb_beginColor_os4, thumb_endColor_os4, ring_beginColor_os4, ring_endColor_os4;
    protected int cur_bg_color, cur_ring_color, cur_thumb_color;

    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnWaitListener mOnWaitListener;
    private ValueAnimator mAnimator;
    private boolean mNotWait = true;
    private boolean mCheckedCallBack = true;
    private boolean mLoading;
    private float mLoadingAngle;
    private boolean mTouchIntercept = true;
    private boolean mAdaptNightMode = true;
    private boolean mFollowSystemColor;
    private UiModeStatus mUiModeStatus = UiModeStatus.FOLLOW_SYSTEM;

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        density = context.getResources().getDisplayMetrics().density;
        // The thumb is at most as wide as the track is high; a zero width would mean the
        // global-theme drawables size the switch.
        mMaxHandWidth = (int) (24 * density);
        // Clickable, so a tap reaches performClick.
        setClickable(true);
        setFocusable(true);
        // Order matters: init sets the sizes onMeasure uses, and initColors fills the lists that
        // refreshState reads.
        init(context);
        initColors();
        refreshState();
    }

    protected void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A 48 by 28 dp track; at density 2 that is 96 by 56 px.
        bg_width = 48 * density;
        bg_on_height = 28 * density;
        bg_off_line_width = 2 * density;
        ring_line_width = 2 * density;
        bg_off_height_os2 = bg_on_height;
        ring_off_r = 9 * density;
        ring_on_r = 11 * density;
        // 2 dp on each side, so the measured size is 52 by 32 dp.
        mPaddingLeft = mPaddingRight = (int) (2 * density);
        mPaddingTop = mPaddingBottom = (int) (2 * density);
        setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        initOS11Style();
    }

    /**
     * Sizes the switch from a track drawable instead of the dimensions above.
     */
    protected void init_globaltheme(Context context) {
        GradientDrawable track = new GradientDrawable();
        track.setShape(GradientDrawable.RECTANGLE);
        track.setSize((int) (48 * density), (int) (28 * density));
        track.setCornerRadius(14 * density);
        mOnBgDrawable = track;
        bg_width = track.getIntrinsicWidth();
        bg_on_height = track.getIntrinsicHeight();
        // A 28 dp track gives 14 - 3 = 11 dp for both radii, so the thumb does not grow between
        // off and on.
        ring_off_r = ring_on_r = bg_on_height / 2 - 3 * density;
    }

    protected void initOS11Style() {
        isOS11Style = true;
    }

    protected void initColors() {
        int accent = VThemeIconUtils.getThemeColor(mContext);
        bg_beginColor_List = ColorStateList.valueOf(0xFFDADADA);
        bg_endColor_List = ColorStateList.valueOf(accent);
        thumb_beginColor_List = ColorStateList.valueOf(Color.WHITE);
        thumb_endColor_List = ColorStateList.valueOf(Color.WHITE);
        ring_beginColor_List = ColorStateList.valueOf(0xFFBDBDBD);
        ring_endColor_List = ColorStateList.valueOf(accent);
        mDefaultColor = true;
    }

    protected void setupColors() {
        int[] state = getDrawableState();
        // A list with no match for the state gives 0, a fully transparent color.
        bg_beginColor = bg_beginColor_List.getColorForState(state, 0);
        bg_endColor = bg_endColor_List.getColorForState(state, 0);
        thumb_beginColor = thumb_beginColor_List.getColorForState(state, 0);
        thumb_endColor = thumb_endColor_List.getColorForState(state, 0);
        ring_beginColor = ring_beginColor_List.getColorForState(state, 0);
        ring_endColor = ring_endColor_List.getColorForState(state, 0);
        // Night mode replaces the track off color even when the caller set a custom list, and does
        // so before the disabled step so the night grey is faded too.
        if (isNightMode()) {
            bg_beginColor = 0xFF5C5C5C;
        }
        if (!isEnabled()) {
            // A disabled switch keeps its colors at 30 percent opacity.
            bg_beginColor = withAlpha(bg_beginColor, 0.3f);
            bg_endColor = withAlpha(bg_endColor, 0.3f);
            ring_beginColor = withAlpha(ring_beginColor, 0.3f);
            ring_endColor = withAlpha(ring_endColor, 0.3f);
        }
    }

    private boolean isNightMode() {
        // With night adaptation off or DAY forced, the day colors are always used; FOLLOW_SYSTEM
        // reads the configuration.
        if (!mAdaptNightMode || mUiModeStatus == UiModeStatus.DAY) {
            return false;
        }
        if (mUiModeStatus == UiModeStatus.NIGHT) {
            return true;
        }
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private static int withAlpha(int color, float alpha) {
        // Scales only the alpha byte and keeps the RGB bits: 0xFF becomes 0x4C at 0.3.
        return ((int) (Color.alpha(color) * alpha)) << 24 | (color & 0x00ffffff);
    }

    /**
     * Reads the colors for the current state again and redraws.
     */
    protected void refreshState() {
        setupColors();
        // Only the default colors follow the system accent; setSwitchColors clears mDefaultColor,
        // so custom colors are kept.
        if (mFollowSystemColor && mDefaultColor) {
            setMyDynamicColor();
            return;
        }
        computerParametersForOS2_0();
    }

    public void setViewDefaultColor() {
        initColors();
        refreshState();
    }

    public void setMyDynamicColor() {
        thumb_endColor = Color.WHITE;
        bg_endColor = VThemeIconUtils.getThemeColor(mContext);
        ring_endColor = bg_endColor;
        computerParametersForOS2_0();
    }

    public void setMyDynamicColorNightMode() {
        setMyDynamicColor();
    }

    /**
     * Mixes two colors channel by channel; ratio 0 gives from, 1 gives to.
     */
    protected int computerColor(float ratio, int from, int to) {
        // Clamped, so values past either end give the end color. Halfway between channel 0 and 255
        // gives 127, because the cast truncates 127.5.
        float r = ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio);
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * r);
        int red = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * r);
        int green = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * r);
        int blue = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * r);
        return Color.argb(a, red, green, blue);
    }

    protected void computerParametersForOS2_0() {
        float r = ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio);
        cur_bg_color = computerColor(r, bg_beginColor, bg_endColor);
        cur_ring_color = computerColor(r, ring_beginColor, ring_endColor);
        cur_thumb_color = computerColor(r, thumb_beginColor, thumb_endColor);
        // The ring radius moves from 9 dp off to 11 dp on; at ratio 0.5 it is 10 dp.
        cur_ring_r = ring_off_r + (ring_on_r - ring_off_r) * r;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs; the size is always track plus padding, 52 by 32 dp with the
        // defaults.
        setMeasuredDimension((int) bg_width + mPaddingLeft + mPaddingRight, (int) bg_on_height + mPaddingTop + mPaddingBottom);
        // The draw code reads the direction recorded at the last measure.
        isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawThumbAndTrackForOS2_0(canvas);
    }

    protected void drawThumbAndTrackForOS2_0(Canvas canvas) {
        bg_radio = ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio);
        float centerY = getHeight() / 2f;
        float half = bg_on_height / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cur_bg_color);
        // A corner radius of half the height makes both ends of the track semicircles.
        canvas.drawRoundRect(new RectF(mPaddingLeft, centerY - half, mPaddingLeft + bg_width, centerY + half), half, half, paint);
        // The thumb travels between the two ends of the track, mirrored in right-to-left layouts.
        float travel = bg_width - 2 * half;
        float pos = isRtl ? 1 - bg_radio : bg_radio;
        // A 48 dp track with a 14 dp half height leaves 20 dp of travel, so with 2 dp padding the
        // thumb centre moves from 16 to 36 dp.
        float thumbX = mPaddingLeft + half + pos * travel;
        paint.setColor(cur_thumb_color);
        canvas.drawCircle(thumbX, centerY, cur_ring_r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring_line_width);
        paint.setColor(cur_ring_color);
        if (mLoading) {
            // Loading shows a turning arc around the thumb.
            float r = cur_ring_r;
            // The arc spans 270 degrees, leaving a 90 degree gap that shows the turning.
            canvas.drawArc(new RectF(thumbX - r, centerY - r, thumbX + r, centerY + r), mLoadingAngle, 270, false, paint);
            // 12 degrees a frame, so a full turn takes 30 frames. Redrawing continues only while
            // mLoading stays true.
            mLoadingAngle = (mLoadingAngle + 12) % 360;
            postInvalidateOnAnimation();
        } else {
            canvas.drawCircle(thumbX, centerY, cur_ring_r, paint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The lists are still null when the View constructor reports state before init has run.
        if (bg_beginColor_List != null) {
            refreshState();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Reads the colors again so that the disabled fade is applied or removed.
        refreshState();
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Sets the state with the thumb animation. The listener hears of it when the state changed and
     * the checked callback is on. A pending wait ends here.
     */
    public void setChecked(boolean checked) {
        // Loading ends even when the state does not change, so a wait is settled by setChecked
        // with either value.
        if (mLoading) {
            endLoading();
        }
        // Same state: no animation and no callback.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        animateTo(checked ? 1.0f : 0.0f);
        // mCheckedCallBack silences only this path; performClick always reports.
        if (mCheckedCallBack && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    /**
     * Sets the state at once, without animation or callback.
     */
    public void setCheckedDirectly(boolean checked) {
        // The running animation is cancelled first so that its updates cannot overwrite the ratio
        // set here.
        removeAnimation();
        mChecked = checked;
        ratio = checked ? 1.0f : 0.0f;
        computerParametersForOS2_0();
    }

    public void setCheckedCallBack(boolean callBack) {
        mCheckedCallBack = callBack;
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * A click toggles the switch and tells the listener. In wait mode it starts loading and hands
     * the decision to the OnWaitListener. Clicks are ignored while loading.
     */
    @Override
    public boolean performClick() {
        // A disabled or loading switch returns false without running the click listener or
        // toggling.
        if (!isEnabled() || mLoading) {
            return false;
        }
        // The View click handling runs before the state changes.
        super.performClick();
        boolean target = !mChecked;
        // Wait mode needs a wait listener; without one, a click toggles as usual.
        if (!mNotWait && mOnWaitListener != null) {
            startLoading();
            mOnWaitListener.onWait(this);
            return true;
        }
        // Sets the state itself rather than through setChecked, so the listener hears the click
        // even when the checked callback is off.
        mChecked = target;
        animateTo(target ? 1.0f : 0.0f);
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, target);
            mOnCheckedChangeListener.onPerformClickCheckedChanged(target);
        }
        return true;
    }

    /**
     * Gives the short tick that goes with a toggle.
     */
    public void vibrate() {
        performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
    }

    private void animateTo(float target) {
        // The new animation starts from the current ratio, so a reversal halfway continues from
        // where the thumb is.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // A detached view jumps straight to the target.
        if (!isAttachedToWindow()) {
            ratio = target;
            computerParametersForOS2_0();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(ratio, target);
        mAnimator.setDuration(anim_Duration);
        mAnimator.setInterpolator(interpolator);
        mAnimator.addUpdateListener(animation -> {
            ratio = (float) animation.getAnimatedValue();
            computerParametersForOS2_0();
        });
        mAnimator.start();
    }

    /**
     * Whether the thumb is still moving to its new state.
     */
    public boolean isRunAnimation() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void removeAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
            // The thumb is snapped to the end for the current state. Nothing happens when no
            // animation exists.
            ratio = mChecked ? 1.0f : 0.0f;
            computerParametersForOS2_0();
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reported as a Switch so that accessibility services present it as one.
        info.setClassName(Switch.class.getName());
        info.setCheckable(true);
        info.setChecked(mChecked);
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setOnWaitListener(OnWaitListener listener) {
        mOnWaitListener = listener;
    }

    public boolean isNotWait() {
        return mNotWait;
    }

    public void setNotWait(boolean notWait) {
        mNotWait = notWait;
    }

    public boolean setLoadingType(int type) {
        return setLoadingType(type, 0);
    }

    /**
     * Types 0 and 1 (the one the preference switches use) both show the turning arc around the
     * thumb; other types are refused.
     */
    public boolean setLoadingType(int type, int extra) {
        // extra is not used.
        return type == 0 || type == 1;
    }

    public boolean startLoading() {
        // Both startLoading and endLoading return true only when the loading state actually
        // changed.
        if (mLoading) {
            return false;
        }
        mLoading = true;
        invalidate();
        return true;
    }

    public boolean endLoading() {
        if (!mLoading) {
            return false;
        }
        mLoading = false;
        invalidate();
        return true;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoadingStatu(boolean loading) {
        if (loading) {
            startLoading();
        } else {
            endLoading();
        }
    }

    /**
     * Listeners are always called at once, whatever the type.
     */
    public void setCallbackType(int type) {
    }

    /**
     * When on (the default), the parent may not take the touch stream away while the switch is
     * pressed.
     */
    public void setTouchIntercept(boolean intercept) {
        mTouchIntercept = intercept;
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
        // Asked only on the down event; the parent then leaves the rest of that gesture to the
        // switch.
        if (mTouchIntercept && event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The state is reported through the node info (checkable, checked), so nothing is announced
     * apart from it.
     */
    public void setAnnounceStatusForAccessibility(boolean announce) {
    }

    public void setAdaptNightMode(boolean adapt) {
        mAdaptNightMode = adapt;
        refreshState();
    }

    public void setUiModeStatus(UiModeStatus uiModeStatus) {
        mUiModeStatus = uiModeStatus;
        refreshState();
    }

    /**
     * This switch draws no diffuse light or blur material.
     */
    public void setOpenDiffuseLight(boolean open) {
    }

    public void setOpenBlurMaterial(boolean open) {
    }

    public void enableFollowSystemColor(boolean enable) {
        mFollowSystemColor = enable;
        refreshState();
    }

    /**
     * Goes back to the default colors, which follow the system accent when that is enabled.
     */
    public void setColorFromSystem() {
        // initColors sets mDefaultColor again, so following the system accent applies once more.
        initColors();
        refreshState();
    }

    /**
     * Track off and on, thumb off and on, ring off and on. A null entry keeps the current list.
     */
    public void setSwitchColors(ColorStateList bgBegin, ColorStateList bgEnd, ColorStateList thumbBegin, ColorStateList thumbEnd, ColorStateList ringBegin, ColorStateList ringEnd) {
        setSwitchColors(new ColorStateList[]{bgBegin, bgEnd, thumbBegin, thumbEnd, ringBegin, ringEnd});
    }

    public void setSwitchColors(ColorStateList... colors) {
        ColorStateList[] lists = {bg_beginColor_List, bg_endColor_List, thumb_beginColor_List, thumb_endColor_List, ring_beginColor_List, ring_endColor_List};
        // Entries past the sixth are ignored, and a shorter array keeps the remaining lists.
        for (int i = 0; i < colors.length && i < lists.length; i++) {
            if (colors[i] != null) {
                lists[i] = colors[i];
            }
        }
        bg_beginColor_List = lists[0];
        bg_endColor_List = lists[1];
        thumb_beginColor_List = lists[2];
        thumb_endColor_List = lists[3];
        ring_beginColor_List = lists[4];
        ring_endColor_List = lists[5];
        // Marks the colors as custom so that following the system accent no longer replaces them.
        mDefaultColor = false;
        refreshState();
    }
}
