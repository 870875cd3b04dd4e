// Stand-in for the phone's web component library (com.vivo.ic.webview): a plain Android WebView
// that serves as its own bridge.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebView;

public class CommonWebView extends WebView implements IBridge {

    public CommonWebView(Context context) {
        super(context);
    }
}
