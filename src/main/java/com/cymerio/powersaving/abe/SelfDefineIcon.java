/*
 * Compound view that inflates a layout with a main and a secondary ImageView into itself; callers
 * can hide the secondary one and set bitmaps on the main one.
 */
package com.cymerio.powersaving.abe;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public class SelfDefineIcon extends RelativeLayout {

    private ImageView myIcon;
    private ImageView secondaryIcon;

    public SelfDefineIcon(Context context,AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(LayoutIds.selfDefineIcon, this, true);
        myIcon = findViewById(ViewIds.myIcon);
        secondaryIcon = findViewById(ViewIds.secondaryIcon);
    }

    public void hideSecondaryIcon(){
        secondaryIcon.setVisibility(GONE);
    }

    public ImageView getMyIcon() {
        return myIcon;
    }

    public void setImageBitmap(Bitmap bitmap) {
        myIcon.setImageBitmap(bitmap);
    }

    public void setMyIcon(ImageView myIcon) {
        // Only swaps the stored reference; the inflated view stays in the layout, and later
        // setImageBitmap calls go to the passed view.
        this.myIcon = myIcon;
    }
}
