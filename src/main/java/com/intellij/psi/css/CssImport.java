/*
 * Marker type for one @import statement.
 */
package com.intellij.psi.css;

public interface CssImport extends CssElement {
}
