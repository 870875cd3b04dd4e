/*
 * Pools ValueAnimators that run from 0 to 1, keyed by duration. obtainAnimator returns an
 * unstarted animator with matching duration, start delay and interpolator instance, looking first
 * among those handed out since the last play and then in the pool. Otherwise it creates one and
 * records it in both maps. playAnimatorsWithListener merges every handed-out animator into the
 * caller's list and starts them together. When the set ends, it strips their listeners and drops
 * them from the executing map, but leaves them pooled for reuse. The class also supplies two
 * lazily built springs and a check for any running animator.
 */
package com.torviria.widget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import animation.interpolator.SpringInterpolator;

import com.torviria.core.utils.VLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 搜索动画管理，同步管理搜索动画和插值器
 */
public class VSearchAnimManager {
    private final String logTag = "vsearchview_6.1.0.1_VSearchAnimManager";
    /**
     * obtainAnimator compares interpolators by identity, so passing these shared instances is what
     * lets two requests get the same animator. A new PathInterpolator with the same control points
     * never matches.
     */
    static final Interpolator emphasizedInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    static final Interpolator standardDecelerateInterpolator = new PathInterpolator(0.2f, 0.15f, 0.0f, 1.0f);
    static final Interpolator easeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    static final Interpolator easeInInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    private ValueAnimator enterAnimator;
    private ValueAnimator exitAnimator;
    private ValueAnimator moveAnimator;
    private ValueAnimator fadeAnimator;
    private ValueAnimator resizeAnimator;
    private ValueAnimator hideAnimator;
    public static int durationShort = 100;
    public static int durationLong = 200;

    /**
     * Animators keyed by duration; lookup in obtainAnimator also matches start delay and
     * interpolator instance, so equal timing configs share one animator while it is not running.
     */
    private Map<Long, List<ValueAnimator>> pendingAnimatorsByDuration = new HashMap<>();
    /**
     * Animators handed out since the last play; playAnimatorsWithListener adds every one of them
     * to the set it starts, and the set's end removes the animators it played from this map.
     */
    private Map<Long, List<ValueAnimator>> executingAnimatorsByDuration = new HashMap<>();

    private SpringInterpolator positionSpring;
    private SpringInterpolator alphaSpring;

    /**
     * Fetches or creates the list for this duration and puts it back. The long key is boxed to
     * Long, whose equals makes equal durations share one list.
     */
    private void addToPendingList(long duration, ValueAnimator animator) {
        List<ValueAnimator> animators = pendingAnimatorsByDuration.get(duration);
        if (animators == null) {
            animators = new ArrayList<>();
        }
        animators.add(animator);
        pendingAnimatorsByDuration.put(duration, animators);
    }

    private void addToExecutingList(long duration, ValueAnimator animator) {
        List<ValueAnimator> animators = executingAnimatorsByDuration.get(duration);
        if (animators == null) {
            animators = new ArrayList<>();
        }
        animators.add(animator);
        executingAnimatorsByDuration.put(duration, animators);
    }

