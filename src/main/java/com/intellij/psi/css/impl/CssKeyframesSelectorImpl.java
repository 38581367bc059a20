/*
 * Node for one token of a keyframes selector such as "from" or "50%"; CSS visitors reach it
 * through visitCssSimpleSelector, since the type is a kind of simple selector.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssKeyframesSelector;
import com.intellij.psi.css.CssElementVisitor;

public class CssKeyframesSelectorImpl extends CssElementImpl implements CssKeyframesSelector {
  public CssKeyframesSelectorImpl() {
    super(CssElementTypes.CSS_KEYFRAMES_SELECTOR);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssSimpleSelector(this);
    else super.accept(visitor);
  }
}
