package scroll.blur2;

/**
 * Receives blur alpha values in the range 0 to 1.
 */
public interface BlurAlphaListener {
    /**
     * 顶部view的透明度0-1
     *
     * @param topAlpha 顶部view的透明度0-1
     */
    void onTopBlurChanged(float topAlpha);

    /**
     * 底部view的透明度0-1
     *
     * @param bottomAlpha 底部view的透明度0-1
     */
    void onBottomBlurChanged(float bottomAlpha);
}
