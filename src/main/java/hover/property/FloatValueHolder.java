/*
 * Mutable holder for a single float that starts at the constructor's value; it has no
 * synchronisation.
 */
package hover.property;

public final class FloatValueHolder {
    private float value = 0.0F;

    public FloatValueHolder(float value) {
        this.setValue(value);
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
