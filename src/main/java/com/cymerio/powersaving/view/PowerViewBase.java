/*
 * Declares an empty abstract base type with no members.
 */
package com.cymerio.powersaving.view;

public abstract class PowerViewBase {

}
