/*
 * Static CSS helpers for finding the term around a PSI element and for detecting property names
 * with a hack prefix.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssUtilCore {
  public static @Nullable CssTerm getEnclosingTerm(@Nullable PsiElement element) {
    // With strict set to false, an element that is itself a CssTerm is returned as is.
    return PsiTreeUtil.getParentOfType(element, CssTerm.class, false);
  }

  /**
   * A leading '*' or '_' hides a declaration from all but old browsers.
   */
  public static boolean isHackPropertyName(@NotNull String propertyName) {
    return propertyName.startsWith("*") || propertyName.startsWith("_");
  }
}
