package com.airbnb.lottie;

/**
 * Stand-in for a helper that the shrinker of the shipped build put into the bundled Lottie
 * package. The code calls i_2.a(x) where it cast an object to a type that had no instances left;
 * the statement after each call throws, so every such path is dead in the shipped program. The
 * helper only receives the object.
 */
public final class i_2 {
    private i_2() {
    }

    public static void a(Object value) {
    }
}
