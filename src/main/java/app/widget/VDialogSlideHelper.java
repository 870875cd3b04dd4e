/*
 * Lets a bottom-gravity dialog window be dragged up and down by touch, then either springs it back
 * to its saved resting y or slides it off the bottom and cancels the dialog. The host calls init()
 * before touches arrive, calls saveWindowState() when the dialog shows, and forwards every
 * MotionEvent to onTouchEvent(). An accepted ACTION_DOWN latches dragging. After that,
 * handleTouch() records the anchor points, dragWindow() moves the window on each MOVE, and
 * finishDrag() picks dismissal or spring-back on release. Spring-back runs on Choreographer frames
 * through setWindowY(), which sends updates made on another thread through SlideHandler.
 */
package app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;

import physics.Spring;
import physics.SpringConfig;

import androidx.dynamicanimation.animation.FloatValueHolder;

import java.lang.ref.WeakReference;

public class VDialogSlideHelper {
	private DialogInterface dialog;
	private Context context;
	private Spring springAnimator;//弹性动画
	private VelocityTracker velocityTracker;//速率
	private Window window = null;
	/**
	 * Gates only setWindowY() and updateWindowY(); dragWindow() and the dismiss animation write
	 * window attributes whatever its value.
	 */
	private boolean layoutUpdatesEnabled = false;

	private boolean backAnimEnabled = true;//是否启用后退动画

	private boolean dragging = false;//是否处理拖动事件。在开始拖动时设定。

	private float downRawX = 0;//x
	private float downRawY = 0;//y
	private float touchRawX = 0;//x
	private float touchRawY = 0;//y

	private int startWindowX = 0;//起点x
	private int startWindowY = 0;//窗口起点y

	private WindowManager.LayoutParams layoutParams = null;

	/**
	 * Resting y captured by init() or saveWindowState(); it is the spring-back target and the
	 * value put back after a dismissal.
	 */
	private int restY = 0;
	private float originalDimAmount = 0;
	/**
	 * Wall-clock start of the current spring; frameCallback passes the seconds elapsed since this
	 * moment to Spring.advance().
	 */
	private long animStartTime = 0;
	private Choreographer choreographer = null;

	private boolean moved = false;//处理了拖动
	private Handler handler = null;
	/**
	 * Stamped by saveWindowState(); touches within 550 ms of it never count as outside, and
	 * hasSettled needs a DOWN more than 600 ms after it.
	 */
	private long lastShowTime = 0;
	/**
	 * Until true, a drag that would take the window below startWindowY is held at startWindowY in
	 * dragWindow().
	 */
	private boolean hasSettled = false;
	private boolean dragAllowed = true;//是否可以处理拖动
	private boolean dismissAllowed = false;//是否可以下滑关闭
	/**
	 * Display height minus 50 dp, refreshed on each ACTION_DOWN; while it is -1 the upward-drag
	 * cutoff in dragWindow() cannot apply.
	 */
	private int maxWindowY = -1;
	/**
	 * Set once the finger is more than 10 px above the DOWN point; after that, a position below
	 * the start follows each step's dy instead of the total travel.
	 */
	private boolean movingUp = false;
	/**
	 * Absolute Y fling speed at release in px/s; a speed of 150 or less is zeroed.
	 */
	private int releaseVelocity = 0;
	private boolean restoreDimOnEnd = true;//dialog取消后是否处理layoutParams还原
	/**
	 * Reused by isOutsideViewTouch() so that each call avoids allocating a new array.
	 */
	private final int[] locationBuf = new int[2];
	/**
	 * Each frame advances springAnimator by the seconds since animStartTime and applies its value
	 * as the window y. It reposts itself until the spring is at rest or lands exactly on restY; a
	 * null spring ends the loop.
	 */
	private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {

		@Override
		public  void  doFrame(long frameTimeNanos){
			if (springAnimator != null) {
				long now = System.currentTimeMillis();
				springAnimator.advance((now - animStartTime) / (float) 1000);
				int curY = (int) springAnimator.getCurrentValue();
				if (VLogUtils.isDebug) {
					VLogUtils.d("VDialog/VDialogSlideHelper", "doFrame curY:" + curY);
				}
				setWindowY(curY);
				if (!springAnimator.isAtRest() && curY != restY) {
					choreographer.postFrameCallback(this);
				}
			}
		}
	};

