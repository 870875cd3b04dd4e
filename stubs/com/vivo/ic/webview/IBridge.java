// Stand-in for the phone's web component library (com.vivo.ic.webview): the bridge a page calls
// back through.
package com.vivo.ic.webview;

public interface IBridge {
}
