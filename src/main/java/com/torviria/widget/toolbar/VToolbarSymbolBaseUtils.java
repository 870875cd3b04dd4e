/*
 * Builds toolbar icons as font-symbol drawables where the device supports them, and otherwise
 * falls back to ordinary drawable resources. getDrawableForId tries the symbol path first, through
 * the VToolbarSymbolIconUtils singleton, whose symbol info table is searched by icon id, and then
 * loads the resource normally. Two static flags, shared across all instances, are passed to
 * FontSymbolHelper whenever a symbol drawable is created. putSymbolIconInfos registers entries
 * into defaultIconMaps, keyed by the info object itself.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SizeF;

import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import app.tint.FontSymbolHelper;

import java.util.HashMap;
import java.util.Map;

public class VToolbarSymbolBaseUtils {
    /**
     * These code constants are package-access instance fields, not static, so they are read
     * through an instance.
     */
    int ICON_CODE_SAVE = 0x10305D;
    int ICON_CODE_EDIT = 0x103040;
    int ICON_CODE_MENU = 0x10305A;
    int ICON_CODE_BACK = 0x10605F;
    int ICON_CODE_SHARE = 0x103046;
    int ICON_CODE_MORE = 0x103011;
    int ICON_CODE_TIMER = 0x10304D;
    int ICON_CODE_UNLOCK = 0x103054;
    int ICON_CODE_CONTACT = 0x103236;
    int ICON_CODE_LIST = 0x103058;
    int ICON_CODE_SORT = 0x103059;
    int ICON_CODE_SCAN = 0x10304B;
    int ICON_CODE_DELETE = 0x10305C;
    int ICON_CODE_PREVIOUS = 0x103043;
    int ICON_CODE_NEXT = 0x103044;
    int ICON_CODE_SETTINGS = 0x10303F;
    int ICON_CODE_VIDEO = 0x103057;
    int ICON_CODE_SEARCH = 0x103009;
    int ICON_CODE_ADD = 0x103042;
    int ICON_CODE_COMPLETE = 0x103060;
    int ICON_CODE_MESSAGE = 0x103052;
    int ICON_CODE_OPTION = 0x103047;
    int ICON_CODE_CHOOSE = 0x103041;
    int ICON_CODE_EMAIL = 0x103055;
    int ICON_CODE_VOICE = 0x10304E;
    int ICON_CODE_ADJUST_FONT = 0x103061;
    int ICON_CODE_CAMERA = 0x1030FD;
    int ICON_CODE_CONVERT_DOC = 0x10305E;
    int ICON_CODE_DELIVERY = 0x103069;
    int ICON_CODE_DETAILS = 0x103068;
    int ICON_CODE_EXPORT = 0x10306E;
    int ICON_CODE_FILTER = 0x103064;
    int ICON_CODE_FUN_DESC = 0x103045;
    int ICON_CODE_GAME_DATA = 0x10305B;
    int ICON_CODE_HELP = 0x10306C;
    int ICON_CODE_HISTORY = 0x10306D;
    int ICON_CODE_HOME = 0x10306A;
    int ICON_CODE_LABEL = 0x103062;
    int ICON_CODE_LIKE = 0x103067;
    int ICON_CODE_LISTEN_OFF = 0x103050;
    int ICON_CODE_LISTEN_ON = 0x10304F;
    int ICON_CODE_MUSIC_RECOGNIZER = 0x103063;
    int ICON_CODE_PALACE_GRID = 0x103174;
    int ICON_CODE_PICTURE = 0x103056;
    int ICON_CODE_PROJECTION_SCREEN = 0x103286;
    int ICON_CODE_SCAN_CARD = 0x10304C;
    int ICON_CODE_SCHEDULE = 0x103065;
    int ICON_CODE_SHOP_CART = 0x103053;
    int ICON_CODE_TRAFFIC_SWITCH = 0x103051;
    /**
     * Same value as ICON_CODE_EDIT, just as ICON_CODE_ADD_MERG_OS equals ICON_CODE_ADD.
     */
    int ICON_CODE_EDIT_MERG_OS = 0x103040;
    int ICON_CODE_ADD_MERG_OS = 0x103042;
    int ICON_CODE_RING_BELL = 0x10306F;
    int ICON_CODE_CLOSE_X = 0x103072;
    int ICON_CODE_MENU_STORE = 0x1036CA;

    /**
     * Static, so setFastDraw affects every drawable created after the call, in all instances.
     */
    protected static boolean mIsFastDraw = false;
    protected static boolean mIsAutoRefreshEnable = true;

    /**
     * Key and value are the same object, so whether a put replaces an entry depends on how
     * VToolbarSymbolIconInfo defines equality.
     */
    protected final Map<VToolbarSymbolIconInfo, VToolbarSymbolIconInfo> defaultIconMaps = new HashMap<>();

    /**
     * In dp; it is converted to pixels only on the foldable-device branch of getSymbolDrawable.
     */
    private static final int VTOOLBAR_PAD_DEFAULT_SYMBOL_SIZE = 18;

    /**
     * Reads the singleton's table, not this instance's defaultIconMaps.
     */
    private VToolbarSymbolIconInfo getSymbolInfo(int iconId) {
        return VToolbarSymbolIconUtils.get().getSymbolIconInfo(iconId);
    }

    /**
     * 判断是不是 symbol drawable
     */
    public static boolean isSymbolDrawable(Object object) {
        // Matches on the class name, so no compile-time reference to the symbol drawable class is
        // needed. Null yields false.
        return object != null && object.getClass().getName().contains("FontSymbolDrawable");
    }

    /**
     * 设置适合滑动的字重
     */
    public static void invalidSymbolDrawable(Drawable drawable) {
        // Non-symbol drawables are left untouched, so callers may pass any drawable.
        if (!isSymbolDrawable(drawable)) {
            return;
        }
        // Switches the weight to the sliding value, then invalidateSelf asks for a redraw with the
        // new weight.
        FontSymbolHelper.getInstance().setScaledWght(drawable, SymbolType.VTOOLBAR_ICON_SLIDE.getWght());
        drawable.invalidateSelf();
    }

    public static boolean isFastDraw() {
        return mIsFastDraw;
    }

    public static void setFastDraw(boolean isFastDraw) {
        mIsFastDraw = isFastDraw;
    }

    public static boolean isAutoRefreshEnable() {
        return mIsAutoRefreshEnable;
    }

    public static void setAutoRefreshEnable(boolean isAutoRefreshEnable) {
        mIsAutoRefreshEnable = isAutoRefreshEnable;
    }

    public Drawable getDrawableForId(Context context, int iconId, boolean isAllowStateList) {
        // An invalid id returns null without touching either loader.
        if (ColorUtils.isValidResId(iconId)) {
            Drawable symbolDrawable = VToolbarSymbolIconUtils.get().getSymbolDrawable(context, iconId);
            if (isSymbolDrawable(symbolDrawable)) {
                return symbolDrawable;
            }
            return ColorUtils.getDrawable(context, iconId, isAllowStateList);
        }
        return null;
    }

    public Drawable getSymbolDrawable(Context context, int iconId) {
        // Null is returned for a null context, a negative id, no symbol support, a pad device, or
        // a symbol version of 1 or lower. In each of these cases getDrawableForId falls through to
        // the plain resource.
        if (context == null || iconId < 0 || !FontScaleUtils.isSupportSymbol(context) || VPadUtils.isPad(context) || FontSymbolHelper.getSymbolVersion() <= 1) {
            return null;
        }
        VToolbarSymbolIconInfo symbolIconInfo = getSymbolInfo(iconId);
        if (symbolIconInfo == null) {
            return null;
        }
        FontSymbolHelper.SymbolParams symbolParams = new FontSymbolHelper.SymbolParams()
                .setAutoMirror(symbolIconInfo.isAutoMirror())
                .setSymbolResId(symbolIconInfo.getUnicode())
                .setColorRes(symbolIconInfo.getColorRes())
                .setSymbolEnabled(true)
                .setScaleType(FontScaleUtils.isSmallScaleMode() ? 3 : 4)
                .setIconId(iconId);
        // 折叠屏上使用固定字重和尺寸，其余情况按图标类型设置
        if (FoldUtils.isFoldableDevice() && FontScaleUtils.isSupportSymbol(context)) {
            // On foldables the weight comes from the icon's type, and the size is fixed at 18 dp
            // converted to pixels. Elsewhere setSymbolType supplies both.
            symbolParams.setWght(symbolIconInfo.getType().getWght())
                    .setSymbolSize(VDensityUtils.dp2Px(context, VTOOLBAR_PAD_DEFAULT_SYMBOL_SIZE));
        } else {
            symbolParams.setSymbolType(symbolIconInfo.getType());
        }
        // The helper returns an Object, which is checked below so that a non-Drawable result
        // becomes null.
        Object drawable = FontSymbolHelper.getInstance().createDrawable(context, symbolParams,
                mIsFastDraw, mIsAutoRefreshEnable);
        return drawable instanceof Drawable ? (Drawable) drawable : null;
    }

    public int[] getSymbolDrawableSize(Context context, int iconId) {
        // Left as {0, 0} when symbols are unsupported, on pads, when no info is found, or when
        // measuring returns null.
        int[] ints = new int[2];
        if (iconId < 0 || !FontScaleUtils.isSupportSymbol(context) || VPadUtils.isPad(context)) {
            return ints;
        }
        VToolbarSymbolIconInfo symbolIconInfo = getSymbolInfo(iconId);
        if (symbolIconInfo == null) {
            return ints;
        }
        // Measures by the symbol's code point only, with zero for both extra parameters.
        SizeF sizeF = FontSymbolHelper.getInstance().measureSymbolSize(symbolIconInfo.getUnicode(), 0, 0);
        if (sizeF != null) {
            // The casts truncate, so a width of 23.8 becomes 23.
            ints[0] = (int) sizeF.getWidth();
            ints[1] = (int) sizeF.getHeight();
        }
        return ints;
    }

    public synchronized VToolbarSymbolIconInfo putSymbolIconInfos(int iconType, ColorType colorType, SymbolType symbolType, int unicode) {
        VToolbarSymbolIconInfo defaultIconInfo = new VToolbarSymbolIconInfo(iconType, colorType, symbolType, unicode);
        // Returns the entry this one replaced, or null if no equal entry existed.
        return defaultIconMaps.put(defaultIconInfo, defaultIconInfo);
    }

    public synchronized VToolbarSymbolIconInfo putSymbolIconInfos(int iconType, ColorType colorType, SymbolType symbolType, int unicode, boolean isAutoMirror) {
        VToolbarSymbolIconInfo defaultIconInfo = new VToolbarSymbolIconInfo(iconType, colorType, symbolType, unicode, isAutoMirror);
        return defaultIconMaps.put(defaultIconInfo, defaultIconInfo);
    }
}
