/*
 * Computes the badge's box from its state and the anchor's bounds, then paints a rounded
 * background and, for a numbered badge, centred text inside it. Each setter that changes placement
 * calls updateCenterAndBounds, which does nothing until updateBounds has stored an anchor.
 * onLayoutChange copies the anchor's drawing rect into the drawable bounds, so the box follows the
 * anchor's size. draw reads the box together with the scale and alpha values, so animators can
 * drive the badge through setScaleValue and setAlphaValue without redoing the layout.
 */
package com.torviria.widget.vbadgedrawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;

/**
 * A badge (a dot, or a pill with a number) drawn at a corner or side of an anchor view, in the
 * anchor's overlay or as the foreground of a custom container. Placement, colours, sizes and
 * offsets come from its VBadgeState; BadgeUtils attaches it and animates its scale and alpha.
 */
public class BadgeDrawable extends Drawable implements View.OnLayoutChangeListener, ViewTreeObserver.OnWindowFocusChangeListener {
    /**
     * Source of the sizes, colours, offsets, gravity, text and alpha; each placement and draw
     * reads them from here.
     */
    private final VBadgeState state;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final RectF badgeBounds = new RectF();
    /**
     * Weak references, so the badge does not keep a removed anchor or container alive; a cleared
     * anchor makes updateCenterAndBounds return early.
     */
    private WeakReference<View> anchorViewRef;
    private WeakReference<ViewGroup> customViewRef;
    private int gravity;
    private int horizontalOffset;
    /**
     * Added to the state's offset and to horizontalOffset; the three values sum into the
     * horizontal inset used in updateCenterAndBounds.
     */
    private int horizontalOffsetAdjust;
    private int verticalOffset;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private boolean animating;
    /**
     * Multipliers applied at draw time; a value of 0 or below skips drawing altogether.
     */
    private float scaleValue = 1f;
    private float alphaValue = 1f;

