package com.cymerio.powersaving.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.components.switches.VMoveBoolButton;

/**
 * The type Battery bool button.
 */
public class BatteryBoolButton extends VMoveBoolButton {
	/**
	 * Instantiates a new Battery bool button.
	 *
	 * @param context the context
	 * @param attrs   the attrs
	 */
	public BatteryBoolButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Instantiates a new Battery bool button.
	 *
	 * @param context      the context
	 * @param attrs        the attrs
	 * @param defStyleAttr the def style attr
	 */
	public BatteryBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Sets waiting.
	 *
	 * @param listener the listener
	 */
	public void setWaiting(OnWaitListener listener) {
		// Enters waiting mode: the checked callback is on, the switch waits, and the listener is
		// told.
		setCheckedCallBack(true);
		setNotWait(false);
		setOnWaitListener(listener);
	}
}
