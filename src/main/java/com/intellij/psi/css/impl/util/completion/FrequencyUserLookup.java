/*
 * Lookup shown as "<frequency>" that is also a suffix lookup, supplying the suffix "Hz".
 */
package com.intellij.psi.css.impl.util.completion;

public class FrequencyUserLookup implements ICssUserLookupBase, ICssSuffixUserLookup {
  @Override
  public String getSuffix() {
    return "Hz";
  }

  @Override
  public String toString() {
    return "<frequency>";
  }
}
