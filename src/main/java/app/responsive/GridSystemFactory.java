/*
 * Chooses grid layouts for a window by turning dp breakpoints into pixels with a density it finds
 * and caches. It picks a column tier from the window width and margin values from the tier of the
 * whole display. createSplitGridLayout calls createGridLayout, which calls calculateMargins and
 * then adds a height tier; every width and height test goes through dpToPx. Densities live in
 * static fields filled lazily: defaultDensity comes from the window manager service by reflection,
 * and cachedDensity comes from the default display's real metrics when the device counts as
 * desktop mode. A value of -1 marks a density that is not yet loaded or was not found.
 */
package app.responsive;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;

import java.lang.reflect.Method;

public class GridSystemFactory {
    /**
     * Initial display density in dpi, or -1 before loading or after reflection fails. It is public
     * and static, so any caller can overwrite it.
     */
    public static int defaultDensity = -1;
    private static volatile GridSystemFactory instance;
    /**
     * The reflected class and methods are cached after their first successful lookup, so later
     * calls skip the lookups.
     */
    private static Class windowManagerGlobalClass;
    private static Method windowManagerServiceMethod;
    private static Method densityMethod;
    private static Class vivoCastClass;
    private static Method customDesktopMethod;
    private Display display;
    /**
     * Real densityDpi of the default display, used only in desktop mode. Once it holds a value
     * other than -1, it is not loaded again.
     */
    private static int cachedDensity = -1;

    /**
     * Columns follow this window's width, while the margins come from calculateMargins, which
     * tiers the whole display, so the two tiers can differ. The card case ignores width and always
     * uses the small tier. When calculateMargins returns null, the static tier values are used.
     */
    private GridLayout createGridLayout(ResponsiveState state, Context context, int width, boolean isCard) {
        int[] margins = calculateMargins(state, context, display, 0, 0);
        if (isCard) {
            return new GridLayout(width, 2, 524, 4, 8, SmallScreenMargins.margin, SmallScreenMargins.cardMargin);
        }
        // Example at density 3.0: 200 dp is 600 px and 524 dp is 1572 px, so a width of 1200 px
        // gets layout 2 with 4 columns.
        if (width < dpToPx(context, 200.0f)) {
            return new GridLayout(width, 1, 200, 2, 8, 8, 8);
        }
        if (width < dpToPx(context, 524.0f)) {
            return new GridLayout(width, 2, 524, 4, 8, margins == null ? SmallScreenMargins.margin : margins[0], margins == null ? SmallScreenMargins.cardMargin : margins[1]);
        } else if (width < dpToPx(context, 920.0f)) {
            return new GridLayout(width, 4, 920, 8, 8, margins == null ? MediumScreenMargins.margin : margins[0], margins == null ? MediumScreenMargins.cardMargin : margins[1]);
        } else {
            return new GridLayout(width, 8, 2400, 12, 8, margins == null ? LargeScreenMargins.margin : margins[0], margins == null ? LargeScreenMargins.cardMargin : margins[1]);
        }
    }

