package motion;

import android.content.Context;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;

import m.j;

public class DefaultMotionResolver implements MotionResolver {

    @Override
    public ReducedMotionMode resolveMotionMode(Context context) {
        // Reduced motion only when a context is given and j.f returns exactly zero; a null context
        // gives standard motion.
        if (context != null && j.f(context) == 0.0f) {
            return ReducedMotionMode.REDUCED_MOTION;
        } else {
            return ReducedMotionMode.STANDARD_MOTION;
        }
    }
}
