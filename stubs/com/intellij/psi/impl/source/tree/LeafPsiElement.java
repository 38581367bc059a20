/* Stand-in for the host's leaf PSI element: a token with its text. */
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public class LeafPsiElement extends TreeElement {
  private final String myText;

  public LeafPsiElement(IElementType type, String text) {
    super(type);
    myText = text;
  }

  @Override
  public String getText() {
    return myText;
  }
}
