/*
 * Marker type for a square-bracketed group inside a property value.
 */
package com.intellij.psi.css;

public interface CssBracketedList extends CssElement {
}
