/*
 * A Kotlin Function marker whose invoke takes four Object arguments and returns an Object.
 */
package functions;

import kotlin.Function;

public interface QuadCallback extends Function {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
