/*
 * Adds nothing to TipsPopupWindow; it only passes the context to the parent constructor.
 */
package app.resources;

import android.content.Context;

public class ArrowLinkView extends TipsPopupWindow {

    public ArrowLinkView(Context context) {
        super(context);
    }

}
