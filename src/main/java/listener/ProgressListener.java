package listener;

/**
 * Hears the progress ring of the app optimisation page: the fade of its centre text and the top
 * edge of its inner circle, which the content below follows.
 */
public interface ProgressListener {
    void onAlphaChanged(float alpha);

    /**
     * Takes a whole-number position, so the content below moves in whole units.
     */
    void onTopChanged(int top);
}
