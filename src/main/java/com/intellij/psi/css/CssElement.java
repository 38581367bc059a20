/*
 * Root of the CSS node types; each element reports its token language.
 */
package com.intellij.psi.css;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;

public interface CssElement extends PsiElement {
  Language getTokenLanguage();
}
