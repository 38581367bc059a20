package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssTerm;

import org.jetbrains.annotations.Nullable;

/**
 * A font family name: any name may be written, so every term is taken.
 */
public class CssFontFamilyValue extends CssPropertyValueImpl {
  public CssFontFamilyValue() {
    super(null);
  }

  @Override
  public boolean isValueBelongs(@Nullable PsiElement element) {
    // Every term belongs, whatever its text. Term lists go to the general match.
    return element instanceof CssTerm || super.isValueBelongs(element);
  }
}
