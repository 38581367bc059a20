/*
 * Node for a bracketed group in a value, holding "[", the inner terms and the "]" when one closes
 * it; CSS visitors reach it through visitBracketedList.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBracketedList;
import com.intellij.psi.css.CssElementVisitor;

public class CssBracketedListImpl extends CssElementImpl implements CssBracketedList {
  public CssBracketedListImpl() {
    super(CssElementTypes.CSS_BRACKETED_LIST);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitBracketedList(this);
    else super.accept(visitor);
  }
}
