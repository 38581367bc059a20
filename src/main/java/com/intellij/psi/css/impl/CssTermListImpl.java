/*
 * Term-list PSI element that exposes its term children as an array and routes CssElementVisitor
 * instances to visitCssTermList.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssTermListImpl extends CssElementImpl implements CssTermList {
  public CssTermListImpl() {
    super(CssElementTypes.CSS_TERM_LIST);
  }

  @Override
  public CssTerm @NotNull [] getTerms() {
    // Keeps only direct children that are CssTerm, in child order; with none, the result is an
    // empty array rather than null.
    List<CssTerm> terms = new ArrayList<>();
    for (PsiElement child : getChildren()) {
      if (child instanceof CssTerm) terms.add((CssTerm)child);
    }
    return terms.toArray(new CssTerm[0]);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) ((CssElementVisitor)visitor).visitCssTermList(this);
    else super.accept(visitor);
  }
}
