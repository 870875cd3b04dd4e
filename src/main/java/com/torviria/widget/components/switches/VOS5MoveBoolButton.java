/*
 * Switch drawn on the canvas as a rounded track and a circular thumb, whose position and colors
 * follow a ratio from 0 (off) to 1 (on). init chooses between two setups: the superclass's
 * global-theme path when mMaxHandWidth is 0, and otherwise the canvas path with fixed dimensions.
 * onMeasure sizes the view and snaps ratio to the checked state; computerParametersForOS2_0 turns
 * ratio into the current colors and radius, and drawThumbAndTrackForOS2_0 paints them. Colors
 * start as ColorStateLists, set to defaults in initColors or replaced by setSwitchColors, and
 * setupColors resolves them into begin/end color ints; the dynamic-color methods can overwrite
 * those ints directly.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewConfiguration;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.InterpolatorFactory;
import com.torviria.widget.components.R;

import vivo.util.VLog;

public class VOS5MoveBoolButton extends VMoveBoolButton {

    private static final String TAG = "VOS5MoveBoolButton";

    /**
     * Track color for the current ratio, written by computerParametersForOS2_0 and read when
     * drawing.
     */
    private int cur_bg_color;

    /**
     * Pixel size of the track and view, read from dimension resources in init and used by
     * onMeasure on the canvas path; mHeight also sets the thumb radius.
     */
    private int mWidth, mHeight;


    public VOS5MoveBoolButton(Context context) {
        super(context);
    }


    @Override
    protected void init(Context context) {
        mWidth = getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);
        mHeight = getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_height_vos5_0);

        // Toggle animation lasts 350 ms and uses an interpolator built from four control values.
        anim_Duration = 350;
        interpolator = InterpolatorFactory.create(0.28f, 0.4f, 0.2f, 1.0f);

        // Touch slop is widened by half: a scaled slop of 8 px becomes 12 px.
        mTouchSlop =
                (int) ((float) ViewConfiguration.get(context).getScaledTouchSlop() * 1.5f);
        density = getContext().getResources().getDisplayMetrics().density;

        // A zero mMaxHandWidth selects the superclass's drawable-based theme setup; otherwise the
        // switch is drawn on the canvas with the values below.
        if (mMaxHandWidth == 0) {

            super.init_globaltheme(context);

        } else {

            // 0 * density is always 0, so the view has no padding on this path.
            mPaddingLeft = mPaddingRight = (int) (0 * density);
            mPaddingTop = mPaddingBottom = (int) (0 * density);
            setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);

            bg_off_line_width =
                    getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0);
            ring_line_width =
                    getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0);
            bg_off_height_os2 =
                    getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0);
            // Both radii are half the view height, so the thumb keeps the same size at every
            // ratio; a 24 px height gives a 12 px radius, and integer division turns 25 px into 12
            // px as well.
            ring_off_r = mHeight / 2;
            ring_on_r = mHeight / 2;

            setImageState(new int[]{android.R.attr.state_checked}, true);


            initOS11Style();
        }



    }

    @Override
    protected void initColors() {
        // Each list holds one color for all states, so setupColors resolves the same value
        // whatever the drawable state; setting mDefaultColor to true lets setupColors then replace
        // them with theme colors.
        bg_beginColor_List = ColorStateList.valueOf(mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0));
        bg_endColor_List = ColorStateList.valueOf(mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0));
        thumb_beginColor_List = ColorStateList.valueOf(mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0));
        thumb_endColor_List = ColorStateList.valueOf(mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0));
        ring_beginColor_List = ColorStateList.valueOf(mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0));
        ring_endColor_List = ColorStateList.valueOf(mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0));
        mDefaultColor = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measureWidth = mWidth;
        int measureHeight = mHeight;

        if (mMaxHandWidth == 0) {

            // On the theme path the size comes from the on-state track drawable instead of the
            // dimension resources.
            measureWidth = mOnBgDrawable.getIntrinsicWidth();
            measureHeight = mOnBgDrawable.getIntrinsicHeight();

        }
        // Padding is added on top; on the canvas path it is zero, so the measured size equals
        // mWidth by mHeight.
        setMeasuredDimension(measureWidth + (mPaddingLeft + mPaddingRight),
                measureHeight + (mPaddingTop + mPaddingBottom));
        // Measuring snaps ratio to the end that matches the checked state, discarding any position
        // in between.
        if (mChecked) {
            ratio = 1.0f;
        } else {
            ratio = 0.0f;
        }

        if (isOs2_0) {
            // Recomputed here because ratio has just changed.
            computerParametersForOS2_0();
        }

        isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void computerParametersForOS2_0() {

        cur_ring_color = computerColor(ratio, ring_beginColor, ring_endColor);

        float r1 = ring_off_r;
        float r2 = ring_on_r;
        // ratio is clamped to [0,1] before interpolating, so 1.3 becomes 1; with the two radii
        // equal, the result is always ring_off_r.
        cur_ring_r = r1 + (r2 - r1) * (ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio));

        cur_thumb_color = computerColor(ratio, thumb_beginColor, thumb_endColor);

        cur_bg_color = computerColor(ratio, bg_beginColor, bg_endColor);

        // Requests a redraw so that the new values reach drawThumbAndTrackForOS2_0.
        invalidate();
    }

    @Override
    protected void drawThumbAndTrackForOS2_0(Canvas canvas) {

        // Track dimensions are read again from resources on every draw.
        bg_on_height = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_height_vos5_0);
        bg_width = getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);

        bg_radio = ratio < 0 ? 0 : (ratio > 1 ? 1 : ratio);
        float center_y = getHeight() / 2;
        // Using half the track height as the corner radius gives fully rounded ends.
        float half_bg_height = bg_on_height / 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cur_bg_color);
        canvas.drawRoundRect(new RectF(mPaddingLeft, center_y - half_bg_height, bg_width + mPaddingLeft, center_y +
                half_bg_height), half_bg_height, half_bg_height, paint);

        float thumb_y = center_y;
        // The thumb centre starts one radius in from the left edge and travels the track width
        // minus both radii; bg_width 44, radius 12, no padding and ratio 0.5 give 12 + 0.5 * 20 =
        // 22, the middle of the track.
        float thumb_start_x = mPaddingLeft + ring_off_r;
        float thumb_end_x = bg_width - ring_off_r - ring_on_r;
        float thumb_x = thumb_start_x + ratio * thumb_end_x;

        paint.setColor(cur_thumb_color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.drawCircle(thumb_x, thumb_y, cur_ring_r, paint);
    }

    @Override
    public void setSwitchColors(
            ColorStateList bgBeginColorList,
            ColorStateList bgEndColorList,
            ColorStateList leftHandBeginColorList,
            ColorStateList rightHandBeginColorList,
            ColorStateList leftRingCircleBeginColorList,
            ColorStateList rightRingCircleBeginColorList) {
        // Custom colors apply only in the OS11 style; otherwise the call changes nothing.
        if (!isOS11Style) {
            return;
        }
        // A null argument keeps the current list, so callers can override only some of the colors;
        // the two ring arguments are not read.
        if (bgBeginColorList != null) {
            bg_beginColor_List = bgBeginColorList;
        }
        if (bgEndColorList != null) {
            bg_endColor_List = bgEndColorList;
        }
        if (leftHandBeginColorList != null) {
            thumb_beginColor_List = leftHandBeginColorList;
        }
        if (rightHandBeginColorList != null) {
            thumb_endColor_List = rightHandBeginColorList;
        }
        // 圆环颜色跟随滑块颜色
        if (leftHandBeginColorList != null) {
            ring_beginColor_List = leftHandBeginColorList;
        }
        if (rightHandBeginColorList != null) {
            ring_endColor_List = rightHandBeginColorList;
        }
        // Clearing mDefaultColor stops setupColors from replacing these lists with theme colors;
        // refreshState then applies them.
        mDefaultColor = false;
        VLog.d("VOS5MoveBoolButton", "-->setSwitchColors(), mDefaultColor=" + mDefaultColor);
        refreshState();
    }

    @Override
    public void setSwitchColors(ColorStateList... arr) {
        if (!isOS11Style) {
            return;
        }
        // Only an array of exactly six entries is read, in the same order as the six-argument
        // overload, with entries 2 and 3 also feeding the ring and entries 4 and 5 not read; any
        // other length still clears mDefaultColor and refreshes with the old lists.
        if (arr.length == 6) {
            if (arr[0] != null) {
                bg_beginColor_List = arr[0];
            }
            if (arr[1] != null) {
                bg_endColor_List = arr[1];
            }
            if (arr[2] != null) {
                thumb_beginColor_List = arr[2];
            }
            if (arr[3] != null) {
                thumb_endColor_List = arr[3];
            }
            if (arr[2] != null) {
                ring_beginColor_List = arr[2];
            }
            if (arr[3] != null) {
                ring_endColor_List = arr[3];
            }
        }
        mDefaultColor = false;
        VLog.d(TAG, "-->setSwitchColors(), mDefaultColor=" + mDefaultColor + " colorsLength=" + arr.length);
        refreshState();
    }

    @Override
    protected void setupColors() {
        // Each list is resolved against the current drawable state, falling back to 0
        // (transparent) when no state matches.
        bg_beginColor = bg_beginColor_List.getColorForState(getDrawableState(),
                0);
        bg_endColor =
                bg_endColor_List.getColorForState(getDrawableState(), 0);
        thumb_beginColor =
                thumb_beginColor_List.getColorForState(getDrawableState(),
                        0);
        thumb_endColor =
                thumb_endColor_List.getColorForState(getDrawableState(),
                        0);
        ring_beginColor =
                ring_beginColor_List.getColorForState(getDrawableState(),
                        0);
        ring_endColor =
                ring_endColor_List.getColorForState(getDrawableState(),
                        0);
        MoveBoolButtonUtil.log(TAG,
                "-->setupColors(), (1): mDefaultColor=" + mDefaultColor + " bg_beginColor=" + Integer.toHexString(bg_beginColor) +
                        " bg_endColor=" + Integer.toHexString(bg_endColor) +
                        " thumb_beginColor=" + Integer.toHexString(thumb_beginColor) +
                        " thumb_endColor=" + Integer.toHexString(thumb_endColor) +
                        " ring_beginColor=" + Integer.toHexString(ring_beginColor) +
                        " ring_endColor=" + Integer.toHexString(ring_endColor));
        // Custom colors from setSwitchColors stop here; default colors go on to be replaced by
        // theme values.
        if (!mDefaultColor) {
            return;
        }

        // Each inner assignment first stores the resource color, which becomes the fallback passed
        // to the theme lookup; the field is then overwritten with the lookup result. Thumb and
        // ring read the same theme keys, and the two end colors use the context-based lookup.
        bg_beginColor_os4 = VThemeIconUtils.getGlobalThemeColor("torviria.moveboolbutton.bg_beginColor", bg_beginColor_os4 = mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0));
        bg_endColor_os4 = VThemeIconUtils.getGlobalThemeColor("torviria.moveboolbutton.bg_endColor", bg_endColor_os4 = mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0));
        thumb_beginColor_os4 = VThemeIconUtils.getGlobalThemeColor("torviria.moveboolbutton.ring_beginColor", thumb_beginColor_os4 = mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0));
        thumb_endColor_os4 = VThemeIconUtils.getContextThemeColor(this.mContext, "torviria.moveboolbutton.ring_endColor", thumb_endColor_os4 = mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0));
        ring_beginColor_os4 = VThemeIconUtils.getGlobalThemeColor("torviria.moveboolbutton.ring_beginColor", ring_beginColor_os4 = mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0));
        ring_endColor_os4 = VThemeIconUtils.getContextThemeColor(this.mContext, "torviria.moveboolbutton.ring_endColor", ring_endColor_os4 = mContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0));

        // These ints, not the lists, are what computerParametersForOS2_0 blends.
        bg_beginColor = bg_beginColor_os4;
        bg_endColor = bg_endColor_os4;
        thumb_beginColor = thumb_beginColor_os4;
        thumb_endColor = thumb_endColor_os4;
        ring_beginColor = ring_beginColor_os4;
        ring_endColor = ring_endColor_os4;

        MoveBoolButtonUtil.log(TAG,
                "-->setupColors(), (2): bg_beginColor=" + Integer.toHexString(bg_beginColor) +
                        " bg_endColor=" + Integer.toHexString(bg_endColor) +
                        " thumb_beginColor=" + Integer.toHexString(thumb_beginColor) +
                        " thumb_endColor=" + Integer.toHexString(thumb_endColor) +
                        " ring_beginColor=" + Integer.toHexString(ring_beginColor) +
                        " ring_endColor=" + Integer.toHexString(ring_endColor));
    }

    @Override
    public void setViewDefaultColor() {
        MoveBoolButtonUtil.log(TAG, "-->setViewDefaultColor()");
        // Only refreshes the state; mDefaultColor is left as it is, so lists set through
        // setSwitchColors stay in force.
        refreshState();
    }

    @Override
    public void setMyDynamicColor() {
        thumb_endColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.COLOR_GROUP_ACCENT, VThemeIconUtils.COLOR_LEVEL_ACCENT_DAY);
        // The track end color is the accent at 20 % of its alpha with its RGB kept: an opaque
        // accent (alpha 255) gives (int)(0.2 * 255) = 51, which is 0x33 in the top byte.
        bg_endColor = ((int) (0.2f * Color.alpha(thumb_endColor)))<<24 | ( thumb_endColor & 0x00ffffff);
        thumb_beginColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.COLOR_LEVEL_THUMB);
        bg_beginColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.COLOR_LEVEL_TRACK);
        // Applies the new ints directly, bypassing setupColors and the lists.
        computerParametersForOS2_0();
    }

    @Override
    public void setMyDynamicColorNightMode() {
        thumb_endColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.COLOR_GROUP_ACCENT, VThemeIconUtils.COLOR_LEVEL_ACCENT_NIGHT);
        // Night mode uses 40 % of the alpha instead: 255 becomes 102, which is 0x66.
        bg_endColor = ((int) (0.4f * Color.alpha(thumb_endColor)))<<24 | ( thumb_endColor & 0x00ffffff);
        thumb_beginColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.COLOR_LEVEL_THUMB);
        bg_beginColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.COLOR_LEVEL_TRACK);

        computerParametersForOS2_0();
    }
}
