/*
 * Cross-fades between a normal view and an edit view using two pairs of "alpha" ValueAnimators,
 * one pair per direction, whose delays, durations, interpolators and listeners come from a shared
 * VSwitchAnimatiorInfo. The animators touch no view themselves, so the alpha reaches callers only
 * through the listener adapters' update callbacks. Each switch call reconfigures its own pair and
 * cancels whichever opposite animator is in progress. It then starts from the alpha that animator
 * had reached, so a reversal carries on from the current value.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

public class VSwitchNormalEditAnimationMananger {

    /**
     * Mutable settings holder; each append method overwrites one group and returns this for
     * chaining. The defaults overlap by 50 ms: the hiding fade runs from 0 to 150 ms, while the
     * showing fade waits 100 ms and then runs from 100 to 250 ms.
     */
    public static class VSwitchAnimatiorInfo {
        /**
         * Interpolators stay null unless set, and ValueAnimator treats null as linear. They are
         * read only when a pair is first created, so changing them after the first switch in that
         * direction has no effect.
         */
        private Interpolator mEditMode_hideNormalInterPolator;
        private Interpolator mEditMode_showEditInterPolator;
        /**
         * Delays and durations are in milliseconds and are read again on every switch call, so
         * changes apply to the next switch.
         */
        private long mEditMode_ShowEditDelay = 100;
        private long mEditMode_HideNormalDelay = 0;
        private long mEditMode_ShowEditDuration = 150;
        private long mEditMode_hideNormalDuration = 150;
        private VAnimatorListenerAdapter mEditMode_hideNormalListener;
        private VAnimatorListenerAdapter mEditMode_showEditListener;


        private long mNormalMode_HideEditDelay = 0;
        private long mNormalMode_ShowNormalDelay = 100;
        private long mNormalMode_HideEditDuration = 150;
        private long mNormalMode_ShowNormalDuration = 150;
        private Interpolator mNormalMode_hideEditInterPolator;
        private Interpolator mNormalMode_showNormalInterPolator;
        private VAnimatorListenerAdapter mNormalMode_hideEditListener;
        private VAnimatorListenerAdapter mNormalMode_showNormalListener;

        public VSwitchAnimatiorInfo() {
        }

        /**
         * Arguments are the show-edit delay, the hide-normal delay, then the two durations in that
         * same order; setDuration throws on a negative duration once the switch runs.
         */
        public VSwitchAnimatiorInfo appendEditMode_Time(long showEdit_Delay, long hideNormal_Delay, long showEdit_Duration, long hideNormal_Duration) {
            mEditMode_ShowEditDelay = showEdit_Delay;
            mEditMode_HideNormalDelay = hideNormal_Delay;
            mEditMode_ShowEditDuration = showEdit_Duration;
            mEditMode_hideNormalDuration = hideNormal_Duration;
            return this;
        }

        /**
         * The hiding interpolator comes first here, while appendNormalMode_interpolator takes the
         * showing one first.
         */
        public VSwitchAnimatiorInfo appendEditMode_interpolator(Interpolator hideNormal_interpolator, Interpolator showEdit_Interpolator) {
            mEditMode_hideNormalInterPolator = hideNormal_interpolator;
            mEditMode_showEditInterPolator = showEdit_Interpolator;
            return this;
        }

        public VSwitchAnimatiorInfo appendEditMode_listener(VAnimatorListenerAdapter hideNormalListener, VAnimatorListenerAdapter showEditListener) {
            mEditMode_hideNormalListener = hideNormalListener;
            mEditMode_showEditListener = showEditListener;
            return this;
        }

        public VSwitchAnimatiorInfo appendNormalMode_Time(long hideEdit_Delay, long showNormal_Delay, long hideEdit_Duration, long showNormal_Duration) {
            mNormalMode_HideEditDelay = hideEdit_Delay;
            mNormalMode_ShowNormalDelay = showNormal_Delay;
            mNormalMode_HideEditDuration = hideEdit_Duration;
            mNormalMode_ShowNormalDuration = showNormal_Duration;
            return this;
        }

        public VSwitchAnimatiorInfo appendNormalMode_interpolator(Interpolator showNormal_interpolator, Interpolator hideEdit_Interpolator) {
            mNormalMode_showNormalInterPolator = showNormal_interpolator;
            mNormalMode_hideEditInterPolator = hideEdit_Interpolator;
            return this;
        }

        /**
         * The show listener comes first and the hide listener second, the opposite of
         * appendEditMode_listener.
         */
        public VSwitchAnimatiorInfo appendNormalMode_listener(VAnimatorListenerAdapter showNormalListener, VAnimatorListenerAdapter hideEditListener) {
            mNormalMode_showNormalListener = showNormalListener;
            mNormalMode_hideEditListener = hideEditListener;
            return this;
        }


    }

    /**
     * Each pair is created lazily on the first switch in its direction and reused afterwards; it
     * stays null until then, which the running checks depend on.
     */
    private ValueAnimator mEditModeAnimator_showEdit;
    private ValueAnimator mEditModeAnimator_hideNormal;
    private ValueAnimator mNormalModeAnimator_hideEdit;
    private ValueAnimator mNormalModeAnimator_showNormal;
    private final VSwitchAnimatiorInfo mVSwitchAnimatiorInfo;

    /**
     * The info is kept by reference, so later append or set calls on it affect the next switch.
     */
    public VSwitchNormalEditAnimationMananger(@NonNull VSwitchAnimatiorInfo animatiorInfo) {
        mVSwitchAnimatiorInfo = animatiorInfo;
    }

    /**
     * One object serves as start/end, pause and update listener, so a single adapter can be
     * registered three ways. Every callback defaults to a no-op, and onAnimationUpdate is where
     * the current "alpha" value can be read.
     */
    public interface VAnimatorListenerAdapter extends Animator.AnimatorListener, Animator.AnimatorPauseListener, ValueAnimator.AnimatorUpdateListener {
        default void onAnimationStart(Animator animator) {

        }

        default void onAnimationEnd(Animator animator) {

        }

        default void onAnimationCancel(Animator animator) {

        }

        default void onAnimationRepeat(Animator animator) {

        }


        default void onAnimationPause(Animator animator) {

        }

        default void onAnimationResume(Animator animator) {

        }

        @Override
        default void onAnimationUpdate(ValueAnimator valueAnimator) {

        }
    }

    /**
     * Removes all earlier listeners before adding so repeated switches never keep an old adapter
     * or register the same adapter twice and fire callbacks more than once. Null animator or
     * adapter is ignored.
     */
    private void addVAnimationListener(ValueAnimator animator, VAnimatorListenerAdapter adapter) {
        if (null != animator && null != adapter) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.addListener(adapter);
            animator.addUpdateListener(adapter);
            animator.addPauseListener(adapter);
        }
    }

    public boolean isSwitchAnimationRunning() {
        return isSwitchEditModeAnimationRunning()
                || isSwitchNormaModeAnimationRunning();
    }

    /**
     * False before the first edit switch. isRunning is false while an animator waits out its start
     * delay, so a pair that is only delayed counts as not running.
     */
    public boolean isSwitchEditModeAnimationRunning() {
        return (null != mEditModeAnimator_showEdit && null != mEditModeAnimator_hideNormal)
                && (mEditModeAnimator_showEdit.isRunning() || mEditModeAnimator_hideNormal.isRunning());
    }

    public boolean isSwitchNormaModeAnimationRunning() {
        return (null != mNormalModeAnimator_showNormal && null != mNormalModeAnimator_hideEdit)
                && (mNormalModeAnimator_showNormal.isRunning() || mNormalModeAnimator_hideEdit.isRunning());
    }

    /**
     * Takes effect on the next switch, because listeners are attached only inside the switch
     * calls; returns the shared info for chaining.
     */
    public VSwitchAnimatiorInfo setEditMode_listener(VAnimatorListenerAdapter hideNormalListener, VAnimatorListenerAdapter showEditListener) {
        mVSwitchAnimatiorInfo.mEditMode_hideNormalListener = hideNormalListener;
        mVSwitchAnimatiorInfo.mEditMode_showEditListener = showEditListener;
        return mVSwitchAnimatiorInfo;
    }

    public VSwitchAnimatiorInfo setNormalMode_listener(VAnimatorListenerAdapter showNormalListener, VAnimatorListenerAdapter hideEditListener) {
        mVSwitchAnimatiorInfo.mNormalMode_showNormalListener = showNormalListener;
        mVSwitchAnimatiorInfo.mNormalMode_hideEditListener = hideEditListener;
        return mVSwitchAnimatiorInfo;
    }

    public void switchEditModeAnim() {
        switchEditModeAnim(true, true, true);
    }

    public void switchNormalMode() {
        switchNormalMode(true, true);
    }

    /**
     * doShowEditAnim and doHideNormalAnim only choose between the configured start delay and none.
     * needAnim false sets both durations to 0, so each fade lands on its final alpha at once. With
     * the defaults and all flags true, normal fades from 1 to 0 over 0 to 150 ms and edit fades
     * from 0 to 1 over 100 to 250 ms.
     */
    public void switchEditModeAnim(boolean doShowEditAnim, boolean doHideNormalAnim, boolean needAnim) {
        // Only one of the pair is tested because both are created together in this block.
        if (null == mEditModeAnimator_showEdit) {
            mEditModeAnimator_showEdit = new ValueAnimator();
            mEditModeAnimator_showEdit.setInterpolator(mVSwitchAnimatiorInfo.mEditMode_showEditInterPolator);
            mEditModeAnimator_hideNormal = new ValueAnimator();
            mEditModeAnimator_hideNormal.setInterpolator(mVSwitchAnimatiorInfo.mEditMode_hideNormalInterPolator);
        }
        mEditModeAnimator_showEdit.setStartDelay(doShowEditAnim ? mVSwitchAnimatiorInfo.mEditMode_ShowEditDelay : 0);
        mEditModeAnimator_showEdit.setDuration(needAnim ? mVSwitchAnimatiorInfo.mEditMode_ShowEditDuration : 0);
        addVAnimationListener(mEditModeAnimator_showEdit, mVSwitchAnimatiorInfo.mEditMode_showEditListener);
        mEditModeAnimator_hideNormal.setStartDelay(doHideNormalAnim ? mVSwitchAnimatiorInfo.mEditMode_HideNormalDelay : 0);
        mEditModeAnimator_hideNormal.setDuration(needAnim ? mVSwitchAnimatiorInfo.mEditMode_hideNormalDuration : 0);
        addVAnimationListener(mEditModeAnimator_hideNormal, mVSwitchAnimatiorInfo.mEditMode_hideNormalListener);

        // A running hide-edit is taken over: its alpha is read before cancel, which also sends
        // onAnimationCancel and onAnimationEnd to its listener. For example, a hide-edit at 0.4
        // gives a show-edit from 0.4 to 1 over the full duration. A hide-edit still in its delay
        // is not running, so it is left alone and the show starts from 0.
        float showEdit_alphaStart = 0;
        if (null != mNormalModeAnimator_hideEdit && mNormalModeAnimator_hideEdit.isRunning()) {
            showEdit_alphaStart = (float) mNormalModeAnimator_hideEdit.getAnimatedValue("alpha");
            mNormalModeAnimator_hideEdit.cancel();
        }
        mEditModeAnimator_showEdit.setValues(PropertyValuesHolder.ofFloat("alpha", showEdit_alphaStart, 1f));
        mEditModeAnimator_showEdit.start();

        // Hide-normal starts from full opacity unless a show-normal has started. For example, a
        // show-normal at 0.7 gives a hide-normal from 0.7 to 0.
        float hideNormal_alphaStart = 1;
        if (null != mNormalModeAnimator_showNormal && mNormalModeAnimator_showNormal.isStarted()) {
            // A show still waiting out its start delay has not raised the normal view yet.
            hideNormal_alphaStart = mNormalModeAnimator_showNormal.isRunning()
                    ? (float) mNormalModeAnimator_showNormal.getAnimatedValue("alpha") : 0f;
            mNormalModeAnimator_showNormal.cancel();
        }
        mEditModeAnimator_hideNormal.setValues(PropertyValuesHolder.ofFloat("alpha", hideNormal_alphaStart, 0f));
        mEditModeAnimator_hideNormal.start();
    }

    /**
     * Both flags only choose between the configured start delay and none; durations here are
     * always the configured ones.
     */
    public void switchNormalMode(boolean doHideEditAnim, boolean doShowNormalAnim) {
        if (null == mNormalModeAnimator_showNormal) {
            mNormalModeAnimator_hideEdit = new ValueAnimator();
            mNormalModeAnimator_hideEdit.setInterpolator(mVSwitchAnimatiorInfo.mNormalMode_hideEditInterPolator);
            mNormalModeAnimator_showNormal = new ValueAnimator();
            mNormalModeAnimator_showNormal.setInterpolator(mVSwitchAnimatiorInfo.mNormalMode_showNormalInterPolator);
        }
        mNormalModeAnimator_hideEdit.setStartDelay(doHideEditAnim ? mVSwitchAnimatiorInfo.mNormalMode_HideEditDelay : 0);
        mNormalModeAnimator_hideEdit.setDuration(mVSwitchAnimatiorInfo.mNormalMode_HideEditDuration);
        addVAnimationListener(mNormalModeAnimator_hideEdit, mVSwitchAnimatiorInfo.mNormalMode_hideEditListener);
        mNormalModeAnimator_showNormal.setStartDelay(doShowNormalAnim ? mVSwitchAnimatiorInfo.mNormalMode_ShowNormalDelay : 0);
        mNormalModeAnimator_showNormal.setDuration(mVSwitchAnimatiorInfo.mNormalMode_ShowNormalDuration);
        addVAnimationListener(mNormalModeAnimator_showNormal, mVSwitchAnimatiorInfo.mNormalMode_showNormalListener);

        // Hide-edit starts from full opacity unless a show-edit has started, in which case it
        // continues from that show's alpha and cancels it.
        float showEdit_alphaStart = 1f;
        if (null != mEditModeAnimator_showEdit && mEditModeAnimator_showEdit.isStarted()) {
            // A show still waiting out its start delay has not raised the edit view yet.
            showEdit_alphaStart = mEditModeAnimator_showEdit.isRunning()
                    ? (float) mEditModeAnimator_showEdit.getAnimatedValue("alpha") : 0f;
            mEditModeAnimator_showEdit.cancel();
        }
        mNormalModeAnimator_hideEdit.setValues(PropertyValuesHolder.ofFloat("alpha", showEdit_alphaStart, 0f));
        mNormalModeAnimator_hideEdit.start();

        // Show-normal takes over a running hide-normal from its current alpha, otherwise it starts
        // from 0. For example, a hide-normal at 0.3 gives a show-normal from 0.3 to 1.
        float hideNormal_alphaStart = 0;
        if (null != mEditModeAnimator_hideNormal && mEditModeAnimator_hideNormal.isRunning()) {
            hideNormal_alphaStart = (float) mEditModeAnimator_hideNormal.getAnimatedValue("alpha");
            mEditModeAnimator_hideNormal.cancel();
        }
        mNormalModeAnimator_showNormal.setValues(PropertyValuesHolder.ofFloat("alpha", hideNormal_alphaStart, 1f));
        mNormalModeAnimator_showNormal.start();
    }
}
