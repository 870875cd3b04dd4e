/*
 * Mutable value object describing how a window is shown, filled through chained setters that
 * return this. applyWindowWidth also builds the grid layout from the fields already set, so it
 * must come after setWindowHeight and setWindowMode.
 */
package app.responsive;

import android.content.Context;
import android.view.Display;

import com.torviria.core.utils.FontScaleUtils;

public class ResponsiveState {
    /**
     * Window-mode code as produced by ResponsiveCalculator; 256 turns on freeform handling in the
     * grid factory.
     */
    public int windowMode;
    public int category;
    public int romType;
    public int deviceType;
    public int model;
    public GridLayout gridSystem;

    public Display display;
    /**
     * Window extent as a rounded percentage of the real display size along one axis.
     */
    public int percent;
    public int rotation;
    public int windowWidth;
    public int windowHeight;
    /**
     * 1 or 2, from the layout-category or rotation-category helpers.
     */
    public int layoutType;

    public int getCategory() {
        return category;
    }

    public int getModel() {
        return model;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public GridLayout getGridSystem() {
        return gridSystem;
    }

    public int getRomType() {
        return romType;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public int getWindowMode() {
        return windowMode;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public ResponsiveState setDeviceType(int type) {
        this.deviceType = type;
        return this;
    }

    public ResponsiveState setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public ResponsiveState setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        return this;
    }

    public ResponsiveState setPercent(int percent) {
        this.percent = percent;
        return this;
    }

    public ResponsiveState setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public ResponsiveState setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
        return this;
    }

    public ResponsiveState setWindowMode(int windowMode) {
        this.windowMode = windowMode;
        return this;
    }

    /**
     * Copies only the mode, device, rom, category and model codes; size, display, percent,
     * rotation, layoutType and gridSystem keep their values, and a null source changes nothing.
     */
    public void copyFrom(ResponsiveState state) {
        if (state != null) {
            this.windowMode = state.getWindowMode();
            this.deviceType = state.getDeviceType();
            this.romType = state.getRomType();
            this.category = state.getCategory();
            this.model = state.getModel();
        }
    }

    /**
     * Freeform handling is requested only when windowMode is 256 and the font is not scaled.
     * windowHeight is read as it stands, so a height set afterwards is not reflected in
     * gridSystem.
     */
    public ResponsiveState applyWindowWidth(Context context, int width) {
        windowWidth = width;
        // 256 为自由窗口
        gridSystem = GridSystemFactory.getInstance().createSplitGridLayout(this, context, width, windowHeight, !FontScaleUtils.isFontScaled(context) && windowMode == 256);
        return this;
    }

    @Override
    public String toString() {
        // Zero or negative fields and a null gridSystem are left out; display, percent, rotation
        // and layoutType never appear.
        StringBuffer msg = new StringBuffer();
        msg.append("{");
        if (windowMode > 0) msg.append(" window = ").append(windowMode);
        if (deviceType > 0) msg.append(", device = ").append(deviceType);
        if (romType > 0) msg.append(", rom = ").append(romType);
        if (category > 0) msg.append(", category = ").append(category);
        if (model > 0) msg.append(", model = ").append(model);
        if (windowWidth > 0) msg.append(", windowWidth = ").append(windowWidth);
        if (windowHeight > 0) msg.append(", windowHeight = ").append(windowHeight);
        if (gridSystem != null) msg.append(", gridSystem = ").append(gridSystem.toString());
        msg.append('}');
        String value = msg.toString();
        msg.setLength(0);
        return value;
    }
}
