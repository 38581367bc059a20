/*
 * PSI element whose constructor fixes its element type to CSS_SUPPORTS_CONDITION, adding no other
 * behaviour.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssSupportsCondition;

public class CssSupportsConditionImpl extends CssElementImpl implements CssSupportsCondition {
  public CssSupportsConditionImpl() {
    super(CssElementTypes.CSS_SUPPORTS_CONDITION);
  }
}
