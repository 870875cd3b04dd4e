/*
 * FrameLayout that shows either a text label or a bitmap as the index bar's popup content, driven
 * through the OnToastShowListener calls. The constructor stacks a VToastTextView and a
 * VToastImageView, both filling the frame. Each show call first hands the content to one child,
 * then switchViewShow makes that child visible and hides the other. Background colour and radius
 * changes apply only when the background is a FabCircleDrawable.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.FabCircleDrawable;
import com.torviria.core.utils.ViewUtils;

public class VToastView extends FrameLayout implements OnToastShowListener {
    private static final String TAG = "vindexbar_6.1.0.1_VToastView";

    private final VToastTextView mToastText;
    private final VToastImageView mToastImage;

    //切换文本和图片的显示
    private void switchViewShow(boolean isText) {
        // Uses GONE rather than INVISIBLE so the hidden child takes no layout space; the two
        // branches always give the children opposite visibility.
        if (mToastText != null) {
            mToastText.setVisibility(isText ? View.VISIBLE : View.GONE);
        }

        if (mToastImage != null) {
            mToastImage.setVisibility(isText ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showBitmapContent(Bitmap bitmap, boolean isCircleIcon, int paddingPx) {

        if (mToastImage != null) {
            mToastImage.showBitmapContent(bitmap, isCircleIcon, paddingPx);
        }
        switchViewShow(false);
    }

    @Override
    public void showTextContent(CharSequence label, int labelVisibility) {

        if (mToastText != null) {
            mToastText.showTextContent(label, labelVisibility);
        }
        switchViewShow(true);
    }

    /**
     * Text size requests are ignored by this view.
     */
    @Override
    public void changeTxtSize(float dimension) {
    }

    @Override
    public void changeBgColor(int color) {
        // The instanceof check is false for a null background or any other drawable type, so those
        // cases leave the colour unchanged.
        if( getBackground() instanceof FabCircleDrawable){
            ((FabCircleDrawable) getBackground()).setColor(color);
        }
    }

    @Override
    public void changeBgRadius(float radius) {
        if( getBackground() instanceof FabCircleDrawable){
            ((FabCircleDrawable) getBackground()).setCornerRadius(radius);
        }
    }

    @Override
    public void changeContentColor(int color) {
        // Colour goes to both children regardless of which is visible, so a later switch between
        // text and image keeps the same content colour.
        if (mToastText != null) {
            mToastText.changeContentColor(color);
        }
        if (mToastImage != null) {
            mToastImage.changeContentColor(color);
        }
    }

    public VToastView(Context context) {
        // R.attr.toastTextStyle is the default style attribute, so theme values under that
        // attribute style this frame.
        super(context, null, R.attr.toastTextStyle);

        mToastText = new VToastTextView(context);
        // The text child is added before the image child, so in the FrameLayout the image draws on
        // top if both were ever visible.
        addView(mToastText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mToastImage = new VToastImageView(context);
        addView(mToastImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewUtils.applyStyle(this, 0);
    }

    @Override
    public ImageView getIconView() {
        // Callers may style the returned image directly, but its visibility is reset by the next
        // show call.
        return mToastImage;
    }

    @Override
    public TextView getTextView() {
        return mToastText;
    }
}
