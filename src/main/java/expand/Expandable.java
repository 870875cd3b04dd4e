/*
 * Single-method interface that reports whether the implementer is in its expanded state.
 */
package expand;

public interface Expandable {
    boolean isExpanded();
}
