/* Stand-in for the host's CompletionUtilCoreImpl: with no completion copies here, an element is its own original. */
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;

public final class CompletionUtilCoreImpl {
  public static <T extends PsiElement> T getOriginalElement(T element) {
    return element;
  }
}
