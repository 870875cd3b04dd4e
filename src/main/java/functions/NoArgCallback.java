/*
 * A Kotlin Function marker for a callback that takes no arguments and returns an Object.
 */
package functions;

import kotlin.Function;

public interface NoArgCallback extends Function {
    Object invoke();
}
