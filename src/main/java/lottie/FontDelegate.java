/*
 * Interface for a progress callback that returns a boolean and for looking up a Lottie Font by
 * name.
 */
package lottie;

import com.airbnb.lottie.model.Font;

public interface FontDelegate {

    boolean onProgress(float progress);

    Font getFont(String containerName);
}
