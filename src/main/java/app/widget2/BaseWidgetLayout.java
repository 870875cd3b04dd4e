package app.widget2;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseWidgetLayout extends FrameLayout {

	/**
	 * Passes the subclass's Context on to FrameLayout, which reads its configuration and
	 * resources from it.
	 */
	protected BaseWidgetLayout(Context context) {
		super(context);
	}
}
