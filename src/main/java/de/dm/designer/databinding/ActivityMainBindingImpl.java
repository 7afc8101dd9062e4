/*
 * Binds MainViewModel state to the visibility of the error overlay, offline overlay, progress bar
 * and swipe refresh layout, and to the progress bar's value. Changes arrive through three observed
 * slots: 0 for the view state LiveData, 1 for the loading progress LiveData and 2 for the view
 * model itself. setViewModel and onFieldChange turn each change into bits in mDirtyFlags, and a
 * rebind is requested. executeBindings takes and clears those bits, re-reads from the view model
 * only the values whose bits are set, and updates just those views. The methods read and update
 * mDirtyFlags while synchronized on this binding.
 */
package de.dm.designer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.dm.designer.BR;
import de.dm.designer.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The web view is located by its id and ends up at index 5 of the bindings array handed to
        // the private constructor.
        sViewsWithIds.put(R.id.web_view, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root layout at index 0 and the five child views at indices 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three is the number of observation slots used below; the casts depend on the array
        // order: 1 offline overlay, 2 error overlay, 3 swipe refresh layout, 4 progress bar, 5 web
        // view.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (android.webkit.WebView) bindings[5]
            );
        this.errorOverlay.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.offlineOverlay.setTag(null);
        this.progressBar.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass sets every view from the view model, or to the
        // null defaults while none is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask tested in executeBindings, so the next pass re-reads
                // every value. Low bits: 0x1 view state LiveData, 0x2 loading progress LiveData,
                // 0x4 view model, 0x8 offline overlay, 0x10 error overlay, 0x20 swipe refresh
                // layout, 0x40 progress bar visibility.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted; any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((de.dm.designer.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable de.dm.designer.MainViewModel viewModel) {
        // Moves observation slot 2 to the new view model so that its property changes reach
        // onChangeViewModel.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that its viewModel property changed, then schedules a
        // pass for the 0x4 bit.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result means bits were marked and a rebind is needed; an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewState((androidx.lifecycle.LiveData<de.dm.designer.ViewState>) object, fieldId);
            case 1 :
                return onChangeViewModelLoadingProgress((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModel((de.dm.designer.MainViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelViewState(androidx.lifecycle.LiveData<de.dm.designer.ViewState> viewModelViewState, int fieldId) {
            // A LiveData change arrives as BR._all. 0x79 marks slot 0 for re-registration and all
            // four visibility bindings, so every visibility getter is read again.
            if (fieldId == BR._all) {
                synchronized(this) {
                        mDirtyFlags |= 0x79L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeViewModelLoadingProgress(androidx.lifecycle.LiveData<java.lang.Integer> viewModelLoadingProgress, int fieldId) {
            // 0x42 refreshes both the progress value and the progress bar visibility.
            if (fieldId == BR._all) {
                synchronized(this) {
                        mDirtyFlags |= 0x42L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeViewModel(de.dm.designer.MainViewModel viewModel, int fieldId) {
        // 0x4 is part of every mask in executeBindings, so a change reported for the whole view
        // model re-reads every value.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.isOfflineOverlayVisible) {
            // offline overlay visibility
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.viewState) {
            // every visibility binding
            synchronized(this) {
                    mDirtyFlags |= 0x78L;
            }
            return true;
        }
        else if (fieldId == BR.isErrorOverlayVisible) {
            // error overlay visibility
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.isOverlayVisible) {
            // swipe refresh layout visibility
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.loadingProgress) {
            // loading progress and progress bar visibility
            synchronized(this) {
                    mDirtyFlags |= 0x42L;
            }
            return true;
        }
        else if (fieldId == BR.isProgressBarVisible) {
            // progress bar visibility
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits in one locked step, so a change reported while views are
            // updating sets fresh bits and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the view model is null: both overlays and the progress bar
        // GONE, progress 0.
        int viewModelIsErrorOverlayVisibleViewVISIBLEViewGONE = 0;
        int viewModelIsOfflineOverlayVisibleViewVISIBLEViewGONE = 0;
        int viewModelIsProgressBarVisibleViewVISIBLEViewGONE = 0;
        int viewModelIsOverlayVisibleViewGONEViewVISIBLE = 0;
        int viewModelLoadingProgressGetValue = 0;
        de.dm.designer.MainViewModel viewModel = mViewModel;
        boolean viewModelIsErrorOverlayVisible = false;
        boolean viewModelIsOfflineOverlayVisible = false;
        boolean viewModelIsProgressBarVisible = false;
        boolean viewModelIsOverlayVisibleInverse = false;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelLoadingProgress = null;
        androidx.lifecycle.LiveData<de.dm.designer.ViewState> viewModelViewState = null;

        // 0xff covers every bit that invalidateAll, setViewModel and onFieldChange set; with none
        // of them set, nothing is read or updated.
        if ((dirtyFlags & 0xffL) != 0) {

            // Example: a change to isErrorOverlayVisible sets only 0x10, which enters this block
            // and the errorOverlay update below and nothing else.
            if ((dirtyFlags & 0x94L) != 0) {
                    if (viewModel != null) {
                        viewModelIsErrorOverlayVisible = viewModel.getIsErrorOverlayVisible();
                    }
                if((dirtyFlags & 0x94L) != 0) {
                    if(viewModelIsErrorOverlayVisible) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                    viewModelIsErrorOverlayVisibleViewVISIBLEViewGONE = ((viewModelIsErrorOverlayVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x85L) != 0) {

                    // observe the view state so visibility bindings refresh on changes
                    if (viewModel != null) {
                        viewModelViewState = viewModel.getViewState();
                    }
                    // Points slot 0 at the current view model's view state LiveData. Its value is
                    // not read here; only its changes matter, through onChangeViewModelViewState.
                    updateLiveDataRegistration(0, viewModelViewState);
            }
            // 0xc4 includes 0x40, which is set by both progress bar visibility and loading
            // progress changes.
            if ((dirtyFlags & 0xc4L) != 0) {
                    if (viewModel != null) {
                        viewModelIsProgressBarVisible = viewModel.getIsProgressBarVisible();
                    }
                if((dirtyFlags & 0xc4L) != 0) {
                    if(viewModelIsProgressBarVisible) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                    viewModelIsProgressBarVisibleViewVISIBLEViewGONE = ((viewModelIsProgressBarVisible) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x8cL) != 0) {
                    if (viewModel != null) {
                        viewModelIsOfflineOverlayVisible = viewModel.getIsOfflineOverlayVisible();
                    }
                if((dirtyFlags & 0x8cL) != 0) {
                    if(viewModelIsOfflineOverlayVisible) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                    viewModelIsOfflineOverlayVisibleViewVISIBLEViewGONE = ((viewModelIsOfflineOverlayVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // With no view model the inverse is true, so the swipe refresh layout is VISIBLE while
            // both overlays and the progress bar are GONE.
            if ((dirtyFlags & 0xa4L) != 0) {

                    // the content is shown while no overlay is visible
                    viewModelIsOverlayVisibleInverse = ((viewModel != null) ? (!viewModel.getIsOverlayVisible()) : (true));
                if((dirtyFlags & 0xa4L) != 0) {
                    if(viewModelIsOverlayVisibleInverse) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                    viewModelIsOverlayVisibleViewGONEViewVISIBLE = ((viewModelIsOverlayVisibleInverse) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x86L) != 0) {

                    if (viewModel != null) {
                        viewModelLoadingProgress = viewModel.getLoadingProgress();
                    }
                    // Slot 1 follows the current view model's loading progress LiveData, so its
                    // changes reach onChangeViewModelLoadingProgress.
                    updateLiveDataRegistration(1, viewModelLoadingProgress);

                    // safeUnbox turns a missing LiveData or a null value into 0; a value of 42
                    // sets the progress to 42.
                    viewModelLoadingProgressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingProgress != null ? viewModelLoadingProgress.getValue() : null);
            }
        }
        // Each view update uses the same mask as its read above, so a view is touched only when
        // one of its inputs was marked dirty.
        if ((dirtyFlags & 0x94L) != 0) {
            this.errorOverlay.setVisibility(viewModelIsErrorOverlayVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x8cL) != 0) {
            this.offlineOverlay.setVisibility(viewModelIsOfflineOverlayVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.progressBar.setVisibility(viewModelIsProgressBarVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x86L) != 0) {
            this.progressBar.setProgress(viewModelLoadingProgressGetValue);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            this.swipeRefreshLayout.setVisibility(viewModelIsOverlayVisibleViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
