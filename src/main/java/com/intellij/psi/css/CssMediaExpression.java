/*
 * Marker type for a parenthesized media expression in a query.
 */
package com.intellij.psi.css;

public interface CssMediaExpression extends CssElement {
}
