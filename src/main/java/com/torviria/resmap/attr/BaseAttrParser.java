package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;

import com.torviria.resmap.bridge.ResourcesBridge;

/** Reads the attributes of a view, as given by its styleable, when the view is inflated. */
public interface BaseAttrParser<T extends View> {

    /**
     * The array is built from getStyleableAttr() and recycled as soon as this returns, so it must
     * not be kept.
     */
    void parserAttrIds(T view, TypedArray array, ResourcesBridge resourcesBridge);

    /**
     * Indices into the parsed array follow the order of this array.
     */
    int[] getStyleableAttr();
}
