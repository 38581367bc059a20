/*
 * Finds an element's stylesheet language: its file's language when that is a CSSLanguage, or null
 * when there is no file or the file has another language.
 */
package com.intellij.css.util;

import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssPsiUtilCore {
  public static @Nullable Language getStylesheetLanguage(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    return file != null && file.getLanguage() instanceof CSSLanguage ? file.getLanguage() : null;
  }
}
