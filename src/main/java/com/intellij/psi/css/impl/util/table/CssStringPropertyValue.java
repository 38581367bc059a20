/*
 * Marks a grammar slot that takes quoted text; its stored text is what completion shows, while
 * matching looks only at the opening quote.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssTerm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A quoted string; its text is what completion offers.
 */
public class CssStringPropertyValue extends CssPropertyValueImpl {
  public CssStringPropertyValue(@NotNull String text) {
    super(text);
  }

  @Override
  public boolean isValueBelongs(@Nullable PsiElement element) {
    // Any term whose text begins with a double or single quote belongs, whatever it contains; the
    // stored text is not compared.
    if (element instanceof CssTerm) return element.getText().startsWith("\"") || element.getText().startsWith("'");
    return super.isValueBelongs(element);
  }
}
