/*
 * Node for the tokens inside a media expression's parentheses; CSS visitors reach it through
 * visitMediaFeature, others through the default accept.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssMediaFeature;
import com.intellij.psi.css.CssElementVisitor;

public class CssMediaFeatureImpl extends CssElementImpl implements CssMediaFeature {
  public CssMediaFeatureImpl() {
    super(CssElementTypes.CSS_MEDIA_FEATURE);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitMediaFeature(this);
    else super.accept(visitor);
  }
}