    /**
     * Starts from the system display density and replaces it with a loaded dpi divided by 160, the
     * dpi at one pixel per dp. A loaded value of -1 or below 160 keeps the system density.
     * Example: a defaultDensity of 480 gives 3.0, so 200 dp becomes 600 px after rounding to the
     * nearest pixel.
     */
    public static int dpToPx(Context context, float value) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (context != null && isDesktopMode(context)) {
            if (cachedDensity == -1) {
                loadDisplayDensity(context);
            }
            if (cachedDensity != -1 && cachedDensity >= 160.0f) {
                density = cachedDensity / 160.0f;
            }
        } else {
            if (defaultDensity == -1) {
                loadDefaultDensity();
            }
            if (defaultDensity != -1 && defaultDensity >= 160.0f) {
                density = defaultDensity / 160.0f;
            }
        }
        return Math.round(density * value);
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static GridSystemFactory getInstance() {
        if (instance == null) {
            synchronized (GridSystemFactory.class) {
                if (instance == null) {
                    instance = new GridSystemFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the window manager service, through reflection, for the initial density of display 0.
     * Any Throwable, such as a missing class or method, leaves the result at -1.
     */
    public static int getDefaultDisplayDensity() {
        int displayDensity = -1;
        try {
            if (windowManagerGlobalClass == null) {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            }
            if (windowManagerServiceMethod == null) {
                windowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
            }
            windowManagerServiceMethod.setAccessible(true);
            Object windowManager = windowManagerServiceMethod.invoke(windowManagerGlobalClass);
            if (densityMethod == null) {
                densityMethod = windowManager.getClass().getMethod("getInitialDisplayDensity", new Class[]{int.class});
            }
            densityMethod.setAccessible(true);
            displayDensity = (Integer) densityMethod.invoke(windowManager, new Object[]{0});
            if (VLogUtils.DEBUG) {
                VLogUtils.d("GridSystemFactory", "getDefaultDisplayDensity sucess , value : " + displayDensity + ", density : " + Resources.getSystem().getDisplayMetrics().density);
            }
        } catch (Throwable e) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d("GridSystemFactory", "getDefaultDisplayDensity error , " + e.getMessage());
            }
        }
        return displayDensity;
    }

    public static int getDefaultDensity() {
        return GridSystemFactory.getDensity(null);
    }

    /**
     * Returns a dpi value, not a scale factor, and may return -1 when loading failed. Callers
     * divide by 160 themselves.
     */
    public static int getDensity(Context context) {
        if (context != null && isDesktopMode(context)) {
            if (cachedDensity == -1) {
                loadDisplayDensity(context);
            }
            return cachedDensity;
        }
        if (defaultDensity == -1) {
            loadDefaultDensity();
        }
        return defaultDensity;
    }

    /**
     * Any failure in reflection counts as not being custom desktop mode. The reflection is
     * attempted only when VPadUtils.isPad(context) is true.
     */
    public static boolean isCustomDesktopMode(Context context) {
        boolean isMode = false;
        if (VPadUtils.isPad(context)) {
            try {
                if (vivoCastClass == null) {
                    vivoCastClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
                }
                if (customDesktopMethod == null) {
                    customDesktopMethod = vivoCastClass.getMethod("isCustomDesktopModeById", Integer.TYPE);
                }
                customDesktopMethod.setAccessible(true);
                isMode = (Boolean) customDesktopMethod.invoke(null, context.getDisplayId());
            } catch (Throwable e) {
                if (VLogUtils.DEBUG) {
                    VLogUtils.d("GridSystemFactory", "isCustomDesktopModeById error , " + e.getMessage());
                }
            }
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d("GridSystemFactory", "isCustomDesktopMode=" + isMode);
        }
        return isMode;
    }

    /** The normal indent serves the desktop modes. */
    public static boolean useNormalIndent(Context context) {
        return isDesktopMode(context);
    }

    /**
     * Desktop mode means any foldable device or custom desktop mode. dpToPx and getDensity call
     * this on every call that has a context, so isCustomDesktopMode runs each time.
     */
    private static boolean isDesktopMode(Context context) {
        boolean isFold = com.torviria.core.utils.FoldUtils.isFoldable();
        boolean isCustomDesktop = isCustomDesktopMode(context);
        return isFold || isCustomDesktop;
    }

    private static void loadDisplayDensity(Context context) {
        Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        disp.getRealMetrics(metrics);
        cachedDensity = metrics.densityDpi;
    }

    /**
     * When reflection fails, defaultDensity stays at -1, so dpToPx and getDensity try again on
     * their next call.
     */
    public static void loadDefaultDensity() {
        defaultDensity = getDefaultDisplayDensity();
    }

    /**
     * Returns {margin, cardMargin} in dp for the display's width tier. It returns null when state
     * or context is null or when no display can be found. The width starts from the real display
     * width in dp and is halved for some window modes. It is then overridden in a fixed order:
     * custom desktop, then splitStatus, then deviceType 8, which wins over all.
     */
    public static int[] calculateMargins(ResponsiveState state, Context context, Display display, int reserved, int splitStatus) {
        if (state != null && context != null) {
            float density = GridSystemFactory.getDensity(context) / 160.0f;
            int[] margins = new int[2];
            if (display == null) {
                display = ResponsiveCalculator.getDisplay(context);
            }
            if (display == null) {
                return null;
            }
            Point point = new Point();
            display.getRealSize(point);
            int windowStatus = state.getWindowMode();
            int deviceType = state.getDeviceType();
            boolean isCustomDesktop = GridSystemFactory.isCustomDesktopMode(context);
            // Window modes 1, 16, 256, 2, 4 and 8 measure the full display width, while 32, 64 and
            // 128 use half. Any other mode leaves 0, which lands in the small tier. Example: a
            // 1600 px display at 320 dpi is 800 dp, which is medium in mode 1 but 400 dp and small
            // in mode 64.
            int widthDp = windowStatus != 1 && windowStatus != 16 ? 0 : Math.round(point.x / density);
            if (windowStatus == 256) {
                widthDp = Math.round(point.x / density);
            }
            if (windowStatus == 8 || windowStatus == 4 || windowStatus == 2) {
                widthDp = Math.round(point.x / density);
            } else if (windowStatus == 128 || windowStatus == 64 || windowStatus == 32) {
                widthDp = Math.round(point.x / density / 2.0f);
            }
            // 2399 always lands in the large tier and 523 in the small one, each just below its
            // tier's upper bound.
            if (isCustomDesktop) {
                widthDp = 2399;
            }
            if (splitStatus == 2) {
                widthDp = 523;
            } else if (splitStatus == 4) {
                // Under splitStatus 4, deviceType 2 or custom desktop keeps the large tier;
                // everything else falls to small.
                widthDp = deviceType != 2 && !isCustomDesktop ? 523 : 2399;
            }
            // This check runs last, so deviceType 8 gets the small tier whatever the mode or
            // split.
            if (deviceType == 8) {
                widthDp = 523;
            }
            // Width breakpoints in dp: below 524 small, below 920 medium, otherwise large
            if (widthDp < 524) {
                margins[0] = SmallScreenMargins.margin;
                margins[1] = SmallScreenMargins.cardMargin;
            } else if (widthDp < 920) {
                margins[0] = MediumScreenMargins.margin;
                margins[1] = MediumScreenMargins.cardMargin;
            } else {
                margins[0] = LargeScreenMargins.margin;
                margins[1] = LargeScreenMargins.cardMargin;
            }
            if (VLogUtils.DEBUG) {
                VLogUtils.d("GridSystemFactory", "windowStatus=" + windowStatus + ",deviceType=" + deviceType + ",realDisplaySize.x=" + point.x + ",widthToMatch=" + widthDp + ",splitStatus=" + splitStatus + ",margins[0]=" + margins[0] + ",margins[1]=" + margins[1]);
            }
            return margins;
        } else {
            return null;
        }
    }

    /**
     * Adds a height tier on top of the width grid. Below 480 dp it sets heightLayout 2, below 920
     * dp it sets 4, and otherwise 8, storing the matching dp bound as maxWindowHeight. Example at
     * density 2.0: a height of 1200 px is above 960 px and below 1840 px, so it gets heightLayout
     * 4.
     */
    public GridLayout createSplitGridLayout(ResponsiveState state, Context context, int width, int height, boolean isCard) {
        GridLayout gridLayout = createGridLayout(state, context, width, isCard);
        if (height < dpToPx(context, 480.0f)) {
            gridLayout.setWindowHeight(height);
            gridLayout.setHeightLayout(2);
            gridLayout.setMaxWindowHeight(480);
        } else if (height < dpToPx(context, 920.0f)) {
            gridLayout.setWindowHeight(height);
            gridLayout.setHeightLayout(4);
            gridLayout.setMaxWindowHeight(920);
        } else {
            gridLayout.setWindowHeight(height);
            gridLayout.setHeightLayout(8);
            gridLayout.setMaxWindowHeight(2400);
        }
        return gridLayout;
    }


    /**
     * Base margins in dp, each 2 dp larger when FontScaleUtils.isVos() is true. They are fixed when the class is
     * first loaded.
     */
    public static abstract class SmallScreenMargins {
        public static final int margin = FontScaleUtils.isVos() ? 26 : 24;
        public static final int cardMargin = FontScaleUtils.isVos() ? 22 : 20;
    }

    /**
     * The medium and large tiers hold equal values, so moving between them changes the column
     * count but not the margins.
     */
    public static abstract class MediumScreenMargins {
        public static final int margin = FontScaleUtils.isVos() ? 32 : 30;
        public static final int cardMargin = FontScaleUtils.isVos() ? 26 : 24;
    }

    public static abstract class LargeScreenMargins {
        public static final int margin = FontScaleUtils.isVos() ? 32 : 30;
        public static final int cardMargin = FontScaleUtils.isVos() ? 26 : 24;
    }
}
