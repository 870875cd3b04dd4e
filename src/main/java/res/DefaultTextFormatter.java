package res;

/**
 * Shows an item as itself when it is text, else as its string form.
 */
public class DefaultTextFormatter implements ItemTextFormatter {

    @Override
    public CharSequence format(Object item) {
        // A null item shows as the text "null", which String.valueOf gives for it.
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
