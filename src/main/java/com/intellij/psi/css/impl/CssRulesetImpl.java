/*
 * Ruleset PSI element of type CSS_RULESET; CSS-aware visitors are routed to visitCssRuleset, while
 * any other visitor gets the inherited accept behaviour.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssElementVisitor;

public class CssRulesetImpl extends CssElementImpl implements CssRuleset {
  public CssRulesetImpl() {
    super(CssElementTypes.CSS_RULESET);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssRuleset(this);
    else super.accept(visitor);
  }
}
