/* Stand-in for the host's error element: a node holding what the parser could not place. */
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;

public class PsiErrorElementImpl extends CompositePsiElement implements PsiErrorElement {
  public PsiErrorElementImpl() {
    super(TokenType.ERROR_ELEMENT);
  }
}
