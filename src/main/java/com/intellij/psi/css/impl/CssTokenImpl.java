/*
 * Leaf PSI token that passes its element type and text unchanged to LeafPsiElement.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

public class CssTokenImpl extends LeafPsiElement {
  public CssTokenImpl(IElementType type, String text) {
    super(type, text);
  }
}
