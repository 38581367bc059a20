/*
 * Gives the shared CSS descriptor provider for any element that sits in a stylesheet language, and
 * null for any other element.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.css.util.CssPsiUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementDescriptorProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssDescriptorsUtilCore {
  /**
   * One instance serves every lookup.
   */
  private static final CssElementDescriptorProvider CSS_PROVIDER = new CssElementDescriptorProviderImpl();

  public static @Nullable CssElementDescriptorProvider findDescriptorProvider(@NotNull PsiElement element) {
    return CssPsiUtilCore.getStylesheetLanguage(element) != null ? CSS_PROVIDER : null;
  }
}
