/*
 * Builds the border-width grammar as one group whose children are three keyword leaves and a
 * length lookup leaf that takes LENGTH or NUMBER terms.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.completion.LengthUserLookup;

/**
 * A border width: thin, medium, thick or a length.
 */
public class CssBorderWidthValue extends CssPropertyValueImpl {
  public CssBorderWidthValue() {
    super(null);
    // OR makes the group take one child per use; the default AND would need all four children in
    // sequence.
    setType(Type.OR);
    addChild(new CssPropertyValueImpl("thin"));
    addChild(new CssPropertyValueImpl("medium"));
    addChild(new CssPropertyValueImpl("thick"));
    addChild(new CssLookupValue(new LengthUserLookup(), CssTermTypes.LENGTH, CssTermTypes.NUMBER));
  }
}
