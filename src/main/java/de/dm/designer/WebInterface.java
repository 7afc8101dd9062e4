/*
 * JavaScript bridge whose methods page scripts call by name. Each call is passed to the
 * CustomWebViewClient if it still exists. Only methods marked @JavascriptInterface are reachable
 * from the page.
 */
package de.dm.designer;

import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class WebInterface {
    /**
     * A weak reference, so the WebView holding this bridge does not keep the client alive.
     */
    public WeakReference<CustomWebViewClient> webViewClient;

    public WebInterface(CustomWebViewClient webViewClient) {
        this.webViewClient = new WeakReference<>(webViewClient);
    }

    @JavascriptInterface
    public void onError() {
        // Calls are dropped silently once the client has been collected.
        if (this.webViewClient.get() != null) {
            this.webViewClient.get().onError();
        }
    }


    @JavascriptInterface
    public void onEditPanelTouchStart() {
        if (this.webViewClient.get() != null) {
            this.webViewClient.get().onEditPanelTouchStart();
        }
    }

    @JavascriptInterface
    public void onEditPanelTouchEnd() {
        if (this.webViewClient.get() != null) {
            this.webViewClient.get().onEditPanelTouchEnd();
        }
    }
}
