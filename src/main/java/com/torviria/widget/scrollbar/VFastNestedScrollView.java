/*
 * A NestedScrollView with the same optional fast scroller as the list version. The scroller is
 * built on the first call to setFastScrollBarEnabled or setScrollBarEnabled, and then receives
 * touch, scroll, layout and configuration events. It is shown on the first layout and on every
 * scroll change, and faded after a configuration change. Touch handling also turns an
 * IllegalArgumentException from the base class into a consumed event. The cached vertical range is
 * refreshed on each layout and whenever computeScroll finds the view at the top.
 */
package com.torviria.widget.scrollbar;

import ui.style.IndentDelegate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.VLogUtils;

import app.grid2.GridManager;
import grid.rule.GridRule;
import grid.rule.GridRuleHost;

/**
 * 快速滚动ScrollView*/
@SuppressLint("RestrictedApi")
public class VFastNestedScrollView extends NestedScrollView implements IndentDelegate, GridRuleHost {
	/**
	 * Null until one of the two enabling setters creates it. The other scroller setters return
	 * early while it is null.
	 */
	private FastScroller mFastScroll = null;
	private int cachedScrollRange = 0;// scrollView range
	private IndentDelegate indentHelper;
	private boolean configChanged = false;

	public VFastNestedScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VFastNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Only two constructors exist, and grid attributes are applied with a style resource of 0.
		super(context, attrs, defStyleAttr);
		initScrollBar();
		applyGridRule(attrs, defStyleAttr, 0);
	}

	private boolean isOnCreate = true;

	private FastScroller createFastScroll() {
		FastScrollerBuilder builder = new FastScrollerBuilder(this);
		FastScroller fastScroll = builder.setInsets(0, 0, 0, 0).applyDefaults().build();
		return fastScroll;
	}

	private void initScrollBar() {
		isOnCreate = true;
		setVerticalScrollBarEnabled(false);
		setScrollContainer(true);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (getScrollY() == 0) {
			// At the top, the range is refreshed through getVerticalScrollRange, which returns the
			// cached value unless that value already exceeds the extent.
			cachedScrollRange = getVerticalScrollRange();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// An IllegalArgumentException from the base dispatch is swallowed and reported as
		// consumed, so the gesture ends here instead of propagating the exception.
		try {
			return super.dispatchTouchEvent(event);
		} catch (IllegalArgumentException e) {
			return true;
		}
	}

	public void flingScroll(final int vy) {
		// fling is posted to the message queue, so it runs after the current event or layout pass
		// rather than inside it. A vy of 0 is still posted, unlike in the list version.
		VFastNestedScrollView.this.post(new Runnable() {

			@Override
			public void run() {
				VFastNestedScrollView.this.fling(vy);
			}
		});
	}

	public void applyGridRule(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
	}

	public FastScroller getFastScroll() {
		return mFastScroll;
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
		if (cachedScrollRange > super.computeVerticalScrollExtent()) {
			// For example, cached 300 with extent 600 returns 300, while cached 900 returns the
			// live range.
			return super.computeVerticalScrollRange();
		} else {
			return cachedScrollRange;
		}
	}

	public View getView() {
		return this;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(indentHelper != null) {
			indentHelper.applyConfiguration(newConfig);
		}
		if(VLogUtils.enabled) {
			VLogUtils.log("VFastNestedScrollView", "onConfigurationChanged isOnCreate :" + isOnCreate + ", mFastScroll is null:" + (mFastScroll == null));
		}
		// The next scroll change uses this flag to fade the just-shown scroller, then clears it.
		configChanged = true;
		if (mFastScroll != null) {
			mFastScroll.onConfigurationChanged();
			mFastScroll.fadeOutAll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only an existing scroller is released; detaching without one does nothing extra.
		if (mFastScroll != null) {
			mFastScroll.release();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(VLogUtils.enabled) {
			VLogUtils.log("VFastNestedScrollView", "onLayout isOnCreate :" + isOnCreate);
		}
		// Cached after super.onLayout so it matches the child just laid out.
		cachedScrollRange = computeVerticalScrollRange();
		// The scroller is shown once, on the first layout after it exists; isOnCreate then stays
		// false.
		if (mFastScroll != null && isOnCreate) {
			mFastScroll.showScrollbar();
			isOnCreate = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (indentHelper != null && (!indentHelper.isIndentEnabled() && indentHelper != null)) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
			int width = getMeasuredWidth() + marginLayoutParams.leftMargin
					+ marginLayoutParams.rightMargin;
			indentHelper.setIndentParams(true, width);
		}

	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mFastScroll != null) {
			mFastScroll.showScrollbar();
            if(configChanged) {
	            mFastScroll.fadeOutAll();
            }
            configChanged = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scroller has first claim on each touch. What it leaves goes to the base class, and
		// an IllegalArgumentException from there is also reported as consumed.
		if (mFastScroll != null) {
			if (mFastScroll.onTouchEvent(event)) return true;
		}
		try {
			return super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			return true;
		}

	}

	public void setEditingMode(boolean b) {
		if (mFastScroll != null) {
			mFastScroll.setInterceptDisabled(b);
		}
	}

	public void setFastScrollBarEnabled(boolean paramBoolean) {
		if (mFastScroll == null) {
			mFastScroll = createFastScroll();
		}
		mFastScroll.setThumbEnabled(paramBoolean);
	}

	/***
	 * 主要用于控制滑动滑轮Thumb的显示或隐藏
	 * @param b
	 */
	public void setFastScrollBarShow(boolean b) {
		if (mFastScroll == null) {
			return;
		}
		mFastScroll.setThumbVisibleAndRefresh(b);
	}

	/***
	 * 主要用于控制弹窗播放动画的长度
	 * @param delta
	 */
	public void setPopupViewAnimationDelta(int delta) {
		if (mFastScroll == null) {
			return;
		}
		mFastScroll.setMaxTextLengthDiff(delta);
	}

	/***
	 * 设置color
	 * @param color
	 */
	public void setScrollBarColor(int color){
		if (mFastScroll == null) {
			return;
		}
		mFastScroll.setCustomColor(color);
	}

	public void setScrollBarEnabled(boolean paramBoolean) {
		if (mFastScroll == null) {
			mFastScroll = createFastScroll();
		}
		mFastScroll.setTrackEnabled(paramBoolean);
	}

	/***
	 * 主要在控制背后滑轨是否展示，滑轨是否展示
	 * @param b
	 */
	public void setScrollBarShow(boolean b) {
		if (mFastScroll == null) {
			return;
		}
		mFastScroll.setTrackEnabledAndRefresh(b);
	}

	/***
	 * 控制popup是否展示
	 * @param b
	 */
	public void setTextPopupViewEnabled(boolean b){
		if (mFastScroll == null) {
			return;
		}
		mFastScroll.setAlwaysVisible(b);
	}

}
