/*
 * Node for one @import statement, with quoted strings wrapped as CssString; CSS visitors reach it
 * through visitCssImport, others through the default accept.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssElementVisitor;

public class CssImportImpl extends CssElementImpl implements CssImport {
  public CssImportImpl() {
    super(CssElementTypes.CSS_IMPORT);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssImport(this);
    else super.accept(visitor);
  }
}
