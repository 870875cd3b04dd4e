/*
 * Holds a selected index starting at -1 and a widget type starting at 2, set by the setters and
 * exposed only through toString.
 */
package app.widget2;

public class WidgetState {
    private int selectedIndex;
    private int widgetType;

    {
        selectedIndex = -1;
        widgetType = 2;
    }

    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    public void setWidgetType(int widgetType){
        this.widgetType = widgetType;
    }

    @Override
    public String toString() {
        return "Current select index is " + selectedIndex + ", widget Type is " + widgetType;
    }
}
