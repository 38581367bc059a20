/*
 * Function-call node: an identifier, "(", the argument term list and ")" when present. The name
 * element is the first child only when that is an identifier token; otherwise it is null and
 * getName gives the empty string.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssFunctionImpl extends CssElementImpl implements CssFunction {
  public CssFunctionImpl() {
    super(CssElementTypes.CSS_FUNCTION);
  }

  @Override
  public @NotNull String getName() {
    PsiElement nameElement = getFunctionNameElement();
    return nameElement == null ? "" : nameElement.getText();
  }

  @Override
  public @Nullable PsiElement getFunctionNameElement() {
    PsiElement first = getFirstChild();
    return first != null && first.getNode().getElementType() == CssElementTypes.CSS_IDENT ? first : null;
  }
}
