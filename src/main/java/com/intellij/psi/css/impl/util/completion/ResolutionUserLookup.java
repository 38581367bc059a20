/*
 * Lookup shown as "<resolution>" that is also a suffix lookup, supplying the suffix "dpi".
 */
package com.intellij.psi.css.impl.util.completion;

public class ResolutionUserLookup implements ICssUserLookupBase, ICssSuffixUserLookup {
  @Override
  public String getSuffix() {
    return "dpi";
  }

  @Override
  public String toString() {
    return "<resolution>";
  }
}
