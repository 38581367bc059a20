/*
 * Marker type for one @namespace statement.
 */
package com.intellij.psi.css;

public interface CssNamespace extends CssElement {
}
