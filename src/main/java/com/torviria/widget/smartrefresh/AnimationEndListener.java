/*
 * Completes a load-more cycle for FinishLoadRunnable when the closing animation ends, or at once
 * when called with null.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torviria.widget.smartrefresh.constant.RefreshState;

class AnimationEndListener extends AnimatorListenerAdapter{
    final FinishLoadRunnable owner;
    final boolean resetAfter;
    AnimationEndListener(FinishLoadRunnable owner, boolean resetAfter) {
        this.owner = owner;
        this.resetAfter = resetAfter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Null means no animator was started; an animator whose duration is 0 does nothing here.
        if (animation == null || animation.getDuration() != 0) {
            owner.refreshLayout.mFooterLocked = false;
            if (resetAfter) {
                owner.refreshLayout.setNoMoreData(true);
            }
            // Moves to None only if nothing has changed the state since LoadFinish.
            if (owner.refreshLayout.mState == RefreshState.LoadFinish) {
                owner.refreshLayout.notifyStateChanged(RefreshState.None);
            }
        }
    }
}
