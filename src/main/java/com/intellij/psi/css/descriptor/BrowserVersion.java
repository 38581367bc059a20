/*
 * Uninstantiable holder of one shared empty BrowserVersion array.
 */
package com.intellij.psi.css.descriptor;

public final class BrowserVersion {
  public static final BrowserVersion[] EMPTY_ARRAY = new BrowserVersion[0];

  private BrowserVersion() {
  }
}
