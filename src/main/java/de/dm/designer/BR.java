/*
 * Integer ids for the data-binding properties. MainViewModel passes them to notifyPropertyChanged,
 * and DataBinderMapperImpl maps the same numbers back to their names.
 */
package de.dm.designer;

public class BR {
  public static final int _all = 0;

  public static final int isErrorOverlayVisible = 3;

  public static final int isOfflineOverlayVisible = 2;

  public static final int isOverlayVisible = 4;

  public static final int isProgressBarVisible = 7;

  public static final int loadingProgress = 1;

  public static final int viewModel = 6;

  public static final int viewState = 5;
}
