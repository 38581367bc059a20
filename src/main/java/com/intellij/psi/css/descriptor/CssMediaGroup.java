/*
 * Media groups; ALL is the only one and the default in CssConstants.
 */
package com.intellij.psi.css.descriptor;

public enum CssMediaGroup {
  ALL
}
