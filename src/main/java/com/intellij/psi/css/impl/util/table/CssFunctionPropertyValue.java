package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A call of the named function; completion offers its name. An optional one may be left out.
 */
public class CssFunctionPropertyValue extends CssPropertyValueImpl {
  public CssFunctionPropertyValue(@NotNull String name, boolean optional) {
    super(name);
    // Min count 0 lets the value take no terms. Max count stays 1.
    if (optional) setMinCount(0);
  }

  @Override
  public boolean isValueBelongs(@Nullable PsiElement element) {
    if (element instanceof CssTerm) {
      PsiElement first = element.getFirstChild();
      // Only the function name is checked, ignoring case. Arguments are not matched.
      return first instanceof CssFunction && ((CssFunction)first).getName().equalsIgnoreCase((String)getValue());
    }
    return super.isValueBelongs(element);
  }
}
