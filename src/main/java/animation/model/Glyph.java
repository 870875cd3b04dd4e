/*
 * Holds the shape list and width for one character in a given font family and style. Its hash is
 * built from the character, family and style only.
 */
package animation.model;

import java.util.List;

public class Glyph {

    private final List shapes;
    private final double width;
    private final char character;
    private final String fontFamily;
    private final String style;
    private final double size;

    public Glyph(List shapes, char character, double size, double width, String style, String fontFamily) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.width = width;
        this.style = style;
        this.fontFamily = fontFamily;
    }

    public List getShapes() {
        return shapes;
    }

    public double getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        return Glyph.hashOf(character, fontFamily, style);
    }

    /**
     * Lets callers compute the same key as hashCode without building a Glyph. For 'A' (65), result
     * starts at 65, becomes 31*65 plus the family hash, then that times 31 plus the style hash. A
     * null family or style throws NullPointerException.
     */
    public static int hashOf(char character, String fontFamily, String style) {
        int result = character;
        result = 31 * result + fontFamily.hashCode();
        result = 31 * result + style.hashCode();
        return result;
    }
}
