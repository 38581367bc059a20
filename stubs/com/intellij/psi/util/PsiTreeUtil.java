/* Stand-in for the host's PsiTreeUtil: looks for children and ancestors of a given class. */
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public final class PsiTreeUtil {
  public static <T extends PsiElement> @Nullable T getChildOfType(@Nullable PsiElement element, Class<T> aClass) {
    for (PsiElement child = element == null ? null : element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, Class<T> aClass) {
    return getParentOfType(element, aClass, true);
  }

  public static <T extends PsiElement> @Nullable T getParentOfType(@Nullable PsiElement element, Class<T> aClass, boolean strict) {
    PsiElement e = element == null || !strict ? element : element.getParent();
    while (e != null && !aClass.isInstance(e)) e = e.getParent();
    return aClass.cast(e);
  }
}
