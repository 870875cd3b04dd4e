/*
 * Adds the text colour and text size resource ids to the view attribute record, each with its own
 * mode that starts as MODE_ACTIVE and so is reapplied by default.
 */
package com.torviria.resmap.attr;

/** The text colour and size ids a text view was inflated with. */
public class TextViewAttr extends BaseViewAttr {

    /**
     * Resource id, 0 until setTextColor stores one; globalTextColor has no setter in this class.
     */
    private int textColor;
    private int globalTextColor;
    private int textSize;
    private int textColorActiveMode = ViewAttrConstant.MODE_ACTIVE;
    private int textSizeActiveMode = ViewAttrConstant.MODE_ACTIVE;

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getGlobalTextColor() {
        return globalTextColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColorActiveMode() {
        return textColorActiveMode;
    }

    public int getTextSizeActiveMode() {
        return textSizeActiveMode;
    }
}
