/*
 * Lookup shown as "<shape>" with a null suffix and no suffix-lookup interface.
 */
package com.intellij.psi.css.impl.util.completion;

public class ShapeUserLookup implements ICssUserLookupBase {
  @Override
  public String getSuffix() {
    return null;
  }

  @Override
  public String toString() {
    return "<shape>";
  }
}
