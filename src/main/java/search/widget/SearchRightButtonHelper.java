/*
 * Runs a title bar Button that sits next to a search view. The button is built lazily through
 * inflateView and onViewCreated. Text, color, size, style, background and visibility are kept in
 * fields, so callers can set them before the view exists and have them applied once it is created.
 * The width is measured and cached, and the text can shrink to a smaller size when it ellipsizes.
 * Caller-supplied ValueAnimators drive the animations: their float progress from 0 to 1 is mapped
 * onto alpha, translationX or absolute X. startContentAnim moves the button into a
 * ViewGroupOverlay for the run and back into the RelativeLayout parent at the end, while
 * applyState snaps the same properties to their end values without animating.
 */
package search.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import res.Attrs;
import res.Dimens;
import res.Ids;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FontStyleUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewSetterUtils;
import com.torviria.core.utils.ViewUtils;

/**
 * TitleBar上的按钮
 */
@SuppressLint("RestrictedApi")
public class SearchRightButtonHelper extends BaseClearHelper<Button> {
    /**
     * Tag used for every debug log line in this helper.
     */
    private final String logTag = "vsearchview_6.1.0.1_VSearchViewRightButtonHelper";

    /** TitleBar上按钮的起始边距 */
    private int startMargin;

    /**
     * 1 after setButtonVisible(true), -1 after setButtonVisible(false), and 0 until either call;
     * onViewCreated and isShowing treat 0 the same as hidden.
     */
    private int visibilityState;
    /**
     * Text size taken from the button style or the last setTextAppearance; setRightButtonText
     * restores it before re-measuring, so a shrunken size is not kept for new text.
     */
    private float defaultTextSize;
    /**
     * Unit and value stored by setTextSizeInternal; onViewCreated re-applies them only when the
     * unit is nonzero and the value is positive.
     */
    private int textSizeUnit;
    private float textSizeValue;
    /**
     * Kept so text set before creation is applied in onViewCreated; when empty, the system cancel
     * string is shown instead.
     */
    private CharSequence buttonText;
    /**
     * Color resource from setStyleParams; getTextColor resolves it only when it is greater than 0.
     */
    private int colorResId;

    /**
     * Stored even before the view exists so onViewCreated can apply it later.
     */
    @Nullable
    private Drawable background;
    /**
     * Style id handed to FontStyleUtils; the constructor picks its starting value.
     */
    private int textStyle;

    /**
     * Last measured or assigned button width in pixels; 0 means not measured yet.
     */
    private int cachedWidth;

    //传入的文字颜色
    private int textColor;

    /**
     * Lazily resolved color used while enabled; 0 means not resolved yet, and resetColors clears
     * it to force a new lookup.
     */
    private int darkTextColor;

    // 获取原有subheader的字体颜色
    private int cachedTextColor;

    /**
     * Color from setRightButtonTextColor, preferred by getTextColor in the hasMargin branch;
     * resetColors does not clear it.
     */
    private int customTextColor;

    /**
     * Chooses the initial text style from tinting, platform level, dark mode and large font. With
     * allowTint it is 2 (dark) or 4 (light) on newer platforms and 5 otherwise; without tint it is
     * 5 under large font and 6 otherwise.
     */
    public SearchRightButtonHelper(
            @NonNull Context context,
            @NonNull ViewGroup parent,
            boolean enabled,
            boolean hasMargin,
            @Nullable View.OnClickListener listener,
            @NonNull StateListener stateListener) {
        super(context, parent, enabled, hasMargin, listener, stateListener);
        textStyle = 6;

        if (allowTint) {
            if (FontScaleUtils.isRom14OrAbove()) {
                if (FontScaleUtils.isDarkMode(this.context)) {
                    textStyle = 2;
                } else {
                    textStyle = 4;
                }
            } else {
                textStyle = 5;
            }
        } else {
            if (FontScaleUtils.isLargeFont(this.context)) {
                textStyle = 5;
            }
        }
    }

