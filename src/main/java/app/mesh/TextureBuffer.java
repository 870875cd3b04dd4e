/*
 * Concrete texture source whose grid mesh TextureSource builds from the given rectangle.
 */
package app.mesh;

public class TextureBuffer extends TextureSource {

    public TextureBuffer(int left, int top, int width, int height) {
        super(left, top, width, height);
    }

}
