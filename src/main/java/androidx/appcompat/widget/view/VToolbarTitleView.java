/*
 * Title text view for the toolbar that can also draw a separate icon drawable, centred in its
 * measured area, and that takes part in a collapsing animation through one CollapsingItem. The
 * text layout wrapper returned by createWrapperLayout shares that item. onMeasure sizes the view
 * to the icon when one is set and computes where the icon is drawn. It then refreshes the
 * collapsing layout and caches an ellipsized copy of the text on the item. collapsingOthers builds
 * a scale matrix for the icon, which draw applies only while the item is expandable. Max lines,
 * width and height are kept in fields and returned by their getters.
 */
package androidx.appcompat.widget.view;

import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import app.collapsing.CollapsingConfig;
import app.collapsing.CollapsingController;
import app.collapsing.CollapsingItem;
import app.collapsing.CollapsingTextLayout;
import app.tint.FontSymbolHelper;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.StringUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolBaseUtils;
import com.torviria.widget.toolbar.VToolbarUtils;

/**
 * 标题view
 */
public class VToolbarTitleView extends VToolbarTextViewMergeLumin implements CollapsingController {
    private static final String TAG = "VToolbarTitleView";
    /**
     * -1 means never set; updateCollapsedEllpsizeTxt treats any negative value as unlimited lines.
     */
    private int mMaxLine = -1;
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxHeight = Integer.MAX_VALUE;
    @UnsupportedAppUsage
    private int mIconWidth;
    @UnsupportedAppUsage
    private int mIconHeight;
    /**
     * Shared with every CollapsingTextLayout made by createWrapperLayout, so changes here reach
     * the text layout.
     */
    private CollapsingItem mCollapsingItem = new CollapsingItem();
    private Drawable mIcon;
    /**
     * Recomputed by getIconCanvasRect after each measure that has an icon; all zeros when there is
     * none.
     */
    private Rect mIconCanvasRect = new Rect();
    private OnIconClickListener mIconClickListener;
    /**
     * Holds the text paint at the first auto-size step and is used only for ellipsizing. Together
     * with mLastWorkWidth it acts as the cache key for updateCollapsedEllpsizeTxt.
     */
    private TextPaint workPaint = new TextPaint();
    private int mLastWorkWidth = 0;
    /**
     * Created lazily by the first updateIconWidthHeight call; draw ignores it while null.
     */
    private Matrix mIconMatrix = null;

    public VToolbarTitleView(Context context, VToolbar mVToolbar) {
        super(context, mVToolbar);
        setId(com.torviria.widget.toolbar.R.id.torviria_vtoolbar_normal_title_rom14_0);
        ViewCompatUtils.setGravity(this, Gravity.CENTER_VERTICAL);
        ViewCompatUtils.setEllipsize(this, TextUtils.TruncateAt.END);
        // Runs after super so that mVToolbar is available to the size helpers.
        initCollapsedItem();
    }

    public CollapsingItem getCollapsingItem() {
        return mCollapsingItem;
    }

    /**
     * 初始化展开折叠项
     */
    private void initCollapsedItem() {
        mCollapsingItem.setView(this);
        VToolbarUtils.romMergeExpandedCollapsed_TitleView_textSize(mVToolbar, mCollapsingItem);
        setIconExpandedCollapsedSize();
        mCollapsingItem.setGravity(0);
    }

