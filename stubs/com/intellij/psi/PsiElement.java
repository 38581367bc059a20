/* Stand-in for the host's PsiElement: a node of the parsed tree, navigable both ways. */
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  Project getProject();

  PsiFile getContainingFile();

  PsiElement getParent();

  PsiElement[] getChildren();

  PsiElement getFirstChild();

  PsiElement getLastChild();

  PsiElement getNextSibling();

  PsiElement getPrevSibling();

  ASTNode getNode();

  String getText();

  TextRange getTextRange();

  int getTextOffset();

  int getTextLength();

  boolean isValid();

  PsiElement replace(PsiElement newElement);

  void accept(PsiElementVisitor visitor);

  void acceptChildren(PsiElementVisitor visitor);
}
