/*
 * Node for a media expression: "(", a media feature and ")".
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssMediaExpression;

public class CssMediaExpressionImpl extends CssElementImpl implements CssMediaExpression {
  public CssMediaExpressionImpl() {
    super(CssElementTypes.CSS_MEDIA_EXPRESSION);
  }
}
