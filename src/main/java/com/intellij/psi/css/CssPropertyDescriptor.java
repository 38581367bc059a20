package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.CssElementDescriptor;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the tables know about one CSS property: its name, inheritance, value grammar, a validity
 * check, completion variants, icon and documentation. The example calls isValidValue on a
 * declaration's term list and getVariants with the leaf at an offset.
 */
public interface CssPropertyDescriptor extends CssElementDescriptor {
  @NotNull String getPropertyName();

  boolean getInherited();

  boolean isValidValue(@NotNull PsiElement element);

  @NotNull CssPropertyValue getValue();

  @Nullable CssPropertyValue getReferencedPropertyValue(@NotNull String name);

  boolean allowsIntegerWithoutSuffix();

  Object[] getAllVariants();

  String @Nullable [] getRefNames();

  Object @NotNull [] getVariants(@NotNull PsiElement contextElement);

  @Nullable Icon getIcon();

  @Nullable String getDocumentationString(@Nullable PsiElement context);
}
