/*
 * Adapts android.util.Property to Integer values: set casts the value and forwards it to
 * applyValue, so a null value fails on unboxing; subclasses still implement get.
 */
package com.torviria.widget.vclickdrawable;

import android.util.Property;

public abstract class IntProperty extends Property {

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    public abstract void applyValue(Object object, int value);

    @Override
    public void set(Object object, Object value) {
        setValue(object, (Integer) value);
    }

    public final void setValue(Object object, Integer value) {
        applyValue(object, value);
    }
}
