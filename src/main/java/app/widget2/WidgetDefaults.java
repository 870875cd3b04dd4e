/*
 * A marker interface with no members; EMPTY is a shared instance.
 */
package app.widget2;

public interface WidgetDefaults {

    WidgetDefaults EMPTY = new WidgetDefaults() {
    };
}
