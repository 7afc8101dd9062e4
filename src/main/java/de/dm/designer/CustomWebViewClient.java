/*
 * Drives page-level behaviour of the WebView and reacts to connectivity and swipe refresh. When
 * built, it registers itself as the swipe listener and exposes a WebInterface bridge to page
 * JavaScript. It also reads a raw script resource, which it injects after every page finishes
 * loading. Calls from the page bridge arrive off the main thread and are moved onto it before
 * touching views or the view model. Network callbacks switch the view model between the web and
 * offline states.
 */
package de.dm.designer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public class CustomWebViewClient extends WebViewClient implements NetworkChangeListener, SwipeRefreshLayout.OnRefreshListener {
    private Activity activity;
    private MainViewModel viewModel;
    private WebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String additionalJavascript;

    public CustomWebViewClient(Activity activity, WebView webView, MainViewModel viewModel, SwipeRefreshLayout swipeRefreshLayout) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.webView = webView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(this);

        // Page scripts reach the bridge under the name "android". The bridge holds this client
        // only weakly.
        this.webView.addJavascriptInterface(new WebInterface(this), "android");

        // The script is read once here. An unreadable resource makes construction fail with a
        // RuntimeException.
        try (InputStream inputStream = activity.getResources().openRawResource(R.raw.additional_javascript)) {
            additionalJavascript = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Pull to refresh is disabled on product and design pages
        this.swipeRefreshLayout.setEnabled(!url.contains("alle-produkte") && !url.contains("gestalten"));
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Runs on every finished page, so each newly loaded document gets the extra script again.
        this.webView.evaluateJavascript(this.additionalJavascript, null);

        // Stop pull to refresh
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onNetworkConnected() {
        this.viewModel.setViewState(ViewState.WEB_VIEW);
    }

    @Override
    public void onNetworkDisconnected() {
        this.viewModel.setViewState(ViewState.OFFLINE);
    }

    @Override
    public void onRefresh() {
        // The reload can trigger onJsBeforeUnload. If the user stays, that handler stops the
        // spinner.
        this.webView.reload();
    }

    public void onError() {
        // Bridge calls come on a WebView background thread. evaluateJavascript and
        // LiveData.setValue need the main thread.
        this.activity.runOnUiThread(() -> {
            // Clicks the report action of the error dialog
            String jsReportAction = "$('a[data-error-dialog=\"ReportAction\"]').one().ready().click()";
            this.webView.evaluateJavascript(jsReportAction, null);
            // The ERROR state shows the error overlay and lets the leave-page prompt confirm
            // silently.
            this.viewModel.setViewState(ViewState.ERROR);
        });
    }

    public void onEditPanelTouchStart() {
        // Turned off while the page's edit panel is touched, so a downward drag there does not
        // start a refresh.
        this.activity.runOnUiThread(() -> {
            // Disable swipe refresh
            swipeRefreshLayout.setEnabled(false);
        });
    }

    public void onEditPanelTouchEnd() {
        this.activity.runOnUiThread(() -> {
            // Enable swipe refresh
            swipeRefreshLayout.setEnabled(true);
        });
    }
}
