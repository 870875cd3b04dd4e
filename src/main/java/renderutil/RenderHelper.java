package renderutil;

import android.opengl.GLSurfaceView;

/**
 * Holds only static helpers; nothing here needs an instance.
 */
public abstract class RenderHelper {

    /**
     * Gives the view an RGBA8888 surface with a 16-bit depth buffer; must run before setRenderer.
     */
    public static void prepare(GLSurfaceView view) {
        view.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
    }
}
