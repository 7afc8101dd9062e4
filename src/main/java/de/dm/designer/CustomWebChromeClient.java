/*
 * Bridges a WebView's browser-side events to the activity and the shared view model. Page load
 * progress goes to MainViewModel. JavaScript alerts and leave-page prompts show as non-cancelable
 * dialogs. File-chooser requests from the page open a system image chooser through the activity.
 * The activity must forward the chooser's result to onActivityResult, which answers the stored
 * callback and clears it. Between opening the chooser and that result, the pending callback and
 * the camera Uri are state that this object alone holds.
 */
package de.dm.designer;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;

public class CustomWebChromeClient extends WebChromeClient {
    private Activity activity;
    /**
     * Single-Uri callback set by the openFileChooser overloads. It stays null unless one of them
     * was called.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Multi-Uri callback from onShowFileChooser. It stays null while no chooser opened by that
     * method is pending.
     */
    private ValueCallback<Uri[]> filePathCallbackArray;
    /**
     * Cache-file Uri the camera writes to. onActivityResult falls back to it when an accepted
     * result carries no Uri of its own.
     */
    private Uri cameraImageUri;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MainViewModel viewModel;

    /**
     * Request code passed to startActivityForResult. MainActivity compares against it before
     * forwarding a result here.
     */
    public final static int REQUEST_FILE_PICKER = 1;

    public CustomWebChromeClient(Activity activity, MainViewModel viewModel, SwipeRefreshLayout swipeRefreshLayout) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Feeds the 0–100 progress into the view model, which shows the progress bar only while
        // the value is below 100.
        this.viewModel.setLoadingProgress(progress);
        super.onProgressChanged(view, progress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true tells the WebView this client settles the JsResult. Because the dialog
        // cannot be dismissed without its button, confirm is always called.
        new AlertDialog.Builder(view.getContext())
                .setTitle(this.activity.getString(R.string.alert_title))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                 (dialog, which) -> result.confirm())
                .setCancelable(false)
                .create()
                .show();
        return true;
    }

    // File chooser implementation
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Keeps the page's callback until onActivityResult answers it. The FileChooserParams are
        // not consulted, so every request opens the same image chooser.
        this.filePathCallbackArray = filePathCallback;
        openImagePicker();
        return true;
    }

    /**
     * These overloads store the single-Uri callback and open the same chooser. Any accept type or
     * capture argument is not used.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        this.filePathCallback = filePathCallback;
        openImagePicker();
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        this.filePathCallback = filePathCallback;
        openImagePicker();
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        this.filePathCallback = filePathCallback;
        openImagePicker();
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // On the error screen the page is left without asking, so reloading from the error overlay
        // is never blocked by a prompt.
        if (this.viewModel.getViewState().getValue() == ViewState.ERROR) {
            result.confirm();
            return true;
        }

        new AlertDialog.Builder(this.activity)
                .setTitle(R.string.alert_page_leave_title)
                .setMessage(R.string.alert_page_leave_message)
                .setPositiveButton(R.string.alert_page_leave_positive, (dialog, which) -> result.confirm())
                .setNegativeButton(R.string.alert_page_leave_negative, (dialog, which) -> {
                    // A swipe refresh calls reload, which triggers this prompt. If the user stays,
                    // no page finishes loading, so the spinner is stopped here.
                    this.swipeRefreshLayout.setRefreshing(false);
                    result.cancel();
                })
                .setCancelable(false)
                .create()
                .show();
        return true;
    }

    // Lets the user select an image from content, gallery or camera
    public void openImagePicker() {
        // The content picker is the chooser's main target and may return several images at once.
        final Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.setType("image/*");
        contentSelectionIntent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
        pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera returns no Uri of its own, so it writes the photo to a new cache file.
        this.cameraImageUri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".fileprovider",
                new File(this.activity.getCacheDir(), "camera-" + System.currentTimeMillis() + ".jpg"));
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraImageUri);

        // The gallery picker and the camera are added as extra entries beside the content picker
        // in the same chooser.
        Intent intentArray[] = new Intent[]{pickImageIntent, takePictureIntent};
        Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        // The result comes back to the activity, not here, under REQUEST_FILE_PICKER.
        this.activity.startActivityForResult(chooserIntent, REQUEST_FILE_PICKER);
    }

    /**
     * Answers whichever callback is pending with the picked Uri. It passes null when the picker
     * was cancelled or returned no data. The array callback also receives several Uris picked at
     * once, and the camera's photo when an accepted result has no data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The single-Uri callback gets intent data only when the result is OK. Otherwise it gets
        // null.
        if (this.filePathCallback != null) {
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }

            this.filePathCallback.onReceiveValue(result);
        }

        if (this.filePathCallbackArray != null) {
            Uri result = null;
            ClipData clipData = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
                clipData = intent.getClipData();
            }
            // An accepted result with neither data nor clip data is taken as a camera capture. For
            // example, RESULT_OK with a null intent yields cameraImageUri.
            if (result == null && clipData == null && resultCode == Activity.RESULT_OK) {
                result = this.cameraImageUri;
            }

            // Clip data wins over a single Uri. For example, three images picked together give a
            // three-element array.
            if (clipData != null) {
                // Several images picked at once arrive as clip data.
                Uri[] results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
                this.filePathCallbackArray.onReceiveValue(results);
            } else if (result != null) {
                this.filePathCallbackArray.onReceiveValue(new Uri[]{result});
            } else {
                // A cancel, such as RESULT_CANCELED, yields null, which lets the page's file input
                // reset.
                this.filePathCallbackArray.onReceiveValue(null);
            }
        }

        // Both callbacks are cleared so a later result cannot answer a chooser that was already
        // answered.
        this.filePathCallback = null;
        this.filePathCallbackArray = null;
    }

    }
