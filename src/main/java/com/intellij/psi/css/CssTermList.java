/*
 * A property value or function arguments as a sequence of terms.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

public interface CssTermList extends CssElement {
  CssTerm @NotNull [] getTerms();
}
