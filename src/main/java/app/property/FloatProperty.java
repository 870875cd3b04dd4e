/*
 * Base for android.util.Property objects holding Float values: set casts the value to Float and
 * passes it to setFloatValue.
 */
package app.property;

import android.util.Property;

/**
 * 以 Float 为值类型的属性封装基类。
 */
public abstract class FloatProperty extends Property {
        public FloatProperty(String name) {
            super(Float.class, name);
        }

        @Override
        public void set(Object object, Object value) {
            setFloatValue(object, (Float) value);
        }

        public abstract void setFloatValue(Object object, Float value);
    }
