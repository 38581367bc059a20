/*
 * Marker type for a custom property whose value is a braced block.
 */
package com.intellij.psi.css;

public interface CssCustomMixin extends CssElement {
}
