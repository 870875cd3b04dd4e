/*
 * Empty interface taken by one of the setToastListener overloads.
 */
package com.torviria.widget.vgearseekbar;

public interface ToastCallback {
}
