package motion;

import android.content.Context;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;
import com.airbnb.lottie.utils.Utils;

public class DefaultMotionResolver implements MotionResolver {

    @Override
    public ReducedMotionMode resolveMotionMode(Context context) {
        // Reduced motion only when a context is given and the animator duration scale is exactly
        // zero; a null context gives standard motion.
        if (context != null && Utils.getAnimationScale(context) == 0.0f) {
            return ReducedMotionMode.REDUCED_MOTION;
        } else {
            return ReducedMotionMode.STANDARD_MOTION;
        }
    }
}
