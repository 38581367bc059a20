/*
 * Selector PSI element of type CSS_SELECTOR; accept sends CssElementVisitor instances to
 * visitCssSelector and falls back to the inherited accept for other visitors.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssElementVisitor;

public class CssSelectorImpl extends CssElementImpl implements CssSelector {
  public CssSelectorImpl() {
    super(CssElementTypes.CSS_SELECTOR);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssSelector(this);
    else super.accept(visitor);
  }
}
