/*
 * Two consecutive ids, returned by ResIdResolver's getRootViewRes and getLabelStringRes.
 */
package ui.support;

public abstract class ViewIds {
    public static int viewId1 = 2131296324;
    public static int viewId2 = 2131296325;
}
