/*
 * Lookup shown as "<percentage>" that is also a suffix lookup, supplying the suffix "%".
 */
package com.intellij.psi.css.impl.util.completion;

public class PercentageUserLookup implements ICssUserLookupBase, ICssSuffixUserLookup {
  @Override
  public String getSuffix() {
    return "%";
  }

  @Override
  public String toString() {
    return "<percentage>";
  }
}
