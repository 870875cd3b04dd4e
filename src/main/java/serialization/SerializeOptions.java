/*
 * Runtime-visible annotation with serialize and deserialize flags, both true by default.
 */
package serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeOptions {
    boolean serialize() default true;
    boolean deserialize() default true;
}
