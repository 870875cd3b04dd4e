package com.airbnb.lottie.configurations.reducemotion;

/**
 * Whether Lottie animations play normally or are reduced. The build's Lottie (5.2.0) has no
 * reduced-motion setting, so the motion package's resolvers answer with this type.
 */
public enum ReducedMotionMode {
    /**
     * Declaration order sets the ordinals, so STANDARD_MOTION is 0.
     */
    STANDARD_MOTION,
    REDUCED_MOTION
}
