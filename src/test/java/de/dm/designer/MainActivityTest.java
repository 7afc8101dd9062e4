/*
 * Launches MainActivity under Robolectric and drives it as the user, the system or the page would:
 * connectivity broadcasts, WebChromeClient and WebViewClient callbacks called directly, the
 * "android" JavaScript bridge called from a background thread, touch gestures, key events,
 * activity results and recreation. After each action the helpers idle the main looper, so posted
 * work and ViewModel-driven binding updates land before the assertions run. Shadows record what
 * the WebView loaded, reloaded, evaluated and navigated, and the assertions read those records
 * instead of rendered content.
 */
package de.dm.designer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.dm.designer.databinding.ActivityMainBinding;
import de.dm.designer.databinding.ActivityMainBindingImpl;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * One test for each thing the app does, each through MainActivity as launched with the manifest's
 * application, driven where its user or page drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The URL a fresh start is expected to load, query parameter included. The startup test
     * compares against it exactly, and the recreation test checks that it was not loaded again.
     */
    private static final String LIVE_URL = "https://designer.example?gonzo_platform=APP";

    /**
     * Runs every task queued on the main looper, so state posted back by callbacks, broadcasts or
     * the bridge reaches the views before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets what NetworkStatusInfo will read: a connected Wi-Fi NetworkInfo, or null for no active
     * network, which isConnected reports as offline.
     */
    private static void setConnected(boolean connected) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /**
     * Changing the shadow's network alone notifies nobody. The CONNECTIVITY_ACTION broadcast is
     * what prompts the activity to check again, and idling delivers that broadcast and the view
     * updates that follow it.
     */
    private static void broadcastConnectivity(Activity activity, boolean connected) {
        setConnected(connected);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static MainActivity launch() {
        // setup() takes the activity through create, start, resume and becoming visible. Idling
        // afterwards runs whatever those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    private static SwipeRefreshLayout swipeRefreshLayout(Activity activity) {
        return activity.findViewById(R.id.swipe_refresh_layout);
    }

    private static WebChromeClient chromeClient(Activity activity) {
        // The shadow keeps the client the activity installed, so tests can call its callbacks
        // directly, as the WebView would.
        return shadowOf(webView(activity)).getWebChromeClient();
    }

    /** The bridge as the page reaches it: the "android" object, called off the UI thread. */
    private static void callBridge(Activity activity, String method) throws Exception {
        // Fetches the object the activity registered with addJavascriptInterface under the name
        // "android", which is the name page script uses.
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("android");
        // The call runs on a new thread because page JavaScript reaches the bridge off the UI
        // thread. Anything the bridge posts to the main thread therefore runs only when idle()
        // drains the looper.
        Thread thread = new Thread(() -> {
            try {
                bridge.getClass().getMethod(method).invoke(bridge);
            } catch (ReflectiveOperationException e) {
                // A missing method or a failure inside the call becomes an AssertionError on that
                // thread.
                throw new AssertionError(e);
            }
        });
        thread.start();
        // join makes sure the bridge call has returned before the looper is idled. Without it, the
        // posted work could arrive after the assertions.
        thread.join();
        idle();
    }

    private static String rawJavascript() throws IOException {
        // Reads the raw resource the activity injects, so it can be compared with what the WebView
        // evaluated.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.additional_javascript)) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    /** A JsResult whose confirm() is recorded in confirmed. */
    private static JsResult jsResult(List<JsResult> confirmed) {
        return new JsResult(confirmed::add);
    }

    @Test
    public void startBindsTheViewModelAndLoadsTheLiveUrl() {
        MainActivity activity = launch();

        assertTrue(activity.getApplication() instanceof DmDesignerApplication);
        assertNotNull(DmDesignerApplication.spectrum);
        // The layout root is the first child of the content frame. getBinding returns the binding
        // attached when the activity set the layout through data binding.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ActivityMainBinding binding = DataBindingUtil.getBinding(root);
        assertTrue(binding instanceof ActivityMainBindingImpl);
        // ViewModelProvider returns the instance already held for this activity, so sameness shows
        // the binding received the activity's ViewModel and not a fresh one.
        assertSame(new ViewModelProvider(activity).get(MainViewModel.class), binding.getViewModel());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
        assertTrue(webView(activity).getSettings().getDomStorageEnabled());
        assertEquals(LIVE_URL, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void connectivityBroadcastsSwitchBetweenOfflineOverlayAndPage() {
        // Set before launch, so the very first connectivity check at startup already sees no
        // network.
        setConnected(false);
        MainActivity activity = launch();
        View offlineOverlay = activity.findViewById(R.id.offline_overlay);
        assertEquals(View.VISIBLE, offlineOverlay.getVisibility());
        assertEquals(View.GONE, swipeRefreshLayout(activity).getVisibility());

        // The overlay and the page swap visibility in both directions on each broadcast, so the
        // same view references are checked after each switch.
        broadcastConnectivity(activity, true);
        assertEquals(View.GONE, offlineOverlay.getVisibility());
        assertEquals(View.VISIBLE, swipeRefreshLayout(activity).getVisibility());

        broadcastConnectivity(activity, false);
        assertEquals(View.VISIBLE, offlineOverlay.getVisibility());
        assertEquals(View.GONE, swipeRefreshLayout(activity).getVisibility());
    }

    @Test
    public void progressShowsTheBarBelow100AndHidesItAt100AndUnderAnOverlay() {
        MainActivity activity = launch();
        ProgressBar progressBar = activity.findViewById(R.id.progress_bar);

        // Called directly as the WebView would report progress. Idling lets the ViewModel change
        // reach the bound ProgressBar.
        chromeClient(activity).onProgressChanged(webView(activity), 40);
        idle();
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(40, progressBar.getProgress());

        chromeClient(activity).onProgressChanged(webView(activity), 100);
        idle();
        assertEquals(View.GONE, progressBar.getVisibility());

        // A progress of 40 would normally show the bar, but once the offline overlay is up the bar
        // stays hidden, so the overlay rule wins over progress.
        chromeClient(activity).onProgressChanged(webView(activity), 40);
        broadcastConnectivity(activity, false);
        assertEquals(View.GONE, progressBar.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsIsOffOnProductAndDesignPagesAndAFinishedPageGetsTheScript() throws Exception {
        MainActivity activity = launch();
        SwipeRefreshLayout swipeRefreshLayout = swipeRefreshLayout(activity);

        // A synthetic drag: a press at y 10, then moves in 50-pixel steps down to 600, pulls far
        // enough that releasing starts a refresh. Every event shares one timestamp, so only the
        // positions matter to the gesture.
        long now = SystemClock.uptimeMillis();
        swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 50; y <= 600; y += 50) {
            swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        swipeRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 600, 0));
        assertTrue(swipeRefreshLayout.isRefreshing());
        // The spinner, the layout's child beside the page, tells the refresh listener when its
        // animation ends in a drawn frame. Robolectric draws none, so that end is delivered as the
        // frame would deliver it.
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        for (int i = 0; i < swipeRefreshLayout.getChildCount(); i++) {
            // The WebView is skipped, so only the spinner receives the animation end.
            if (!(swipeRefreshLayout.getChildAt(i) instanceof WebView)) {
                onAnimationEnd.invoke(swipeRefreshLayout.getChildAt(i));
            }
        }
        // One reload shows that the refresh listener reached the WebView.
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());

        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        // onPageStarted decides pull-to-refresh from the URL. The two paths asserted false disable
        // it, and the other path turns it back on, so the state follows each navigation and does
        // not stick.
        client.onPageStarted(webView(activity), "https://designer.example/alle-produkte", null);
        assertFalse(swipeRefreshLayout.isEnabled());
        client.onPageStarted(webView(activity), "https://designer.example/fotobuch", null);
        assertTrue(swipeRefreshLayout.isEnabled());
        client.onPageStarted(webView(activity), "https://designer.example/gestalten/1", null);
        assertFalse(swipeRefreshLayout.isEnabled());

        // Finishing a page ends the refresh spinner and evaluates the raw script exactly as
        // stored.
        client.onPageFinished(webView(activity), "https://designer.example/gestalten/1");
        assertFalse(swipeRefreshLayout.isRefreshing());
        assertEquals(rawJavascript(), shadowOf(webView(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void pageBridgeShowsTheErrorOverlayWhoseTapReloadsAndTogglesPullToRefresh() throws Exception {
        MainActivity activity = launch();
        View errorOverlay = activity.findViewById(R.id.error_overlay);

        // The bridge's onError switches to the error overlay and hides the page. It also evaluates
        // a script containing the report-action error-dialog selector.
        callBridge(activity, "onError");
        assertEquals(View.VISIBLE, errorOverlay.getVisibility());
        assertEquals(View.GONE, swipeRefreshLayout(activity).getVisibility());
        assertTrue(shadowOf(webView(activity)).getLastEvaluatedJavascript().contains("a[data-error-dialog=\"ReportAction\"]"));

        // Tapping the error overlay triggers exactly one WebView reload.
        errorOverlay.performClick();
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());

        // The edit-panel bridge calls turn pull-to-refresh off on touch start and back on on touch
        // end.
        callBridge(activity, "onEditPanelTouchStart");
        assertFalse(swipeRefreshLayout(activity).isEnabled());
        callBridge(activity, "onEditPanelTouchEnd");
        assertTrue(swipeRefreshLayout(activity).isEnabled());

        // The injected script is what calls each of the bridge's methods.
        String script = rawJavascript();
        // getMethods also returns inherited public methods. Only those annotated with
        // @JavascriptInterface are visible to page script, so only those must be called somewhere
        // in the raw script.
        for (Method method : WebInterface.class.getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                assertTrue(method.getName(), script.contains("android." + method.getName() + "()"));
            }
        }
    }

    @Test
    public void alertShowsTheMessageUnderAlertTitleAndOkConfirms() {
        MainActivity activity = launch();
        List<JsResult> confirmed = new ArrayList<>();
        JsResult result = jsResult(confirmed);

        // Returning true tells the WebView the app shows its own dialog and takes over completing
        // the result.
        assertTrue(chromeClient(activity).onJsAlert(webView(activity), LIVE_URL, "Bild zu klein", result));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read through appcompat's alertTitle id, since the dialog is an appcompat
        // AlertDialog.
        assertEquals(activity.getString(R.string.alert_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Bild zu klein", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The list holding exactly this one result shows that OK confirmed it once.
        assertEquals(List.of(result), confirmed);
    }

    @Test
    public void leavePromptConfirmsOnLeaveCancelsOnStayAndIsSkippedInTheErrorState() throws Exception {
        MainActivity activity = launch();
        List<JsResult> confirmed = new ArrayList<>();

        JsResult leave = jsResult(confirmed);
        // The positive button means leave, which confirms the result, so the navigation goes
        // ahead.
        assertTrue(chromeClient(activity).onJsBeforeUnload(webView(activity), LIVE_URL, "", leave));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(leave), confirmed);

        // Refreshing is turned on first to check that choosing to stay also stops the spinner.
        swipeRefreshLayout(activity).setRefreshing(true);
        JsResult stay = jsResult(confirmed);
        chromeClient(activity).onJsBeforeUnload(webView(activity), LIVE_URL, "", stay);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shadowOf(stay).wasCancelled());
        assertFalse(swipeRefreshLayout(activity).isRefreshing());

        // In the error state no new dialog appears: the latest dialog is still the earlier one,
        // and the result is confirmed straight away, so leaving is not blocked.
        callBridge(activity, "onError");
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        JsResult inError = jsResult(confirmed);
        assertTrue(chromeClient(activity).onJsBeforeUnload(webView(activity), LIVE_URL, "", inError));
        assertSame(lastDialog, ShadowDialog.getLatestDialog());
        assertEquals(List.of(leave, inError), confirmed);
    }

    @Test
    public void fileChooserOpensTheImagePickerAndHandsThePickedUriToTheWaitingCallback() {
        MainActivity activity = launch();
        ShadowActivity shadowActivity = shadowOf(activity);
        List<Uri[]> received = new ArrayList<>();

        // Returning true means the activity keeps the callback and answers it later. received::add
        // stands in for the page's callback, and each call appends one array, or null.
        assertTrue(chromeClient(activity).onShowFileChooser(webView(activity), received::add, null));
        // The chooser is started for a result under REQUEST_FILE_PICKER. That code is how
        // onActivityResult routes the answer back to the waiting callback.
        ShadowActivity.IntentForResult chooser = shadowActivity.getNextStartedActivityForResult();
        assertEquals(CustomWebChromeClient.REQUEST_FILE_PICKER, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        // The extra choices shown beside the file picker are a gallery pick first and a camera
        // capture second. This order is relied on again below.
        Intent[] initial = (Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(Intent.ACTION_PICK, initial[0].getAction());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, initial[1].getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult delivers the result to the activity's onActivityResult, with the request
        // code the chooser was started with.
        shadowActivity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, received.size());
        assertArrayEquals(new Uri[] {picked}, received.get(0));

        chromeClient(activity).onShowFileChooser(webView(activity), received::add, null);
        chooser = shadowActivity.getNextStartedActivityForResult();
        // A cancelled pick still answers the callback, but with null. That is why the list grows
        // to two entries with null last.
        shadowActivity.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, received.size());
        assertNull(received.get(1));

        // Several images picked at once arrive as clip data with no data Uri.
        Uri second = Uri.parse("content://media/external/images/media/8");
        ClipData clipData = ClipData.newRawUri(null, picked);
        clipData.addItem(new ClipData.Item(second));
        chromeClient(activity).onShowFileChooser(webView(activity), received::add, null);
        chooser = shadowActivity.getNextStartedActivityForResult();
        Intent multiple = new Intent();
        multiple.setClipData(clipData);
        shadowActivity.receiveResult(chooser.intent, Activity.RESULT_OK, multiple);
        // With clip data and no data Uri, each clip item becomes one entry, in order.
        assertArrayEquals(new Uri[] {picked, second}, received.get(2));

        // The camera writes its photo to the Uri it was given and returns no data.
        chromeClient(activity).onShowFileChooser(webView(activity), received::add, null);
        chooser = shadowActivity.getNextStartedActivityForResult();
        initial = (Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // The camera intent's EXTRA_OUTPUT is a content Uri under the app's file-provider
        // authority. When a successful result carries no Intent, that Uri is what the callback
        // receives.
        Uri photo = initial[1].getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("de.dm.designer.fileprovider", photo.getAuthority());
        shadowActivity.receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {photo}, received.get(3));

        // A later result finds no waiting callback.
        activity.onActivityResult(CustomWebChromeClient.REQUEST_FILE_PICKER, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(4, received.size());
    }

    @Test
    public void backGoesBackInThePageHistoryUnlessAnOverlayShows() {
        MainActivity activity = launch();
        WebView webView = webView(activity);
        // Two pushed entries make the second page current with the first page behind it.
        shadowOf(webView).pushEntryToHistory("https://designer.example/a");
        shadowOf(webView).pushEntryToHistory("https://designer.example/b");

        // Back with no overlay showing steps the page history back one entry.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("https://designer.example/a", webView.getUrl());

        shadowOf(webView).pushEntryToHistory("https://designer.example/b");
        // Going offline shows the offline overlay. Back then leaves the history alone, so goBack
        // has still been called only once, by the first press.
        broadcastConnectivity(activity, false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("https://designer.example/b", webView.getUrl());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void recreationRestoresTheSavedHistoryAndKeepsTheViewModel() {
        // The controller is kept because recreate() needs it. Unlike launch(), there is no idle
        // here.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = controller.get();
        shadowOf(webView(before)).pushEntryToHistory("https://designer.example/a");
        shadowOf(webView(before)).pushEntryToHistory("https://designer.example/b");
        MainViewModel viewModel = new ViewModelProvider(before).get(MainViewModel.class);
        // A progress value set before recreation shows whether the same ViewModel, and its state,
        // survives.
        viewModel.setLoadingProgress(40);

        // recreate() saves instance state, destroys the activity and builds a new one. The saved
        // WebView history is restored, so the second page is current again and the live URL is not
        // loaded afresh.
        MainActivity after = controller.recreate().get();
        assertEquals("https://designer.example/b", webView(after).getUrl());
        assertNotEquals(LIVE_URL, shadowOf(webView(after)).getLastLoadedUrl());
        webView(after).goBack();
        assertEquals("https://designer.example/a", webView(after).getUrl());
        // The ViewModel is retained across recreation, so the new activity gets the same instance
        // with its progress still set.
        assertSame(viewModel, new ViewModelProvider(after).get(MainViewModel.class));
        assertEquals(Integer.valueOf(40), viewModel.getLoadingProgress().getValue());
    }
}
