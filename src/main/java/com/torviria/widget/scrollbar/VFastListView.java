/*
 * A ListView with a custom fast scroller that is created only when the scroll bar or its thumb is
 * first enabled, and is then fed the list's touch, scroll, layout and configuration events.
 * Touches go to the scroller first, and scroll changes reveal it. After a configuration change,
 * the next scroll change fades it out again. Dragging maps a touch y to a list position through
 * syncSelection. Grid attributes are registered with GridManager at construction, and the rule is
 * read back from it on demand.
 */
package com.torviria.widget.scrollbar;

import ui.style.IndentDelegate;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VLogUtils;

import app.grid2.GridManager;
import grid.rule.GridRule;
import grid.rule.GridRuleHost;

/**
 * 快速滚动列表*/
public class VFastListView extends ListView implements IndentDelegate, GridRuleHost {

	/**
	 * Stays null until setFastScrollBarEnabled or setScrollBarEnabled runs. The other scroller
	 * setters return early while it is null.
	 */
	private FastScroller fastScroll = null;//快速滚动列表控件
	/**
	 * Set from computeVerticalScrollRange after each layout and read by getVerticalScrollRange.
	 */
	private int cachedScrollRange = 0;// ListView range
	private IndentDelegate indentHelper;
	private boolean configChanged = false;
	private boolean useNewCalculationAlgo = true;// 使用新算法

