/*
 * Keeps a weak reference to a Context, taken from a View or a Window, so the context can be
 * reached without being kept alive by this class.
 */
package anim.util;

import android.content.Context;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;

public abstract class ReferenceKeeper {
    public static WeakReference contextRef;

    public static void setContextFromObject(Object value) {
        // The reference is only filled when none is held or the old context has been cleared, and
        // other object types are ignored; setContext, by contrast, always replaces it.
        if (value != null && (contextRef == null || contextRef.get() == null)) {
            Context newContext = null;
            if (value instanceof View) {
                newContext = ((View) value).getContext();
            } else if (value instanceof Window) {
                newContext = ((Window) value).getContext();
            }

            if (newContext != null) {
                setContext(newContext);
            }
        }

    }

    public static void setContext(Context newContext) {
        AnimationLog.debug("AnimatorUtils", "setContext");
        contextRef = new WeakReference(newContext);
    }
}