    /**
     * 刷新右侧搜索按钮布局
     * @param layoutParams - 布局参数
     */
    private void updateLayoutRule(ViewGroup.LayoutParams layoutParams) {
        // Reads the inherited state field rather than a parameter. At 0 the button pins to the
        // parent end; otherwise it sits at the start of rightLayout. Each branch removes the other
        // rule so the two never conflict after a switch.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            if (state == 0) {
                //与父容器右侧对齐
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                //左侧不与任何view对齐
                params.removeRule(RelativeLayout.START_OF);
            } else {
                //与父容器右侧不对齐
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                //位于右侧布局的起始侧
                params.addRule(RelativeLayout.START_OF, Ids.rightLayout);
            }
        }
    }

    /**
     * Alpha-only binding with no caller listeners to forward.
     */
    private void addAlphaAnimation(ValueAnimator animator, boolean toSearch) {
        bindAlphaAnimation(animator, toSearch, null, null);
    }

    /**
     * The animator must produce Float values, such as ValueAnimator.ofFloat(0f, 1f), or the cast
     * in the update callback fails. Internal handling always runs before the caller's listeners
     * are forwarded.
     */
    private void bindAlphaAnimation(ValueAnimator animator, boolean toSearch, @Nullable ValueAnimator.AnimatorUpdateListener updateListener, @Nullable Animator.AnimatorListener listener){
        if(VLogUtils.DEBUG) {
            VLogUtils.d(logTag, "createSearchRightButtonAlphaAnim：isToSearch=" + toSearch);
        }
        if (animator != null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    if(VLogUtils.DEBUG) {
                        VLogUtils.d(logTag, "createSearchRightButtonAlphaAnim：progress=" + progress);
                    }
                    updateAlpha(toSearch, progress);
                    if (updateListener != null) {
                        updateListener.onAnimationUpdate(animation);
                    }
                }
            });
            // The start and end hooks pin alpha to its exact end values and toggle visibility, so
            // the result does not depend on the last frame the animator delivered.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(VLogUtils.DEBUG) {
                        VLogUtils.d(logTag, "createSearchRightButtonAlphaAnim onAnimationEnd");
                    }
                    onAlphaAnimEnd(toSearch);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if(VLogUtils.DEBUG) {
                        VLogUtils.d(logTag, "createSearchRightButtonAlphaAnim onAnimationStart");
                    }
                    onAlphaAnimStart(toSearch);
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }
            });
        }
    }

    /**
     * Binds progress to translationX only; unlike the alpha binding, it forwards nothing to
     * callers.
     */
    private void bindTranslationAnimation(ValueAnimator animator, boolean mIsToSearch){
        if(VLogUtils.DEBUG) {
            VLogUtils.d(logTag, "SearchRightButtonTranslationXAnim：mIsToSearch=" + mIsToSearch);
        }
        if(animator !=null) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    if(VLogUtils.DEBUG) {
                        VLogUtils.d(logTag, "SearchRightButtonTranslationXAnim：progress=" + progress);
                    }
                    updateTranslationXByProgress(mIsToSearch, progress);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(VLogUtils.DEBUG) {
                        VLogUtils.d(logTag, "SearchRightButtonTranslationXAnim onAnimationEnd：isToSearch=" + mIsToSearch);
                    }
                    onTranslationAnimEnd(mIsToSearch);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if(VLogUtils.DEBUG){
                        VLogUtils.d(logTag, "SearchRightButtonTranslationXAnim onAnimationStart：isToSearch=" + mIsToSearch);
                    }
                    onTranslationAnimStart(mIsToSearch);
                }
            });
        }
    }

    /**
     * Exiting hides the button and leaves alpha at 0 (1 - 1). Entering leaves alpha at 1.
     */
    private void onAlphaAnimEnd(boolean isToSearch) {
        if (!isToSearch) {
            setButtonVisible(false);
        }
        updateAlpha(isToSearch, 1f);
    }

    /**
     * Entering makes the button visible before the first frame, at alpha 0. Exiting starts from
     * alpha 1.
     */
    private void onAlphaAnimStart(boolean isToSearch) {
        if (isToSearch) {
            setButtonVisible(true);
        }
        updateAlpha(isToSearch, 0f);
    }

    private void onTranslationAnimEnd(boolean isToSearch) {
        updateTranslationXByProgress(isToSearch, 1f);
    }

    private void onTranslationAnimStart(boolean isToSearch) {
        updateTranslationXByProgress(isToSearch, 0f);
    }

    /**
     * Measures only once the view is created and the cache is still 0. Before creation it returns
     * 0 or the last width set through setButtonWidth.
     */
    private int getDefaultWidth() {
        if (isCreated() && cachedWidth == 0) {
            cachedWidth = measureWidth(contentView);
        }
        return cachedWidth;
    }

    /**
     * Width plus the start margin, which is the horizontal space the button takes next to
     * rightLayout.
     */
    private int getWidthWithMargin() {
        return getDefaultWidth() + startMargin;
    }

    /**
     * 计算按钮最适合的字号
     */
    private void updateTextSize() {
        // Measures the text and writes the result as the button width.
        if (!isCreated()) {
            return;
        }
        int textLength = measureWidth(contentView);
        // The measured width equaling getMaxWidth (a third of the screen, set in inflateView)
        // shows the text hit the cap.
        if (hasMargin && isEllipsized(contentView)) { //计算按钮的宽度是否需要缩小
            //重设字体大小
            float newTextSize = ColorUtils.getDimensionPixelSize(context, Dimens.rightButtonSmallTextSize);  //默认小字体大小
            // Shrinks to the small size and recurses. The second pass stops because the size then
            // equals the small size, so recursion goes at most one level deep.
            if(textLength==contentView.getMaxWidth() && newTextSize != contentView.getTextSize()){
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                //重新计算
                updateTextSize();
                return;
            }
        }
        setButtonWidth(textLength);
    }

    /**
     * 设置按钮的透明度
     * @param alpha 透明度
     */
    private void setButtonAlpha(float alpha) {
        // Ignored until the view exists; callers compute the value through updateAlpha.
        if (isCreated()) {
            contentView.setAlpha(alpha);
        }
    }

    /**
     * 设置按钮背景
     * @param background 背景
     */
    private void setButtonBackground(Drawable background, boolean updateSize) {
        // When updateSize is false the width is left as is; onViewCreated uses this because it
        // measures once at the end.
        this.background = background;
        if (isCreated()) {
            contentView.setBackground(background);
            if(updateSize){
                updateTextSize();
            }
        }
    }

    /**
     * 设置文字样式
     * @param style 文字样式
     */
    private void setTextAppearance(int style, boolean updateSize) {
        // Records the resulting text size as defaultTextSize, so later resets in
        // setRightButtonText return to the styled size.
        textStyle = style;
        if (isCreated()) {
            FontStyleUtils.setTextStyle(context,contentView, style);
            defaultTextSize = contentView.getTextSize();
            if (updateSize){
                updateTextSize();
            }
        }
    }

    private void setTextColorInternal(int color){
        this.textColor = color;
        if(isCreated()){
            contentView.setTextColor(color);
        }
    }

    /**
     * 设置TitleBar按钮文字大小
     * @param unit 单位
     * @param size 大小
     */
    private void setTextSizeInternal(int unit, float size,boolean updateSize) {
        // Stored first so onViewCreated can replay it. After applying the size it re-applies the
        // stored style, which also refreshes defaultTextSize and re-measures the width.
        this.textSizeUnit = unit;
        this.textSizeValue = size;
        if (isCreated()) {
            contentView.setTextSize(unit, size);
            setTextStyle(textStyle);
        }
    }

    /**
     * 设置TitleBar按钮文字X轴方向偏移量
     * @param offset 偏移量
     */
    private void setTranslationXInternal(float offset) {
        if (isCreated()) {
            contentView.setTranslationX(offset);
        }
    }

    /**
     * 设置TitleBar搜索button的可见性
     * @param visible 可见性
     */
    private void setButtonVisible(boolean visible) {
        // The state is recorded even before creation so onViewCreated can apply it; GONE, not
        // INVISIBLE, so a hidden button frees its layout space.
        visibilityState = visible ? 1 : -1;
        if (isCreated()) {
            if(VLogUtils.DEBUG){
                VLogUtils.d(logTag, "setSearchRightButtonVisibility：visible=" + visible);
            }
            contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置按钮宽度
     * @param width 宽度
     */
    private void setButtonWidth(int width) {
        // Updates the cache even without a view or layout params, so getDefaultWidth reports this
        // value afterwards.
        cachedWidth = width;
        if (isCreated() && contentView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.width = width;
            contentView.setLayoutParams(params);
        }
    }

    /**
     * 设置View横坐标
     * @param x 坐标
     */
    private void setButtonX(float x) {
        // setX places the view through its translation, relative to its current left edge.
        if (isCreated()) {
            contentView.setX(x);
        }
    }

    /**
     * Builds the Button from the rightButtonStyle attribute and wires the click listener. Under
     * hasMargin it caps the width at a third of the screen, loads the start margin from dimens
     * (replacing any value given to setStyleParams) and drops start and end padding.
     */
    @Override
    protected Button inflateView() {
        Button button = new Button(context,null, Attrs.rightButtonStyle);
        button.setId(Ids.rightButton);
        button.setOnClickListener(clickListener);
        ViewSetterUtils.setHandPointer(button);
        if (FontScaleUtils.isRom14OrAbove()) {
            ViewUtils.setFontWeight(button, 500);
        } else {
            ViewUtils.setTitleWeight(button);
        }
        if (hasMargin) {
            //限制按钮最大宽度
            button.setMaxWidth(FoldUtils.getScreenWidth(context) / 3);
            startMargin = ColorUtils.getDimensionPixelSize(context,Dimens.rightButtonMarginStart);
            button.setPaddingRelative(0, button.getPaddingTop(), 0, button.getPaddingBottom());
        }
        // Baseline size later restored by setRightButtonText.
        defaultTextSize = button.getTextSize();
        return button;
    }

    /**
     * 根据进度，更新按钮x轴偏移量
     * @param toSearch 是否为搜索动画
     * @param progress 进度
     */
    private void updateTranslationXByProgress(boolean toSearch, float progress) {
        // The offset is (width + parent end padding) scaled by the remaining progress. Example:
        // width 120, padding 16, entering at p=0 gives 136 (shifted right by its full span), and
        // at p=1 it gives 0; exiting runs the reverse.
        float searchRightButtonTranslateXEnd = (getDefaultWidth()+parent.getPaddingEnd()) * (toSearch ? (1 - progress) : progress);
        if(VLogUtils.DEBUG){
            VLogUtils.d(logTag, "updateSearchRightButtonTranslationX：translationX=" + searchRightButtonTranslateXEnd
                    +",defaultSearchRightButtonWidth="+getDefaultWidth());
        }
        setTranslationXInternal(searchRightButtonTranslateXEnd);
    }


    /**
     * 添加按钮到ViewOverlay中
     * @param viewOverlay - 当前TitleBar的ViewOverlay
     * @param startLoc - 开始坐标
     * @param titleBarHeight - 当前TitleBar高度
     * @param eachShowContentX - 旧布局宽度
     */
    private int addToOverlay(ViewGroupOverlay viewOverlay,int[] startLoc,int titleBarHeight,int eachShowContentX){
        // Returns -1 when there is no overlay or no view; otherwise returns the X where the button
        // was placed.
        if (viewOverlay == null || !isCreated()) {
            return -1;
        }
        if(VLogUtils.DEBUG){
            VLogUtils.d(logTag,"searchLoc= "+startLoc+",searchHeight ="+titleBarHeight+",searchContentWidth="+eachShowContentX);
        }
        // Detaches from the parent first, because a view may have only one parent at a time.
        if (isAttached() ) {
            parent.removeView(contentView);
        }
        // Translations are cleared so that after layout at (0, 0) setX and setY give exact
        // coordinates.
        contentView.setTranslationX(0);
        contentView.setTranslationY(0);
        contentView.setTranslationZ(0);
        // Measures when the view has not been laid out yet, so the measured size below is usable.
        if (contentView.getWidth() <= 0 || contentView.getHeight() <= 0) {
            measureWidth(contentView);
        }
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // Overlay children are not laid out by a parent, so the bounds are set by hand.
        contentView.layout(0, 0, width, height);
        // Places the button just past the old content and vertically centered. Example: startLoc
        // (0, 40), content 200, margin 12, title bar 56, button 36 gives x = 212 and y = 40 + 10 =
        // 50.
        int relativeX = startLoc[0] + eachShowContentX + startMargin;
        int relativeY = startLoc[1] + (titleBarHeight-height) / 2;
        contentView.setX(relativeX);
        contentView.setY(relativeY);
        contentView.setVisibility(View.VISIBLE);
        viewOverlay.add(contentView);
        if(VLogUtils.DEBUG){
            VLogUtils.d(logTag,"relativeX= "+relativeX+",relativeY ="+relativeY);
        }
        return relativeX;
    }

    /**
     * 开始动画
     * @param animator 动画
     */
    public void startContentAnim(
            ValueAnimator animator,
            ViewGroupOverlay viewOverlay,
            int[] startLoc,
            int titleBarHeight,
            int eachShowContentX,
            int textAndInputViewOffset,
            int titleBarPaddingLeft,
            boolean toSearch,
            @Nullable ValueAnimator.AnimatorUpdateListener updateListener,
            @Nullable Animator.AnimatorListener animatorListener
    ) {
        //防止未创建的情况
        if(!isCreated()){
            // Creating here ensures addToOverlay and the width below see a real view.
            getOrCreateView();
        }
        // Overlay placement and listeners happen only with an animator; otherwise nothing changes.
        if (animator != null) {
            int startX = addToOverlay(viewOverlay, startLoc, titleBarHeight, eachShowContentX);
            // Horizontal travel distance. Example: width 120 + margin 12 - offset 40 + padding 16
            // gives 108.
            int translationX = getWidthWithMargin()-textAndInputViewOffset + titleBarPaddingLeft;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    if(VLogUtils.DEBUG) {
                        VLogUtils.d(logTag, "executeSearchContentAnimForTitleBarRight：progress=" + progress);
                    }
                    updateAlpha(toSearch, progress);
                    // Passes 0 as the padding term, so X = startX minus translationX times p when
                    // entering, or plus it when exiting. With startX 212 and 108, entering ends at
                    // 104 and exiting at 320.
                    updateXPosition(startX,translationX, 0, toSearch,progress);
                    if (updateListener != null) {
                        updateListener.onAnimationUpdate(animation);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if(VLogUtils.DEBUG) {
                        VLogUtils.d(logTag, "executeSearchContentAnimForTitleBarRight onAnimationStart：isToSearch=" + toSearch);
                    }
                    // With left padding on the title bar, the button copies the parent's start,
                    // top and bottom padding and drops its end padding for the run.
                    if (titleBarPaddingLeft > 0) {
                        contentView.setPadding(parent.getPaddingStart(),parent.getPaddingTop(),0,parent.getPaddingBottom());
                    }
                    updateAlpha(toSearch, 0);
                    updateXPosition(startX,translationX, 0, toSearch,0);
                    if (animatorListener != null) {
                        animatorListener.onAnimationStart(animation);
                    }
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(VLogUtils.DEBUG) {
                        VLogUtils.d(logTag, "executeSearchContentAnimForTitleBarRight onAnimationEnd：isToSearch=" + toSearch);
                    }
                    updateAlpha(toSearch, 1);
                    updateXPosition(startX,translationX, 0, toSearch,1);
                    // At the end the button leaves the overlay, takes its final visibility and
                    // returns to the parent, where addToParentView resets X and Y to 0.
                    viewOverlay.remove(contentView);
                    setButtonVisible(toSearch);
                    addToParentView();
                    if (animatorListener != null) {
                        animatorListener.onAnimationEnd(animation);
                    }
                }
            });
        }
    }

    /**
     * 添加透明度动画
     *
     * @param animator     - 动画
     * @param isToSearch - 是进入还是退出搜索模式
     */
    public void applyAlphaAnimation(
            ValueAnimator animator,
            boolean isToSearch
    ) {
        // Attaches to the parent first, so the animated button is part of the layout.
        if (!isAttached()) {
            addToParentView();
        }
        addAlphaAnimation(animator, isToSearch);
    }

    /**
     * 添加Search动画
     *
     * @param translationAnim - RightButton x轴位移动画
     * @param alphaAnim       - 透明度动画
     * @param isToSearch      - 是进入还是退出搜索模式
     */
    public void applyAnimations(ValueAnimator translationAnim,
                                ValueAnimator alphaAnim,
                                boolean isToSearch
    ) {
        // Attaches to the parent before both animators are bound, for the same reason.
        if (!isAttached()) {
            addToParentView();
        }
        bindTranslationAnimation(translationAnim, isToSearch);
        addAlphaAnimation(alphaAnim, isToSearch);
    }

    /**
     * Inflates if needed so the width reflects a real measurement, not 0.
     */
    public int getRightButtonWidth(){
        ensureInflated();
        return getWidthWithMargin();
    }
    public int getDefaultButtonWidth(){
        ensureInflated();
        return getDefaultWidth();
    }

    /**
     * 获取文本颜色
     */
    public int getTextColor() {
        // 0 means "not resolved" throughout. While enabled, the dark color resource is looked up
        // once by name and always overrides textColor.
        if (enabled) {
            if (darkTextColor == 0){
                darkTextColor = ColorUtils.getColor(context, VPadUtils.getIdentifier(context, "vigour_title_btn_text_internet_dark", "color", "vivo"));
            }
            textColor = darkTextColor;
        } else if (hasMargin){
            if (textColor == 0) {
                //传入了自定义的颜色
                if (customTextColor != 0) {
                    textColor = customTextColor;
                }else{
                    if (cachedTextColor == 0) {
                        //获取subheader的字体颜色
                        if (colorResId > 0) {
                            cachedTextColor = ColorUtils.getColor(context, colorResId);
                        } else {
                            cachedTextColor = VThemeIconUtils.getDefaultThemeColor(context);
                        }
                        textColor = cachedTextColor;
                    }
                }
            }
        }else{
            //判断 原有subheader是否传入了字体颜色，是则缓存
            if (colorResId > 0) {
                cachedTextColor = ColorUtils.getColor(context, colorResId);
            }
        }
        return textColor;
    }

    /**
     * Snaps to the end of a transition without animating; state 1 means the button is shown.
     * Example for state 0: translationX becomes width plus end padding, alpha becomes 0, and the
     * view is GONE.
     */
    @Override
    public void applyState(int state, boolean anim) {
        // A shown state needs the button attached before layout params can be updated.
        if (1 == state && !isAttached()) {
            addToParentView();
        }
        if (isAttached() && contentView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            updateLayoutRule(params);
            contentView.setLayoutParams(params);
        }
        onTranslationAnimEnd(1 == state);
        onAlphaAnimEnd(1 == state);
        setButtonVisible(1 == state);
    }

    /**
     * 根据动画进度，更新X轴坐标
     * @param startX 初始坐标
     * @param translationX 偏移量
     * @param titleBarPaddingLeft titlebar的paddingleft距离
     * @param toSearch true：执行从title到搜索的动画，false：执行从搜索到title的动画
     * @param progress 进度
     */
    public void updateXPosition(int startX, int translationX, int titleBarPaddingLeft, boolean toSearch, float progress) {
        // Does nothing unless attached. x = startX - translationX × (±p) + pad × (1 - p or p).
        // Example: startX 212, translationX 108, pad 0, entering at p = 0.5 gives 158.
        if(isAttached()){
            float x = startX-translationX * (toSearch?progress:-progress) + titleBarPaddingLeft * (toSearch?(1-progress):progress);
            if(VLogUtils.DEBUG){
                VLogUtils.d(logTag, "updateSearchRightButtonX：translationX=" + x
                        +",startX="+startX+",translationRange="+titleBarPaddingLeft);
            }
            setButtonX(x);
        }
    }

    /**
     * 设置颜色
     * @param color 颜色
     */
    public void setRightButtonTextColor(@ColorInt int color) {
        //非主色才进行颜色设置
        if(!enabled){
            // Applies only while not enabled, and is recorded so getTextColor keeps preferring it.
            customTextColor = color;
            setTextColorInternal(color);
        }
    }

    /**
     * Applies only while not enabled but is not recorded, so resetColors or a later getTextColor
     * call can replace it.
     */
    public void setColor(int color) {
        if (!enabled) {
            setTextColorInternal(color);
        }
    }

    /**
     * 设置搜索右侧按钮样式属性
     * @param resID 原有subheader设置了字体颜色，则传入，否则传入0
     * @param startMargin 按钮与rightLayout的水平间距
     */
    public void setStyleParams(int resID, int startMargin) {
        // Ignored once the view exists. The startMargin given here also gets replaced at inflation
        // when hasMargin is set.
        if (contentView != null) {
            if(VLogUtils.DEBUG){
                VLogUtils.d(logTag, "当前按钮已完成初始化，请调用setXXX()设置");
            }
            return;
        }
        colorResId = resID;
        this.startMargin = startMargin;
    }
    /**
     * 判断当前TitleBar中的按钮是否在显示中
     *
     * @return Boolean
     */
    public boolean isShowing() {
        // False both before any visibility call (state 0) and after hiding.
        return 1 == visibilityState;
    }

    /**
     * 恢复原有状态
     */
    public void resetColors() {
        // Clears every resolved color except customTextColor, then resolves again through
        // getTextColor and applies the result.
        darkTextColor = 0;
        cachedTextColor = 0;
        textColor = 0;
        //刷新
        setTextColorInternal(getTextColor());
    }

    /**
     * 设置当前状态
     * @param state 状态
     */
    @Override
    public void setCurrentState(int state) {
        // Acts only on a real change, so repeated calls with the same state do not call setState
        // again.
        if(this.state!=state){
            this.state = state;
            setState(state);
        }
    }

    /**
     * 将按钮添加到父布局中
     */
    public void addToParentView() {
        //确保创建后才执行数据填充，防止报错
        ensureInflated();

        // Inflates first so contentView is not null below.
        if(VLogUtils.DEBUG){
            VLogUtils.d(logTag, "addToParentView value.getParent="+contentView.getParent()+",mParentView="+parent+",mSearchRightButtonText="+buttonText);
        }

        // Attaches only when the button has no parent and the parent is a RelativeLayout; any
        // other parent type leaves it detached.
        if (contentView.getParent() == null && parent != null) {
            if (parent instanceof RelativeLayout) {
                // Clears the absolute position left over from overlay animation, which would
                // otherwise offset the button inside the layout.
                contentView.setX(0);
                contentView.setY(0);
                //设置位置 与右侧布局保持一定距离
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                updateLayoutRule(layoutParams);

                layoutParams.setMarginStart(startMargin);
                parent.addView(contentView, layoutParams);
            }
        }
    }

    /**
     * 按钮创建后，应用已保存的文字、颜色、背景与字号等参数，并重新计算宽度
     */
    @Override
    protected void onViewCreated() {
        // Replays the settings stored before creation in order: text, color, visibility,
        // background, size, then style.
        super.onViewCreated();
        if(contentView!=null){
            //保证创建后按钮按文本更新
            if (!TextUtils.isEmpty(buttonText)) {
                contentView.setText(buttonText);
            } else {
                contentView.setText(android.R.string.cancel);
            }

            //创建参数
            int textColor=getTextColor();
            if (textColor != 0) {
                setTextColorInternal(textColor);
            }
            // A visibility that was never set (0) makes the button GONE.
            setButtonVisible(1 == visibilityState);
            if (background!= null) {
                // The background and size steps skip measuring, since style application and the
                // final updateTextSize measure anyway.
                setButtonBackground(background,false);
            }
            if(textSizeUnit!=0 && 0< textSizeValue){
                setTextSizeInternal(textSizeUnit,textSizeValue,false);
            }
            setTextStyle(textStyle);
            updateTextSize();
        }
    }
    /**
     * 更新透明度
     *  @param isToSearch 为是否搜索
     * @param progress    进度
     */
    public void updateAlpha(boolean isToSearch, float progress) {
        // Entering maps alpha to progress and exiting to 1 - progress. Example: p = 0.25 gives
        // 0.25 entering and 0.75 exiting.
        setButtonAlpha(isToSearch ? progress : 1 - progress);
    }

    /**
     * 设置按钮背景
     * @param background 背景
     */
    public void setRightButtonBackground(@Nullable Drawable background) {
        // Public entry that also re-measures, since a background can change the button's padding
        // and size.
        setButtonBackground(background,true);
    }
    /**
     * 设置文字样式
     * @param textStyle 文字样式
     */
    public void setTextStyle(int textStyle) {
        // Public entry that also re-measures.
        setTextAppearance(textStyle,true);
    }

    /**
     * 设置右侧按钮文字
     * @param text 文字
     */
    public void setRightButtonText(CharSequence text) {
        // Stored for onViewCreated when the view does not exist yet.
        buttonText = text;
        //创建后更新数据
        if (isCreated()) {
            contentView.setText(buttonText);
            if (hasMargin) {
                // Under hasMargin the size returns to the default before measuring, so the shrink
                // check starts fresh for the new text.
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            }
            updateTextSize();
        }
    }

}
