package app.widget2;

import android.widget.FrameLayout;

public abstract class BaseWidgetLayout extends FrameLayout {

	/**
	 * Passes a null Context to FrameLayout; subclasses have no way to supply one through this
	 * constructor.
	 */
	protected BaseWidgetLayout() {
		super(null);
	}
}
