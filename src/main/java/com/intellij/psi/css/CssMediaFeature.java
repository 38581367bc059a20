/*
 * Marker type for the contents of a media expression's parentheses.
 */
package com.intellij.psi.css;

public interface CssMediaFeature extends CssElement {
}
