/*
 * Node for a function call in a value; its name element is null when the call does not start with
 * an identifier.
 */
package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CssFunction extends CssElement {
  @NotNull String getName();

  @Nullable PsiElement getFunctionNameElement();
}