	public VFastListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VFastListView(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public VFastListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initScrollBar();
		applyGridRule(attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Lets onLayout show the scroll bar once, on the first layout after the scroller exists; after
	 * that it stays false.
	 */
	private boolean isOnCreate = true;

	private FastScroller createFastScroll(ListView listView) {
		FastScrollerBuilder builder = new FastScrollerBuilder(listView);
		FastScroller FastScroll = builder.setInsets(0, 0, 0, 0).applyDefaults().build();
		return FastScroll;
	}

	private void initScrollBar() {
		isOnCreate = true;
		setVerticalScrollBarEnabled(false);
		setScrollContainer(true);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (getScrollY() != 0) {
			if (null == fastScroll) {
				return;
			}
			// A non-zero scrollY shifts the thumb by its negation, so a scrollY of -30 sets an
			// offset of 30. With no scroller this step is skipped.
			fastScroll.setThumbOffset(-getScrollY());
		}
	}

	public void flingScroll(int vy) {
		if (vy != 0) {
			fling(vy);
			invalidate();
		}
	}

	public void applyGridRule(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
	}

	public FastScroller getFastScroll() {
		return fastScroll;
	}

	@Override
	public GridRule getGridRule() {
		return GridManager.getInstance().getViewRule(getView());
	}

	public int getHorizontalScrollOExtent() {
		return super.computeHorizontalScrollExtent();
	}

	public int getHorizontalScrollOffset() {
		return super.computeHorizontalScrollOffset();
	}

	public int getHorizontalScrollRange() {
		return super.computeHorizontalScrollRange();
	}

	@Override
	public IndentDelegate getIndentHelper() {
		return indentHelper;
	}

	public int getVerticalScrollExtent() {
		return super.computeVerticalScrollExtent();
	}

	public int getVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	public int getVerticalScrollRange() {
		// Uses the live range only when the cached one exceeds the extent; otherwise the cached
		// value is returned. For example, cached 500 with extent 800 returns 500.
		if (cachedScrollRange > super.computeVerticalScrollExtent()) {
			return super.computeVerticalScrollRange();
		} else {
			return cachedScrollRange;
		}
	}

	public View getView() {
		return this;
	}

	private int lastSelection = -1;

	public void syncSelection(int x, int y) {
		// Requires fastScroll to exist. delta is the touch y measured below the scroller's top
		// padding.
		int delta = y - this.fastScroll.getTopPadding();
		int selection = 0;
		int scrollHeight = 0;
		float currentFontScale = FontScaleUtils.getFontScale(getContext());
		// At large font scales, the height subtracted comes from the track when the track is
		// enabled, but the thumb height overrides it when the thumb is enabled. With neither
		// enabled, it stays 0.
		if (currentFontScale >= 15 || FontScaleUtils.isLargeFontScale(getContext())) {
			if (this.fastScroll.isTrackEnabled()) {
				scrollHeight = this.fastScroll.getTrackHeight();
			}
			if (this.fastScroll.isThumbEnabled()) {
				scrollHeight = this.fastScroll.getThumbViewHeight();
			}
		} else {
			scrollHeight = this.fastScroll.getThumbViewHeight();
		}
		if (useNewCalculationAlgo) {
			// The new mapping scales by the items not on screen. With 91 items, 10 visible spans,
			// a delta of 100 and 900 px usable, it gives round(81 * 100 / 900) = 9. The older
			// branch gives (int) (90 * 100 / 900) = 10.
			selection = Math.round(delta * 1.0f * (getCount() - (getLastVisiblePosition() - getFirstVisiblePosition())) / (getHeight() - scrollHeight - fastScroll.getTopPadding() - fastScroll.getBottomPadding()));
		} else {
			float fraction = delta * 1.0f / (getHeight() - scrollHeight - fastScroll.getTopPadding() - fastScroll.getBottomPadding());
			selection = (int) ((getCount() - 1) * fraction);
		}
		// A touch at or above the top padding always selects the first item, whichever formula
		// ran.
		if (delta <= 0) {
			selection = 0;
		}
		// setSelection runs only when the position changes, so small drags within one item do not
		// reselect.
		if (lastSelection != selection) {
			VFastListView.this.setSelection(selection);
			lastSelection = selection;
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Marks that the next scroll change must fade the scroller out after showing it.
		configChanged = true;
		if(indentHelper != null) {
			indentHelper.applyConfiguration(newConfig);
		}
		if(VLogUtils.enabled) {
			VLogUtils.log("VFastListView", "onConfigurationChanged isOnCreate :" + isOnCreate + ", mFastScroll is null:" + (fastScroll == null));
		}
		if (fastScroll != null) {
			fastScroll.onConfigurationChanged();
			fastScroll.fadeOutAll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (fastScroll != null) {
			fastScroll.release();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Captured after super.onLayout so the range reflects the items just laid out.
		cachedScrollRange = computeVerticalScrollRange();
		if(VLogUtils.enabled) {
			VLogUtils.log("VFastListView", "onLayout isOnCreate :" + isOnCreate);
		}
		if (fastScroll != null && isOnCreate) {
			fastScroll.showScrollbar();
			isOnCreate = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (indentHelper != null && (!indentHelper.isIndentEnabled() && indentHelper != null)) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
			// The cast needs MarginLayoutParams, and the width passed on includes both margins.
			int width = getMeasuredWidth() + marginLayoutParams.leftMargin
					+ marginLayoutParams.rightMargin;
			indentHelper.setIndentParams(true, width);
		}
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (fastScroll != null) {
			fastScroll.showScrollbar();
			// configChanged is cleared only when a scroller exists, so without one the flag
			// carries over to a later scroll.
			if(configChanged) {
				fastScroll.fadeOutAll();
			}
            configChanged = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (fastScroll != null) {
			// The scroller gets each event first, and if it consumes the event, the list never
			// sees it.
			if (fastScroll.onTouchEvent(event)) return true;
		}
		return super.onTouchEvent(event);
	}

	public void setEditingMode(boolean b) {
		if (fastScroll != null) {
			fastScroll.setInterceptDisabled(b);
		}
	}

	public void setFastScrollBarEnabled(boolean paramBoolean) {
		if (fastScroll == null) {
			fastScroll = createFastScroll(this);
		}
		fastScroll.setThumbEnabled(paramBoolean);
	}

	/***
	 * 主要用于控制滑动滑轮Thumb的显示或隐藏
	 * @param b
	 */
	public void setFastScrollBarShow(boolean b) {
		if (fastScroll == null) {
			return;
		}
		fastScroll.setThumbVisibleAndRefresh(b);
	}

	/***
	 * 主要用于控制弹窗播放动画的长度
	 * @param delta
	 */
	public void setPopupViewAnimationDelta(int delta) {
		if (fastScroll == null) {
			return;
		}
		fastScroll.setMaxTextLengthDiff(delta);
	}

	/***
	 * 设置color
	 * @param color
	 */
	public void setScrollBarColor(int color){
		if (fastScroll == null) {
			return;
		}
		fastScroll.setCustomColor(color);
	}

	public void setScrollBarEnabled(boolean paramBoolean) {
		if (fastScroll == null) {
			fastScroll = createFastScroll(this);
		}
		fastScroll.setTrackEnabled(paramBoolean);
	}

	/***
	 * 主要在控制背后滑轨是否展示，滑轨是否展示
	 * @param b
	 */
	public void setScrollBarShow(boolean b) {
		if (fastScroll == null) {
			return;
		}
		fastScroll.setTrackEnabledAndRefresh(b);
	}

	/***
	 * 控制popup是否展示
	 * @param b
	 */
	public void setTextPopupViewEnabled(boolean b){
		if (fastScroll == null) {
			return;
		}
		fastScroll.setAlwaysVisible(b);
	}

	public void setUseNewCalculationAlgo(boolean bUseNewCalculationAlgo) {
		this.useNewCalculationAlgo = bUseNewCalculationAlgo;
	}

}
