/*
 * Marker type for a compound selector between combinators or whitespace.
 */
package com.intellij.psi.css;

public interface CssSimpleSelector extends CssElement {
}
