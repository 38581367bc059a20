/*
 * Groups consecutive @namespace statements with the whitespace and comments between them; CSS
 * visitors reach it through visitNamespaceList, others through the default accept.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssNamespaceList;
import com.intellij.psi.css.CssElementVisitor;

public class CssNamespaceListImpl extends CssElementImpl implements CssNamespaceList {
  public CssNamespaceListImpl() {
    super(CssElementTypes.CSS_NAMESPACE_LIST);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitNamespaceList(this);
    else super.accept(visitor);
  }
}
