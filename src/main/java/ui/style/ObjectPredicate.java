/*
 * A one-method generic test on a value, so a lambda can implement it.
 */
package ui.style;

public interface ObjectPredicate<T> {
    boolean test(T t);
}
