/*
 * Marker type for one comma-separated selector with its combinators.
 */
package com.intellij.psi.css;

public interface CssSelector extends CssElement {
}
