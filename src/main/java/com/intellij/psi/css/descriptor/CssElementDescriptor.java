/*
 * Base descriptor type defining the CSS versions a table entry can belong to.
 */
package com.intellij.psi.css.descriptor;

public interface CssElementDescriptor {
  enum CssVersion {
    CSS_2_1, CSS_3_0, CSS_3_0_MOZILLA, CSS_3_0_SAFARI, CSS_3_0_OPERA, UNKNOWN
  }
}
