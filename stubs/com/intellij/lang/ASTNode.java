/* Stand-in for the host's ASTNode: in this tree every PSI element is its own node. */
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface ASTNode {
  IElementType getElementType();

  TextRange getTextRange();

  PsiElement getPsi();
}
