/*
 * Lookup shown as "<time>" that is also a suffix lookup, supplying the suffix "s".
 */
package com.intellij.psi.css.impl.util.completion;

public class TimeUserLookup implements ICssUserLookupBase, ICssSuffixUserLookup {
  @Override
  public String getSuffix() {
    return "s";
  }

  @Override
  public String toString() {
    return "<time>";
  }
}
