/*
 * Toast content view that shows an index icon. Of the OnToastShowListener calls it uses only
 * changeContentColor, which stores a tint, and showBitmapContent, which fits the bitmap as a
 * square inside the padded view.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VCommonUtils;
import com.torviria.core.utils.VLogUtils;

/**
 * @功能 indexBar的Toast样式的实现
 */
@SuppressWarnings("deprecation")
public class VToastImageView extends ImageView implements OnToastShowListener {
    private static final String TAG = "vindexbar_6.1.0.1_VToastImageView";

    private int mContentColor = 0 ;
    public VToastImageView(Context context) {
        super(context, null, R.attr.toastTextStyle);
        //设置view及子控件文字不进行缩放
        VCommonUtils.setFontScaleLevel(this,0);
    }

    @Override
    public void changeContentColor(int fontColor) {
        // Only stored here; it takes effect on the next showBitmapContent call, and 0 means the
        // bitmap is drawn untinted.
        mContentColor = fontColor;
    }

    @Override
    public void changeBgColor(int bgColor) {
     //no use
    }

    @Override
    public void changeBgRadius(float bgRadius) {
        //no use
    }

    @Override
    public void changeTxtSize(float textSize) {
        //no use
    }

    @Override
    public void showTextContent(CharSequence text, int position) {
     //no use
    }

    @Override
    public void showBitmapContent(Bitmap bitmap, boolean isMonetThumb, int position) {
        // A null or recycled bitmap is ignored, and the previous image stays.
        if(bitmap != null && !bitmap.isRecycled()){

            //尚未测量时先测量，以便计算图标尺寸
            if(getMeasuredWidth() == 0 && getMeasuredHeight() == 0){
                // measure(0,0) passes UNSPECIFIED specs so the view reports its desired size
                // before layout, giving the size calculation real numbers.
                this.measure(0,0);
            }
            BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
            if(mContentColor != 0){
                // SRC_IN keeps the bitmap's alpha shape and fills it with the content color.
                drawable.setColorFilter(new PorterDuffColorFilter(mContentColor, PorterDuff.Mode.SRC_IN));
            }
            if(VLogUtils.isDebugEnabled){
                VLogUtils.logDebug(TAG,"showBitmapContent MeasuredWidth="+getMeasuredWidth()+",MeasuredHeight="+getMeasuredHeight());
            }
            //防止因各种因素图片比toast宽，导致显示效果不好看，所以以最小的那个来显示。
            int size = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
            // For example, measured 120x100 with 10px padding on every side gives min(100, 80) =
            // 80, so the icon is drawn 80x80.
            drawable.setBounds(0,0, size,size);
            setImageDrawable(drawable);
        }
    }

    @Override
    public TextView getTextView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return this;
    }
}
