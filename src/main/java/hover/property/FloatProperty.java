/*
 * Abstract named accessor that reads and writes one float value on any object.
 */
package hover.property;

public abstract class FloatProperty {
    final String name;

    public FloatProperty(String name) {
        this.name = name;
    }

    public abstract float getValue(Object object);

    public abstract void setValue(Object object, float value);
}
