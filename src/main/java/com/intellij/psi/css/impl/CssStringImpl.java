/*
 * String-value PSI element of type CSS_STRING; accept dispatches CssElementVisitor instances to
 * visitCssString and other visitors to the inherited accept.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssElementVisitor;

public class CssStringImpl extends CssElementImpl implements CssString {
  public CssStringImpl() {
    super(CssElementTypes.CSS_STRING);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssString(this);
    else super.accept(visitor);
  }
}
