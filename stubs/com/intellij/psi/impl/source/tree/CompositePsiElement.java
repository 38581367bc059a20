/* Stand-in for the host's composite PSI element: a node whose text is that of its children. */
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class CompositePsiElement extends TreeElement {
  private final List<TreeElement> myChildren = new ArrayList<>();

  public CompositePsiElement(IElementType type) {
    super(type);
  }

  public void addChild(PsiElement child) {
    TreeElement element = (TreeElement)child;
    myChildren.add(element);
    element.setParent(this);
  }

  public void removeChild(PsiElement child) {
    if (myChildren.remove(child)) ((TreeElement)child).setParent(null);
  }

  List<TreeElement> children() {
    return myChildren;
  }

  int indexOf(TreeElement child) {
    return myChildren.indexOf(child);
  }

  PsiElement childAt(int index) {
    return index >= 0 && index < myChildren.size() ? myChildren.get(index) : null;
  }

  @Override
  public PsiElement[] getChildren() {
    return myChildren.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public PsiElement getFirstChild() {
    return childAt(0);
  }

  @Override
  public PsiElement getLastChild() {
    return childAt(myChildren.size() - 1);
  }

  @Override
  public String getText() {
    StringBuilder builder = new StringBuilder();
    for (TreeElement child : myChildren) builder.append(child.getText());
    return builder.toString();
  }

  public PsiElement findElementAt(int offset) {
    int start = 0;
    for (TreeElement child : myChildren) {
      int length = child.getTextLength();
      if (offset < start + length) {
        return child instanceof CompositePsiElement ? ((CompositePsiElement)child).findElementAt(offset - start) : child;
      }
      start += length;
    }
    return this instanceof PsiFile ? null : this;
  }
}
