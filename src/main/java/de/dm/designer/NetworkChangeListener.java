/*
 * Callback pair for connectivity changes. NetworkChangeReceiver calls exactly one of them per
 * broadcast.
 */
package de.dm.designer;

public interface NetworkChangeListener {
  public void onNetworkConnected();

  public void onNetworkDisconnected();
}
