/* Stand-in for the host's PsiFile: the root of a parsed file. */
package com.intellij.psi;

import com.intellij.lang.Language;

public interface PsiFile extends PsiElement {
  Language getLanguage();

  PsiFile getOriginalFile();

  PsiElement findElementAt(int offset);
}
