/*
 * Gives typed access to the views of the activity_main layout and to the MainViewModel bound to
 * it. Every static inflate and bind overload ends in ViewDataBinding's inflateInternal or bind
 * with the activity_main layout id. The overloads without a component pass DataBindingUtil's
 * default component. Subclasses implement setViewModel and keep mViewModel current, since
 * getViewModel only reads that field.
 */
package de.dm.designer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.dm.designer.MainViewModel;
import de.dm.designer.R;

public abstract class ActivityMainBinding extends ViewDataBinding {

  @NonNull
  public final ImageView errorOverlay;

  @NonNull
  public final ImageView offlineOverlay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final WebView webView;

  /**
   * Written by the subclass's setViewModel; until a view model is set it is null, and getViewModel
   * returns null.
   */
  @Bindable
  protected MainViewModel mViewModel;

  /**
   * Each view is handed in by the subclass after it has located it, so these fields are final and
   * meant to stay non-null for the life of the binding.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView errorOverlay, ImageView offlineOverlay, ProgressBar progressBar,
      SwipeRefreshLayout swipeRefreshLayout, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorOverlay = errorOverlay;
    this.offlineOverlay = offlineOverlay;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated
    // layout is also added to root.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the layout is inflated unattached and no parent supplies layout
    // parameters for its root element.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_main layout, because the result is cast to
    // this binding type.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
