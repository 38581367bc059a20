/*
 * Declaration node holding the name tokens, colon, term list and any "!" priority; CSS visitors
 * reach it through visitCssDeclaration, others through the default accept.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;

public class CssDeclarationImpl extends CssElementImpl implements CssDeclaration {
  public CssDeclarationImpl() {
    super(CssElementTypes.CSS_DECLARATION);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssDeclaration(this);
    else super.accept(visitor);
  }
}
