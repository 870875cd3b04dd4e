package lottie;

/**
 * Font lookup hooks used by the lottie font handling.
 */
public interface FontDelegate {

    boolean onProgress(float progress);

    FontInfo getFont(String containerName);
}
