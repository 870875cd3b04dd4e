/*
 * Shows a small floating toast in a popup window next to an anchor view, and moves, animates and
 * restyles it. getOrInit builds a popup window around a FrameLayout container and puts one child
 * inside it: a custom view given earlier through setCustomToastView, or else a default VToastView
 * with a rounded background. The show, move, translate-animation and dismiss methods all work on
 * that window, and show and move do nothing until getOrInit has created it.
 * updateToastContentAndStyle sends the configured colours, corner radius and content into the
 * child, but only when the child implements OnToastShowListener.
 */
package com.torviria.widget.components.indexbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.FabCircleDrawable;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontScaleUtils;

/**
 * <p>标题: VToastViewHelper</p>
 * <p>描述: toastView创建工具</p>
 *
 */
public class VToastViewHelper {
    private static final String TAG = "vindexbar_6.1.0.1_VToastViewHelper";
    private final Context mContext;
    /**
     * Null until getOrInit creates it, and isInitialized reports exactly this.
     */
    private PopupWindow mToastWindow;
    /**
     * The container that the window displays; setCustomToastView swaps its single child.
     */
    private FrameLayout mToastView;
    /**
     * May be set before the window exists, in which case initValue adds it instead of building the
     * default VToastView.
     */
    private View mToastChildView;
    private VToastConfiguration mToastConfiguration;
    /**
     * Loaded on the first show and reused for every later show.
     */
    private Animation showAnimator;
    private PathInterpolator mTranslateInterpolator;
    /**
     * Kept so that stopTranslateAnim can cancel the running animator before a new one starts.
     */
    private ValueAnimator translateAnimator;

    public VToastViewHelper(Context context, VToastConfiguration configuration) {
        this.mContext = context;
        this.mToastConfiguration = configuration;
    }
    /**
     * With the Roboto flag on, sets Roboto at weight 500; otherwise, from ROM version 13 up, lets
     * ViewUtils adjust the weight; below 13 the text view is left unchanged.
     */
    private void initToastTextWeight(VToastView toastChildView) {
        if (toastChildView != null) {
            TextView textView = toastChildView.getTextView();
            if (textView != null) {
                if (FontScaleUtils.isRobotoFontEnabled()) {
                    Typeface tf = Typeface.create("Roboto", Typeface.NORMAL);
                    textView.setTypeface(tf);
                    ViewUtils.setFontWeight(textView, 500);
                } else if (mToastConfiguration.getRomVersion() >= 13) {
                    ViewUtils.adjustFontWeight(textView);
                }
            }
        }
    }

