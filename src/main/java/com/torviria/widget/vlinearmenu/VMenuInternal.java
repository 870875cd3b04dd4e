/*
 * Empty abstract class with no members, so it carries no state or behavior.
 */
package com.torviria.widget.vlinearmenu;

public abstract class VMenuInternal {
}
