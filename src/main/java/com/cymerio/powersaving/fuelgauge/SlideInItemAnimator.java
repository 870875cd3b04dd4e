/*
 * Item animator that slides newly added rows down from one row height above their slot, while
 * removals use the DefaultItemAnimator behavior. The listener is told each time an add slide
 * begins. endAnimation resets translation and alpha, so a cut-short slide leaves the view in its
 * final place.
 */
package com.cymerio.powersaving.fuelgauge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class SlideInItemAnimator extends DefaultItemAnimator {
    private AnimationStartListener listener;
    /**
     * Used as the add slide length; the constructor does not set the move duration, only
     * setAnimationDuration does.
     */
    private int duration;

    public SlideInItemAnimator(AnimationStartListener listener, int duration) {
        this.listener = listener;
        this.duration = duration;
    }

    public void setAnimationDuration(int duration) {
        this.duration = duration;
        // For example, 300 sets the move duration to 295 ms: 300*0.985 is 295.5, and the cast
        // truncates it.
        setMoveDuration((long) (this.duration * 0.985f));
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Starts one view height above; a view that has no height yet starts at offset 0 and does
        // not visibly slide.
        holder.itemView.setTranslationY(-holder.itemView.getHeight());
        holder.itemView.setAlpha(1.0f);
        if (listener != null) {
            listener.onAnimationStart();
        }
        holder.itemView.animate()
                .translationY(0f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Clears the listener so a later animation on the same reused view does
                        // not call dispatchAddFinished again.
                        holder.itemView.animate().setListener(null);
                        dispatchAddFinished(holder);
                    }
                })
                .start();
        // Returning false means no pending animation is queued for DefaultItemAnimator, since the
        // view animates itself and reports the add finished when its slide ends.
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        return super.animateRemove(holder);
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        super.endAnimation(item);
        item.itemView.setAlpha(1.0f);
        item.itemView.setTranslationY(0f);
    }

    public interface AnimationStartListener {
        void onAnimationStart();
    }
}
