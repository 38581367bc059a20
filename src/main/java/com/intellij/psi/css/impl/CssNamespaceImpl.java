/*
 * Node for one @namespace statement up to its semicolon; CSS visitors reach it through
 * visitNamespace, others through the default accept.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssNamespace;
import com.intellij.psi.css.CssElementVisitor;

public class CssNamespaceImpl extends CssElementImpl implements CssNamespace {
  public CssNamespaceImpl() {
    super(CssElementTypes.CSS_NAMESPACE);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitNamespace(this);
    else super.accept(visitor);
  }
}
