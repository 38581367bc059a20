/* Stand-in for the host's PsiElementVisitor. */
package com.intellij.psi;

public abstract class PsiElementVisitor {
  public void visitElement(PsiElement element) {
  }

  public void visitComment(PsiComment comment) {
    visitElement(comment);
  }
}
