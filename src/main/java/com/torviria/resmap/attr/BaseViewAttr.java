/*
 * Holds, for one view, the resource ids recorded from its attributes and the Config they were last
 * applied under. Margins and paddings live in ParserUtil.EdgeParam objects; the setters replace
 * these objects whole, and the getters return copy() instead of the stored object. Each kind of
 * attribute has a mode from ViewAttrConstant that is tested with isActive.
 */
package com.torviria.resmap.attr;

import android.content.res.Configuration;
import android.view.View;

/**
 * The resource ids a view was inflated with (background, size, margins, paddings), reapplied when the
 * screen or the ui mode changes; each kind can be switched off through its active mode.
 */
public class BaseViewAttr {

    /** The screen and ui mode the attributes were last applied under. */
    public static class Config {
        /**
         * Both start as null until the setters store strings built by getScreenInfo and
         * getUiModeInfo.
         */
        private String screen;
        private String uiMode;

        public static String getScreenInfo(View view) {
            Configuration c = view.getResources().getConfiguration();
            // Example: a 411x891 dp portrait screen at 420 dpi with font scale 1.0 gives
            // 411x891-420-1-1.0, so a change in size, density, orientation or font scale gives a
            // different string.
            return c.screenWidthDp + "x" + c.screenHeightDp + "-" + c.densityDpi + "-" + c.orientation + "-" + c.fontScale;
        }

        public static String getUiModeInfo(View view) {
            // The whole uiMode value, so a change in either its night bits or its type bits gives
            // a different string.
            return String.valueOf(view.getResources().getConfiguration().uiMode);
        }

        public String getScreen() {
            return screen;
        }

        public void setScreen(String screen) {
            this.screen = screen;
        }

        public String getUiMode() {
            return uiMode;
        }

        public void setUiMode(String uiMode) {
            this.uiMode = uiMode;
        }
    }

    private final Config config = new Config();
    /**
     * Resource ids, 0 until set.
     */
    private int background;
    private int globalBackground;
    private int width;
    private int height;
    private int minWidth;
    private int minHeight;
    private boolean fitSymbol;
    private int fontLimit;
    private ParserUtil.EdgeParam margins = new ParserUtil.EdgeParam();
    private ParserUtil.EdgeParam paddings = new ParserUtil.EdgeParam();
    /**
     * Every mode starts as MODE_ACTIVE, so each recorded kind is reapplied by default.
     */
    private int backgroundActiveMode = ViewAttrConstant.MODE_ACTIVE;
    private int sizeActiveMode = ViewAttrConstant.MODE_ACTIVE;
    private int marginActiveMode = ViewAttrConstant.MODE_ACTIVE;
    private int paddingActiveMode = ViewAttrConstant.MODE_ACTIVE;

    public Config getConfig() {
        return config;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getGlobalBackground() {
        return globalBackground;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public boolean isFitSymbol() {
        return fitSymbol;
    }

    public int getFontLimit() {
        return fontLimit;
    }

    /** The margins as resource ids, start/end taking the left/right values. */
    public void setMargins(int left, int top, int right, int bottom) {
        margins = edges(left, top, right, bottom);
    }

    public void setPaddings(int left, int top, int right, int bottom) {
        paddings = edges(left, top, right, bottom);
    }

    private static ParserUtil.EdgeParam edges(int left, int top, int right, int bottom) {
        // A new object is made on each call, so an EdgeParam handed out earlier is not changed by
        // a later set.
        ParserUtil.EdgeParam p = new ParserUtil.EdgeParam();
        p.left = left;
        p.top = top;
        p.right = right;
        p.bottom = bottom;
        // Start equals left and end equals right, whatever the layout direction.
        p.start = left;
        p.end = right;
        return p;
    }

    public ParserUtil.EdgeParam getMargins() {
        return margins.copy();
    }

    public ParserUtil.EdgeParam getPaddings() {
        return paddings.copy();
    }

    public int getBackgroundActiveMode() {
        return backgroundActiveMode;
    }

    public int getSizeActiveMode() {
        return sizeActiveMode;
    }

    public int getMarginActiveMode() {
        return marginActiveMode;
    }

    public int getPaddingActiveMode() {
        return paddingActiveMode;
    }
}
