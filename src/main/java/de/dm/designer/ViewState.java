/*
 * Screen states: the web content, the offline overlay, or the error overlay.
 */
package de.dm.designer;

public enum ViewState {
  WEB_VIEW, OFFLINE, ERROR;
}
