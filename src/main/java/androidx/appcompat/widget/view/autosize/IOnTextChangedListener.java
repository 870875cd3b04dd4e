package androidx.appcompat.widget.view.autosize;

/**
 * Told when a text view's text changed; VFontLimitedTextView also calls it once with -1 values
 * when the listener is set.
 */
public interface IOnTextChangedListener {
    /**
     * text is the current whole text; the three ints locate the change, or are -1 when there is
     * none.
     */
    void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);
}
