/*
 * Reports through one boolean callback whether a blur attempt succeeded.
 */
package scroll.blur2;

public interface BlurCallback {
    void isBlurSuccess(boolean isSuccess);
}
