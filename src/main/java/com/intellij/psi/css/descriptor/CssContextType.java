/*
 * Uninstantiable holder of one shared empty CssContextType array.
 */
package com.intellij.psi.css.descriptor;

public final class CssContextType {
  public static final CssContextType[] EMPTY_ARRAY = new CssContextType[0];

  private CssContextType() {
  }
}
