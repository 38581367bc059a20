/*
 * Base node of the CSS tree, reporting CSS as its token language; the parser also uses it directly
 * for kinds without their own class, such as selector lists.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;

public class CssElementImpl extends CompositePsiElement implements CssElement {
  public CssElementImpl(IElementType type) {
    super(type);
  }

  @Override
  public Language getTokenLanguage() {
    return CSSLanguage.INSTANCE;
  }
}