    /**
     * The container is created before the window, and the child is set last, so that
     * setCustomToastView finds a non-null container and actually adds the child to it. With
     * clipping off, the window may extend past the screen edges.
     */
    private PopupWindow initValue() {
        mToastView = new FrameLayout(mContext);
        mToastView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mToastWindow = new PopupWindow(mToastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mToastWindow.setClippingEnabled(false);
        mToastWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        mToastWindow.setAnimationStyle(R.style.Vigour_Widget_VToastThumb_PopupAnimation);
        // The default child is built only when no custom view was stored before the first
        // getOrInit.
        if (mToastChildView == null) {
            VToastView toastView = new VToastView(mContext);
            toastView.setBackground(new FabCircleDrawable(mToastConfiguration.getCurrentToastBgRadius(), R.color.torviria_vindexbar_tmbtoast_bground_color));
            DeviceUtils.applyViewMode(toastView, 0);
            initToastTextWeight(toastView);
            setCustomToastView(toastView);
        } else {
            setCustomToastView(mToastChildView);
        }
        return mToastWindow;
    }

    /**
     * @Description: 消失弹窗
     */
    public void dismissToastWindow() {
        // Checks the showing state first, so calling this before initialisation, or twice, does
        // nothing.
        if (isToastWindowShow()) {
            mToastWindow.dismiss();
        }
    }

    /**
     * @Description: 优先返回已有或新创建
     */
    public PopupWindow getOrInit() {
        // The first call builds the window and later calls return that same instance.
        if (mToastWindow == null) {
            mToastWindow = initValue();
        }
        return mToastWindow;
    }

    /**
     * @Description: 获取Toast自定义子view
     */
    public View getToastChildView() {
        return mToastChildView;
    }

    /**
     * @Description: 获取Toast容器
     */
    public FrameLayout getToastView() {
        return mToastView;
    }

    /**
     * @Description: 获取弹窗
     */
    public PopupWindow getToastWindow() {
        return mToastWindow;
    }

    /**
     * @Description: 返回可用状态
     */
    public boolean isInitialized() {
        return null != mToastWindow;
    }

    /**
     * @Description: 返回是否显示
     */
    public boolean isToastWindowShow() {
        return isInitialized() && mToastWindow.isShowing();
    }

    /**
     * @desc : 自定义toastView
     */
    public void setCustomToastView(View toastView) {
        this.mToastChildView = toastView;
        // Before the window exists, the view is only stored and initValue adds it later; once
        // added, its size comes from the configured toast width and height.
        if (mToastView != null) {
            mToastView.removeAllViews();
            mToastView.addView(mToastChildView, mToastConfiguration.getToastWidth(), mToastConfiguration.getToastHeight());
        }
    }

    /**
     * @Title: showAsDropDown
     * @Description: 显示弹窗
     */
    public void showAsDropDown(View anchor, int[] padding) {
        // padding[0] and padding[1] are the x and y offsets from the anchor; the show animation is
        // loaded once and played on the container each time.
        if (isInitialized()) {
            mToastWindow.showAsDropDown(anchor, padding[0], padding[1]);

            if (mToastView != null) {
                if (showAnimator == null) {
                    showAnimator = AnimationUtils.loadAnimation(mContext, R.anim.torviria_indexbar_popup_view_show_rom14_0);
                }
                mToastView.startAnimation(showAnimator);
            }
        }
    }

    /**
     * @Title: startTranslateAnim
     * @Description: 开始位移动画
     */
    public void startTranslateAnim(final View anchor, float startTranslateY, final int[] padding) {
        // Cancelling first keeps two animators from updating the window at the same time. The y
        // offset then runs from startTranslateY to padding[1] over 250 ms; for example, a start of
        // 40 and a padding[1] of 100 move the window from y 40 to y 100. This needs getOrInit to
        // have been called.
        stopTranslateAnim();
        if (mTranslateInterpolator == null) {
            mTranslateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(mContext, R.anim.torviria_indexbar_popup_translate_interpolar_rom14_0);
        }
        translateAnimator = ValueAnimator.ofFloat(startTranslateY, padding[1]);
        translateAnimator.setInterpolator(mTranslateInterpolator);
        translateAnimator.setDuration(250);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (float) animation.getAnimatedValue();
                // Each frame rounds the value, so 70.4 gives 70; the -1 width and height keep the
                // window's current size.
                mToastWindow.update(anchor, padding[0], Math.round(translationY), -1, -1);
            }
        });
        translateAnimator.start();
    }

    public void stopTranslateAnim() {
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
    }

    /**
     * @Description: 更新位置
     */
    public void updateLocation(View anchor, int[] padding) {
        // Moves the window only while it is showing.
        if (isToastWindowShow()) {
            mToastWindow.update(anchor, padding[0], padding[1], -1, -1);
        }
    }

    /**
     * @Description: 更新内容
     */
    public void updateToastContentAndStyle(Object[] showParms, float showTranslateY) {

        // A custom child that does not implement the listener receives neither the style nor the
        // content.
        if (mToastChildView == null || !(mToastChildView instanceof OnToastShowListener)) {
            return;
        }
        OnToastShowListener onToastShowListener = (OnToastShowListener) mToastChildView;
        onToastShowListener.changeContentColor(mToastConfiguration.getCurrentToastTxtColor());

        onToastShowListener.changeBgColor(mToastConfiguration.getCurrentToastBgColor());

        onToastShowListener.changeBgRadius(mToastConfiguration.getCurrentToastBgRadius());

        // showParms: 0 文本, 1/2 位图, 3 更新标记
        if (showParms[0] != null && showParms[0] instanceof CharSequence) {
            onToastShowListener.showTextContent((CharSequence) showParms[0], (Integer) showParms[3]);
            return;
        }
        // Text takes priority over bitmaps, and slot 1 takes priority over slot 2. showDrawable
        // tells the listener which slot was used, for example [null, null, bmp, 1] calls
        // showBitmapContent(bmp, false, 1).
        if ((showParms[1] != null && showParms[1] instanceof Bitmap
                || (showParms[2] != null && showParms[2] instanceof Bitmap))) {
            boolean showDrawable = (showParms[1] != null);
            onToastShowListener.showBitmapContent((Bitmap) (showDrawable ? showParms[1] : showParms[2]), showDrawable, (Integer) showParms[3]);
            return;
        }
    }
}
