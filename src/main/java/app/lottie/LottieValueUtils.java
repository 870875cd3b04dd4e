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
    public static void setColorValue(LottieDrawable lottieDrawable, KeyPath keyPath, int i) {
        addColorProperty(lottieDrawable, keyPath, LottieProperty.COLOR, i);
    }

    /**
     * A null drawable is ignored; the value is boxed once and wrapped in a fixed LottieValueCallback.
     */
    public static void addColorProperty(LottieDrawable lottieDrawable, KeyPath keyPath, int i, int value) {
        if (lottieDrawable == null) {
            return;
        }
        lottieDrawable.addValueCallback(keyPath, (Integer) i, new LottieValueCallback<Integer>(Integer.valueOf(value)));
    }
}
