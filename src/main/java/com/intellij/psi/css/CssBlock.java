/*
 * Marker type for a braced block of rules or declarations.
 */
package com.intellij.psi.css;

public interface CssBlock extends CssElement {
}
