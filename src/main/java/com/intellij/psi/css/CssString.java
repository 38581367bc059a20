/*
 * Marker type wrapping one quoted string token.
 */
package com.intellij.psi.css;

public interface CssString extends CssElement {
}
