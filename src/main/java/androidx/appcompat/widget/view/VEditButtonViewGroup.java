/*
 * A toolbar edit button container: a frame layout that holds the VEditLayoutButton made in
 * createChildView and forwards most setters to it. The child's start and end margins in UI modes 1
 * and 2 come from a padding rect that VToolbarUtils computes once and that is then cached.
 * Visibility follows content: an icon whose resolved id is invalid hides both the container and
 * the child, and empty text hides the child. The loading methods swap the child's image for an
 * animated loading drawable, and finishButtonLoading animates text back in.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VEditLayoutButton;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

public class VEditButtonViewGroup extends VToolbarFrameLayoutMergVCheckBox<VEditLayoutButton> {

    /**
     * Null until getCurChildPaddingRelative first runs; after that it is never reset, so later
     * changes to the toolbar's padding source are not picked up.
     */
    private Rect originPaddingRect = null;

    public VEditButtonViewGroup(Context context, VToolbar toolbar) {
        super(context, toolbar,R.attr.vToolBarEditButtonStyle,0);
    }

    @Override
    public VEditLayoutButton createChildView() {
        // Stores the new button in mChildView and also returns it; the child is wrap_content and
        // vertically centered.
        mChildView = new VEditLayoutButton(mContext, null, R.attr.vToolBarEditButtonStyle, 0, mVToolbar);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(mChildView,params);
        return mChildView;
    }

    @Override
    public FrameLayout.LayoutParams getChildViewLayoutPrams(View childView) {
        // The child's size copies the container's own layout params, so the container must already
        // have layout params when this runs.
        ViewGroup.LayoutParams orgLayoutParams = getLayoutParams();
        FrameLayout.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(orgLayoutParams.width, orgLayoutParams.height);
        childLayoutParams.gravity = Gravity.CENTER;

        // Modes 1 and 2 both take their margins from the cached rect; for example, left 12 and
        // right 16 give marginStart 12 and marginEnd 16. Other modes keep the child centered with
        // no margins.
        if (mViewGroupUIMode == 1) {
            Rect curChildPaddingRelative = getCurChildPaddingRelative();
            childLayoutParams.setMarginStart(curChildPaddingRelative.left);
            childLayoutParams.setMarginEnd(curChildPaddingRelative.right);
            return childLayoutParams;
        }

        if(mViewGroupUIMode == 2){
            Rect curChildPaddingRelative = getCurChildPaddingRelative();
            childLayoutParams.setMarginStart(curChildPaddingRelative.left);
            childLayoutParams.setMarginEnd(curChildPaddingRelative.right);
        }
        return childLayoutParams;
    }

    public Rect getCurChildPaddingRelative(){
        if(originPaddingRect != null) return originPaddingRect;
        originPaddingRect = new Rect(VToolbarUtils.romMergeMenuView_PaddingPx_edit(mVToolbar));
        return originPaddingRect;
    }

    public int getCurChildPaddingStartEndCount(){
        Rect curChildPaddingRelative = getCurChildPaddingRelative();
        // The total horizontal padding; left 12 plus right 16 gives 28.
        int startEndCount = curChildPaddingRelative.left + curChildPaddingRelative.right;
        return startEndCount;
    }

    public void setBtnIcon(int iconResId) {
        // Looks up the icon for the toolbar's ROM version and falls back to the given id.
        // Visibility depends on the resolved id, but the child is always given the original id.
        int versionId = VToolBarDefaultIcon.getInternalResource(iconResId, mContext, mVToolbar.getRomVersion(), iconResId);
        boolean isIconVisible = ColorUtils.isValidResId(versionId);
        ViewCompatUtils.setVisibility(VEditButtonViewGroup.this, isIconVisible ? View.VISIBLE : View.GONE);
        ViewCompatUtils.setVisibility(mChildView, isIconVisible ? View.VISIBLE : View.GONE);
        mChildView.setImageDrawable(iconResId);
    }

    public void startRightButtonLoading(Drawable loadingDrawable) {
        // The loading flag is set before any check, so it stays true even when a null drawable
        // returns early.
        mChildView.setIsStartLoading(true);
        // When the same drawable is already shown, a null one does nothing more; otherwise the
        // text is cleared and its animation restarted. A different drawable is swapped in with
        // animation instead.
        if (mChildView.getImageDrawable() == loadingDrawable) {
            if (loadingDrawable == null) return;
            mChildView.setButtonText("", true);
            restartButtonLoading();
        } else {
            mChildView.setImageDrawableByAnim(loadingDrawable);
        }
    }

    public void restartButtonLoading() {
        mChildView.restartDrawableAnimationRunning();
    }

    public void stopButtonLoading() {
        mChildView.stopDrawableLoading();
    }

    public boolean isButtonLoading() {
        return mChildView.isDrawableAnimationRunning();
    }

    public void setCurMenuViewUIMode(@MenuViewUIMode int uiMode) {
        mChildView.setCurMenuViewUIMode(uiMode);
    }

    @MenuViewUIMode
    public int getEditBtnViewUIMode() {
        return mChildView.getCurMenuViewUIMode();
    }

    public void setButtonAppearance(int appearance) {
        mChildView.setButtonAppearance(appearance);
    }

    public void setButtonTextColor(ColorStateList colorStateList, boolean isForce) {
        mChildView.setButtonTextColor(colorStateList,isForce);
    }

    public void setButtonIconColor(ColorStateList colorStateList) {
        mChildView.setButtonIconColor(colorStateList);
    }

    public void setButtonBackground(int bgId) {
        mChildView.setButtonBackground(bgId);
    }

    public void setButtonText(CharSequence text, boolean showImgAndText) {
        // A null or empty text hides the button.
        boolean isChildVisity = text == null || VStringUtils.isEmpty(String.valueOf(text));
        ViewCompatUtils.setVisibility(mChildView, isChildVisity ? View.GONE : View.VISIBLE);
        mChildView.setButtonText(text, showImgAndText);
    }

    public Drawable getImageDrawable(){
        // This getter, setFontLimitedLevel and setChildViewMaxWidth tolerate a null child, while
        // the other methods expect createChildView to have run.
        if(mChildView==null){
            return null;
        }
        Drawable imageDrawable = mChildView.getImageDrawable();
        return imageDrawable;
    }

    public void finishButtonLoading(CharSequence text) {
        mChildView.setTextByAnim(text);
    }

    public CharSequence getButtonText() {
        return mChildView.getText();
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft();
    }

    public void setButtonStyle(int textColorId, int width, int height, int marginStart, int marginEnd) {
        // The first argument is passed to setButtonBackground, not used as a text color.
        mChildView.setButtonBackground(textColorId);
        mChildView.setGravity(Gravity.CENTER);
        mChildView.setPaddingRelative(0, 0, 0, 0);

        // A value of -1 or less leaves that dimension alone. Sizes are dp converted to px, and the
        // minimum is lowered to at most the new size so it cannot override it; for example, width
        // 40 at density 2 sets 80 px.
        if (width > -1) {
            ViewCompatUtils.setMinimumWidth(mChildView, Math.min(mChildView.getMinimumWidth(), VDensityUtils.dp2Px(mContext, width)));
            mChildView.setWidth(VDensityUtils.dp2Px(mContext, width));
        }
        if (height > -1) {
            ViewCompatUtils.setMinimumHeight(mChildView, Math.min(mChildView.getMinimumHeight(), VDensityUtils.dp2Px(mContext, height)));
            mChildView.setHeight(VDensityUtils.dp2Px(mContext, height));
        }
        // A margin is made by zeroing the container's padding on that side and shifting the child
        // with translationX. When both margins are given, marginEnd's translation replaces
        // marginStart's.
        if (marginStart > -1) {
            setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            mChildView.setTranslationX(VDensityUtils.dp2Px(mContext, marginStart));
        }
        if (marginEnd > -1) {
            setPaddingRelative(getPaddingStart(), getPaddingTop(), 0, getPaddingBottom());
            mChildView.setTranslationX(-VDensityUtils.dp2Px(mContext, marginEnd));
        }
    }

    public void setChildViewMaxWidth(int maxWidth) {
        // The instanceof check also returns early when the child is null.
        if (!(mChildView instanceof VEditLayoutButton)) return;
        ViewCompatUtils.setMaxWidth(mChildView, maxWidth);
    }

    public void setRightButtonLoadingDrawableHeight(int height) {
        mChildView.setImageDrawableHeight(height);
    }

    public void setButtonLoadingDrawableWidth(int width){
        mChildView.setImageDrawableWidth(width);
    }

    public void setFontLimitedLevel(int limitedLevel){
        if(mChildView == null)
            return;
        mChildView.setFontLimitedLevel(limitedLevel);
    }

    public void setEditButtonMarqueeCount(int count) {
        mChildView.setEditButtonMarqueeCount(count);
    }
}
