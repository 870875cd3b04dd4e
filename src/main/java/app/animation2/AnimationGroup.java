/*
 * Advances a set of Animation2 objects against one shared clock: advance turns frame timestamps
 * into elapsed milliseconds, derives each animation's raw progress from its delay and duration,
 * maps it through the repeat rules and interpolator, and fires value, update and end listeners.
 * AnimationManager keeps one group per id as a template and gives the dispatcher copies with fresh
 * timing but the same Animation2 objects, so start flags are shared between copies. A copy's
 * parent points at its template, which the dispatcher uses to find and remove running copies.
 */
package app.animation2;

import android.animation.ValueAnimator;

import java.util.ArrayList;

public class AnimationGroup {
    private ArrayList<Animation2> animations = new ArrayList<>();

    private long lastFrameTime = 0;
    private long elapsedTime = 0;
    private AnimationGroup parent = null;
    private AnimationManager manager;

    ///@brief 处理重复动画的逻辑
    ///@param animation 需要处理的动画对象
    ///@param rawProgress 原始进度（0~?，可能超过1表示重复次数）
    private float applyRepeat(Animation2 animation, float rawProgress) {
        //第一次执行动画
        if (rawProgress <= 1.0f) {
            // Progress of exactly 1.0 returns here, so a finished single run reports 1.0 instead
            // of wrapping to 0.
            return rawProgress;
        }
        //0代表播放一次，-1播放无限次，其余正数表示动画播放的次数
        if (animation.repeatCount <= 0 && animation.repeatCount != -1) {
            // Any repeatCount of 0 or below other than -1 holds the end value 1.0 once the first
            // run has passed.
            return 1.0f;
        }
        //RESTART：从头开始播放，每次重头开始.
        if (animation.repeatMode == ValueAnimator.RESTART) {
            // Example with repeatCount 3: raw 2.4 returns 0.4, and raw 3.0 returns 1.0 instead of
            // wrapping.
            if (animation.repeatCount > 0 && rawProgress >= (float) animation.repeatCount) {
                return 1.0f;
            }
            //第2~n次循环重新开始播放动画
            return rawProgress - (float) Math.floor(rawProgress);
        } else {
            //REVERSE：往返播放，第1次向前，第2次向后，第3次再向前，依此类推
            if (((int) Math.floor(rawProgress)) % 2 == 0) {
                //偶数次循环动画正向播放
                return rawProgress - (float) Math.floor(rawProgress);
            } else {
                //奇数次循环动画反向播放
                return 1.0f - (rawProgress - (float) Math.floor(rawProgress));
            }
        }
    }

    ///@brief 判断动画是否执行完毕
    private boolean isAnimationFinished(Animation2 animation, float rawProgress) {
        if (rawProgress < 1.0f) {
            return false;
        }
        //0代表播放一次，-1播放无限次，其余正数表示动画播放的次数
        if (animation.repeatCount > 0) {
            // With a positive count n the animation ends once raw progress reaches n, so counts 0
            // and 1 both end at 1.0; -1 never ends, and other negative counts end at 1.0.
            return rawProgress >= (float) animation.repeatCount;
        } else {
            return animation.repeatCount != -1;
        }
    }

    public AnimationGroup(AnimationManager manager) {
        this.manager = manager;
    }

    public void addAnimation(Animation2 animation) {
        if (animation == null) {
            return;
        }
        if (animations.contains(animation)) {
            return;
        }
        animations.add(animation);
    }

    public void start() {
        for (Animation2 animation : animations) {
            animation.started = true;
            animation.progress = 0.0f;
            if (animation.startListener != null) {
                animation.startListener.onStart();
            }
        }
    }

    public boolean advance(long nanoTime) {
        boolean allFinished = true;
        int deltaMs = 0;
        // The first advance after start only records the timestamp, so elapsed time and deltaMs
        // begin at 0.
        if (lastFrameTime != 0) {
            deltaMs = (int) ((nanoTime - lastFrameTime) / 1E06);
            elapsedTime += deltaMs;
        }
        lastFrameTime = nanoTime;
        for (Animation2 animation : animations) {
            if (!animation.started) {
                continue;
            }
            float rawProgress;
            if (elapsedTime < (long) animation.startDelay) {
                rawProgress = 0.0f;
            } else {
                // Example: delay 100, duration 400 and elapsed 300 give a raw progress of 0.5.
                rawProgress = ((float) (elapsedTime - (long) animation.startDelay)) * 1.0f / (float) animation.duration;
            }
            if (animation.valueListener != null) {
                // The value is computed before the finish check, so the final frame still delivers
                // a value before the end listener runs.
                animation.valueListener.onValue(animation.interpolator.getInterpolation(applyRepeat(animation, rawProgress)));
            } else if (animation.updateListener != null) {
                animation.updateListener.onUpdate(animation.interpolator.getInterpolation(applyRepeat(animation, rawProgress)), deltaMs);
            }
            if (isAnimationFinished(animation, rawProgress)) {
                animation.started = false;
                if (animation.endListener != null) {
                    animation.endListener.onEnd();
                }
            } else {
                allFinished = false;
            }
        }
        return allFinished;
    }

    public AnimationGroup copy() {
        AnimationGroup group = new AnimationGroup(manager);
        // Shares the Animation2 objects but not the list, so later addAnimation or removeAnimation
        // on the template leaves running copies unchanged.
        group.animations.addAll(animations);
        group.parent = this;
        return group;
    }

    public AnimationGroup getParent() {
        return parent;
    }


    public AnimationManager getManager() {
        return manager;
    }

    public void removeAnimation(Animation2 animation) {
        if (animation == null) {
            return;
        }
        animations.remove(animation);
    }
}
