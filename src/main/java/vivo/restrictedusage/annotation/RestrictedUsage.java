/*
 * Marks a type or method with its supported regions and device types; it is kept in class files
 * but not at runtime, and defaults to all regions and devices.
 */
package vivo.restrictedusage.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import vivo.restrictedusage.DeviceType;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface RestrictedUsage {

    // Bit flags: 1 domestic, 2 general overseas, 4 GDPR overseas.
    int supportRegions() default 1 | 2 | 4;

    int deviceType() default DeviceType.ALL_DEVICE;
}
