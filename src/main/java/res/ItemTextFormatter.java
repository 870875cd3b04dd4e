package res;

/**
 * Turns a spinner item into the text shown for it.
 */
public interface ItemTextFormatter {

    /**
     * Must not return null; DefaultTextFormatter shows the contract for any item.
     */
    CharSequence format(Object item);
}
