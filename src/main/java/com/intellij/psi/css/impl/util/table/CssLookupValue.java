package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A value typed by the user rather than picked from keywords: it takes the terms of the given term
 * types.
 */
public class CssLookupValue extends CssPropertyValueImpl {
  private final List<IElementType> myTermTypes;

  /**
   * The lookup object becomes the value. It is no String, so the node matches terms only by type.
   */
  public CssLookupValue(@NotNull Object lookup, IElementType @NotNull ... termTypes) {
    super(lookup);
    // List.of copies the types and throws NullPointerException on a null entry.
    myTermTypes = List.of(termTypes);
  }

  public CssLookupValue(@NotNull Type type, IElementType @NotNull ... termTypes) {
    super(null);
    setType(type);
    myTermTypes = List.of(termTypes);
  }

  @Override
  public boolean isValueBelongs(@Nullable PsiElement element) {
    // A single term is judged by its type alone, even when children have been added.
    if (element instanceof CssTerm) return myTermTypes.contains(((CssTerm)element).getTermType());
    return super.isValueBelongs(element);
  }
}
