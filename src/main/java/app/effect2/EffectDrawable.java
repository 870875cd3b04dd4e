/*
 * Forwards a view's drawing and size changes to a BaseEffect, while alpha and color filter calls
 * are ignored.
 */
package app.effect2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class EffectDrawable extends Drawable {
    private BaseEffect effect;
    private int lastHeight;
    private int lastWidth;

    public void setEffect(BaseEffect effect) {
        this.effect = effect;
    }

    @Override
    public void draw(Canvas canvas) {
        BaseEffect baseEffect = this.effect;
        if (baseEffect == null) {
            return;
        }
        // Draws when the effect does not support hardware, or when it does and the canvas is
        // hardware accelerated, so a hardware-capable effect on a software canvas is skipped.
        if ((baseEffect.supportsHardware() && canvas.isHardwareAccelerated()) || !this.effect.supportsHardware()) {
            this.effect.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        BaseEffect baseEffect = this.effect;
        if (baseEffect != null) {
            // Sends the new size together with the previous one, which starts at 0 by 0, so a
            // first bounds of 300 by 200 arrives as (300, 200, 0, 0).
            baseEffect.setBounds(bounds.width(), bounds.height(), this.lastWidth, this.lastHeight);
            this.lastWidth = bounds.width();
            this.lastHeight = bounds.height();
        }
    }
}