    /**
     * Only detaches listeners so reused animators don't fire stale callbacks; animators are not
     * cancelled here, and only the given animators are removed from the executing map.
     */
    private void cancelAndClearAnimators(List<Animator> animators) {
        for (Animator animator : animators) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).removeAllUpdateListeners();
            }
            animator.removeAllListeners();
        }
        // removeAll matches with equals, which Animator does not override, so only these exact
        // instances leave the lists. Lists left empty stay in the map.
        for (List<ValueAnimator> list : executingAnimatorsByDuration.values()) {
            if (list != null) {
                list.removeAll(animators);
            }
        }
    }


    /**
     * 复用且同步动画管理，减少 对象创建和开销
     *
     * @param duration     动画时间
     * @param startDelay   动画开始延迟时间
     * @param interpolator 插值器
     */
    public ValueAnimator obtainAnimator(long duration, long startDelay, TimeInterpolator interpolator) {
        if (VLogUtils.isDebug) {
            VLogUtils.d(logTag, "checkExecuteAnim duration=" + duration + ",startDelay="+startDelay+",interpolator="+interpolator);
        }
        //从使用的缓存查找
        List<ValueAnimator> executeAnimatorList = executingAnimatorsByDuration.get(duration);
        // Animators handed out since the last play are tried first, so requests with the same
        // timing before a play share one instance. For example, two obtainAnimator(200, 0,
        // easeInterpolator) calls return the same animator, and both callers' update listeners end
        // up on it.
        if (executeAnimatorList != null && !executeAnimatorList.isEmpty()) {
            for (ValueAnimator animator : executeAnimatorList) {
                if (VLogUtils.isDebug) {
                    VLogUtils.d(logTag, "executeAnimatorList duration=" + animator.getStartDelay() + ",interpolator="+animator.getInterpolator());
                }
                // isStarted is already true while a start delay elapses, so an animator waiting to
                // begin is skipped here.
                if(startDelay == animator.getStartDelay() && interpolator == animator.getInterpolator() && !animator.isStarted()){
                    return animator;
                }
            }
        }
        //从缓存查找
        List<ValueAnimator> cachesAnimators = pendingAnimatorsByDuration.get(duration);
        // Pooled animators stay here after they finish, which is what lets a later request reuse
        // one instead of allocating a new one.
        if (cachesAnimators != null && !cachesAnimators.isEmpty()) {
            for (ValueAnimator animator : cachesAnimators) {
                if (VLogUtils.isDebug) {
                    VLogUtils.d(logTag, "cachesAnimatorList duration=" + animator.getStartDelay() + ",interpolator="+animator.getInterpolator());
                }
                if(startDelay == animator.getStartDelay() && interpolator == animator.getInterpolator() && !animator.isStarted()){
                    // A reused pooled animator goes back into the executing map so that the next
                    // play starts it.
                    addToExecutingList(duration, animator);
                    return animator;
                }
            }
        }
        //缓存没有，重新创建
        if (VLogUtils.isDebug) {
            VLogUtils.d(logTag, "checkExecuteAnim create new  ValueAnimator");
        }
        // Runs from 0 to 1, so callers map the animated fraction to their own values in update
        // listeners.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(interpolator);

        addToPendingList(duration, animator);
        addToExecutingList(duration, animator);
        return animator;
    }

    public ValueAnimator obtainAnimatorNoDelay(long duration, TimeInterpolator interpolator) {
        return obtainAnimator(duration, 0L, interpolator);
    }


    /**
     * 获取 位置弹簧
     */
    public SpringInterpolator getPositionSpring() {
        if (positionSpring == null) {
            // Built on the first call and then reused, so every caller shares one instance. The
            // position and alpha springs are constructed alike and differ only in the initial
            // velocity set.
            positionSpring = new SpringInterpolator(0, 1, 0.5f, 0, 1);
            positionSpring.setCurrentVelocity(0.0000001f);
        }
        return positionSpring;
    }

    /**
     * 获取 透明度弹簧
     */
    public SpringInterpolator getAlphaSpring() {
        if (alphaSpring == null) {
            alphaSpring = new SpringInterpolator(0, 1, 0.5f, 0, 1);
            alphaSpring.setCurrentVelocity(0f);
        }
        return alphaSpring;
    }

    /**
     * 判断任何一个动画是否在进行中
     *
     * @return 如果有任何动画在进行中则返回true，否则返回false
     */
    public boolean isAnyAnimatorStarted() {
        // 检查进入动画
        if (enterAnimator != null && enterAnimator.isStarted()) {
            return true;
        }
        // 检查淡入动画
        if (fadeAnimator != null && fadeAnimator.isStarted()) {
            return true;
        }

        if (exitAnimator != null && exitAnimator.isStarted()) {
            return true;
        }
        //检查移动动画
        if (moveAnimator != null && moveAnimator.isStarted()) {
            return true;
        }
        if (resizeAnimator != null && resizeAnimator.isStarted()) {
            return true;
        }
        if (hideAnimator != null && hideAnimator.isStarted()) {
            return true;
        }
        //检查其它动画
        if (hasExecutingAnimatorStarted()) {
            return true;
        }
        // 所有动画都没有在进行
        return false;
    }

    /**
     * Scans only the executing map. Animators whose set has ended were removed from it, so
     * finished pooled animators do not count, while an obtained animator counts from the moment it
     * is started.
     */
    private boolean hasExecutingAnimatorStarted() {
        if (executingAnimatorsByDuration != null && !executingAnimatorsByDuration.isEmpty()) {
            for (List<ValueAnimator> list : executingAnimatorsByDuration.values()) {
                if (list != null && !list.isEmpty()) {
                    for (ValueAnimator animator : list) {
                        if (animator.isStarted()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void playAnimators(List<Animator> animators) {
        playAnimatorsWithListener(animators, null);
    }

    public void playAnimatorsWithListener(List<Animator> animators, final Animator.AnimatorListener animatorListener) {
        // 把执行中的也加入执行
        final List<Animator> allAnimators = new ArrayList<>();
        // The handed-out animators are copied into a new list so that the end handler removes
        // exactly these, even if more are obtained while the set runs.
        for (List<ValueAnimator> list : executingAnimatorsByDuration.values()) {
            if (list != null) {
                allAnimators.addAll(list);
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Appends to the caller's list, so that list must be mutable: a fixed-size or immutable
        // list throws UnsupportedOperationException here.
        animators.addAll(allAnimators);
        animatorSet.playTogether(animators);
        // The end handler also runs when the set is cancelled, because Animator.cancel finishes
        // with onAnimationEnd, so cleanup happens either way. Only the pooled animators are
        // stripped; animators the caller supplied keep their listeners.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The caller's end callback runs before cleanup, so it still sees the pooled
                // animators with their listeners attached.
                if(animatorListener!=null){
                    animatorListener.onAnimationEnd(animation);
                }
                //清理所有动画
                cancelAndClearAnimators(allAnimators);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(animatorListener!=null){
                    animatorListener.onAnimationStart(animation);
                }
            }
        });
        // ValueAnimator needs a Looper thread, so this method must be called on one, normally the
        // main thread.
        animatorSet.start();
    }
}
