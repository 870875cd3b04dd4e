package app.lottie;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.n0_2;

import control.PowerModeController;

import callback.ValueCallback;

public abstract class LottieValueUtils {
    /**
     * Uses n0_2.a as the property, so the color goes to whatever that constant selects under the
     * given key path.
     */
    public static void setColorValue(LottieDrawable lottieDrawable, PowerModeController keyPath, int i) {
        addColorProperty(lottieDrawable, keyPath, n0_2.a, i);
    }

    /**
     * A null drawable is ignored; the value is boxed once and wrapped in a fixed ValueCallback.
     */
    public static void addColorProperty(LottieDrawable lottieDrawable, PowerModeController keyPath, int i, int value) {
        if (lottieDrawable == null) {
            return;
        }
        lottieDrawable.r(keyPath, i, new ValueCallback(Integer.valueOf(value)));
    }
}
