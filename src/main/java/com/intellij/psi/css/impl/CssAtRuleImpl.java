/*
 * At-rule node whose element type, such as CSS_MEDIA or CSS_FONTFACE, the parser picks from the
 * keyword.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.tree.IElementType;

public class CssAtRuleImpl extends CssElementImpl implements CssAtRule {
  public CssAtRuleImpl(IElementType type) {
    super(type);
  }
}
