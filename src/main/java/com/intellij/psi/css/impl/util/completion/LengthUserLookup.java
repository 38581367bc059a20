/*
 * Lookup shown as "<length>" that is also a suffix lookup, supplying the suffix "px".
 */
package com.intellij.psi.css.impl.util.completion;

public class LengthUserLookup implements ICssUserLookupBase, ICssSuffixUserLookup {
  @Override
  public String getSuffix() {
    return "px";
  }

  @Override
  public String toString() {
    return "<length>";
  }
}
