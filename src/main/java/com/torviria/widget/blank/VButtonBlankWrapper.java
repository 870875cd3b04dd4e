/*
 * Supplies the blank page's buttons as VButton instances: createView picks the button style from
 * an int type, and the setters forward size and text calls to that button. Coloring runs through
 * setButtonStyle and onOffsetChanged, which apply an explicit color or fall back to
 * applyDefaultColor. There, either a theme's named color resource or the default theme color is
 * used, and the stroke is colored only outside the new style.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;

import ui.support.MiscIds;

public class VButtonBlankWrapper extends BlankViewWrapper {
    /**
     * The button is assigned in createView, which the superclass constructor calls before this
     * class's field initializers run. An initializer here, such as = null, would overwrite the
     * created button.
     */
    private VButton button;

    public VButtonBlankWrapper(Context context, int type) {
        super(context, type);
    }

    /**
     * Example: scale level 6.5 returns stringA, level 8 on a folded device returns stringB, and
     * level 5 returns stringC. context is usable here because the superclass sets it before
     * calling createView.
     */
    private int resolveButtonType() {
        final float fontScale = FontScaleUtils.getScaleLevel(context);
        if (fontScale >= 7) {
            if (FoldUtils.isFolded()) {
                return BlankStringIds.stringB;
            } else {
                return BlankStringIds.stringD;
            }
        } else if (fontScale >= 6) {
            return BlankStringIds.stringA;
        } else {
            return BlankStringIds.stringC;
        }
    }

    /**
     * When a theme is applied outside the new style, the color comes from a named color resource
     * in the unwrapped base context. If that name isn't found nothing changes, and the stroke gets
     * the color only for draw type 2. Otherwise, a zero theme color leaves the button as it is.
     */
    private void applyDefaultColor() {
        final int textColor = VThemeIconUtils.getDefaultThemeColor(context);
        if (VPadUtils.isThemeApplied(context) && !VersionUtils.isNewStyle()) {
            Context baseContext = context instanceof ContextBridge ? ((ContextBridge) context).getBaseContext() : context;
            int rescolor = VPadUtils.getIdentifier(baseContext, "dialog_btn_text_normal_light", "color", "vivo");
            if(rescolor != 0){
                int tc = baseContext.getResources().getColor(rescolor);
                if(button.getDrawType() == 2){
                    button.setTextColor(tc);
                    button.setStrokeColor(tc);
                }else{
                    button.setTextColor(tc);
                }
            }
        } else {
            if (textColor != 0) {
                button.setTextColor(textColor);
                if (!VersionUtils.isNewStyle()) {
                    button.setStrokeColor(textColor);
                }
            }
        }
    }

    @Override
    public View createView(Context context, int type) {
        // Types 0 to 5 each have their own style. Any other value, e.g. 9, gets the style of type
        // 3 and, under the new style, draw type 2.
        switch (type) {
            case 0:
                button = new VButton(context, null, 0, resolveButtonType());
                break;
            case 1:
                button = new VButton(context, null, 0, MiscIds.miscId13);
                break;
            case 2:
                button = new VButton(context, null, 0, MiscIds.miscId11);
                break;
            case 3:
                button = new VButton(context, null, 0, MiscIds.miscId10);
                break;
            case 4:
                button = new VButton(context, null, 0, MiscIds.miscId14);
                break;
            case 5:
                button = new VButton(context, null, 0, MiscIds.miscId12);
                break;
            default:
                button = new VButton(context, null, 0, MiscIds.miscId10);
                if (VersionUtils.isNewStyle()) {
                    button.setDrawType(2);
                }
        }
        return button;

    }

    @Override
    public void onOffsetChanged(int color, float positionOffset, boolean shown) {
        super.onOffsetChanged(color, positionOffset, shown);
        // Each call turns follow-fillet on and sets follow-color to shown. When disabled, only a
        // non-zero color is applied, so color 0 keeps the current coloring. When enabled, color 0
        // takes the dynamic day color if shown with dynamic color under the new style, and the
        // default color otherwise.
        if (button != null) {
            button.setFollowFillet(true);
            button.setFollowColor(shown);
            if(enabled) {
                if (color == 0) {
                    if (shown) {
                        if (VThemeIconUtils.isDynamicColorEnabled(context) && VersionUtils.isNewStyle()) {
                            final int drawRGBColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_KEY, VThemeIconUtils.DAY_MODE);
                            button.setTextColor(drawRGBColor);
                        } else {
                            applyDefaultColor();
                        }
                    } else {
                        applyDefaultColor();
                    }
                } else {
                    button.setTextColor(color);
                    if (!VersionUtils.isNewStyle()) {
                        button.setStrokeColor(color);
                    }
                }
            }else {
                if (color != 0) {
                    button.setTextColor(color);
                    if (!VersionUtils.isNewStyle()) {
                        button.setStrokeColor(color);
                    }
                }
            }
        }
    }

    @Override
    public void setButtonStyle(int color, int textSize, boolean fixedWidth) {
        if (button == null) {
            return;
        }
        TextView textView = button.getButtonTextView();
        // A size of 0 or less keeps the current text size. fixedWidth false also undoes an earlier
        // single-line ellipsized setting.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        textView.setSingleLine(fixedWidth);
        textView.setEllipsize(fixedWidth ? TextUtils.TruncateAt.END : null);
        if (color != 0) {
            button.setTextColor(color);
            if (!VersionUtils.isNewStyle()) {
                button.setStrokeColor(color);
            }
        } else if (useDefaultColor) {
            applyDefaultColor();
        }
    }

    @Override
    public void setMaxWidth(int width) {
        if (button != null) {
            button.setMaxWidth(width);
        }

    }

    @Override
    public void setMinHeight(int height) {
        if (button != null) {
            button.setMinHeight(height);
        }

    }

    @Override
    public void setMinWidth(int width) {
        if (button != null) {
            button.setMinWidth(width);
        }

    }

    @Override
    public void setText(CharSequence text) {
        if (button != null) {
            button.setText(text);
        }

    }

}
