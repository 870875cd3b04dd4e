package app.lottie;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

public abstract class LottieValueUtils {
    /**
     * Uses LottieProperty.COLOR as the property, so the color goes to whatever that constant selects under the
     * given key path.
     */
    public static void setColorValue(LottieDrawable lottieDrawable, KeyPath keyPath, int color) {
        addColorProperty(lottieDrawable, keyPath, LottieProperty.COLOR, color);
    }

    /**
     * A null drawable is ignored; the value is boxed once and wrapped in a fixed LottieValueCallback.
     */
    public static void addColorProperty(LottieDrawable lottieDrawable, KeyPath keyPath, int property, int value) {
        if (lottieDrawable == null) {
            return;
        }
        lottieDrawable.addValueCallback(keyPath, (Integer) property, new LottieValueCallback<Integer>(Integer.valueOf(value)));
    }
}
