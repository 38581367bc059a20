/*
 * Lookup shown as "<angle>" that is also a suffix lookup, supplying the suffix "deg".
 */
package com.intellij.psi.css.impl.util.completion;

public class AngleUserLookup implements ICssUserLookupBase, ICssSuffixUserLookup {
  @Override
  public String getSuffix() {
    return "deg";
  }

  @Override
  public String toString() {
    return "<angle>";
  }
}
