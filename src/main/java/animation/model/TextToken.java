/*
 * Text with a measured width and height, and a case-insensitive line match that also accepts the
 * text minus one trailing carriage return.
 */
package animation.model;

public class TextToken {
    private final String text;
    public final float height;
    public final float width;

    public TextToken(String text, float width, float height) {
        this.text = text;
        this.height = height;
        this.width = width;
    }

    public boolean matchesLine(String input) {
        if (this.text.equalsIgnoreCase(input)) {
            return true;
        }
        // For example, the text "Foo\r" matches the input "foo".
        if (this.text.endsWith("\r")) {
            if (this.text.substring(0, this.text.length() - 1).equalsIgnoreCase(input)) {
                return true;
            }
        }
        return false;
    }
}
