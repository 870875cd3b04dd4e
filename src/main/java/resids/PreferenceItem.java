/*
 * Plain label and value pair with setters; until set, the label is null and the value 0.
 */
package resids;

public class PreferenceItem {
    private String label;
    private int value;

    public int getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