    /**
     * Centres the icon in the measured size, using integer division. For example, a measured size
     * of 100x40 with a 24x24 icon gives left 38, top 8, right 62 and bottom 32.
     */
    private void getIconCanvasRect() {
        if (mIcon == null) {
            mIconCanvasRect.set(0, 0, 0, 0);
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int resultWidth = mIconWidth;
        int resultHeight = mIconHeight;
        //居中放置
        mIconCanvasRect.set((width - resultWidth) / 2, (height - resultHeight) / 2, (width - resultWidth) / 2 + resultWidth, (height - resultHeight) / 2 + resultHeight);
    }

    /**
     * logo 与副标题是否都需要布局
     */
    public static boolean refreshTitleTextCollapsed(VToolbar mVToolbar) {
        if (mVToolbar == null) {
            return false;
        }
        VToolbarInternal mDecorToolbar = mVToolbar.getVToolbarInternal();
        if (mDecorToolbar == null) {
            return false;
        }

        boolean shouldLayoutLogo = VToolbarUtils.shouldLayout(mDecorToolbar, mVToolbar.getLogoView());
        boolean shouldLayoutSubTitle = VToolbarUtils.shouldLayout(mDecorToolbar, mVToolbar.getSubtitleTextView());
        return shouldLayoutLogo && shouldLayoutSubTitle;

    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        boolean verifyDrawable = super.verifyDrawable(who);

        // Claims the icon as this view's drawable so that invalidations from the icon are
        // accepted. updateIconStateTint makes this view the icon's callback.
        if (!verifyDrawable && mIcon != null && who == mIcon) {
            return true;
        }
        return verifyDrawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // The icon is drawn before super.draw, so the text paints over it. The translation
        // includes scrollX so the icon stays in place when the text content scrolls.
        int scrollX = getScrollX();
        if (mIcon != null && mIconWidth != 0 && mIconHeight != 0) {
            int count = canvas.save();
            canvas.translate(scrollX + mIconCanvasRect.left, mIconCanvasRect.top);
            // The scale from updateIconWidthHeight uses icon-local coordinates, so it must be
            // applied after the translation into the icon rect.
            if (mIconMatrix != null && mCollapsingItem.isExpandableFlag()) {
                canvas.concat(mIconMatrix);
            }
            mIcon.draw(canvas);
            canvas.translate(-(scrollX + mIconCanvasRect.left), -mIconCanvasRect.top);
            canvas.restoreToCount(count);
        }
        super.draw(canvas);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable drawable = mIcon;
        if (drawable != null) {
            drawable.setHotspot(x, y);
        }


    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = mIcon;
        // Redraws only when setState reports a real change, which avoids needless invalidation on
        // every state pass.
        if (drawable != null && drawable.isStateful()) {
            boolean changed = drawable.setState(getDrawableState());
            if (changed) {
                invalidateDrawable(mIcon);
            }
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        super.invalidateDrawable(who);
        // Re-syncs the icon's state and redraws the whole view, because the icon is not a
        // background or compound drawable that super would handle.
        if (who == mIcon) {
            applyIconTint();
            invalidate();
        }
    }


    /**
     * Returns whether this view should have default focus highlight. The icon is checked for
     * being stateful with focus states specified.
     */
    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable stickyBackground) {
        // True when there is no icon or the icon does not handle focus itself. The default
        // highlight is therefore suppressed when the icon draws its own focus state.
        boolean statesSpecifiedIcon = mIcon == null || !mIcon.isStateful()
                || !mIcon.hasFocusStateSpecified();
        return super.isDefaultFocusHighlightNeeded(background, stickyBackground) && statesSpecifiedIcon;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = mIcon;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }

    }


