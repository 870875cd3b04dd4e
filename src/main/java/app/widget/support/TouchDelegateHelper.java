/*
 * Makes a non-focusable element above an edit field forward touches to that field by installing an
 * EditTextTouchDelegate on it.
 */
package app.widget.support;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public abstract class TouchDelegateHelper {

	/**
     * 适用于编辑框上方有搜索图标等不可获取焦点的情况下，能够设置触摸区域，方便弹起软键盘
     *
     * @param container    容器view
     * @param targetView  编辑框
     * @param delegateHost 搜索图标等不可获取焦点的元素
     */
    public static void attachTouchDelegate(final ViewGroup container, final View targetView, final View delegateHost) {
        // Deferred with post so the hit rect and heights are read on a later UI pass, not during
        // the caller's own call.
        targetView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                targetView.getHitRect(rect);
                Rect expandedRect = new Rect(rect);
                expandedRect.top = 0;
                // The area keeps the target's left and right, starts at 0 and ends below the host
                // by half the spare container height. Host bottom 80, container 120 and host 40
                // give 80 + (120 - 40) / 2 = 120.
                expandedRect.bottom = delegateHost.getBottom() + (container.getHeight() - delegateHost.getHeight()) / 2;
                // An empty area installs nothing, and any delegate already set on the host stays
                // in place.
                if (expandedRect.width() > 0 && expandedRect.height() > 0) {
                    EditTextTouchDelegate delegate = new EditTextTouchDelegate(expandedRect, targetView, rect);
                    delegateHost.setTouchDelegate(delegate);
                }
            }
        });
    }
}
