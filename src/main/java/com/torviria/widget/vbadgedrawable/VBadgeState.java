/*
 * Resolves a badge's appearance into two State objects: state holds the values the getters return,
 * and overrideState is the caller's saved State, kept to record what was set explicitly. The
 * constructor fills each field of state from the saved value if present, else from styled
 * attributes parsed from the resource, else from theme colors or resource defaults. Setters write
 * both objects, so overrideState can be parceled and passed back later as savedState to rebuild
 * the same badge. The text "-2" means the badge has no number; it chooses between the with-text
 * and without-text sizes and offsets.
 */
package com.torviria.widget.vbadgedrawable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;

import com.torviria.core.utils.ValueUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;

import java.util.Locale;

import res.BadgeColors;
import res.BadgeDimens;
import res.TipsServerConfig;
import res.BatteryUtils;
import xml.AttributeSetParser;

public final class VBadgeState {

    /**
     * Stays -1 until the constructor reads the display density; it is passed to the theme color
     * lookup and returned by getDensity.
     */
    private float density = -1f;

    /**
     * 具体参数
     */
    public static final class State implements Parcelable {
        /**
         * Boxed fields left null, text "-2", maxCharacterCount -2 and alpha -2 all mean unset, and
         * the VBadgeState constructor replaces them with attribute or default values.
         */
        private float scale = 1f;
        private int alpha = 255;
        private Integer backgroundColor;
        private Integer badgeTextColor;
        private boolean visible = false;
        private String text = "-2";
        private int maxCharacterCount = -2;
        private Integer badgeGravity;
        private int mode = 1;
        private Integer horizontalOffsetWithoutText;
        private Integer verticalOffsetWithoutText;
        private Integer horizontalOffsetWithText;
        private Integer verticalOffsetWithText;
        private Integer horizontalMargin;
        private Integer verticalMargin;
        private int resId;
        private Locale locale;
        private Boolean autoAdjust = true;

        /**
         * The sizes, text size, border width and corner radius are pixel values always taken from
         * attributes or resources, never from a saved State.
         */
        private float sizeWithoutText;
        private float sizeWithText, textSize, borderWidth, cornerRadius;

        public State() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; any change to one order
         * must be made to the other. Scale is not in the parcel, so a restored State starts at
         * scale 1.
         */
        State(Parcel in) {
            resId = in.readInt();
            backgroundColor = (Integer) in.readSerializable();
            badgeTextColor = (Integer) in.readSerializable();
            alpha = in.readInt();
            text = in.readString();
            maxCharacterCount = in.readInt();
            mode = in.readInt();
            badgeGravity = (Integer) in.readSerializable();
            horizontalOffsetWithText = (Integer) in.readSerializable();
            verticalOffsetWithText = (Integer) in.readSerializable();
            horizontalOffsetWithoutText = (Integer) in.readSerializable();
            verticalOffsetWithoutText = (Integer) in.readSerializable();
            horizontalMargin = (Integer) in.readSerializable();
            verticalMargin = (Integer) in.readSerializable();
            // May come back null; the VBadgeState constructor treats null as true.
            autoAdjust = (Boolean) in.readSerializable();
            locale = (Locale) in.readSerializable();
            // Visible is written from a primitive, so the boxed value read here is not null and
            // unboxes without error.
            visible = (Boolean) in.readSerializable();
            cornerRadius = in.readFloat();
            textSize = in.readFloat();
            borderWidth = in.readFloat();
            sizeWithoutText = in.readFloat();
            sizeWithText = in.readFloat();
        }

