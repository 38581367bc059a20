/*
 * Stand-in for the host's PSI tree: an element that is its own AST node, with parent and
 * children, text, offsets, replace and validity.
 */
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeElement implements PsiElement, ASTNode {
  private final IElementType myType;
  private CompositePsiElement myParent;
  private boolean myValid = true;

  protected TreeElement(IElementType type) {
    myType = type;
  }

  @Override
  public IElementType getElementType() {
    return myType;
  }

  @Override
  public ASTNode getNode() {
    return this;
  }

  @Override
  public PsiElement getPsi() {
    return this;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  void setParent(CompositePsiElement parent) {
    myParent = parent;
  }

  @Override
  public PsiFile getContainingFile() {
    PsiElement e = this;
    while (e != null && !(e instanceof PsiFile)) e = e.getParent();
    return (PsiFile)e;
  }

  @Override
  public Project getProject() {
    PsiFile file = getContainingFile();
    return file == null ? null : file.getProject();
  }

  @Override
  public PsiElement[] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public PsiElement getFirstChild() {
    return null;
  }

  @Override
  public PsiElement getLastChild() {
    return null;
  }

  @Override
  public PsiElement getNextSibling() {
    return myParent == null ? null : myParent.childAt(myParent.indexOf(this) + 1);
  }

  @Override
  public PsiElement getPrevSibling() {
    return myParent == null ? null : myParent.childAt(myParent.indexOf(this) - 1);
  }

  @Override
  public int getTextOffset() {
    if (myParent == null) return 0;
    int offset = myParent.getTextOffset();
    for (TreeElement sibling : myParent.children()) {
      if (sibling == this) break;
      offset += sibling.getTextLength();
    }
    return offset;
  }

  @Override
  public TextRange getTextRange() {
    int start = getTextOffset();
    return new TextRange(start, start + getTextLength());
  }

  @Override
  public int getTextLength() {
    return getText().length();
  }

  @Override
  public boolean isValid() {
    return myValid && (this instanceof PsiFile || myParent != null && myParent.isValid());
  }

  @Override
  public PsiElement replace(PsiElement newElement) {
    // The given element itself is moved in and detached from any former parent, and the replaced
    // element loses its parent and turns invalid; the host may instead insert and return a copy of
    // the new element.
    TreeElement replacement = (TreeElement)newElement;
    if (replacement.myParent != null) replacement.myParent.children().remove(replacement);
    List<TreeElement> siblings = myParent.children();
    siblings.set(siblings.indexOf(this), replacement);
    replacement.myParent = myParent;
    myParent = null;
    myValid = false;
    return replacement;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public void acceptChildren(PsiElementVisitor visitor) {
    for (PsiElement child : new ArrayList<>(List.of(getChildren()))) {
      child.accept(visitor);
    }
  }
}
