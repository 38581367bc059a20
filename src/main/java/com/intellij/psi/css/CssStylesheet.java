/*
 * Marker type for the top-level node holding a file's rules.
 */
package com.intellij.psi.css;

public interface CssStylesheet extends CssElement {
}