	public VDialogSlideHelper(DialogInterface dialog, Window window, Context context) {
		this.dialog = dialog;
		this.context = context;
		this.window = window;
	}

	/**
	 * Ignored while a spring is still moving, so a second release cannot restart it mid-flight.
	 * Otherwise it builds a fresh Spring from from to to with zero start velocity. choreographer
	 * must already be set by init() or onTouchEvent().
	 */
	private void startSpring(float from, float to) {
		if (springAnimator == null || springAnimator.isAtRest()) {
			springAnimator = new Spring();
			springAnimator.setSpringConfig(new SpringConfig(300, 120));
			springAnimator.setCurrentValue(from);
			springAnimator.setEndValue(to);
			springAnimator.setVelocity(0);
			animStartTime = System.currentTimeMillis();
			choreographer.postFrameCallback(frameCallback);
		}
	}

	private void handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downRawX = ev.getRawX();
				downRawY = ev.getRawY();
				startWindowX = window.getAttributes().x;
				startWindowY = window.getAttributes().y;
				touchRawX = ev.getRawX();
				touchRawY = ev.getRawY();
				movingUp = false;
				// Stopping a running spring hands control to the finger; the frame callback stops
				// reposting once the spring reports rest.
				if (springAnimator != null && !springAnimator.isAtRest()) {
					springAnimator.setAtRest();
				}
				// A new tracker for each gesture. The DOWN itself is not added, so velocity comes
				// only from MOVE samples.
				velocityTracker = VelocityTracker.obtain();
				if (System.currentTimeMillis() - lastShowTime > 600) {
					hasSettled = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (velocityTracker != null) {
					velocityTracker.addMovement(ev);
					// Units of 1000 give pixels per second, with the magnitude capped at 1500.
					velocityTracker.computeCurrentVelocity(1000, 1500);
				}
				dragWindow(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				downRawX = downRawY = 0;
				// finishDrag() must run before the recycle below, because animateDismiss() reads
				// the tracker's Y velocity.
				finishDrag(ev);
				dragging = false;
				if (velocityTracker != null) {
					velocityTracker.recycle();
				}
				break;
		}
	}

	/**
	 * Damps finger movement by how far the window has already moved from startWindowY: the full
	 * 0.3 ratio at zero, shrinking linearly to nothing at 350 px. Example: dy 20 with the window
	 * 175 px off start gives (1 - 175/350) * 20 * 0.3 = 3. From 350 px on it returns 0, and the
	 * float is truncated toward zero.
	 */
	private int computeDragOffset(float dy, float yDiff) {
		float releaseY = 0;
		releaseY = window.getAttributes().y - startWindowY;
		float offset = 0;
		if (releaseY == 0) {
			offset = dy * 0.3f;
		} else if (Math.abs(releaseY) < 350) {
			offset = (1 - Math.abs(releaseY) / 350) * dy * 0.3f;
		}
		return (int) offset;
	}

