/*
 * One item of a property value, reporting its term type.
 */
package com.intellij.psi.css;

import com.intellij.psi.tree.IElementType;

public interface CssTerm extends CssElement {
  IElementType getTermType();
}
