/*
 * Hosts the single WebView screen. It wires data binding, the two web clients, the swipe refresh
 * layout and a connectivity receiver around one shared MainViewModel. Connectivity broadcasts flow
 * through NetworkChangeReceiver to CustomWebViewClient, which updates the view state that the
 * overlays bind to. Picker results are forwarded to the chrome client. WebView history is saved
 * and restored with the instance state. The receiver registered in onCreate is paired with its
 * unregistering in onDestroy.
 */
package de.dm.designer;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.dm.designer.databinding.ActivityMainBinding;

public class MainActivity extends AppCompatActivity {
    private final static String LIVE_URL = "https://designer.example?gonzo_platform=APP";
    private final static String STAGING_URL = "https://staging-designer.example?gonzo_platform=APP";

    /**
     * Only a fresh start loads this address. A restored activity reuses the saved WebView history
     * instead.
     */
    private static final String URL = LIVE_URL;

    private WebView webView;
    private CustomWebViewClient customWebViewClient;
    private CustomWebChromeClient customWebChromeClient;
    private NetworkChangeReceiver networkChangeReceiver;
    private MainViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // The view model comes from the activity's ViewModel store, so it is the one the binding,
        // both clients and the back-key check all read.
        this.viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        binding.setViewModel(this.viewModel);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.webView = findViewById(R.id.web_view);
        // JavaScript is needed for the injected script, the bridge and the page's dialogs handled
        // by the chrome client.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);

        View errorOverlay = findViewById(R.id.error_overlay);
        // Tapping the error overlay reloads. With the ERROR state set, onJsBeforeUnload confirms
        // the unload without asking.
        errorOverlay.setOnClickListener(v -> this.webView.reload());

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.progressBarLightColor, R.color.progressBarDarkColor);

        // Both clients share the same swipe layout. The web-view client sets itself as its refresh
        // listener.
        this.customWebViewClient = new CustomWebViewClient(this, this.webView, this.viewModel, swipeRefreshLayout);
        this.customWebChromeClient = new CustomWebChromeClient(this, this.viewModel, swipeRefreshLayout);

        this.webView.setWebViewClient(this.customWebViewClient);
        this.webView.setWebChromeClient(this.customWebChromeClient);

        NetworkStatusInfo networkStatusInfo = new NetworkStatusInfo(this);

        this.networkChangeReceiver = new NetworkChangeReceiver(networkStatusInfo, customWebViewClient);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(this.networkChangeReceiver, filter);

        // The starting state comes from the current connection, so the overlays are correct before
        // any broadcast arrives.
        this.viewModel.setViewState(networkStatusInfo.isConnected() ? ViewState.WEB_VIEW : ViewState.OFFLINE);

        WebView.setWebContentsDebuggingEnabled(false);

        // A null bundle means a fresh start. Otherwise restoreState brings back what
        // onSaveInstanceState stored.
        if (savedInstanceState == null) {
            this.webView.loadUrl(URL);
        } else {
           this.webView.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(this.networkChangeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        this.webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results carrying the picker's request code reach the chrome client. Every result
        // still goes to super.
        if (requestCode == CustomWebChromeClient.REQUEST_FILE_PICKER)
            this.customWebChromeClient.onActivityResult(requestCode, resultCode, intent);

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            // Check if overlay is visible
            if (this.viewModel.getIsOverlayVisible()) {
                // While an overlay is shown, back is not spent on web history and gets the default
                // handling.
                return super.onKeyDown(keyCode, event);

            }
            // Back navigates web history only when canGoBack is true. Otherwise the default
            // handling runs.
            this.webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