	/**
	 * Moves the window from windowfrom to y = -(400 + decor height), below the bottom edge, fading
	 * the dim in step, then cancels the dialog. A faster release softens the spring. At the capped
	 * 1500 px/s, stiffness becomes 300 - 1500/15000*50 = 295 and damping 0.95 - 0.015 = 0.935.
	 */
	private void animateDismiss(final int windowfrom) {
		final int windowTo = -1 * (400 + window.getDecorView().getHeight());
		this.releaseVelocity = 0;
		if(this.velocityTracker != null){
			this.releaseVelocity = (int) Math.abs(velocityTracker.getYVelocity());
		}
		if(this.releaseVelocity<=150){
			this.releaseVelocity = 0;
		}

		float stiffness = 300f;
		float damping = 0.95f;
		if(this.releaseVelocity != 0){

			stiffness = stiffness - Math.abs(this.releaseVelocity) * 1.0f / 15000.0f * 50;
			damping = damping - Math.abs(this.releaseVelocity) * 1.0f / 15000.0f * 0.15f;
		}

		if(stiffness < 160f && damping < 0.5){
			stiffness = 163f;
			damping = 0.54f;
		}

		final float startDimAmount = window.getAttributes().dimAmount;
		SpringAnimation spring = new SpringAnimation(new FloatValueHolder(windowTo));
		DynamicAnimation.OnAnimationUpdateListener updateListener = new DynamicAnimation.OnAnimationUpdateListener() {
			@Override
			public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
				// Linear in position: dim equals startDimAmount at windowfrom and 0 at windowTo.
				// For example, going from 0 to -1400, the value -700 gives half the starting dim.
				float dim = startDimAmount - (startDimAmount - 0f) * (windowfrom - value) / (windowfrom - windowTo);
				if (layoutParams != null) {
					layoutParams.y = (int) value;
					layoutParams.dimAmount = dim;
					window.setAttributes(layoutParams);
				}
			}
		};
		DynamicAnimation.OnAnimationEndListener endListener = new DynamicAnimation.OnAnimationEndListener() {
			@Override
			public void onAnimationEnd(DynamicAnimation animation,
						  boolean canceled, float value, float velocity) {
				dialog.cancel();
				// After the cancel, the kept layoutParams get restY and originalDimAmount back,
				// but only when restoreDimOnEnd is set.
				if (layoutParams != null && restoreDimOnEnd) {
					layoutParams.y = restY;
					layoutParams.dimAmount = originalDimAmount;
					window.setAttributes(layoutParams);
				}
			}
		};
		SpringForce springForce = new SpringForce(windowTo);
		springForce.setDampingRatio(damping);
		springForce.setStiffness(stiffness);
		spring.setStartValue(windowfrom);
		spring.setSpring(springForce);
		spring.setStartVelocity(releaseVelocity);
		spring.addUpdateListener(updateListener);
		spring.addEndListener(endListener);
		spring.start();
		animStartTime = System.currentTimeMillis();
	}

	/**
	 * Applies y directly only on the handler's looper; other threads send it as arg1 to
	 * SlideHandler, which calls updateWindowY(). handler is created in init(), so init() must run
	 * before any spring starts.
	 */
	private void setWindowY(final int curY) {
		if (Looper.myLooper() == handler.getLooper()) {
			if (layoutParams != null && layoutUpdatesEnabled) {
				layoutParams.y = curY;
				window.setAttributes(layoutParams);
			}
		} else {
			VLogUtils.d("VDialog/VDialogSlideHelper", "post doFrameCallback to UI thread");
			Message msg = Message.obtain();
			msg.arg1 = curY;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Only an ACTION_DOWN inside the window bounds, plus slop, can start a drag.
	 */
	private boolean canStartDrag(MotionEvent event) {
		return context != null && window != null && event.getAction() == MotionEvent.ACTION_DOWN
				&& !isOutsideTouch(context, event);
	}

	/**
	 * True only when the configuration string mentions multi-window, isSplitLayout() is false, and
	 * either the secure setting reads 0 or one of the version checks passes. A failed settings
	 * read keeps the default of 1.
	 */
	private boolean isGestureNavEnabled() {
		String configStr = context.getResources().getConfiguration().toString();
		boolean isMultiOpen = configStr.contains("multi-window");
		int navigationMode = 1;
		try {
			navigationMode = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 1);
		} catch (Exception ex) {
			VLogUtils.e("VDialog/VDialogSlideHelper", "error = " + ex.toString());
		}
		return isMultiOpen && !VDialogUtils.isSplitLayout(context)
				&& (navigationMode == 0 || VDialogUtils.isVosAtLeast15(context) || VDialogUtils.isVosAtLeast7(context));
	}

	/**
	 * Drag tracking needs bottom gravity, a hidden soft keyboard and isGestureNavEnabled()
	 * returning false; a null window or context refuses.
	 */
	private boolean canSlideDismiss() {
		if (window == null || context == null) {
			return false;
		}
		if (window.getAttributes().gravity != Gravity.BOTTOM) {
			return false;
		}
		if (window.getDecorView().getRootWindowInsets() != null && window.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.ime())) {
			return false;
		}

		if (isGestureNavEnabled()) {
			return false;
		}
		return true;
	}

	/**
	 * Does nothing when the window already sits at restY. Dismissal needs the window more than 200
	 * px below rest (y -250 against restY 0 gives -250 < -200), a release inside the window, and
	 * all three permission flags. Any other release springs back to restY.
	 */
	private void finishDrag(MotionEvent ev) {
		final int windowFrom = window.getAttributes().y;
		final int windowTo = restY;
		if (VLogUtils.isDebug) {
			VLogUtils.d("VDialog/VDialogSlideHelper", "onBackDownAnimator windowFrom: " + windowFrom + " windowTo:" + windowTo);
		}
		if (windowFrom == windowTo) {
			return;
		} else if (windowFrom - windowTo < -200 && !isOutsideTouch(context, ev) && dragAllowed && dismissAllowed && backAnimEnabled) {
			animateDismiss(windowFrom);
		} else {
			startSpring(windowFrom, windowTo);
		}
	}

	/**
	 * eventOffsetY is the total travel since DOWN, and dy is the travel since the last anchor
	 * touchRawY. An upward drag is ignored while the decor view is taller than maxWindowY. A new y
	 * above startWindowY takes the damped offset; below it, the window stays at startWindowY
	 * before hasSettled and follows the finger after.
	 */
	private void dragWindow(MotionEvent event) {
		float eventOffsetY = event.getRawY() - downRawY;
		if (eventOffsetY < 0 && maxWindowY > 0 && window.getDecorView().getHeight() > maxWindowY) {
		} else {
			float dy = event.getRawY() - touchRawY;
			moved = true;
			if (eventOffsetY < -10) {
				movingUp = true;
			}

			WindowManager.LayoutParams attributes = window.getAttributes();
			// Negated because a larger y sits higher for a bottom-gravity window, while a positive
			// dy means the finger moved down. Example: dy -4 with no prior offset gives
			// (int)(-1.2) = -1, so offset 1 raises the window by a pixel.
			int offset = -1 * computeDragOffset(dy, eventOffsetY);
			int newY = attributes.y + offset;
			if (newY > startWindowY) {
				attributes.y = newY;
			} else if (hasSettled) {
				// With dragAllowed false on these versions the damped position is kept, so the
				// window resists instead of moving freely.
				if (!dragAllowed && (VDialogUtils.isVosAtLeast14(context) || VDialogUtils.isVosAtLeast7(context))) {
					attributes.y = newY;
				} else if (movingUp) {
					attributes.y = (int) (attributes.y - dy);
				} else {
					attributes.y = (int) (startWindowY - eventOffsetY);
				}
				touchRawY = event.getRawY();
				// Lets the window extend past the screen edge as it is pulled down.
				window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			} else {
				attributes.y = startWindowY;
			}
			window.setAttributes(attributes);
			// 偏移生效时更新触摸基准点
			if (offset != 0 && (dy < -3.5 || dy > 0)) {
				touchRawY = event.getRawY();
			}
		}
	}

	/**
	 * Re-reads the resting y and dim from the current attributes and stamps lastShowTime, which
	 * starts the 550 ms and 600 ms touch windows.
	 */
	public void saveWindowState() {
		if (window != null) {
			layoutParams = window.getAttributes();
			restY = layoutParams.y;
			originalDimAmount = layoutParams.dimAmount;
		}
		lastShowTime = System.currentTimeMillis();
	}

	public void setDragAllowed(boolean allowed) {
		this.dragAllowed = allowed;
	}

	public void setDismissAllowed(boolean allowed) {
		this.dismissAllowed = allowed;
	}

	public void setBackAnimEnabled(boolean enabled) {
		this.backAnimEnabled = enabled;
	}

	/**
	 * A DOWN refreshes maxWindowY. dragging latches only on an accepted DOWN and stays set until
	 * UP or CANCEL, so a gesture whose DOWN was refused is ignored entirely.
	 */
	public void onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			updateMaxY();
		}
		if (choreographer == null) {
			choreographer = Choreographer.getInstance();
		}
		if (canStartDrag(event) && canSlideDismiss()) {
			dragging = true;
		}
		if (dragging) {
			handleTouch(event);
		}
	}

	/**
	 * Called by SlideHandler on the handler's thread; it obeys the same layoutUpdatesEnabled gate
	 * as setWindowY().
	 */
	protected void updateWindowY(int y) {
		if (layoutParams != null && layoutUpdatesEnabled) {
			layoutParams.y = y;
			window.setAttributes(layoutParams);
		}
	}

	/**
	 * Uses the default display's pixel height minus VDensityUtils.dp2Px(50).
	 */
	public void updateMaxY() {
		if (context == null) return;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		maxWindowY = outMetrics.heightPixels - VDensityUtils.dp2Px(50);
	}

	/**
	 * Captures the resting state and creates SlideHandler, which binds to the calling thread's
	 * looper; setWindowY() compares the current looper against it.
	 */
	public void init() {
		layoutParams = window.getAttributes();
		restY = layoutParams.y;
		originalDimAmount = layoutParams.dimAmount;
		if (choreographer == null) {
			choreographer = Choreographer.getInstance();
		}
		handler = new SlideHandler(this);
	}

	/**
	 * getX and getY are relative to the window, so a point counts as outside only beyond the decor
	 * view's bounds by more than the window touch slop. Within 550 ms of saveWindowState() every
	 * touch counts as inside.
	 */
	public boolean isOutsideTouch(Context context, MotionEvent event) {
		if (System.currentTimeMillis() - lastShowTime < 550) {
			return false;
		} else {
			int evX = (int) event.getX();
			int evY = (int) event.getY();
			int touchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
			View decorView = window.getDecorView();
			if (evX < -touchSlop || evY < -touchSlop
					|| evX > (decorView.getWidth() + touchSlop)
					|| evY > (decorView.getHeight() + touchSlop)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Same test against the rectangle that getLocationInWindow() gives for view, so the event must
	 * carry window coordinates.
	 */
	public boolean isOutsideViewTouch(Context context, MotionEvent event, View view) {
		if (System.currentTimeMillis() - lastShowTime < 550) {
			return false;
		} else {
			int evX = (int) event.getX();
			int evY = (int) event.getY();
			int touchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();

			view.getLocationInWindow(locationBuf);

			if (evX < locationBuf[0] - touchSlop || evY < locationBuf[1] - touchSlop
					|| evX > locationBuf[0] + view.getWidth() + touchSlop
					|| evY > locationBuf[1] + view.getHeight() + touchSlop) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Reports whether a MOVE moved the window in this gesture. UP or CANCEL clear the flag but
	 * still return the earlier value, so the release that ends a drag reads true.
	 */
	public boolean consumeMoved(MotionEvent event) {
		boolean isMoved = moved;
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			moved = false;
		}
		return isMoved;
	}

	public void enableLayoutUpdates() {
		layoutUpdatesEnabled = true;
	}

	public void disableLayoutUpdates() {
		layoutUpdatesEnabled = false;
	}

	/**
	 * Holds the helper weakly so queued messages do not keep it alive; once the helper is
	 * collected, messages do nothing.
	 */
	private static class SlideHandler extends Handler {
		private WeakReference owner;

		public SlideHandler(VDialogSlideHelper helper) {
			owner = new WeakReference(helper);
		}

		@Override
		public void handleMessage(Message msg) {
			VDialogSlideHelper dialogSlide = (VDialogSlideHelper) owner.get();
			if (dialogSlide == null) return;
			dialogSlide.updateWindowY(msg.arg1);
			super.handleMessage(msg);
		}
	}
}
