/*
 * Holds the screen's view state and page-load progress as LiveData and derives overlay and
 * progress-bar visibility from them. Each setter also notifies data binding with its BR id. The
 * derived getters name their source properties in @Bindable, so they are re-read whenever those
 * change.
 */
package de.dm.designer;

import androidx.databinding.Bindable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class MainViewModel extends ObservableViewModel {
    private MutableLiveData<ViewState> viewState;
    private MutableLiveData<Integer> loadingProgress;

    public MainViewModel() {
        this.viewState = new MutableLiveData<>();
        this.loadingProgress = new MutableLiveData<>();
    }

    @Bindable
    public LiveData<ViewState> getViewState() {
        return viewState;
    }

    public void setViewState(ViewState state) {
        this.viewState.setValue(state);
        // LiveData.setValue must run on the main thread, which the callers arrange.
        notifyPropertyChanged(BR.viewState);
    }

    @Bindable("viewState")
    public boolean getIsOverlayVisible() {
        // A state that was never set is null, which also counts as an overlay being visible.
        return getViewState().getValue() != ViewState.WEB_VIEW;
    }

    @Bindable("viewState")
    public boolean getIsOfflineOverlayVisible() {
        return getViewState().getValue() == ViewState.OFFLINE;
    }

    @Bindable("viewState")
    public boolean getIsErrorOverlayVisible() {
        return getViewState().getValue() == ViewState.ERROR;
    }

    @Bindable
    public LiveData<Integer> getLoadingProgress() {
        return loadingProgress;
    }

    public void setLoadingProgress(int progress) {
        this.loadingProgress.setValue(progress);
        notifyPropertyChanged(BR.loadingProgress);
    }

    @Bindable({"viewState", "loadingProgress"})
    public boolean getIsProgressBarVisible() {
        if (getIsOverlayVisible()) {
            return false;
        }

        // Progress stays null until the first onProgressChanged, so the bar stays hidden before
        // then.
        if (this.loadingProgress.getValue() == null) {
            return false;
        }

        // For example, 42 shows the bar and 100 hides it. Any overlay hides it first.
        return this.loadingProgress.getValue() >= 0 && this.loadingProgress.getValue() < 100;
    }
}
