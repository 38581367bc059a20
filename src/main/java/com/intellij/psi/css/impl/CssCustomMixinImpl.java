/*
 * Node for a custom mixin: the tokens before "{" and then its declaration block; CSS visitors
 * reach it through visitCustomMixin, others through the default accept.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssCustomMixin;
import com.intellij.psi.css.CssElementVisitor;

public class CssCustomMixinImpl extends CssElementImpl implements CssCustomMixin {
  public CssCustomMixinImpl() {
    super(CssElementTypes.CSS_CUSTOM_MIXIN);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCustomMixin(this);
    else super.accept(visitor);
  }
}
