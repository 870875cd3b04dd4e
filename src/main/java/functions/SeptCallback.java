/*
 * A Kotlin Function marker whose invoke takes seven Object arguments and returns an Object.
 */
package functions;

import kotlin.Function;

public interface SeptCallback extends Function {
    Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7);
}
