/*
 * Tests MainViewModel's visibility getters, which the bindings read, at their edges: no view state
 * yet, the error state, and progress values 0, 99 and 100 around the progress bar's cutoff.
 */
package de.dm.designer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The visibility rules the bindings read, at their edges.
 */
@RunWith(RobolectricTestRunner.class)
public class MainViewModelTest {
    private final MainViewModel viewModel = new MainViewModel();

    @Test
    public void withNoStateYetTheOverlayShowsButNeitherNamedOverlayNorTheBar() {
        // With no view state set, a generic overlay counts as showing. So even a mid-load progress
        // of 50 keeps the bar hidden, and neither the offline nor the error overlay is named.
        viewModel.setLoadingProgress(50);
        assertTrue(viewModel.getIsOverlayVisible());
        assertFalse(viewModel.getIsOfflineOverlayVisible());
        assertFalse(viewModel.getIsErrorOverlayVisible());
        assertFalse(viewModel.getIsProgressBarVisible());
    }

    @Test
    public void theBarShowsFrom0To99OnceProgressIsKnown() {
        // In WEB_VIEW with no progress set yet, the bar stays hidden. Zero is the first value that
        // shows it, 99 still shows it, and 100 hides it.
        viewModel.setViewState(ViewState.WEB_VIEW);
        assertFalse(viewModel.getIsProgressBarVisible());
        viewModel.setLoadingProgress(0);
        assertTrue(viewModel.getIsProgressBarVisible());
        viewModel.setLoadingProgress(99);
        assertTrue(viewModel.getIsProgressBarVisible());
        viewModel.setLoadingProgress(100);
        assertFalse(viewModel.getIsProgressBarVisible());
    }

    @Test
    public void theErrorStateShowsOnlyTheErrorOverlay() {
        // A progress of 50 would show the bar in WEB_VIEW. In ERROR the overlay hides the bar, and
        // only the error overlay, not the offline one, reports visible.
        viewModel.setViewState(ViewState.ERROR);
        viewModel.setLoadingProgress(50);
        assertTrue(viewModel.getIsOverlayVisible());
        assertTrue(viewModel.getIsErrorOverlayVisible());
        assertFalse(viewModel.getIsOfflineOverlayVisible());
        assertFalse(viewModel.getIsProgressBarVisible());
    }
}
