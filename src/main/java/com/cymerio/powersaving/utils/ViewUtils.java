/*
 * Helpers for TextView styling: a large-text adjustment gated on platform and language checks,
 * theme-aware text-colour lookup delivered through a ResultCallback, style copying between views,
 * and locale-aware percentage formatting. applyTextColor chains getTextColorAsync into
 * setColorToViews, so a colour is applied only when the lookup hands back something non-zero.
 * TextViewType selects which list-item text role supplies the colour.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import app.res2.ChartColorIds;
import app.res2.ResourceIds;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LanguageAdjustUtils;
import com.torviria.core.utils.TextAdjustUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.listitem.VListContent;

import java.util.Locale;

/**
 * View操作工具类
 * <p>
 * 用于统一处理TextView的样式设置和主题色适配
 */

public abstract class ViewUtils {

    /**
     * 设置文本大字体样式，可选地增加顶部内边距
     */
    public static void setLargeTextStyle(Context context, TextView textView, boolean setPadding) {
        // All four conditions must hold; if either argument is null or either check fails, the
        // view is left unchanged.
        if (context == null || textView == null || !FontScaleUtils.isVos()
                || !LanguageAdjustUtils.isAdjustLanguage(context)) {
            return;
        }
        TextAdjustUtils.applyLanguageAdjust(context, textView, 4.5f);

        if (setPadding) {
            // Converts 4.5 sp to pixels with the current metrics and truncates; a scaled density
            // of 3.0 gives 13.5, then 13 px. This replaces the existing top padding rather than
            // adding to it.
            float spSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4.5f, textView.getResources().getDisplayMetrics());
            textView.setPadding(textView.getPaddingLeft(), (int) spSize, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }

    /**
     * 文本类型枚举
     */
    public enum TextViewType {
        /**
         * 主标题文本
         */
        TITLE(0),

        /**
         * 副标题文本
         */
        SUBTITLE(1),

        /**
         * 结果展示文本
         */
        RESULT_TEXT(2);

        /**
         * Read only by fromCode to map an integer back to its constant.
         */
        private final int code;

        TextViewType(int code) {
            this.code = code;
        }
    }

    /**
     * Linear scan over the constants; an unknown code such as 3 returns null, which
     * getTextColorAsync treats as a no-op.
     */
    public static TextViewType fromCode(int code) {
        for (TextViewType type : TextViewType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    /**
     * 异步获取文本颜色，支持主题色适配回调
     *
     * @param context  上下文
     * @param type     文本类型
     * @param callback 颜色回调
     */
    public static void getTextColorAsync(Context context, TextViewType type, ResultCallback<Integer> callback) {
        // Returns without calling back if any argument is null, so the callback may never run.
        if (callback == null || context == null || type == null) {
            return;
        }

        // On this branch the colour is read from a freshly built VListContent and delivered
        // synchronously, before the method returns. A null text view leaves 0.
        if (!FontScaleUtils.isVos()) {
            VListContent itemView = new VListContent(context);
            TextView textView = null;
            switch (type) {
                case TITLE:
                    textView = itemView.getTitleView();
                    break;
                case SUBTITLE:
                    textView = itemView.getSubtitleView();
                    break;
                case RESULT_TEXT:
                    textView = itemView.getSummaryView();
                    break;
            }
            int defaultColor = 0;
            if (textView != null) {
                defaultColor = textView.getCurrentTextColor();
            }
            callback.callback(defaultColor);
            return;
        }

        // Here the callback is driven by applySystemColor, which calls one of the three hooks
        // below. Each hook maps the text type to a neutral palette level or a default colour and
        // reports it.
        VThemeIconUtils.applySystemColor(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                int colorId;
                switch (type) {
                    case TITLE:
                        colorId = VThemeIconUtils.LEVEL_N60;
                        break;
                    case SUBTITLE:
                    case RESULT_TEXT:
                    default:
                        colorId = VThemeIconUtils.LEVEL_N50;
                        break;
                }
                callback.callback(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, colorId));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                int colorId;
                switch (type) {
                    case TITLE:
                        colorId = VThemeIconUtils.LEVEL_N70;
                        break;
                    case SUBTITLE:
                    case RESULT_TEXT:
                    default:
                        colorId = VThemeIconUtils.LEVEL_N30;
                        break;
                }
                callback.callback(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_NEUTRAL, colorId));
            }

            @Override
            public void setViewDefaultColor() {
                // Fallback hook: title and subtitle take the colours of a fresh list item, while
                // result text picks a fixed resource by pad layout and dark mode.
                VListContent itemView = new VListContent(context);
                int defaultColor_value = 0;
                TextView textView = null;
                switch (type) {
                    case TITLE:
                        textView = itemView.getTitleView();
                        if (textView != null) {
                            defaultColor_value = textView.getCurrentTextColor();
                        }
                        break;
                    case SUBTITLE:
                        textView = itemView.getSubtitleView();
                        if (textView != null) {
                            defaultColor_value = textView.getCurrentTextColor();
                        }
                        break;
                    case RESULT_TEXT:
                        int colorId;
                        // When FoldUtils.isPad() is true, the primary resource is used; otherwise
                        // dark mode selects the secondary one and light mode the default.
                        if (FoldUtils.isPad()) {
                            colorId = ChartColorIds.resultTextColorPrimary;
                        } else {
                            colorId = FontScaleUtils.isDarkMode(context)
                                    ? ChartColorIds.resultTextColorSecondary : ChartColorIds.resultTextColorDefault;
                        }
                        defaultColor_value = context.getColor(colorId);
                        break;
                }
                callback.callback(defaultColor_value);
            }
        });
    }

    /**
     * 应用文本颜色到多个View
     *
     * @param context     上下文
     * @param textViewType 文本类型
     * @param views        要应用颜色的View列表
     */
    public static void applyTextColor(Context context, TextViewType textViewType, TextView... views) {
        getTextColorAsync(context, textViewType, (color) -> setColorToViews(color, views));
    }

    private static void setColorToViews(int color, TextView... views) {
        // 0 doubles as the no-colour signal from the lookup, so a fully transparent black result
        // is never applied.
        if (color == 0) {
            return;
        }
        for (TextView view : views) {
            if (view != null) {
                view.setTextColor(color);
            }
        }
    }

    /**
     * 复制文本样式（字体大小、类型等）
     *
     * @param source 源TextView
     * @param target 目标TextView
     */
    public static void copyTextStyle(TextView source, TextView target) {
        if (target == null) {
            return;
        }

        // source must be non-null; only target is checked.
        target.setTextColor(source.getTextColors());
        target.setPadding(source.getPaddingStart(), source.getPaddingTop(),
                source.getPaddingEnd(), source.getPaddingBottom());
        // getTextSize returns pixels, so the size is reapplied in COMPLEX_UNIT_PX to avoid scaling
        // it a second time.
        target.setTextSize(TypedValue.COMPLEX_UNIT_PX, source.getTextSize());
        target.setTypeface(source.getTypeface());
        // The same Drawable object ends up set on both views.
        target.setBackground(source.getBackground());
    }

    /**
     * 格式化带单位的百分比文本
     *
     * @param context 上下文（用于获取单位资源）
     * @param percent 百分比数值
     * @return 格式化后的带单位的百分比字符串
     */
    public static String formatWithUnit(Context context, int percent) {
        // Without a context, the number is returned as plain digits with no unit and no numeral
        // conversion.
        if (context == null) return String.valueOf(percent);

        String tempPercentSign = context.getResources().getString(ResourceIds.percentUnit);
        String symbol = PowerSavingUtils.formatArabicNumerals(percent);

        // Turkish or right-to-left layouts put the unit first. For formatted number N and unit U,
        // the results are UN here, N U with the spacing option, and NU otherwise.
        if (("tr".equals(Locale.getDefault().getLanguage()) || CommonUtils.isRtlLayout())) {
            return tempPercentSign + symbol;
        } else if (CommonUtils.isPercentWithSpace()) {
            return symbol + " " + tempPercentSign;
        } else {
            return symbol + tempPercentSign;
        }
    }

    public static boolean isMyanmarLocale() {
        // Prefix match on the language tag, so both my and my-MM match.
        return Locale.getDefault().toLanguageTag().startsWith("my");
    }
}
