/*
 * Marker type grouping consecutive @namespace statements.
 */
package com.intellij.psi.css;

public interface CssNamespaceList extends CssElement {
}
