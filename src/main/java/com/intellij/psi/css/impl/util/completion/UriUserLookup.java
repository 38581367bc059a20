/*
 * Lookup shown as "<uri>" with a null suffix and no suffix-lookup interface.
 */
package com.intellij.psi.css.impl.util.completion;

public class UriUserLookup implements ICssUserLookupBase {
  @Override
  public String getSuffix() {
    return null;
  }

  @Override
  public String toString() {
    return "<uri>";
  }
}
