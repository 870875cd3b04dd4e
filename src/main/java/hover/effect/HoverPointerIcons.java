/*
 * Sets a view's mouse pointer icon to one of nine hover states, in a permanent or a normal
 * variant. It draws the chosen drawable into a bitmap and builds a PointerIcon whose hotspot is
 * the bitmap's top-left corner.
 */
package hover.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.PointerIcon;
import android.view.View;

import com.vivo.widget.hover.PointerIconDrawables;

public abstract class HoverPointerIcons {
    /**
     * States 1 to 9 each map to their own drawable pair; any other value, such as 0 or 10, falls
     * back to the state 1 pair.
     */
    private static Bitmap getHoverIcon(Context context, int state, boolean permanent) {
        int id;
        if (state == 1) {
            id = permanent ? PointerIconDrawables.permanentState1 : PointerIconDrawables.state1;
        } else if (state == 2) {
            id = permanent ? PointerIconDrawables.permanentState2 : PointerIconDrawables.state2;
        } else if (state == 3) {
            id = permanent ? PointerIconDrawables.permanentState3 : PointerIconDrawables.state3;
        } else if (state == 4) {
            id = permanent ? PointerIconDrawables.permanentState4 : PointerIconDrawables.state4;
        } else if (state == 5) {
            id = permanent ? PointerIconDrawables.permanentState5 : PointerIconDrawables.state5;
        } else if (state == 6) {
            id = permanent ? PointerIconDrawables.permanentState6 : PointerIconDrawables.state6;
        } else if (state == 7) {
            id = permanent ? PointerIconDrawables.permanentState7 : PointerIconDrawables.state7;
        } else if (state == 8) {
            id = permanent ? PointerIconDrawables.permanentState8 : PointerIconDrawables.state8;
        } else if (state == 9) {
            id = permanent ? PointerIconDrawables.permanentState9 : PointerIconDrawables.state9;
        } else {
            id = permanent ? PointerIconDrawables.permanentState1 : PointerIconDrawables.state1;
        }

        Drawable drawable = context.getDrawable(id);
        Bitmap bitmap = null;
        // A null drawable skips rendering, and the method returns null.
        if (drawable != null) {
            // Render the drawable into a bitmap at its intrinsic size
            try {
                // createBitmap throws when either intrinsic dimension is 0 or less, as it is for
                // drawables without a natural size; the catch logs the error and leaves the bitmap
                // null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The bounds are set to the full canvas so the drawable fills the bitmap at its
                // intrinsic size.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (Exception e) {
                HoverLog.error(e.toString());
            }
        }
        return bitmap;
    }

    public static void setHoverPointerIcon(Context context, View view, int state, boolean permanent) {
        Bitmap bitmap = getHoverIcon(context, state, permanent);
        // The hotspot offsets (0, 0) make the icon's top-left pixel the pointer position.
        view.setPointerIcon(PointerIcon.create(bitmap, 0.0F, 0.0F));
    }

}
