/*
 * Declares an empty abstract base type that has no members.
 */
package com.vivo.systemlighteffect.smear;

public abstract class SmearBase {

}
