// Stand-in for the phone's web component library (com.vivo.ic.webview): Android's WebViewClient
// that can scale the page text with the system font size.
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class HtmlWebViewClient extends WebViewClient {
    protected final CommonWebView mWebView;

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        mWebView = webView;
    }

    /**
     * When enabled, the page text is zoomed by the font scale, capped at maxScale.
     */
    public void setFontMultiple(boolean enabled, float fontScale, float maxScale) {
        if (enabled && mWebView != null) {
            mWebView.getSettings().setTextZoom(Math.round(Math.min(fontScale, maxScale) * 100));
        }
    }
}
