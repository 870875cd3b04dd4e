/*
 * Extends ToolbarCallback with optional notifications about the toolbar's title, subtitle, colors,
 * alpha, visibility, height and edit mode. Each method has an empty default body, so an
 * implementer overrides only the events it cares about and ignores the rest.
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;

import app.collapsing.ToolbarCallback;

public interface VToolBarTitleCallBack extends ToolbarCallback {

    default void callbackUpdateCenterTitle(CharSequence title){}
    default void callbackUpdateSubTitle(CharSequence subtitle){}
    /**
     * Reports the previous and new height together in one call.
     */
    default void callbackVToolbarHeightChange(int oldHeight, int newHeight){}
    default void callbackUpdateTitle(CharSequence title){}

    default void callbackUpdateTitleColor(ColorStateList titleColor){}
    default void callbackUpdateCenterTitleColor(ColorStateList centertitleColor){}

    default void callbackUpdateCenterTitleViewAplha(final float alpha){}


    default void callbackUpdateTitleTextViewAplha(final float alpha){}

    default void callbackUpdateTitleTextViewVisibility(final float alpha){}

    default void callSetEditMode(final boolean isEditMode){}

}
