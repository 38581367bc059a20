/*
 * Marker type for a pseudo-class or pseudo-element part of a selector.
 */
package com.intellij.psi.css;

public interface CssPseudoSelector extends CssElement {
}
