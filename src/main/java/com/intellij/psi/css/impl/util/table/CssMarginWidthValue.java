package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.completion.LengthUserLookup;
import com.intellij.psi.css.impl.util.completion.PercentageUserLookup;

/**
 * A margin or padding width: a length or a percentage, and for a margin also auto. Lengths and
 * percentages are negative only in margins.
 */
public class CssMarginWidthValue extends CssPropertyValueImpl {
  public CssMarginWidthValue(boolean margin) {
    super(null);
    setType(Type.OR);
    // Margins also take the negative term types and auto. Padding takes only non-negative lengths
    // and percentages.
    if (margin) {
      addChild(new CssLookupValue(new LengthUserLookup(),
                                  CssTermTypes.LENGTH, CssTermTypes.NUMBER, CssTermTypes.NEGATIVE_LENGTH, CssTermTypes.NEGATIVE_NUMBER));
      addChild(new CssLookupValue(new PercentageUserLookup(), CssTermTypes.PERCENTAGE, CssTermTypes.NEGATIVE_PERCENTAGE));
      addChild(new CssPropertyValueImpl("auto"));
    }
    else {
      addChild(new CssLookupValue(new LengthUserLookup(), CssTermTypes.LENGTH, CssTermTypes.NUMBER));
      addChild(new CssLookupValue(new PercentageUserLookup(), CssTermTypes.PERCENTAGE));
    }
  }
}
