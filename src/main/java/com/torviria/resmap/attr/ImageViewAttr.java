package com.torviria.resmap.attr;

/** The image id an image view was inflated with. */
public class ImageViewAttr extends BaseViewAttr {

    private int src;
    /**
     * This starts active, and nothing in this class switches it off.
     */
    private int srcActiveMode = ViewAttrConstant.MODE_ACTIVE;

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getSrcActiveMode() {
        return srcActiveMode;
    }
}
