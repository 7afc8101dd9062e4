// Evaluated by CustomWebViewClient after every finished load. It joins the page's events to the
// "android" object (WebInterface).
(function () {
    if (window.androidBridgeJoined) {
        return;
    }
    window.androidBridgeJoined = true;

    // The page's error dialog shows its actions as a[data-error-dialog] links.
    var errorDialogShown = false;
    function checkErrorDialog() {
        var shown = document.querySelector('a[data-error-dialog]') !== null;
        if (shown && !errorDialogShown) {
            android.onError();
        }
        errorDialogShown = shown;
    }
    new MutationObserver(checkErrorDialog).observe(document.documentElement, {childList: true, subtree: true});
    checkErrorDialog();

    // Touches in the edit panel (.edit-panel) must not pull to refresh.
    function inEditPanel(event) {
        return event.target.closest && event.target.closest('.edit-panel') !== null;
    }
    document.addEventListener('touchstart', function (event) {
        if (inEditPanel(event)) {
            android.onEditPanelTouchStart();
        }
    }, true);
    ['touchend', 'touchcancel'].forEach(function (type) {
        document.addEventListener(type, function (event) {
            if (inEditPanel(event)) {
                android.onEditPanelTouchEnd();
            }
        }, true);
    });
})();