    private BadgeDrawable(@NonNull Context context, int defStyleRes) {
        this.state = new VBadgeState(context, 0, 0, defStyleRes, null);
        // Centred alignment makes drawText's x the middle of the text, so draw can pass the box's
        // centerX.
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A badge styled by the given style resource (its vbadge* attributes).
     */
    public static BadgeDrawable create(@NonNull Context context, int defStyleRes) {
        return new BadgeDrawable(context, defStyleRes);
    }

    public int getGravity() {
        return this.gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Where the badge sits on its anchor: TOP/CENTER_VERTICAL/BOTTOM with START/END.
     */
    public void setBadgeGravity(int badgeGravity) {
        this.state.setBadgeGravity(badgeGravity);
        updateCenterAndBounds();
    }

    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
        updateCenterAndBounds();
    }

    public void setHorizontalOffsetAdjust(int horizontalOffsetAdjust) {
        this.horizontalOffsetAdjust = horizontalOffsetAdjust;
        updateCenterAndBounds();
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
        updateCenterAndBounds();
    }

    @Nullable
    public ViewGroup getCustomView() {
        return this.customViewRef != null ? this.customViewRef.get() : null;
    }

    public ValueAnimator getShowAnimator() {
        return this.showAnimator;
    }

    public void setShowAnimator(ValueAnimator showAnimator) {
        this.showAnimator = showAnimator;
    }

    public ValueAnimator getHideAnimator() {
        return this.hideAnimator;
    }

    public void setHideAnimator(ValueAnimator hideAnimator) {
        this.hideAnimator = hideAnimator;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
        invalidateSelf();
    }

    public void setAlphaValue(float alphaValue) {
        this.alphaValue = alphaValue;
        invalidateSelf();
    }

    /**
     * Only a badge with a number has something to announce; a dot adds nothing to the anchor's
     * description.
     */
    public boolean isAccessibilityEnabled() {
        return this.state.hasNumber();
    }

    @Nullable
    public CharSequence getContentDescription() {
        // The same capped text that is drawn, e.g. "99+" for 150 when three characters are
        // allowed.
        return this.state.hasNumber() ? getBadgeText() : null;
    }

    /**
     * Places the badge on the anchor; the custom container, when given, shows it as foreground.
     */
    public void updateBounds(@NonNull View anchorView, @Nullable ViewGroup customView) {
        this.anchorViewRef = new WeakReference<>(anchorView);
        // A null container clears any earlier one rather than keeping it.
        this.customViewRef = customView != null ? new WeakReference<>(customView) : null;
        updateCenterAndBounds();
    }

    /**
     * Lets go of the anchor and container and stops any running animation.
     */
    public void detach() {
        if (this.showAnimator != null && this.showAnimator.isRunning()) {
            this.showAnimator.cancel();
        }
        this.animating = false;
        this.anchorViewRef = null;
        this.customViewRef = null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The anchor's drawing rect includes its scroll offset, and it becomes the bounds that
        // every placement is measured from.
        Rect rect = new Rect();
        v.getDrawingRect(rect);
        setBounds(rect);
        // Re-attaches the same view and keeps the current container, so the box is recomputed
        // against the new bounds.
        updateBounds(v, getCustomView());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        View anchorView = this.anchorViewRef != null ? this.anchorViewRef.get() : null;
        // Recomputes only when focus returns and the anchor is still reachable.
        if (hasFocus && anchorView != null) {
            updateCenterAndBounds();
        }
    }

    private String getBadgeText() {
        String text = this.state.getText();
        int maxCharacterCount = this.state.getMaxCharacterCount();
        // Non-numeric text, or no character limit, is shown unchanged; this also keeps parseInt
        // away from text that is not a number.
        if (!this.state.isNumberValid() || maxCharacterCount <= 0) {
            return text;
        }
        // A number longer than the allowed characters shows the largest one that fits, then "+".
        int number = Integer.parseInt(text);
        // With maxCharacterCount 3 this is 10^2 - 1 = 99, so 42 shows as "42" and 150 as "99+",
        // which is three characters including the plus sign.
        int maxNumber = (int) Math.pow(10.0, maxCharacterCount - 1) - 1;
        // Formatting with the state's locale makes the digits follow it.
        NumberFormat format = NumberFormat.getInstance(this.state.getLocale());
        return number <= maxNumber ? format.format(number) : format.format(maxNumber) + "+";
    }

    private void updateCenterAndBounds() {
        View anchorView = this.anchorViewRef != null ? this.anchorViewRef.get() : null;
        if (anchorView == null) {
            return;
        }
        // Placement is measured inside the drawable's bounds, which onLayoutChange sets from the
        // anchor.
        Rect anchorRect = getBounds();
        float size = this.state.getSize();
        float halfHeight = size / 2f;
        // A dot is a circle: its half width equals its half height.
        float halfWidth = halfHeight;
        if (this.state.hasNumber()) {
            this.textPaint.setTextSize(this.state.getTextSize());
            String text = getBadgeText();
            // A pill widens to fit the text plus half the badge height as padding, but never
            // narrows below a circle; size 16 and text width 20 give half width (20 + 8) / 2 = 14.
            halfWidth = Math.max(halfHeight, (this.textPaint.measureText(text) + size / 2f) / 2f);
        }
        int badgeGravity = this.state.getBadgeGravity();
        // The offsets push the badge inward from the chosen edge.
        int hOffset = this.state.getHorizontalOffset() + this.horizontalOffset + this.horizontalOffsetAdjust;
        int vOffset = this.state.getVerticalOffset() + this.verticalOffset;
        float centerY;
        switch (badgeGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                centerY = anchorRect.bottom - vOffset;
                break;
            case Gravity.CENTER_VERTICAL:
                centerY = anchorRect.centerY();
                break;
            // TOP, and any gravity with no vertical part, lands here.
            default:
                centerY = anchorRect.top + vOffset;
                break;
        }
        // START and END follow the anchor's layout direction.
        boolean left = (Gravity.getAbsoluteGravity(badgeGravity, anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
        // The offset moves the centre inward from the edge; for example, a left edge of 0, a half
        // width of 8 and an offset of 4 give centerX 12.
        float centerX = left ? anchorRect.left + halfWidth + hOffset : anchorRect.right - halfWidth - hOffset;
        this.badgeBounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // An empty box means no anchor has been placed yet; zero alpha or zero scale would draw
        // nothing.
        if (this.badgeBounds.isEmpty() || this.alphaValue <= 0f || this.scaleValue <= 0f) {
            return;
        }
        // The state's alpha scaled by the animation alpha, e.g. 255 × 0.5 rounds to 128.
        int alpha = Math.round(this.state.getAlpha() * this.alphaValue);
        canvas.save();
        // Scales about the box centre, so the badge grows or shrinks in place.
        canvas.scale(this.scaleValue, this.scaleValue, this.badgeBounds.centerX(), this.badgeBounds.centerY());
        this.backgroundPaint.setColor(this.state.getBackgroundColor());
        // setColor has just set the paint's alpha from the colour, so this line multiplies that
        // alpha rather than replacing it: colour alpha 255 with alpha 128 gives 128.
        this.backgroundPaint.setAlpha(Math.round(alpha * (this.backgroundPaint.getAlpha() / 255f)));
        // A positive corner radius is capped at half the height; otherwise the ends are fully
        // round.
        float radius = this.state.getCornerRadius() > 0 ? Math.min(this.state.getCornerRadius(), this.badgeBounds.height() / 2f) : this.badgeBounds.height() / 2f;
        canvas.drawRoundRect(this.badgeBounds, radius, radius, this.backgroundPaint);
        if (this.state.hasNumber()) {
            String text = getBadgeText();
            this.textPaint.setColor(this.state.getBadgeTextColor());
            this.textPaint.setAlpha(Math.round(alpha * (this.textPaint.getAlpha() / 255f)));
            this.textPaint.setTextSize(this.state.getTextSize());
            this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
            // Half the text-bounds height moves the baseline down, so the glyphs sit about the box
            // centre.
            canvas.drawText(text, this.badgeBounds.centerX(), this.badgeBounds.centerY() + this.textBounds.height() / 2f, this.textPaint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored in the state; draw multiplies it by alphaValue.
        this.state.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.backgroundPaint.setColorFilter(colorFilter);
        this.textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the badge paints only part of its bounds and blends with
        // alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