    /**
     * 更新icon，默认绘制位置为居中
     *
     * @return true：无需继续更新 false：已更新尺寸，需继续更新
     */
    private boolean updateIconBounds(Drawable d) {
        int[] dSize = VToolbarUtils.getDrawableWidthHeight(d);
        Rect bounds = configureIconBounds(d);
        int[] rectSize = VToolbarUtils.getDrawableWidthHeight(mIcon);
        Rect oldBounds = VToolbarUtils.getDrawableBounds(mIcon);
        // Passing the current icon again with an unchanged size returns here without a relayout.
        if (d == mIcon && dSize[0] == rectSize[0] && dSize[1] == rectSize[1] && bounds.equals(oldBounds)) {
            //未更新
            return true;
        }
        // Bounds go on the incoming drawable before it becomes mIcon, so mIconWidth and
        // mIconHeight already match it when onMeasure runs.
        if (d != null) {
            d.setBounds(bounds);
            mIconWidth = bounds.width();
            mIconHeight = bounds.height();
        } else {
            releaseIcon();
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * 设置新icon并更新其状态
     */
    private void updateIconStateTint(Drawable d) {
        // Detaches the previous icon first. The setIcon flow only gets here with a non-null
        // drawable, so the dereferences below do not see null.
        releaseIcon();
        mIcon = d;
        mIcon.setCallback(this);
        mIcon.setLayoutDirection(getLayoutDirection());
        // The icon is visible only when the view is attached, its window is visible and the view
        // is shown.
        boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        mIcon.setVisible(visible, true);
        applyIconTint();
        applyIconAlpha();
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (mIcon != null) {
            mIcon.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * 更新Icon
     */
    public void setIcon(Drawable d) {
        // Bounds must be checked before installing, because the check compares the new drawable
        // with the still-current mIcon.
        boolean isNoUpdateIconBounds = updateIconBounds(d);
        if (isNoUpdateIconBounds) {
            return;
        }
        updateIconStateTint(d);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (CollapsingConfig.DEBUG_ENABLED) {
            VLogUtils.debug(TAG, "onMeasure:  widthMeasureSpec = " + MeasureSpec.getSize(widthMeasureSpec) + " ; ");
        }
        // With an icon, the measured size comes from the icon instead of the text. The width is
        // resolved against AT_MOST of the icon width, so it always equals that width. The height
        // follows the parent spec: EXACTLY gives the spec size, and AT_MOST 40 with a 48 px icon
        // gives 40 plus the too-small state bit.
        if (mIcon != null) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int resultWidth = mIconWidth;
            int resultHeight = mIconHeight;
            int mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(resultWidth, MeasureSpec.AT_MOST);
            resultWidth = View.resolveSizeAndState(resultWidth, mWidthMeasureSpec, 0);
            resultHeight = View.resolveSizeAndState(resultHeight, heightMeasureSpec, 0);
            setMeasuredDimension(resultWidth, resultHeight);
            // Must follow setMeasuredDimension, since the rect is centred on the measured size.
            getIconCanvasRect();
        }
        // The collapsing layout is refreshed first, so the ellipsized text below uses the newest
        // measured width.
        collapsingPrepare(this);
        updateCollapsedEllpsizeTxt();
    }

    /**
     * onMeasure之后调用
     */
    public void updateCollapsedEllpsizeTxt() {
        // Runs only when the item is expandable, max lines is at least 2 or unset, and the text
        // gravity value is not 2.
        if (mCollapsingItem != null && mCollapsingItem.isExpandableFlag() && ((getMaxLines() >= 2 || getMaxLines() < 0) && mCollapsingItem.getTextGravityValue() != 2)) {
            float mTxtSize = mCollapsingItem.getAutoSizeHeights()[0];
            // Recomputes only when the text size, the full text, the measured width or the
            // typeface differs from the last run. The item's sub text holds the last full text.
            if (workPaint.getTextSize() != mTxtSize || !StringUtils.isEqual("" + getText(), "" + mCollapsingItem.getSubText()) || mLastWorkWidth != getMeasuredWidth() || workPaint.getTypeface() != getPaint().getTypeface()) {
                mLastWorkWidth = getMeasuredWidth();
                workPaint.set(getPaint());
                workPaint.setTextSize(mTxtSize);
                workPaint.setTypeface(getPaint().getTypeface());
                mCollapsingItem.setSubText(getText());

                // The text is cut to one measured width at the first auto-size step, and the item
                // gets the result with the current line count.
                CharSequence ellText = TextUtils.ellipsize(getText(), workPaint, getMeasuredWidth(), TextUtils.TruncateAt.END);
                mCollapsingItem.setText(ellText, getLineCount());
            }
        }
    }

    @Override
    protected CollapsingTextLayout createWrapperLayout(Layout toolbarLayout, BoringLayout.Metrics hintBoring, BoringLayout.Metrics desiredResultMetrics) {
        return new CollapsingTextLayout(toolbarLayout, this, mCollapsingItem, hintBoring, desiredResultMetrics);
    }

    public float getCollapsedTitleTextSize() {
        // Returns the current text size when the item is not expandable or has no auto-size steps.
        // Otherwise it returns the first auto-size entry, with the paint size as the default.
        if (!mCollapsingItem.isExpandableFlag() || !mCollapsingItem.hasAutoSizeSteps()) {
            return getTextSize();
        } else {
            return ListUtils.getOrDefault(mCollapsingItem.getAutoSizeHeights(), 0, getPaint().getTextSize());
        }

    }


    @Override
    public CollapsingItem getCollapsingItem(float parentOffset, int type) {
        // Marks the item expandable and sets the title max lines from the expanded setting. Each
        // call also records the type on the item.
        mCollapsingItem.setExpandable(true);
        mVToolbar.setTitleMaxLines(VToolbarUtils.romMergeExpanded_titleview_maxlines(mVToolbar));
        mCollapsingItem.setType(type);
        return mCollapsingItem;
    }

    public boolean getIsCollapsingEnable() {
        return mCollapsingItem.isExpandableFlag();
    }

    @Override
    public void collapsingOthers(float parentOffset, int layoutDirection) {
        //此处只处理图标缩放
        updateIconWidthHeight();
    }

    @Override
    public void collapsingPrepare(View mChildView) {
        // Does nothing unless the child is a TextView whose layout is a CollapsingTextLayout.
        if (mChildView instanceof TextView) {
            Layout mLayout = ((TextView) mChildView).getLayout();
            if (mLayout instanceof CollapsingTextLayout) {
                ((CollapsingTextLayout) mLayout).updateLayout(true);
            }
        }

    }

    /**
     * Scales the icon evenly by the item's anchor end value. The pivot is the vertical centre of
     * the icon, at its left edge in LTR and its right edge in RTL. For example, a 24x24 icon at
     * 0.5 in LTR has its pivot at (0,12) and covers (0,6) to (12,18). In RTL the pivot is (24,12)
     * and it covers (12,6) to (24,18).
     */
    private void updateIconWidthHeight() {

        if (mCollapsingItem == null || mCollapsingItem.getView() == null) {
            return;
        }

        if (mIcon != null) {
            if (mIconMatrix == null) {
                mIconMatrix = new Matrix();
            }
            float iconScaleBig = mCollapsingItem.getAnchorEnd();
            float[] mScale = new float[]{1, 1};
            mScale[0] = iconScaleBig;
            mScale[1] = iconScaleBig;
            float[] xy = new float[]{0, 0};
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                xy[0] = mIconWidth;
            } else {
                xy[0] = 0;
            }

            //这里默认居中对齐
            xy[1] = mIconHeight * 1.0f / 2.0f;

            //以该点为中心缩放
            mIconMatrix.setScale(mScale[0], mScale[1], xy[0], xy[1]);

            invalidate();
        }
    }

    /**
     * The rect starts at the origin; draw moves it into place with the canvas translation.
     */
    private Rect configureIconBounds(Drawable drawable) {
        int[] wh = VToolbarUtils.getDrawableWidthHeight(drawable);
        Rect rect = new Rect();
        rect.set(0, 0, wh[0], wh[1]);
        return rect;
    }

    /**
     * Mutates the icon and re-syncs a stateful icon with the view's drawable state; no tint list
     * is set here.
     */
    private void applyIconTint() {
        if (mIcon != null) {
            mIcon = mIcon.mutate();
            // 如果图标是状态化的，则根据当前的状态设置其状态，以便在状态更改时更新图标的外观
            if (mIcon.isStateful()) {
                mIcon.setState(getDrawableState());
            }
        }
    }

    private void applyIconAlpha() {
    }


    /**
     * Clearing the callback stops the old drawable from invalidating this view.
     */
    private void releaseIcon() {
        if (mIcon == null) {
            return;
        }
        mIcon.setCallback(null);
        mIcon = null;
    }

    /**
     * The listener fires on a touch-down over the trailing compound drawable, as handled in
     * onTouchEvent.
     */
    public void setOnRightIconClickListener(OnIconClickListener clickListener) {
        mIconClickListener = clickListener;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. A touch inside the trailing compound drawable's width from
        // the trailing edge is consumed even without a listener.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            //处理响应区域，响应动作
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // The trailing drawable is index 2 (right) in LTR and index 0 (left) in RTL.
            Drawable drawable = getCompoundDrawables()[rtl ? 0 : 2];
            if (drawable != null) {
                int iconWidth = drawable.getBounds().width();
                int width = getWidth();
                // For example, in LTR with a width of 300 and a drawable 40 wide, touches at x of
                // 260 or more hit the drawable.
                if (rtl ? event.getX() <= iconWidth : event.getX() >= (width - iconWidth)) {
                    if (mIconClickListener != null) {
                        mIconClickListener.onIconClick(this);
                    }
                    return true;
                }

            }
        }
        return super.onTouchEvent(event);
    }

    public void refreshTitleViewDefaultTextSize(boolean isForceNotRefreshed) {
        // An expandable item is rebuilt and laid out again. Otherwise the plain text size resource
        // is reapplied.
        if (mCollapsingItem.isExpandableFlag()) {
            refreshCollapsedItem();
        } else {
            VToolbarUtils.romMergeTextSizeResId_titleView(mVToolbar, this, isForceNotRefreshed);
        }
    }

    /**
     * 刷新collapseItem
     */
    public void refreshCollapsedItem() {
        initCollapsedItem();
        requestLayout();
    }

    public void setIconExpandedCollapsedSize() {
        // Each pair gets the same fixed value for both entries.
        float mRightIconTitleTxtSpace = 300.0f;
        float mIconVisibleXP = 285.0f;
        float[] mTextCentersXp = new float[]{mRightIconTitleTxtSpace, mRightIconTitleTxtSpace};
        float[] mExpandedStarts = new float[]{mIconVisibleXP, mIconVisibleXP};
        mCollapsingItem.setTextCenter(mTextCentersXp);
        mCollapsingItem.setExpandedStart(mExpandedStarts);
    }

    public Drawable getIcon() {
        return mIcon;
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        // A resource id of 0 is ignored, so the current appearance is kept.
        if (resid == 0) {
            return;
        }
        super.setTextAppearance(context, resid);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);

        // After super, only the trailing drawable is recoloured with a color state list resolved
        // through ThemeUtils. Symbol drawables get it through FontSymbolHelper and are redrawn.
        // Other drawables are tinted with SRC_IN.
        Drawable dr = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? left : right;
        if (dr != null) {
            int resId = ThemeUtils.getColorId(mContext, R.color.torviria_vtoolbar_text_icon_color_vos6_0, mVToolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
            ColorStateList csl = ViewCompatUtils.getColorStateList(mContext, resId);
            if (VToolbarSymbolBaseUtils.isSymbolDrawable(dr)) {
                FontSymbolHelper mSymbolHelper = FontSymbolHelper.getInstance();
                mSymbolHelper.setColorStateLists(dr, 0, csl);
                dr.invalidateSelf();
            } else {
                ViewCompatUtils.setDrawableTint(dr, csl, PorterDuff.Mode.SRC_IN);
            }
        }

    }

    @Override
    public void setMaxLines(int maxLine) {
        // Equal values return early, which skips the relayout that TextView.setMaxLines would
        // start.
        if (mMaxLine == maxLine) {
            return;
        }
        mMaxLine = maxLine;
        super.setMaxLines(mMaxLine);
    }

    /**
     * 获取最大行数maxline，若该参数未被赋值，则默认值为-1
     */
    public int getMaxLines() {
        return mMaxLine;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        // Stored only in this field. The debug log prints the caller's stack frame.
        mMaxWidth = maxPixels;
        if (CollapsingConfig.DEBUG_ENABLED) {
            VLogUtils.debug(TAG, "setMaxWidth:  maxPixels = " + maxPixels + " ; " + new Exception().getStackTrace()[1]);
        }
    }

    @Override
    public int getMaxWidth() {
        return mMaxWidth;
    }

    @Override
    public void setMaxHeight(int maxPixels) {
        mMaxHeight = maxPixels;
        if (CollapsingConfig.DEBUG_ENABLED) {
            VLogUtils.debug(TAG, "setMaxHeight:  maxPixels = " + maxPixels + " ; " + new Exception().getStackTrace()[1]);
        }
    }

    @Override
    public int getMaxHeight() {
        return mMaxHeight;
    }

    /**
     * Callback for taps on the trailing compound drawable; it receives this view.
     */
    public interface OnIconClickListener {
        /**
         * 点击回调
         */
        void onIconClick(View clickView);
    }
}
