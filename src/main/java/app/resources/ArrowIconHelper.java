/*
 * Puts the list-item arrow on an ImageView. FontSymbolHelper is asked for a font symbol with a
 * fallback drawable chosen by round level, and the arrow color comes from getArrowIconResId. When
 * no valid symbol comes back and the font symbol version is above 1, the fallback drawable is
 * loaded and its "highlight_path" is tinted with that color; otherwise the color is set on the
 * symbol. shouldUseDefaultArrow is independent of that path.
 */
package app.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.tint.FontSymbolHelper;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DarkModeUtils;
import com.torviria.core.utils.DrawableTintUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.HashMap;

/** 箭头助手类 */
public abstract class ArrowIconHelper {

    /**
     * roundLevel 0 picks dimenG and any other value picks dimenL. In night mode with the
     * FontScaleUtils feature supported and enabled, the pair becomes dimenH and dimenM, so
     * roundLevel 2 there yields dimenM. The result is passed on as a color id.
     */
    private static int getArrowIconResId(Context context, int roundLevel) {
        int resId;
        boolean isIconInDarkMode =
                DarkModeUtils.isNightMode(context)
                        && FontScaleUtils.isFeatureSupported()
                        && FontScaleUtils.isFeatureEnabled(context);
        if (roundLevel == 0) {
            resId = DimenRes2.dimenG;
        } else {
            resId = DimenRes2.dimenL;
        }
        // 深色模式下使用另一组颜色
        if (isIconInDarkMode) {
            resId =
                    (roundLevel == 0)
                            ? DimenRes2.dimenH
                            : DimenRes2.dimenM;
        }
        return resId;
    }

    /** 判断是否使用默认的图标资源 */
    public static boolean shouldUseDefaultArrow() {
        // A foldable device gets the default arrow regardless of ROM support.
        if (FoldUtils.isFoldable()) {
            return true;
        }
        return !RomUtils.isRomSupported();
    }

    public static void bindArrowIcon(
            Context context, ImageView imageView, int roundLevel, int iconSize) {
        // Here only roundLevel 1 is singled out, so roundLevel 2 gets drawableE as fallback while
        // getArrowIconResId gives it the dimenL color.
        int fallbackResId =
                (roundLevel == 1)
                        ? DrawableRes2.drawableH
                        : DrawableRes2.drawableE;
        FontSymbolHelper.SymbolParams params = new FontSymbolHelper.SymbolParams()
                .setSymbolType(SymbolType.VLISTITEM_ARROW)
                .setSymbolResId(1073266)
                .setFallbackResId(fallbackResId)
                .setColorType(ColorType.ICON_G5)
                .setSymbolSizeRes(iconSize);
        Object symbol = FontSymbolHelper.getInstance().setSymbol(imageView, params);
        // 箭头最终颜色
        int arrowColorResId = getArrowIconResId(context, roundLevel);
        if (!FontSymbolHelper.getInstance().isValid(symbol) && FontSymbolHelper.getFontSymbolVersion() > 1) {
            HashMap<String, Integer> params2 = new HashMap<>();
            // 设置highlight_path
            params2.put("highlight_path", ColorUtils.getColor(context, arrowColorResId));
            Drawable arrowDrawable = ColorUtils.getDrawable(context, fallbackResId);
            imageView.setImageDrawable(DrawableTintUtils.tintPaths(arrowDrawable, params2));
        } else {
            FontSymbolHelper.getInstance().setColor(symbol, 0, ColorUtils.getColor(context, arrowColorResId));
        }
    }
}
