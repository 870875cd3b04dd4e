/*
 * Optional scroll hooks: by default, the listener setter does nothing and the height reads 0.
 */
package com.torviria.widget.tabs;

public interface TabLayoutScrollable {

    default void setScrollDurationChangeListener(ScrollDurationChangeListener scrollDurationChangeListener){

    }

    interface ScrollDurationChangeListener{

    }

    default int getTabLayoutHeight(){
        return 0;
    }
}
