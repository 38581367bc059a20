/* Stand-in for the host's FormatterUtil: whether a node holds whitespace only. */
package com.intellij.psi.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

public final class FormatterUtil {
  private FormatterUtil() {
  }

  public static boolean containsWhiteSpacesOnly(ASTNode node) {
    if (node == null) return false;
    PsiElement[] children = node.getPsi().getChildren();
    if (children.length == 0) return node.getPsi() instanceof PsiWhiteSpace;
    for (PsiElement child : children) {
      if (!containsWhiteSpacesOnly(child.getNode())) return false;
    }
    return true;
  }
}
