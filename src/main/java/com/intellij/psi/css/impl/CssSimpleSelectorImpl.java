/*
 * Simple-selector PSI element of type CSS_SIMPLE_SELECTOR; accept dispatches CssElementVisitor
 * instances to visitCssSimpleSelector and hands every other visitor to the inherited accept.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssElementVisitor;

public class CssSimpleSelectorImpl extends CssElementImpl implements CssSimpleSelector {
  public CssSimpleSelectorImpl() {
    super(CssElementTypes.CSS_SIMPLE_SELECTOR);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssSimpleSelector(this);
    else super.accept(visitor);
  }
}
