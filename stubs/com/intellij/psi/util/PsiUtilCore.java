/* Stand-in for the host's PsiUtilCore: with no completion copies here, an element is its own original. */
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public final class PsiUtilCore {
  public static <T extends PsiElement> T getOriginalElement(T element, Class<? extends T> elementClass) {
    return element;
  }
}
