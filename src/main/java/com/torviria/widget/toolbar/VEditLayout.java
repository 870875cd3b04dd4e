/*
 * Lays out the edit-mode row of a toolbar: a title text, an optional subtitle or a caller-supplied
 * custom title view, and a left and a right button group on either side. Most public setters
 * forward text, styling, loading state and check-box state to those children. The constructor
 * resolves the color resource ids before it builds the title and both groups. The subtitle is
 * created lazily, and a custom title replaces the built-in one once set. onMeasure sizes both
 * groups before any title because each title's width cap comes from the wider group, and onLayout
 * places the groups before the titles because a start-aligned title is positioned from the left
 * group's bounds.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.view.VEditButtonViewGroup;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VToolbarFrameLayoutMergVCheckBox;
import androidx.core.view.GravityCompat;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.StringUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;

import java.util.ArrayList;
import java.util.List;

import app.collapsing.CollapsingConfig;

/**
 * The color callbacks near the end of the class recolor the title only while the toolbar reports
 * isTitleColorUseDefault. Every title color change, from any of them, goes through
 * setCenterTitleTextColorFinal.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VEditLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VEditLayout";
    /**
     * When non-null, refreshCenterTitleEllpsized stops choosing between MIDDLE and END, so the
     * caller's truncation survives text and configuration changes.
     * setCenterTitleEllpsizedCustom(null) returns to the automatic choice.
     */
    private TextUtils.TruncateAt centerTitleEllpsizedCustom;
    /**
     * Set only through setEditCustomTitleView. Once non-null, it is preferred over mTitleTextView
     * as the head of the title/subtitle stack and as the view the container announces.
     */
    private View mCustomTitleView;
    /**
     * Added to the vertically centered top of each button group in layoutChildBtn. It is loaded
     * once in initEditlayoutParams from a tablet or a phone dimension, depending on
     * FoldUtils.isPad().
     */
    private int mDeltaTopBtn;
    private final boolean showHighlightLine = false;
    /**
     * Starts from a boolean resource and is flipped by setSecondTitleHorLineVisibility, which
     * invalidates only when the value actually changes.
     */
    private boolean drawInEdit;
    private boolean isTitleCenter;
    private Paint mPaint;
    private int mSecondTitleHorLineColor;
    private int mSecondTitleHorLineHeight;
    /**
     * Current alpha of the second-title line, derived in setSecondTitleHorLineAlpha as a fraction
     * of mOriginAlphaSecondTitleHorLine.
     */
    private int mCurAlphaSecondTitleHorLine;
    /**
     * Alpha channel of the last color given to updateSecondTitleHorLineColor. It stays 0 until
     * that is called, so until then every fraction maps to 0.
     */
    private int mOriginAlphaSecondTitleHorLine;
    /**
     * Both values are recomputed by layoutChildTitle_Sub on each call, keyed on whether the
     * subtitle is laid out, so they match the subtitle's visibility in the current pass.
     */
    private int mTitleAndSubtitleVerMargin;
    private int mTitleAndSubtitleVerOffset;
    /**
     * Null until setCenterSubTitleText first receives non-empty text. An empty subtitle later
     * removes the view from this layout, but the instance is kept for reuse.
     */
    private VFontLimitedTextView mSubtitleTextView;
    /**
     * Created once in ensureChildViews_initStep0 and never reassigned. setEditCustomTitleView
     * detaches it from this layout, but the field still points to it, so setters that touch it
     * keep acting on the detached view.
     */
    private VFontLimitedTextView mTitleTextView;

    /**
     * Both groups are created in the constructor and kept for the view's lifetime. The
     * boolean-keyed methods below pick between them through getVEditButtonViewGroup.
     */
    private VEditButtonViewGroup mLeftButton;
    private VEditButtonViewGroup mRightButton;
    private final Context mContext;
    /**
     * Filled by loadThemeColorFromAttrs during initDefStyle, which runs before the title is built,
     * because ensureChildViews_initStep0 colors the title from mTitleTextColorResId.
     */
    private int mTitleTextColorResId = 0;
    private int mSubTitleTextColorResId = 0;
    private final VToolbar mVToolbar;
    /**
     * Only the night bits of uiMode are kept, so onConfigurationChanged compares day/night alone
     * and ignores other uiMode bits.
     */
    private int mCurrentUiMode;
    private boolean isApplyGlobalTheme = false;

    /**
     * When true, onLayout may replace the shown title with a number-only form through
     * checkIfOnlyShowNumbers. It is toggled by setEditOnlyShowNumber.
     */
    private boolean mOnlysShowNumber = false;
    /**
     * Full title last passed to setCenterTitleText. Number-only shortening always starts from this
     * value rather than from the title view's text, which may already be the short form.
     */
    private CharSequence mLastTitleContent;


    /**
     * The layout starts GONE and fills its parent (initEditlayoutParams), so nothing shows until
     * its visibility is changed. The title is centered or start-aligned from the start, according
     * to VToolbarUtils.romMergeTitleCenter_Edit.
     */
    public VEditLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        isApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        mVToolbar = vToolbar;
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        isTitleCenter = VToolbarUtils.romMergeTitleCenter_Edit(context);
        initEditlayoutParams();
        initDefStyle(attrs);
        ensureChildViews_initStep0();
    }

    /**
     * The numeric short form replaces the title only when the full text measured with the title
     * paint exceeds the max width minus horizontal padding. mLastTitleContent keeps the full title.
     */
    private void showTitleWithNumber(CharSequence fullTitle, String ininalNumberTitle) {
        // Worked case: with a max width of 600 and paddings of 24 on each side, availableWidth is
        // 552, so a full title measuring 610 px switches to the short form while one measuring 500
        // keeps its text. If the max width was set in ems, TextView.getMaxWidth returns -1,
        // availableWidth goes negative and any non-empty title switches.
        int maxWidth = mTitleTextView.getMaxWidth();
        int availableWidth = maxWidth - mTitleTextView.getPaddingLeft() - mTitleTextView.getPaddingRight();
        float titleWidth = mTitleTextView.getPaint().measureText(fullTitle.toString());
        if (titleWidth > availableWidth) {
            // This runs from onLayout, so skipping setText when the short form is already shown
            // avoids a text change, and the layout it can trigger, on every pass. Nothing here
            // restores the full text when space grows; only setCenterTitleText does.
            if (!TextUtils.equals(mTitleTextView.getText(), ininalNumberTitle)) {
                mTitleTextView.setText(ininalNumberTitle);
            }
        }
    }

    private void drawTitleTextLine(Canvas canvas) {
    }

    /**
     * Computes one shared width cap for both groups. Each visible group gets 30% of the toolbar
     * width, after removing this view's horizontal margins and the group's own start/end child
     * padding, and then gets that padding back. The larger result is returned, so both sides
     * reserve the same width. Example: toolbar 1080, margins 0 and a left padding sum of 48 give
     * round(1032 × 0.3) = 310, plus 48 = 358. A hidden right group contributes 0, so the cap is
     * 358. With both groups hidden the cap is 0.
     */
    private int getButtonWidth_setMaxWidth() {
        final int[] padding = ViewCompatUtils.getHorizontalMargins(this);
        //优化: 即onMeasure先于父容器确定宽度
        int toolbarViewWidth = mVToolbar.getWidth();
        // mVToolbar.getWidth() is 0 until the toolbar has been laid out once, so its measured
        // width is tried next.
        if (toolbarViewWidth <= 0) {
            toolbarViewWidth = mVToolbar.getMeasuredWidth();
        }
        // Last fallback: this view's measured width plus its margins. The measured width is
        // already set, because onMeasure calls super.onMeasure before measuring children.
        int thisViewWidth = this.getMeasuredWidth() + padding[0] + padding[1];
        if (toolbarViewWidth <= 0) {
            toolbarViewWidth = thisViewWidth;
        }
        //和左侧按钮确定两边按钮最大可渲染区域 各占百分之30且拉齐
        int mCenterViewMaxpadding = 0;
        int leftButtonLimitMaxWidth = (shouldLayout(mLeftButton) ? Math.round((toolbarViewWidth - (padding[0] + padding[1] + mLeftButton.getCurChildPaddingStartEndCount())) * 0.3f) : 0)
                + (shouldLayout(mLeftButton) ? mLeftButton.getCurChildPaddingStartEndCount() : 0);
        final int rightButtonLimitMaxWidth = (shouldLayout(mRightButton) ? (Math.round((toolbarViewWidth - (padding[0] + padding[1] + mRightButton.getCurChildPaddingStartEndCount())) * 0.3f)) : 0)
                + (shouldLayout(mRightButton) ? mRightButton.getCurChildPaddingStartEndCount() : mCenterViewMaxpadding);
        int maxWidthLimitEackButton = Math.max(leftButtonLimitMaxWidth, rightButtonLimitMaxWidth);
        return maxWidthLimitEackButton;
    }

    // 仅初始化一次主标题的字重
    private void ensureCenterTitle_initStep1(TextView textView) {
        // A view tag records that the weight was applied. While the view is detached nothing is
        // applied or marked, so the first setCenterTitleText after attachment applies it.
        if (ViewCompatUtils.isViewAttached(textView)) {
            if (StringUtils.toBoolean(ViewCompatUtils.getTag(textView, R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0), false)) {
            } else {
                ViewCompatUtils.setTag(textView, R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0, true);
                VToolbarUtils.romMergeTextWeight_title_Edit(textView, mVToolbar);
            }
        }
    }

    /**
     * Builds the three permanent children in the order title, left group, right group. The
     * subtitle and any custom title are added later by their own setters.
     */
    private void ensureChildViews_initStep0() {
        int marginTopBottom = 0;
        // Large font in landscape sets the title's top and bottom padding to 0. Otherwise a
        // dimension supplies equal top and bottom padding.
        if (FontScaleUtils.isLargeFontScale(getContext()) && ColorUtils.isLandscape(getContext())) {
            marginTopBottom = 0;
        } else {
            marginTopBottom = ColorUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5);
        }
        {
            mTitleTextView = new VFontLimitedTextView(mContext, null, R.attr.vToolBarEditCenterTitleStyle);
            mTitleTextView.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
            ViewCompatUtils.setGravity(mTitleTextView, isTitleCenter ? Gravity.CENTER : GravityCompat.START);
            VToolbarUtils.romMergeFontScaleLevel_edit(mVToolbar, this);
            refreshTitleViewDefaultTextSize(true);
            ViewCompatUtils.setTextColor(mTitleTextView, ColorUtils.getColor(mContext, mTitleTextColorResId));
            // The horizontal padding set here is part of what showTitleWithNumber subtracts from
            // the max width.
            mTitleTextView.setPadding(mTitleTextView.getPaddingLeft(), marginTopBottom, getPaddingRight(), marginTopBottom);
            mTitleTextView.setMaxLines(ColorUtils.getInteger(mContext, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));
            // Runs here on the still-empty title. setCenterTitleText and onConfigurationChanged
            // run it again once text exists.
            refreshCenterTitleEllpsized();
            // measureChild passes these WRAP_CONTENT sizes to getChildMeasureSpec against EXACTLY
            // parent sizes, which turns them into AT_MOST caps.
            LayoutParams lp = new ViewGroup.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            addView(mTitleTextView, lp);
        }
        //左侧按钮
        {
            mLeftButton = new VEditButtonViewGroup(mContext, mVToolbar);
            mLeftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            addView(mLeftButton, lp);
        }
        //右侧按钮
        {
            mRightButton = new VEditButtonViewGroup(mContext, mVToolbar);
            mRightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            addView(mRightButton, lp);
        }
    }

    private VEditButtonViewGroup getVEditButtonViewGroup(boolean left) {
        if (left) {
            return mLeftButton;
        } else {
            return mRightButton;
        }
    }

    /**
     * Runs before any child exists, so loadThemeColorFromAttrs is told not to refresh colors. The
     * ids it stores are used when the title is built and by later color callbacks.
     */
    private void initDefStyle(AttributeSet attrs) {
        drawInEdit = ColorUtils.getBoolean(mContext, R.bool.torviria_vtoolbar_drawInEdit_rom13_5);
        mSecondTitleHorLineHeight = ColorUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        // Uses the same default style attribute as the title view itself. The array is recycled
        // here because loadThemeColorFromAttrs recycles only arrays it obtained on its own.
        TypedArray a0 = mContext.obtainStyledAttributes(attrs, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
        loadThemeColorFromAttrs(a0, false);
        a0.recycle();
    }

    private void initEditlayoutParams() {
        mDeltaTopBtn = ColorUtils.getDimensionPixelSize(mContext, FoldUtils.isPad() ? R.dimen.torviria_vtoolbar_padtablet_editbtn_delta_veroffset_rom13_5 : R.dimen.torviria_vtoolbar_editbtn_delta_veroffset_rom13_5);
        // Starts hidden. Each later visibility change runs the color refresh in
        // onVisibilityChanged.
        setVisibility(GONE);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // ViewGroup skips onDraw by default, and clearing willNotDraw lets onDraw run.
        setWillNotDraw(false);
        setId(R.id.torviria_vtoolbar_veditlayout_container_rom14_0);
        setBackground(null);
    }

    /**
     * Places a group vertically centered and shifted by mDeltaTopBtn, and horizontally against the
     * start or end padding edge. Example: height 168 and child 96 give top (168 − 96) / 2 = 36,
     * and a delta of 6 makes the frame 42..138. In LTR with width 1080 and padding 24, the left
     * group spans 24..24+w and the right group spans 1056−w..1056. In RTL the two sides swap.
     */
    private void layoutChildBtn(View child) {
        if (!shouldLayout(child)) {
            return;
        }
        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();
        final int paddingLeftEnd = getPaddingLeft();
        final int paddingRightEnd = parentWidth - getPaddingRight();
        int topMargin = 0;
        int rightMargin = 0;
        // 这里要重设下上下边距和左右边距
        {
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            final int topHeight = (parentHeight - childHeight) / 2;
            //这里默认居中方式
            topMargin = topHeight + mDeltaTopBtn; /** {@link #initEditlayoutParams()} */
            rightMargin = topMargin + childHeight;
            Rect frame = new Rect(0, 0, 0, 0);
            frame.top = topMargin;
            frame.bottom = rightMargin;
            // True in LTR. The left group then sits at the left padding edge and the right group
            // at the right one.
            final boolean needChangeRtl = getLayoutDirection() == LAYOUT_DIRECTION_LTR;
            if (child == mLeftButton) {
                frame.left = needChangeRtl ? paddingLeftEnd : paddingRightEnd - childWidth;
                frame.right = needChangeRtl ? paddingLeftEnd + childWidth : paddingRightEnd;
            } else if (child == mRightButton) {
                frame.left = needChangeRtl ? paddingRightEnd - childWidth : paddingLeftEnd;
                frame.right = needChangeRtl ? paddingRightEnd : paddingLeftEnd + childWidth;
            }
            child.layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /**
     * Places the title, subtitle or custom title. When a subtitle is shown together with a head
     * view, the two are stacked as one block; otherwise the child is centered vertically on its
     * own. Horizontally, the child is either centered in the full width or butted against the left
     * group's inner edge.
     */
    private void layoutChildTitle_Sub(View child) {
        if (!shouldLayout(child)) {
            return;
        }
        boolean centerTitleView_isVisibility = shouldLayout(mTitleTextView);
        boolean subtitleVisiblieity = shouldLayout(mSubtitleTextView);
        boolean customTitleViewVisibility = shouldLayout(mCustomTitleView);
        // Re-read on every call so the margin and offset track whether the subtitle is laid out in
        // this pass.
        mTitleAndSubtitleVerMargin = VToolbarUtils.romMergeTitleAndSubtitle_verMargin_edit(mVToolbar, subtitleVisiblieity);
        mTitleAndSubtitleVerOffset = VToolbarUtils.romMergeTitleAndSubtitle_verOffset_edit(mVToolbar, subtitleVisiblieity);
        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();
        // Uses the larger of the measured and minimum widths, so a view keeps its minimum width in
        // the frame even if it was measured narrower.
        final int childWidth = Math.max(child.getMeasuredWidth(), child.getMinimumWidth());
        final int childHeight = child.getMeasuredHeight();
        int topMargin = 0;
        final int rightMargin = 0;
        // 这里要重设下上下边距和左右边距
        Rect frame = new Rect(0, 0, 0, 0);
        // ======================== 优先拉齐两个Title的间隔(即主副标题重合部分消除) start=================
        if (subtitleVisiblieity && (centerTitleView_isVisibility || customTitleViewVisibility)) {
            // A custom title takes the head position whenever one is set.
            final View headView = mCustomTitleView != null ? mCustomTitleView : mTitleTextView;
            final int headChildHeight = ViewCompatUtils.getMeasuredSize(headView)[1];
            final int footChildHeight = ViewCompatUtils.getMeasuredSize(mSubtitleTextView)[1];
            final int titlesContainsHeight = headChildHeight + mTitleAndSubtitleVerMargin + footChildHeight;
            // Case choice example: parent 100, head 70, margin 4 and subtitle 40 give a block of
            // 114, which is more than 100. With a font-metrics height of 60, the block top is
            // −(int)(0.13 × 60) = −7, so the head starts above the top edge. A parent of 168
            // instead centers the block: round((168 − 114) / 2) = 27.
            float fontMetricsHeightTitle = VToolbarUtils.getFontMetricsHeight(mVToolbar, headView);
            //这里默认居中方式
            if (fontMetricsHeightTitle != 0f && parentHeight < titlesContainsHeight) {
                topMargin = 0;
                // 特殊操作: 向上偏移到悬挂于头部
                topMargin -= (int) (0.13f * fontMetricsHeightTitle);
            } else {
                topMargin = Math.round((parentHeight - titlesContainsHeight) / 2f);
            }
            if (child == mTitleTextView || child == mCustomTitleView) {
                frame.top = topMargin;
                frame.bottom = rightMargin;
                frame.bottom = topMargin + childHeight;
            } else if (child == mSubtitleTextView) {
                if (fontMetricsHeightTitle != 0f) {
                    if (parentHeight < titlesContainsHeight) {
                        // Continuing the tight example: max(100 − 40, (int)(60 × 1.25)) = max(60,
                        // 75) = 75, so the subtitle runs from −7 + 75 = 68 to 108.
                        final int minRelativeChildMarginTopToParentTop = Math.max(parentHeight - footChildHeight, (int) (fontMetricsHeightTitle * 1.25f));
                        frame.top = topMargin + minRelativeChildMarginTopToParentTop;
                    } else {
                        // Here the subtitle starts right at the head's bottom (27 + 70 = 97 in the
                        // roomy example). mTitleAndSubtitleVerMargin is added only in the branch
                        // below, where the font-metrics height is 0.
                        frame.top = topMargin + ViewCompatUtils.getMeasuredSize(headView)[1];
                    }
                } else {
                    frame.top = topMargin + ViewCompatUtils.getMeasuredSize(headView)[1];
                    frame.top += mTitleAndSubtitleVerMargin;
                }
                frame.bottom = frame.top + childHeight;
            }
            // The head and subtitle are each shifted by the same vertical offset after
            // positioning.
            frame.offset(0, mTitleAndSubtitleVerOffset);
        } else {
            //这里默认居中方式
            topMargin = Math.round((parentHeight - childHeight) / 2f);
            frame.top = topMargin;
            frame.bottom = rightMargin;
            frame.bottom = topMargin + childHeight;
            frame.offset(0, 0);
        }
        // ======================== 优先拉齐两个Title的间隔(即主副标题重合部分消除) end=================
        if (isTitleCenter) {
            // Centered: with width 1080 and child 400 the frame is 340..740, without regard to the
            // groups. measureChild already capped title widths at the content width minus twice
            // the wider group.
            frame.left = Math.round((parentWidth - childWidth) / 2f);
            frame.right = Math.round((parentWidth + childWidth) / 2f);
        } else {
            // Start-aligned: in LTR the child begins at the left group's right edge, and in RTL it
            // ends at the left group's left edge. If the left group was not laid out in this pass,
            // its bounds are those from its last layout.
            final boolean needChangeRtl = getLayoutDirection() == LAYOUT_DIRECTION_LTR;
            frame.left = mLeftButton.getRight();
            frame.right = frame.left + childWidth;
            if (!needChangeRtl) {
                frame.right = mLeftButton.getLeft();
                frame.left = frame.right - childWidth;
            }
        }
        child.layout(frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * Chooses MIDDLE truncation when StringUtils.isMiddleEllipsize accepts the current text and
     * END otherwise. It does nothing while a custom truncation is set.
     */
    private void refreshCenterTitleEllpsized() {
        if (mTitleTextView != null && centerTitleEllpsizedCustom == null) {
            if (StringUtils.isMiddleEllipsize(mTitleTextView.getText())) { //设置省略符中间截取
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Makes the container the single screen-reader stop for the title area. The container and both
     * groups are focusable and the head and subtitle are not. The container's description is
     * either the custom title's description or the title and subtitle descriptions joined by a
     * comma. Example: "Edit" and "2 selected" give "Edit,2 selected". It reads content
     * descriptions, not text, so it has to run again after a description or visibility changes.
     */
    private void refreshTalkback() {
        final View accessibilityCenterTitle = mCustomTitleView != null ? mCustomTitleView : mTitleTextView;
        ViewCompatUtils.setScreenReaderFocusable(this, true);
        ViewCompatUtils.setScreenReaderFocusable(accessibilityCenterTitle, false);
        ViewCompatUtils.setScreenReaderFocusable(mSubtitleTextView, false);
        ViewCompatUtils.setScreenReaderFocusable(mLeftButton, true);
        ViewCompatUtils.setScreenReaderFocusable(mRightButton, true);
        ViewCompatUtils.setImportantForAccessibility(mLeftButton, IMPORTANT_FOR_ACCESSIBILITY_YES);
        ViewCompatUtils.setImportantForAccessibility(mRightButton, IMPORTANT_FOR_ACCESSIBILITY_YES);
        ViewCompatUtils.setImportantForAccessibility(accessibilityCenterTitle, IMPORTANT_FOR_ACCESSIBILITY_NO);
        // 由容器统一播报主副标题
        List<View> talkbackViews = new ArrayList<>();
        // With a custom title, only its description is used and the subtitle is left out.
        if (shouldLayout(mCustomTitleView)) {
            talkbackViews.add(accessibilityCenterTitle);
        } else if (shouldLayout(mTitleTextView)) {
            talkbackViews.add(mTitleTextView);
            talkbackViews.add(mSubtitleTextView);
        }
        CharSequence contentDescription = "";
        for (int i = 0; i < ListUtils.size(talkbackViews); i++) {
            View view = ListUtils.get(talkbackViews, i);
            if (shouldLayout(view)) {
                CharSequence viewDescription = ViewCompatUtils.getContentDescription(view);
                if (!StringUtils.isEmpty("" + viewDescription)) {
                    if (StringUtils.isEmpty("" + contentDescription)) {
                        contentDescription = viewDescription;
                    } else {
                        contentDescription = contentDescription + "," + viewDescription;
                    }
                }
            }
        }
        ViewCompatUtils.setContentDescription(this, contentDescription);
    }

    /**
     * Posting defers the layout request past the current measure pass. A detached view schedules
     * nothing.
     */
    private void requestLayoutNextFrame() {
        if (!ViewCompatUtils.isViewAttached(this)) {
            return;
        }
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }


    /**
     * Every title color change passes through here, so the toolbar's title callback receives the
     * resulting color list.
     */
    private void setCenterTitleTextColorFinal(ColorStateList colorStateList) {
        mTitleTextView.setTextColor(colorStateList);
        mVToolbar.getTitleCallBack().callbackUpdateTitleColor(mTitleTextView.getTextColors());
    }

    /**
     * Return the  view visibility same as child view visibility on {@link View#GONE}、{@link View#INVISIBLE}、{@link View#VISIBLE}.
     *
     * @param child 自定义的view
     * @return 子View的可见性状态
     */
    public boolean shouldLayout(View child) {
        return VToolbarUtils.shouldLayout(this, child);
    }

    /**
     * Apart from an optional debug log, drawing is left to ViewGroup.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean needDrawLayoutChild = super.drawChild(canvas, child, drawingTime);
        if (CollapsingConfig.DEBUG_ENABLED) {
            VLogUtils.logDebug(TAG, "drawChild: "
                            + "sb"
                            + " = " + new StringBuffer()
                            .append(" drawChild = " + needDrawLayoutChild + ";")
                            .append(" canvas = " + StringUtils.getClassName(canvas) + "@" + canvas.hashCode() + ";")
                            .append(" child = " + ColorUtils.describeView(child) + ";")
                            .append(" drawingTime = " + drawingTime + ";")
            );
        }
        // When the toolbar asks for it, each child is invalidated right after it draws, so it is
        // drawn again on the next frame.
        if (mVToolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return needDrawLayoutChild;
    }

    public void finishRightButtonLoading(CharSequence content) {
        mRightButton.finishButtonLoading(content);
    }

    public TextView getCenterSubTitleView() {
        // Null until a non-empty subtitle has been set.
        return mSubtitleTextView;
    }

    public CharSequence getCenterSubTitleViewText() {
        return ViewCompatUtils.getText(mSubtitleTextView);
    }

    public TextView getCenterTitle() {
        return mTitleTextView;
    }

    public CharSequence getCenterTitleViewText() {
        return mTitleTextView.getText();
    }

    @MenuViewUIMode
    public int getEditBtnViewUIMode(boolean left) {
        if (left) {
            return mLeftButton.getEditBtnViewUIMode();
        } else {
            return mRightButton.getEditBtnViewUIMode();
        }
    }

    public int getEditButtonGroupUIMode(boolean left) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return 0;
        }
        return vEditButtonViewGroup.getViewGroupUIMode();
    }

    @VCheckboxSelectType
    public int getEditButtonVCheckBoxSelectType(boolean left) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return 30;
        }
        return vEditButtonViewGroup.getVCheckBoxSelectType();
    }

    public Drawable getImageButtonIcon(boolean left) {
        VEditButtonViewGroup vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return null;
        }
        return vEditButtonViewGroup.getImageDrawable();
    }

    public TextView getLeftButton() {
        return mLeftButton.getChildView();
    }

    public CharSequence getLeftButtonText() {
        return mLeftButton.getButtonText();
    }

    @MenuViewUIMode
    public int getLeftButtonViewUIMode() {
        return getEditBtnViewUIMode(true);
    }

    public TextView getRightButton() {
        return mRightButton.getChildView();
    }

    public CharSequence getRightButtonText() {
        return mRightButton.getButtonText();
    }

    @MenuViewUIMode
    public int getRightButtonViewUIMode() {
        return getEditBtnViewUIMode(false);
    }

    public View getVCheckBox(boolean left) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return null;
        }
        return vEditButtonViewGroup.getVCheckBox();
    }

    public boolean isEditTitleCenter() {
        return isTitleCenter;
    }

    public boolean isRightButtonLoading() {
        return mRightButton.isButtonLoading();
    }

    /**
     * Resolves the title and subtitle color resource ids. A null array makes the method obtain and
     * recycle its own from the title style; a supplied array is left for the caller to recycle.
     * The title id falls back to a color resource when the style has none. Both ids pass through
     * VToolbarUtils merge helpers before they are stored. When refreshColor is true,
     * VToolbarUtils.refreshSystemColor runs on this layout.
     */
    public void loadThemeColorFromAttrs(TypedArray a, boolean refreshColor) {
        boolean emptyTypedArray = a == null;
        if (emptyTypedArray) {
            a = mContext.obtainStyledAttributes(null, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
        }
        mTitleTextColorResId = a.getResourceId(R.styleable.VToolbarTitleView_android_textColor, R.color.torviria_vtoolbar_title_text_color_rom13_5);
        mTitleTextColorResId = VToolbarUtils.romMergeTitle_textcolorResId_Edit(mVToolbar, mTitleTextColorResId);
        mSubTitleTextColorResId = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
        mSubTitleTextColorResId = VToolbarUtils.romMergeSubTitle_textcolorResId(mVToolbar, mSubTitleTextColorResId);
        if (emptyTypedArray) {
            a.recycle();
        }
        if (refreshColor) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    /**
     * Sizes one of the fixed children; a child that shouldLayout rejects is not measured. Groups
     * get the shared cap from getButtonWidth_setMaxWidth. Titles get the content width minus twice
     * the wider group's measured width, so a centered title leaves equal room on both sides.
     * Example: content 1032 and groups of 358 and 200 give a title cap of 1032 − 716 = 316.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        if (!shouldLayout(child)) return;
        final int[] padding = ViewCompatUtils.getHorizontalPaddings(this);
        // 除去padding 的宽度
        final int parentWidthSize = MeasureSpec.getSize(parentWidthMeasureSpec) - padding[0] - padding[1];
        final int parentHeightSize = MeasureSpec.getSize(parentHeightMeasureSpec);
        final int parentContentWidth = parentWidthSize;
        // The height is the spec size minus top and bottom padding. It is passed as EXACTLY, so a
        // WRAP_CONTENT child gets AT_MOST that height.
        final int parentContentHeight = parentHeightSize - ViewCompatUtils.getVerticalPaddings(this)[0] - ViewCompatUtils.getVerticalPaddings(this)[1];
        final int[] margin = ViewCompatUtils.getHorizontalMargins(child);
        final LayoutParams lp = child.getLayoutParams();
        int childWidthMeasureSpec = 0;
        int childHeightMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(parentContentHeight, MeasureSpec.EXACTLY), 0, lp.height);
        if (child == mLeftButton || child == mRightButton) {
            // The cap is handed to the group through setChildViewMaxWidth and also used as the
            // spec size for its width.
            final int button_tempWidth = getButtonWidth_setMaxWidth();
            ((VEditButtonViewGroup) child).setChildViewMaxWidth(button_tempWidth);
            childWidthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(button_tempWidth, MeasureSpec.EXACTLY), margin[0] + margin[1], lp.width);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            // When two caps exceed the content width, for example a cap of 358 against a content
            // width of 600 (716 > 600), another layout is requested for the next frame.
            if (button_tempWidth * 2 > parentContentWidth) {
                // 下一帧进行布局,动态调整间隔
                requestLayoutNextFrame();
            }
        } else if (child == mTitleTextView || child == mSubtitleTextView || child == mCustomTitleView) {
            // Reads the groups' measured widths, so onMeasure must measure both groups first. A
            // negative result, meaning a group wider than half the content, schedules another
            // layout.
            final int childMaxWidth = parentContentWidth - Math.max(mLeftButton.getMeasuredWidth(), mRightButton.getMeasuredWidth()) * 2;
            ViewCompatUtils.setMaxWidth(child, childMaxWidth);
            if (childMaxWidth < 0) {
                // 下一帧进行布局,动态调整间隔
                requestLayoutNextFrame();
            }
            childWidthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childMaxWidth, MeasureSpec.EXACTLY), 0, lp.width);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    /**
     * The font scale level is reapplied on every attach, and children are no longer clipped to
     * their bounds.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VToolbarUtils.romMergeFontScaleLevel_edit(mVToolbar, this);
        setClipChildren(false);
    }

    /**
     * Re-evaluates truncation and reapplies the font scale level on every change. Colors are
     * refreshed only when the toolbar follows the configuration's night mode and the night bits
     * actually changed; mCurrentUiMode is updated only in that branch.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshCenterTitleEllpsized();
        int currentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        //优化：设备跟随模式且非主动触发时需要跟随变化才刷新颜色
        if (mVToolbar.isNightModeFollowwConfigurationChange()) {
            if (mCurrentUiMode != currentUiMode) {
                mCurrentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
                VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
            }
        }
        VToolbarUtils.romMergeFontScaleLevel_edit(mVToolbar, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitleTextLine(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the toolbar reports that its content can be clicked, events pass through normally.
        // Otherwise any event that hits either group is intercepted here and never reaches the
        // group.
        if (mVToolbar.isVToolbarContentCanClick()) {
        } else {
            //拦截左右按钮，阻止button的点击事件
            if (VToolbarUtils.isClickSubView(ev, mLeftButton) || VToolbarUtils.isClickSubView(ev, mRightButton)) {
                VLogUtils.log("Intercept MotionEvent, vtoolbar subview is not clickable.");
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The order matters. Groups go first because start-aligned titles read mLeftButton's bounds,
     * then the titles, and last the number-only check, which compares the full title with the
     * title view's current max width.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildBtn(mLeftButton);
        layoutChildBtn(mRightButton);
        layoutChildTitle_Sub(mTitleTextView);
        layoutChildTitle_Sub(mSubtitleTextView);
        layoutChildTitle_Sub(mCustomTitleView);
        checkIfOnlyShowNumbers(mLastTitleContent);
    }

    /**
     * Tries StringUtils.getNumberTitle and falls back to getDigitTitle. A result is passed to
     * showTitleWithNumber only when it is non-null and differs from the full title, and
     * showTitleWithNumber still decides by width.
     */
    private void checkIfOnlyShowNumbers(CharSequence currentTitle) {
        if (!mOnlysShowNumber) {
            return;
        }
        String newTitle = StringUtils.getNumberTitle(currentTitle);
        if (newTitle == null) {
            newTitle = StringUtils.getDigitTitle(currentTitle);
        }
        if (newTitle != null && !newTitle.contentEquals(currentTitle)) {
            showTitleWithNumber(currentTitle, newTitle);
        }
        VLogUtils.logDebug("TAG", "checkIfOnlyShowNumbers");
    }


    /**
     * super.onMeasure sets this view's own size first, which getButtonWidth_setMaxWidth reads as
     * its last fallback. Groups are measured before titles because the title cap depends on their
     * widths. The subtitle and custom title may still be null here and go through the same
     * shouldLayout gate.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(mLeftButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRightButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(mTitleTextView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mSubtitleTextView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mCustomTitleView, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A visibility change of this view or of an ancestor reapplies the toolbar colors.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mVToolbar != null) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    /**
     * false does nothing, and true reapplies the title text size through VToolbarUtils.
     */
    public void refreshTitleViewDefaultTextSize(boolean refreshSize) {
        if (!refreshSize) {
            return;
        }
        VToolbarUtils.romMergeTextSizeResId_titleView_edit(mVToolbar, mTitleTextView);
    }

    public void restartRightButtonLoading() {
        mRightButton.restartButtonLoading();
    }

    /**
     * Only sets the subtitle's own description. The container's combined description picks it up
     * the next time refreshTalkback runs, for example from setCenterSubTitleText.
     */
    public void setCenterSubTitleContentDescription(String contentDes) {
        ViewCompatUtils.setContentDescription(mSubtitleTextView, contentDes);
    }

    /**
     * On first use, non-empty text creates the subtitle with single-line END truncation and no
     * font padding. Every non-empty call then restyles it and adds it to this layout, while empty
     * or null text removes it. After that the text, gravity and container description are
     * refreshed. The title keeps its font padding only while there is no subtitle, and colors are
     * refreshed through VToolbarUtils.refreshSystemColor.
     */
    public void setCenterSubTitleText(CharSequence subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            if (mSubtitleTextView == null) {
                mSubtitleTextView = new VFontLimitedTextView(mContext);
                mSubtitleTextView.setId(R.id.torviria_vtoolbar_normal_sub_title_rom14_0);
                mSubtitleTextView.setSingleLine();
                mSubtitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                mSubtitleTextView.setIncludeFontPadding(false);
                // The font limit level depends on DeviceUtils.useLowerFontLevel().
                // setFontScaleLevel_CenterSubTitle can change it later.
                mSubtitleTextView.setFontLimitedLevel(DeviceUtils.useLowerFontLevel() ? 3 : 4);
                VToolbarUtils.romMergeTextSizeResId_subTitle_edit(mVToolbar, mSubtitleTextView);
            }
            ViewCompatUtils.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : GravityCompat.START);
            ViewCompatUtils.setPadding(mSubtitleTextView, 0, 0, 0, 0);
            VToolbarUtils.romMergeTextWeight_subtitle_Edit(mSubtitleTextView, mVToolbar);
            ViewCompatUtils.addView(this, mSubtitleTextView);
        } else {
            ViewCompatUtils.removeView(this, mSubtitleTextView);
        }
        ViewCompatUtils.setText(mSubtitleTextView, subTitle);
        ViewCompatUtils.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : GravityCompat.START);
        refreshTalkback();
        if (mTitleTextView != null) {
            // 优化： 如果副标题为空的话则恢复mTitleTextView.setIncludeFontPadding(true);
            mTitleTextView.setIncludeFontPadding(TextUtils.isEmpty(subTitle));
        }
        if (mVToolbar != null) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    /**
     * The container announces the title through its own description, which is built from the
     * views' descriptions, so refreshTalkback follows this change.
     */
    public void setCenterTitleContentDescription(String contentDes) {
        mTitleTextView.setContentDescription(contentDes);
        refreshTalkback();
    }

    /**
     * null hands truncation back to refreshCenterTitleEllpsized. A non-null value is applied at
     * once and kept across later refreshes.
     */
    public void setCenterTitleEllpsizedCustom(TextUtils.TruncateAt customCenterTitleEllipsize) {
        this.centerTitleEllpsizedCustom = customCenterTitleEllipsize;
        if (mTitleTextView == null) return;
        if (customCenterTitleEllipsize == null) {
            refreshCenterTitleEllpsized();
        } else {
            mTitleTextView.setEllipsize(customCenterTitleEllipsize);
        }
    }

    //主标题阴影效果
    public void setCenterTitleShadowLayer(float radius, float dx, float dy, int color) {
        mTitleTextView.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * Stores the full title for number-only mode, hides the title view for null or empty text,
     * applies the one-time weight and sets the text. The short form, if any, is applied later in
     * onLayout. Truncation is chosen again only outside number-only mode, and the container
     * description and the toolbar's title callback are updated last.
     */
    public void setCenterTitleText(CharSequence title) {
        mLastTitleContent = title;
        final boolean needGone = title == null || StringUtils.isEmpty(String.valueOf(title));
        ViewCompatUtils.setVisibility(mTitleTextView, needGone ? GONE : VISIBLE);
        ensureCenterTitle_initStep1(mTitleTextView);
        mTitleTextView.setText(title);
        if (!mOnlysShowNumber) {
            refreshCenterTitleEllpsized();
        }
        refreshTalkback();
        mVToolbar.getTitleCallBack().callbackUpdateCenterTitle(title);
    }

    public void setCenterTitleTextAppearance(int resId) {
        mTitleTextView.setTextAppearance(mContext, resId);
    }

    public void setCenterTitleTextColor(int color) {
        setCenterTitleTextColorFinal(ColorStateList.valueOf(color));
    }

    public void setCenterTitleViewAplha(float aplha) { //直接设置主标题透明度
        ViewCompatUtils.setAlpha(mTitleTextView, aplha);
        mVToolbar.getTitleCallBack().callbackUpdateCenterTitleViewAplha(aplha);
    }

    /**
     * These descriptions also decide whether setTalkbackAutoFoucusDefaultView may focus a group.
     */
    public void setEditBtnContentDes(boolean left, CharSequence contentDes) {
        if (left) {
            ViewCompatUtils.setContentDescription(mLeftButton, contentDes);
        } else {
            ViewCompatUtils.setContentDescription(mRightButton, contentDes);
        }
    }

    public void setEditBtnIcon(boolean left, @DrawableRes int resId) {
        VEditButtonViewGroup vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setBtnIcon(resId);
    }

    /**
     * In button UI mode (per VToolbarUtils.isViewGropUIModeBtn), null or empty text hides the
     * group and any other text shows it. In other modes visibility is left unchanged. The text is
     * passed on in both cases.
     */
    public void setEditBtnText(boolean left, CharSequence content) {
        VEditButtonViewGroup vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        if (VToolbarUtils.isViewGropUIModeBtn(vEditButtonViewGroup.getViewGroupUIMode())) {
            final boolean needGone = content == null || StringUtils.isEmpty(String.valueOf(content));
            ViewCompatUtils.setVisibility(vEditButtonViewGroup, needGone ? GONE : VISIBLE);
        }
        vEditButtonViewGroup.setButtonText(content, true);
    }

    public void setEditBtnViewUIMode(boolean left, @MenuViewUIMode int childViewUIMode) {
        if (left) {
            mLeftButton.setCurMenuViewUIMode(childViewUIMode);
        } else {
            mRightButton.setCurMenuViewUIMode(childViewUIMode);
        }
    }

    public void setEditButtonCheckBoxCustomCheckBackgroundColor(boolean left, int color) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setCustomCheckBackgroundColor(color);
    }

    public void setEditButtonCheckTypeChangedListener(boolean left, VToolbarCheckBox.OnCheckTypeChangedListener checkTypeChangedListener) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setVCheckTypeChangedListener(checkTypeChangedListener);
    }

    public void setEditButtonClickListener(boolean left, OnClickListener l) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setOnClickListener(l);
    }

    /**
     * The group is made visible before its mode changes.
     */
    public void setEditButtonGroupUIMode(boolean left, int childViewUIMode) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        ViewCompatUtils.setVisibility(vEditButtonViewGroup, VISIBLE);
        vEditButtonViewGroup.setViewGroupUIMode(childViewUIMode);
    }

    public void setEditButtonIconColor(boolean left, ColorStateList colorStateList) {
        VEditButtonViewGroup vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setButtonIconColor(colorStateList);
    }

    public void setEditButtonMarqueeCount(int maxLimitStr) {
        if (mRightButton != null) {
            mRightButton.setEditButtonMarqueeCount(maxLimitStr);
        }
        if (mLeftButton != null) {
            mLeftButton.setEditButtonMarqueeCount(maxLimitStr);
        }
    }

    public void setEditButtonVCheckBoxCustomCheckFrameColor(boolean left, int borderColor) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setCustomCheckFrameColor(borderColor);
    }

    public void setEditButtonVCheckBoxSelectType(boolean left, @VCheckboxSelectType int selectType, VToolbarCheckBox.OnCheckTypeChangedListener listener) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setVCheckBoxSelectType(selectType, listener);
    }

    public void setEditButtonVisibility(boolean left, int visibility) {
        ViewCompatUtils.setVisibility(getVEditButtonViewGroup(left), visibility);
    }

    /**
     * Ignores null and the current custom view. Otherwise it adds the new view, removes the
     * built-in title and detaches any previous custom view from its parent. This method offers no
     * way back to the built-in title.
     */
    public void setEditCustomTitleView(View titleView) {
        if (titleView != null && titleView != mCustomTitleView) {
            ViewCompatUtils.removeView(this, mTitleTextView);
            ViewCompatUtils.addView(this, titleView);
            if (mCustomTitleView != null) {
                ViewCompatUtils.removeView(mCustomTitleView.getParent(), mCustomTitleView);
            }
            mCustomTitleView = titleView;
            refreshTalkback(); //刷新title
            invalidate();
        }
    }

    /**
     * Re-applies the stored full title. When the mode is off, a shortened title reverts and
     * truncation is chosen again; when it is on, onLayout applies the short form.
     */
    public void setEditOnlyShowNumber(boolean isOnlyShowNumber) {
        mOnlysShowNumber = isOnlyShowNumber;
        setCenterTitleText(mLastTitleContent);
    }

    /**
     * Also clears all padding on the title and subtitle, including the vertical padding the title
     * got at construction. It then requests layout because layoutChildTitle_Sub reads
     * isTitleCenter.
     */
    public void setEditTitleCenter(boolean center) {
        if (this.isTitleCenter == center) return;
        this.isTitleCenter = center;
        //牵扯 onLayout时有些东西需要调整
        ViewCompatUtils.setGravity(mTitleTextView, isTitleCenter ? Gravity.CENTER : GravityCompat.START);
        ViewCompatUtils.setPadding(mTitleTextView, 0, 0, 0, 0);
        ViewCompatUtils.setGravity(mSubtitleTextView, this.isTitleCenter ? Gravity.CENTER : GravityCompat.START);
        ViewCompatUtils.setPadding(mSubtitleTextView, 0, 0, 0, 0);

        requestLayout();  // 这里主动触发一次
    }

    public void setFontScaleLevel_CenterSubTitle(int level) {
        if (mSubtitleTextView == null) return;
        mSubtitleTextView.setFontLimitedLevel(level);
    }

    public void setFontScaleLevel_CenterTitle(int level) {
        if (mTitleTextView == null) return;
        mTitleTextView.setFontLimitedLevel(level);
    }

    public void setFontScaleLevel_LeftButton(int fontScaleLevel) {
        if (mLeftButton == null) return;
        mLeftButton.setFontLimitedLevel(fontScaleLevel);
    }

    public void setFontScaleLevel_RightButton(int fontScaleLevel) {
        if (mRightButton == null) return;
        mRightButton.setFontLimitedLevel(fontScaleLevel);
    }

    public void setLeftButtonAlpha(float aplha) {
        mLeftButton.setAlpha(aplha);
    }

    public void setLeftButtonBackground(@DrawableRes int redId) {
        mLeftButton.setButtonBackground(redId);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        setEditButtonClickListener(true, listener);
    }

    public void setLeftButtonContentDescription(String contentDescription) {
        setEditBtnContentDes(true, contentDescription);
    }


    public void setLeftButtonEnable(boolean enable) {
        mLeftButton.setEnabled(enable);
    }

    public void setLeftButtonStyle(@DrawableRes int backgroundId, @ColorRes int textColorResId, @DrawableRes int iconResId, @AttrRes int appearanceAttrId) {
        mLeftButton.setButtonStyle(backgroundId, textColorResId, iconResId, appearanceAttrId, -1);
    }

    public void setLeftButtonText(CharSequence content) {
        setEditBtnText(true, content);
    }

    public void setLeftButtonTextAppearance(@StyleRes int resId) {
        mLeftButton.setButtonAppearance(resId);
    }

    public void setLeftButtonTextColor(@ColorInt int color) {
        setLeftButtonTextColor(ViewCompatUtils.toColorStateList(color), false);
    }

    public void setLeftButtonTextColor(ColorStateList colors, boolean generate) {
        mLeftButton.setButtonTextColor(colors, generate);
    }

    public void setLeftButtonViewUIMode(@MenuViewUIMode int childViewUIMode) {
        setEditBtnViewUIMode(true, childViewUIMode);
    }

    public void setLeftButtonVisibility(int visibility) {
        setEditButtonVisibility(true, visibility);
    }

    /**
     * An ems-based width makes TextView.getMaxWidth return -1 until a pixel max width is set
     * again, and showTitleWithNumber uses that value as its width limit.
     */
    public void setMaxEms(int maxEms) {
        mTitleTextView.setMaxEms(maxEms);
    }

    /**
     * Zero or negative counts are ignored, and the previous limit stays.
     */
    public void setMaxLines(int maxLines) {
        final boolean limtMaxLines = maxLines > 0;
        if (limtMaxLines) {
            mTitleTextView.setMaxLines(maxLines);
        }
    }

    /**
     * Both title and subtitle take system color keys here, and both only while the toolbar uses
     * default title colors.
     */
    @Override
    public void setMyDynamicColor() {
        int color = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLORS, VThemeIconUtils.COLOR_KEY_TITLE);
        int subColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLORS, VThemeIconUtils.COLOR_KEY_SUBTITLE);
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(color));
            ViewCompatUtils.setTextColor(mSubtitleTextView, subColor);
        }
    }

    /**
     * The title returns to its resource color and the subtitle takes the night system key, again
     * only under default title colors.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int color = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLORS, VThemeIconUtils.COLOR_KEY_SUBTITLE_NIGHT);
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ColorUtils.getColor(mContext, mTitleTextColorResId)));
            ViewCompatUtils.setTextColor(mSubtitleTextView, color);
        }
    }

    public void setRightButtonAlpha(float aplha) {
        mRightButton.setAlpha(aplha);
    }

    public void setRightButtonBackground(@DrawableRes int backgroundId) {
        mRightButton.setButtonBackground(backgroundId);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        setEditButtonClickListener(false, listener);
    }

    public void setRightButtonContentDescription(String contentDescription) {
        setEditBtnContentDes(false, contentDescription);
    }

    public void setRightButtonEnable(boolean enable) {
        mRightButton.setEnabled(enable);
    }

    public void setRightButtonLoadingDrawableHeight(int height) {
        mRightButton.setRightButtonLoadingDrawableHeight(height);
    }

    public void setRightButtonLoadingDrawableWidth(int width) {
        mRightButton.setButtonLoadingDrawableWidth(width);
    }

    public void setRightButtonStyle(@DrawableRes int backgroundId, @ColorRes int textColorResId, @DrawableRes int iconResId, @AttrRes int appearanceAttrId) {
        // The left setter passes appearanceAttrId in the fourth slot and -1 in the fifth, and this
        // one swaps the two.
        mRightButton.setButtonStyle(backgroundId, textColorResId, iconResId, -1, appearanceAttrId);
    }

    public void setRightButtonText(CharSequence content) {
        setEditBtnText(false, content);
    }

    public void setRightButtonTextAppearance(@StyleRes int resId) {
        mRightButton.setButtonAppearance(resId);
    }

    public void setRightButtonTextColor(@ColorInt int color) {
        setRightButtonTextColor(ViewCompatUtils.toColorStateList(color), false);
    }

    public void setRightButtonTextColor(ColorStateList colors, boolean generate) {
        mRightButton.setButtonTextColor(colors, generate);
    }

    public void setRightButtonViewUIMode(@MenuViewUIMode int childViewUIMode) {
        setEditBtnViewUIMode(false, childViewUIMode);
    }

    public void setRightButtonVisibility(int visibility) {
        setEditButtonVisibility(false, visibility);
    }

    /**
     * Out-of-range values are ignored, and the result scales the original alpha. Example: an
     * original alpha of 255 and 0.5 give round(127.5) = 128. An unchanged value skips the redraw.
     */
    public void setSecondTitleHorLineAlpha(float alpha) { //滚动的过程中设置第二层标题横线的透明度
        if (alpha < 0f || alpha > 1f) return;
        int aPropertyValue = Math.round(alpha * mOriginAlphaSecondTitleHorLine);
        if (this.mCurAlphaSecondTitleHorLine == aPropertyValue) return;
        this.mCurAlphaSecondTitleHorLine = aPropertyValue;
        invalidate();
    }

    /**
     * Unlike updateSecondTitleHorLineColor, this leaves both alpha fields untouched and redraws
     * only when the color changes.
     */
    public void setSecondTitleHorLineColor(int color) { //设置第二层标题横线的颜色
        if (this.mSecondTitleHorLineColor == color) return;
        this.mSecondTitleHorLineColor = color;
        invalidate();
    }

    public void setSecondTitleHorLineVisibility(boolean visibility) { //设置第二层标题横线的显示与否
        if (this.drawInEdit == visibility) return;
        this.drawInEdit = visibility;
        invalidate();
    }

    /**
     * The title takes mTitleTextColorResId only under default title colors, while the subtitle
     * always takes mSubTitleTextColorResId. The night, pre-14 and default-color callbacks below
     * follow the same rule.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorHCT) {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ColorUtils.getColor(mContext, mTitleTextColorResId)));
        }
        ViewCompatUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColorHCT) {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ColorUtils.getColor(mContext, mTitleTextColorResId)));
        }
        ViewCompatUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    @Override
    public void setSystemColorRom13AndLess(float backgroundAlpha) {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ColorUtils.getColor(mContext, mTitleTextColorResId)));
        }
        ViewCompatUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    // 延迟让无障碍焦点落到标题区域或左右按钮上
    public void setTalkbackAutoFoucusDefaultView() {
        // Conditions are checked after 200 ms, not at call time. A visible title with a
        // description, or any visible custom title, sends the event to the container, which
        // refreshTalkback makes the reader stop for titles. Otherwise the first visible group with
        // a description gets it, and when none qualifies nothing is sent.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View focusView = null;
                if (shouldLayout(mTitleTextView) && !StringUtils.isEmpty("" + ViewCompatUtils.getContentDescription(mTitleTextView))) {
                    focusView = VEditLayout.this;
                } else if (shouldLayout(mCustomTitleView)) {
                    focusView = VEditLayout.this;
                } else if (shouldLayout(mLeftButton) && !StringUtils.isEmpty("" + ViewCompatUtils.getContentDescription(mLeftButton))) {
                    focusView = mLeftButton;
                } else if (shouldLayout(mRightButton) && !StringUtils.isEmpty("" + ViewCompatUtils.getContentDescription(mRightButton))) {
                    focusView = mRightButton;
                }
                if (focusView == null) {
                    return;
                }
                refreshTalkback();
                focusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 200);
    }

    @Override
    public void setViewDefaultColor() {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ColorUtils.getColor(mContext, mTitleTextColorResId)));
        }
        ViewCompatUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    public void startRightButtonLoading(Drawable iconResId) {
        mRightButton.startRightButtonLoading(iconResId);
    }

    public void stopRightButtonLoading() {
        mRightButton.stopButtonLoading();
    }

    /**
     * Example: 40 px moves the left group by 40 and the title by 20. The right group, subtitle and
     * custom title do not move.
     */
    public void translateXForLeftSide(float translateX) {
        // 左侧按钮平移全部距离,主标题平移一半
        float left_offsetX = translateX;
        float right_offsetX = translateX / 2;
        mLeftButton.setTranslationX(left_offsetX);
        mTitleTextView.setTranslationX(right_offsetX);
    }

    /**
     * Sets the color and resets both the current and the original alpha to its alpha channel, so
     * later setSecondTitleHorLineAlpha calls scale from it. No redraw is requested here.
     */
    public void updateSecondTitleHorLineColor(int color) {
        this.mSecondTitleHorLineColor = color;

        this.mCurAlphaSecondTitleHorLine = this.mOriginAlphaSecondTitleHorLine = Color.alpha(this.mSecondTitleHorLineColor);
    }
}
