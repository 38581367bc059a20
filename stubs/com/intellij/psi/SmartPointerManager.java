/* Stand-in for the host's SmartPointerManager: a pointer that follows replacements of its element. */
package com.intellij.psi;

import java.util.List;

public final class SmartPointerManager {
  public static <E extends PsiElement> SmartPsiElementPointer<E> createPointer(E element) {
    PsiElement parent = element.getParent();
    int index = List.of(parent.getChildren()).indexOf(element);
    return () -> {
      if (element.isValid()) return element;
      PsiElement[] children = parent.isValid() ? parent.getChildren() : PsiElement.EMPTY_ARRAY;
      @SuppressWarnings("unchecked") E replacement = index < children.length ? (E)children[index] : null;
      return replacement;
    };
  }
}