        /**
         * Android looks up this public static field to rebuild State objects from a Parcel.
         */
        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * 将对象的状态写入到Parcel容器中。
         *
         * @param dest  父容器，存数据
         * @param flags 其他附加的参数
         */
        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // Boxed fields go through writeSerializable so a null, meaning unset, survives the
            // round trip.
            dest.writeInt(resId);
            dest.writeSerializable(backgroundColor);
            dest.writeSerializable(badgeTextColor);
            dest.writeInt(alpha);
            dest.writeString(text);
            dest.writeInt(maxCharacterCount);
            dest.writeInt(mode);
            dest.writeSerializable(badgeGravity);
            dest.writeSerializable(horizontalOffsetWithText);
            dest.writeSerializable(verticalOffsetWithText);
            dest.writeSerializable(horizontalOffsetWithoutText);
            dest.writeSerializable(verticalOffsetWithoutText);
            dest.writeSerializable(horizontalMargin);
            dest.writeSerializable(verticalMargin);
            dest.writeSerializable(autoAdjust);
            dest.writeSerializable(locale);
            dest.writeSerializable(visible);
            dest.writeFloat(cornerRadius);
            dest.writeFloat(textSize);
            dest.writeFloat(borderWidth);
            dest.writeFloat(sizeWithoutText);
            dest.writeFloat(sizeWithText);
        }

    }

    /**
     * Resolved values read by every getter.
     */
    private final State state;
    /**
     * The same object the caller passed as savedState, or a fresh one when it was null; setters
     * update it alongside state.
     */
    private final State overrideState;

    /**
     * The caller's savedState is changed in place: its resId is replaced when resId is non-zero,
     * and the object itself becomes overrideState.
     */
    VBadgeState(@NonNull Context context, int resId, int defStyleAttr, int defStyle, @Nullable State savedState) {
        this.state = new State();
        if (savedState == null) {
            savedState = new State();
        }
        if (resId != 0) {
            savedState.resId = resId;
        }

        // Gets the argument even when it is 0, while styling below uses savedState.resId, so a
        // saved resource still styles the badge yet getResId returns 0.
        this.state.resId = resId;//设置resid,为当前元素的id
        density = FontScaleUtils.getDensity(context);
        // Must come after density is set and before any attribute read; the array is recycled
        // further down.
        TypedArray appearanceAttributes = obtainTypedArray(context, savedState.resId, defStyleAttr, defStyle);
        Resources res = context.getResources();
        // Pixel sizes are truncated to int by getDimensionPixelSize before being stored as floats.
        state.cornerRadius = appearanceAttributes.getDimensionPixelSize(TipsServerConfig.cornerRadius, res.getDimensionPixelSize(BadgeDimens.cornerRadius));
        state.borderWidth = appearanceAttributes.getDimensionPixelSize(TipsServerConfig.borderWidth, res.getDimensionPixelSize(BadgeDimens.borderWidth));
        state.textSize = appearanceAttributes.getDimensionPixelSize(TipsServerConfig.textSize, res.getDimensionPixelSize(BadgeDimens.textSize));
        state.sizeWithoutText = appearanceAttributes.getDimensionPixelSize(TipsServerConfig.sizeWithoutText, res.getDimensionPixelSize(BadgeDimens.sizeWithoutText));
        state.sizeWithText = appearanceAttributes.getDimensionPixelSize(TipsServerConfig.sizeWithText, res.getDimensionPixelSize(BadgeDimens.sizeWithText));
        // Only the attribute decides visibility, and only the value 1 makes the badge visible;
        // savedState.visible is not consulted.
        state.visible = appearanceAttributes.getInt(TipsServerConfig.visible, 0) == 1;
        // A saved alpha of -2 becomes fully opaque 255; any other saved value, including the
        // default 255, is kept.
        state.alpha = savedState.alpha == -2 ? 255 : savedState.alpha;
        state.autoAdjust = savedState.autoAdjust == null || savedState.autoAdjust;
        state.mode = savedState.mode;
        // A saved -2 with no attribute gives 4; a saved 3 stays 3 whatever the attribute says.
        state.maxCharacterCount = savedState.maxCharacterCount == -2 ? appearanceAttributes.getInt(TipsServerConfig.maxCharacterCount, 4) : savedState.maxCharacterCount;
        // A saved text other than "-2" wins; otherwise a number attribute of 7 gives "7", and
        // without one the text stays "-2", meaning no number.
        if (!ValueUtils.isEqual(savedState.text, String.valueOf(-2))) {
            state.text = savedState.text;
        } else if (appearanceAttributes.hasValue(TipsServerConfig.number)) {
            state.text = String.valueOf(appearanceAttributes.getInt(TipsServerConfig.number, 0));
        } else {
            state.text = "-2";
        }

        // Index 0 is used for the background and index 1 for the text color; a null array sends
        // both to the resource colors.
        int[] themeColor = VCoordinatorResIds.getThemeColors(context, density, resId);
        // Order is saved color, attribute, theme color, then resource color; the resource color
        // passed to getColor is only a fallback for the attribute read.
        if (savedState.backgroundColor != null) {
            state.backgroundColor = savedState.backgroundColor;
        } else if (appearanceAttributes.hasValue(TipsServerConfig.backgroundColor)) {
            state.backgroundColor = appearanceAttributes.getColor(TipsServerConfig.backgroundColor, ColorUtils.getColor(context, BadgeColors.badgeBackground));
        } else {
            if (themeColor != null) {
                state.backgroundColor = themeColor[0];
            } else {
                state.backgroundColor = ColorUtils.getColor(context, BadgeColors.badgeBackground);
            }
        }

        if (savedState.badgeTextColor != null) {
            state.badgeTextColor = savedState.badgeTextColor;
        } else if (appearanceAttributes.hasValue(TipsServerConfig.badgeTextColor)) {
            state.badgeTextColor = appearanceAttributes.getColor(TipsServerConfig.badgeTextColor, ColorUtils.getColor(context, BadgeColors.badgeText));
        } else {
            if (themeColor != null) {
                state.badgeTextColor = themeColor[1];
            } else {
                state.badgeTextColor = ColorUtils.getColor(context, BadgeColors.badgeText);
            }
        }

        state.badgeGravity = savedState.badgeGravity == null ? appearanceAttributes.getInt(TipsServerConfig.badgeGravity, GravityCompat.END | Gravity.TOP) : savedState.badgeGravity;
        state.horizontalOffsetWithText = savedState.horizontalOffsetWithText == null ? appearanceAttributes.getDimensionPixelOffset(TipsServerConfig.horizontalOffsetWithText, 0) : savedState.horizontalOffsetWithText;
        state.verticalOffsetWithText = savedState.verticalOffsetWithText == null ? appearanceAttributes.getDimensionPixelOffset(TipsServerConfig.verticalOffsetWithText, 0) : savedState.verticalOffsetWithText;
        // The without-text offsets default to the with-text values resolved just above, so those
        // lines must run first; with-text 6px and no without-text attribute gives 6 for both.
        state.horizontalOffsetWithoutText =
                savedState.horizontalOffsetWithoutText == null
                        ? appearanceAttributes.getDimensionPixelOffset(TipsServerConfig.horizontalOffsetWithoutText, state.horizontalOffsetWithText)
                        : savedState.horizontalOffsetWithoutText;
        state.verticalOffsetWithoutText =
                savedState.verticalOffsetWithoutText == null
                        ? appearanceAttributes.getDimensionPixelOffset(TipsServerConfig.verticalOffsetWithoutText, state.verticalOffsetWithText)
                        : savedState.verticalOffsetWithoutText;
        // Margins come only from the saved state and default to 0; no attribute is read for them.
        state.horizontalMargin = savedState.horizontalMargin == null ? 0 : savedState.horizontalMargin;
        state.verticalMargin = savedState.verticalMargin == null ? 0 : savedState.verticalMargin;

        // Every attribute read has finished here; the TypedArray must not be used after recycling.
        appearanceAttributes.recycle();
        if (savedState.locale == null) {
            state.locale = Locale.getDefault(Locale.Category.FORMAT);
        } else {
            state.locale = savedState.locale;
        }

        // Kept so later setters record overrides in the object the caller may save and pass back.
        this.overrideState = savedState;
    }

    /**
     * 获取参数解析指定数据类型
     *
     * @param context     上下文对象
     * @param resId       资源ID
     * @param defStyleAttr 默认样式属性
     * @param defStyle    默认样式
     * @return 返回解析指定类型的样式
     */
    private TypedArray obtainTypedArray(Context context, int resId, int defStyleAttr, int defStyle) {
        // With a resource id, the resource is parsed for a "VBadge" element and its style
        // attribute becomes the theme style; if there is none, or resId is 0 and the attribute set
        // stays null, defStyle is used instead.
        int themeAttrId = 0;
        AttributeSet attributeSet = null;
        if (resId != 0) {
            attributeSet = AttributeSetParser.parse(context, resId, "VBadge");
            themeAttrId = attributeSet.getStyleAttribute();
        }
        if (themeAttrId == 0) {
            themeAttrId = defStyle;
        }
        return BatteryUtils.obtainStyledAttributes(context, attributeSet, TipsServerConfig.badgeAttrs, defStyleAttr, themeAttrId);
    }

    boolean hasNumber() {
        // True for any text except the "-2" sentinel, including text that is not numeric.
        return !ValueUtils.isEqual(state.text, "-2");
    }

    boolean isAutoAdjust() {
        // Unboxing cannot fail after construction, because the constructor turns null into true.
        return state.autoAdjust;
    }

    /**
     * 设置水平边距
     */
    void setHorizontalMargin(int value) {
        // Writing both objects keeps the current look and the saved record in step, so rebuilding
        // from overrideState restores the same margin; the other setters follow the same pattern.
        overrideState.horizontalMargin = value;
        state.horizontalMargin = value;
    }

    /**
     * 设置透明度
     */
    void setAlpha(int value) {
        overrideState.alpha = value;
        state.alpha = value;
    }

    /**
     * 设置背景色
     */
    void setBackgroundColor(int value) {
        overrideState.backgroundColor = value;
        state.backgroundColor = value;
    }

    /**
     * 设置显示在父布局中的位置
     */
    void setBadgeGravity(int value) {
        overrideState.badgeGravity = value;
        state.badgeGravity = value;
    }

    /**
     * 设置徽标展示样式
     */
    void setMode(int mode) {
        overrideState.mode = mode;
        state.mode = mode;
    }

    /**
     * 设置无文字时水平偏移量
     */
    void setHorizontalOffsetWithoutText(int value) {
        overrideState.horizontalOffsetWithoutText = value;
        state.horizontalOffsetWithoutText = value;
    }

    /**
     * 设置有文字时水平偏移量
     */
    void setHorizontalOffsetWithText(int value) {
        overrideState.horizontalOffsetWithText = value;
        state.horizontalOffsetWithText = value;
    }

    /**
     * 设置徽标缩放比例
     */
    void setScale(float value) {
        // Scale is kept in overrideState but not written to a Parcel, so it is lost when the state
        // is parceled.
        overrideState.scale = value;
        state.scale = value;
    }

    /**
     * 设置无文字时垂直偏移量
     */
    void setVerticalOffsetWithoutText(int value) {
        overrideState.verticalOffsetWithoutText = value;
        state.verticalOffsetWithoutText = value;
    }

    /**
     * 设置有文字时垂直偏移量
     */
    void setVerticalOffsetWithText(int value) {
        overrideState.verticalOffsetWithText = value;
        state.verticalOffsetWithText = value;
    }

    int getHorizontalMargin() {
        // The margin fields are never null after construction, so unboxing is safe to rely on here
        // and in the other int getters.
        return state.horizontalMargin;
    }

    int getVerticalMargin() {
        return state.verticalMargin;
    }

    int getAlpha() {
        return state.alpha;
    }

    int getBackgroundColor() {
        return state.backgroundColor;
    }

    int getBadgeGravity() {
        // Falls back to END | TOP if the gravity is null, matching the constructor's attribute
        // default.
        return ValueUtils.valueOrDefault(state.badgeGravity, GravityCompat.END | Gravity.TOP);
    }

    public float getCornerRadius() {
        return state.cornerRadius;
    }

    public int getResId() {
        return state.resId;
    }

    int getBadgeTextColor() {
        return state.badgeTextColor;
    }

    int getMode() {
        return state.mode;
    }

    public float getBorderWidth() {
        return state.borderWidth;
    }

    public float getTextSize() {
        return state.textSize;
    }

    int getHorizontalOffsetWithoutText() {
        return state.horizontalOffsetWithoutText;
    }

    int getHorizontalOffsetWithText() {
        return state.horizontalOffsetWithText;
    }

    int getSize() {
        // With a number, sizeWithText is used, otherwise sizeWithoutText; the float is truncated
        // to int, so 18.0 gives 18.
        return (int) (hasNumber() ? state.sizeWithText : state.sizeWithoutText);
    }

    int getMaxCharacterCount() {
        return state.maxCharacterCount;
    }

    String getText() {
        return state.text;
    }

    Locale getLocale() {
        return state.locale;
    }

    public float getDensity() {
        return density;
    }

    float getScale() {
        return state.scale;
    }

    /**
     * With a number set, this picks the with-text offset, and the without-text one when there is
     * none; the margin is added either way. With no number, without-text offset 3 and margin 2 give 5.
     */
    int getHorizontalOffset() {
        return (hasNumber() ? getHorizontalOffsetWithText() : getHorizontalOffsetWithoutText()) + getHorizontalMargin();
    }

    int getVerticalOffset() {
        // With a number set, with-text offset 4 and vertical margin 2 give 6.
        return (hasNumber() ? getVerticalOffsetWithText() : getVerticalOffsetWithoutText()) + getVerticalMargin();
    }

    int getVerticalOffsetWithoutText() {
        return state.verticalOffsetWithoutText;
    }

    int getVerticalOffsetWithText() {
        return state.verticalOffsetWithText;
    }

    /**
     * Reads state, so it reflects the attribute-derived flag.
     */
    boolean isVisible() {
        return state.visible;
    }

    boolean isNumberValid() {
        // The no-number sentinel "-2" counts as valid, so only real text is tested.
        if (ValueUtils.isEqual(state.text, "-2")) {
            return true;
        }
        try {
            // "12" parses and passes, while "abc" or a value beyond the int range such as
            // "99999999999" throws and makes this return false.
            Integer.parseInt(state.text);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }


}
