/*
 * Marker type for a property declaration with its value.
 */
package com.intellij.psi.css;

public interface CssDeclaration extends CssElement {
}
