/*
 * Models a CSS color value as a set of OR alternatives. The first alternative is a user color
 * lookup, followed by one child for each named sample color that is not a system color. Each named
 * child defers validity checks to the parent color value. Dynamic completion variants come from a
 * color completion handler when one is available.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.xml.util.ColorMap;
import com.intellij.xml.util.ColorSampleLookupValue;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssColorValue extends CssLookupValue {
  /**
   * When true, each named color is copied with true as the third constructor argument; when false,
   * the shared sample objects are added unchanged.
   */
  private final boolean myAllColorKeywordsKnown;

  public CssColorValue() {
    this(true);
  }

  public CssColorValue(boolean allColorKeywordsKnown) {
    super(CssTableValue.Type.OR, CssTermTypes.COLOR);

    myAllColorKeywordsKnown = allColorKeywordsKnown;

    addChild(new CssPropertyValueImpl(CssCompletionUtil.lookupForUserColorLookup()));

    for (ColorSampleLookupValue color : ColorSampleLookupValue.getColors()) {
      // System color names are excluded, with the name lower-cased before the check.
      if (!ColorMap.isSystemColorName(StringUtil.toLowerCase(color.getName()))) {
        if (myAllColorKeywordsKnown) {
          addChild(new MyCssPropertyValueImpl(this, new ColorSampleLookupValue(color.getName(), color.getValue(), true)));
        } else {
          addChild(new MyCssPropertyValueImpl(this, color));
        }
      }
    }
  }

  public boolean isAllColorKeywordsKnown() {
    return myAllColorKeywordsKnown;
  }

  @Override
  public @NotNull List<? extends CssPropertyValue> getDynamicVariants(@NotNull PsiElement contextElement) {
    CssColorValueCompletionHandler completionHandler = CssColorValueCompletionHandler.getInstance();

    // When no handler instance is available, there are no dynamic variants, so gatherVariants
    // falls back to the static color children.
    return completionHandler == null ? Collections.emptyList() : completionHandler.getDynamicVariants(this, contextElement);
  }

  public static class MyCssPropertyValueImpl extends CssPropertyValueImpl {
    private final @NotNull CssColorValue myCssColorValue;

    public MyCssPropertyValueImpl(@NotNull CssColorValue colorValue, ColorSampleLookupValue colorSampleLookupValue) {
      super(colorSampleLookupValue);
      myCssColorValue = colorValue;
    }

    @Override
    public boolean isValueBelongs(@Nullable PsiElement element) {
      return myCssColorValue.isValueBelongs(element);
    }
  }

  static public class MyPopularColorLookupValue extends ColorSampleLookupValue {
    public MyPopularColorLookupValue(String name, String value, boolean isStandard) {
      super(name, value, isStandard);
    }
  }
}
