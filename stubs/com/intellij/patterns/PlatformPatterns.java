/* Stand-in for the host's PlatformPatterns: the entry points of PSI element patterns. */
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public final class PlatformPatterns {
  private PlatformPatterns() {
  }

  public static PsiElementPattern.Capture<PsiElement> psiElement() {
    return psiElement(PsiElement.class);
  }

  public static PsiElementPattern.Capture<PsiElement> psiElement(IElementType type) {
    return psiElement().withElementType(TokenSet.create(type));
  }

  public static <T extends PsiElement> PsiElementPattern.Capture<T> psiElement(Class<T> aClass) {
    return new PsiElementPattern.Capture<>(aClass);
  }
}
