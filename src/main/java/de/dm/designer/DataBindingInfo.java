/*
 * Empty class with only a public no-argument constructor. It holds no state.
 */
package de.dm.designer;

public class DataBindingInfo {
  public DataBindingInfo() {
  }

}
