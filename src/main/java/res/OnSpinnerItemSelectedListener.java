package res;

/**
 * Listener a spinner keeps for the selection of its items.
 */
public interface OnSpinnerItemSelectedListener {
}
