/*
 * Installs an effect on a view by wrapping it in an EffectDrawable and putting that drawable in
 * one of four slots chosen by placement. It then wires both the effect's invalidate callback and
 * its frame listener to post a redraw of the view, which may be done from any thread. Placement
 * values other than 0 to 3 still set up the callbacks, but install the drawable nowhere.
 */
package app.effect2;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

import util.ReflectUtil2;
import util.Trace2;

public abstract class EffectAttacher {
    public static BaseEffect attach(final View target, final BaseEffect effect, int placement) {
        EffectDrawable drawable = new EffectDrawable();
        drawable.setEffect(effect);
        effect.setPlacement(placement);
        // 0: background, 1: after-background, 2: foreground, 3: after-foreground
        if (placement == 0) {
            target.setBackground(drawable);
        } else if (placement == 1) {
            // The after-background and after-foreground slots are reached by reflection with a
            // single Drawable parameter, since android.view.View has no such public setter.
            ReflectUtil2.invokeMethod(target, "setAfterBackground",
                    new Class[]{Drawable.class}, new Object[]{drawable});
        } else if (placement == 2) {
            target.setForeground(drawable);
        } else if (placement == 3) {
            ReflectUtil2.invokeMethod(target, "setAfterForeground",
                    new Class[]{Drawable.class}, new Object[]{drawable});
        }
        // Each callback first checks this weak reference and does nothing once the view has been
        // collected.
        WeakReference<View> weakRef = new WeakReference<>(target);
        effect.setInvalidateCallback(() -> {
            View view = weakRef.get();
            if (view == null) return;
            Trace2.beginSection("[LightEffect]Redraw#postInvalidate");
            view.postInvalidate();
            Trace2.endSection();
        });
        effect.addFrameListener(frameId -> {
            View view = weakRef.get();
            if (view == null) return;
            Trace2.beginSection("[LightEffect]FrameUpdate#postInvalidate");
            target.postInvalidate();
            Trace2.endSection();
        });
        return effect;
    }

    public static BaseEffect attachClipped(View target, BaseEffect effect, int placement, boolean clipped) {
        attach(target, effect, placement);
        ReflectUtil2.invokeMethod(target, "setClipToBounds",
                new Class[]{boolean.class}, new Object[]{clipped});
        return effect;
    }
}
