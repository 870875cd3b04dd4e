package motion;

import android.content.Context;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;

/**
 * Picks the Lottie reduced-motion mode to use for a given context.
 */
public interface MotionResolver {
    /**
     * 根据传入的 Context 决定当前的动画模式
     * @param context A Context, typically a View's context
     */
    ReducedMotionMode resolveMotionMode(Context context);
}
