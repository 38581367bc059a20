/* Stand-in for the host's PsiElementPattern: conditions over a PSI element and its surroundings in the tree. */
package com.intellij.patterns;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public abstract class PsiElementPattern<T extends PsiElement, Self extends PsiElementPattern<T, Self>> implements ElementPattern<T> {
  protected final Class<T> myClass;
  private final List<Predicate<PsiElement>> myConditions;

  protected PsiElementPattern(Class<T> aClass, List<Predicate<PsiElement>> conditions) {
    myClass = aClass;
    myConditions = conditions;
  }

  protected abstract Self create(List<Predicate<PsiElement>> conditions);

  private Self with(Predicate<PsiElement> condition) {
    List<Predicate<PsiElement>> conditions = new ArrayList<>(myConditions);
    conditions.add(condition);
    return create(List.copyOf(conditions));
  }

  @Override
  public boolean accepts(Object o) {
    if (!myClass.isInstance(o)) return false;
    for (Predicate<PsiElement> condition : myConditions) {
      if (!condition.test((PsiElement)o)) return false;
    }
    return true;
  }

  public Self withSuperParent(int level, ElementPattern<? extends PsiElement> pattern) {
    return with(e -> {
      PsiElement ancestor = e;
      for (int i = 0; i < level && ancestor != null; i++) ancestor = ancestor.getParent();
      return ancestor != null && pattern.accepts(ancestor);
    });
  }

  public Self withSuperParent(int level, Class<? extends PsiElement> aClass) {
    return withSuperParent(level, new Capture<>(aClass));
  }

  public Self withParent(ElementPattern<? extends PsiElement> pattern) {
    return withSuperParent(1, pattern);
  }

  public Self withParent(Class<? extends PsiElement> aClass) {
    return withSuperParent(1, aClass);
  }

  public Self withText(String text) {
    return with(e -> text.equals(e.getText()));
  }

  public Self withText(ElementPattern<String> pattern) {
    return with(e -> pattern.accepts(e.getText()));
  }

  public Self withElementType(TokenSet types) {
    return with(e -> {
      ASTNode node = e.getNode();
      return node != null && types.contains(node.getElementType());
    });
  }

  public Self inside(ElementPattern<? extends PsiElement> pattern) {
    return with(e -> {
      for (PsiElement p = e; p != null; p = p.getParent()) {
        if (pattern.accepts(p)) return true;
      }
      return false;
    });
  }

  public Self inside(Class<? extends PsiElement> aClass) {
    return inside(new Capture<>(aClass));
  }

  public Self atStartOf(ElementPattern<? extends PsiElement> pattern) {
    return with(e -> {
      int start = e.getTextRange().getStartOffset();
      for (PsiElement p = e; p != null && p.getTextRange().getStartOffset() == start; p = p.getParent()) {
        if (pattern.accepts(p)) return true;
      }
      return false;
    });
  }

  public Self afterLeafSkipping(ElementPattern<?> skip, ElementPattern<?> pattern) {
    return with(e -> firstNotSkipped(e, skip, pattern, PsiElementPattern::prevLeaf));
  }

  public Self beforeLeafSkipping(ElementPattern<?> skip, ElementPattern<?> pattern) {
    return with(e -> firstNotSkipped(e, skip, pattern, PsiElementPattern::nextLeaf));
  }

  public Self afterLeaf(String... texts) {
    Set<String> set = Set.of(texts);
    return afterLeafSkipping(new Capture<>(PsiElement.class).whitespaceCommentEmptyOrError(),
                             o -> o instanceof PsiElement && set.contains(((PsiElement)o).getText()));
  }

  public Self afterSiblingSkipping(ElementPattern<?> skip, ElementPattern<?> pattern) {
    return with(e -> firstNotSkipped(e, skip, pattern, PsiElement::getPrevSibling));
  }

  public Self whitespaceCommentEmptyOrError() {
    return with(e -> e instanceof PsiWhiteSpace || e instanceof PsiComment || e instanceof PsiErrorElement ||
                     e.getTextLength() == 0);
  }

  public Self andNot(ElementPattern<?> pattern) {
    return with(e -> !pattern.accepts(e));
  }

  public Self andOr(ElementPattern<?>... patterns) {
    return with(e -> {
      for (ElementPattern<?> pattern : patterns) {
        if (pattern.accepts(e)) return true;
      }
      return false;
    });
  }

  private static boolean firstNotSkipped(PsiElement e, ElementPattern<?> skip, ElementPattern<?> pattern,
                                         UnaryOperator<PsiElement> step) {
    PsiElement p = step.apply(e);
    while (p != null && skip.accepts(p)) p = step.apply(p);
    return p != null && pattern.accepts(p);
  }

  private static PsiElement prevLeaf(PsiElement e) {
    while (e != null && e.getPrevSibling() == null) e = e.getParent();
    if (e == null) return null;
    PsiElement leaf = e.getPrevSibling();
    while (leaf.getLastChild() != null) leaf = leaf.getLastChild();
    return leaf;
  }

  private static PsiElement nextLeaf(PsiElement e) {
    while (e != null && e.getNextSibling() == null) e = e.getParent();
    if (e == null) return null;
    PsiElement leaf = e.getNextSibling();
    while (leaf.getFirstChild() != null) leaf = leaf.getFirstChild();
    return leaf;
  }

  public static class Capture<T extends PsiElement> extends PsiElementPattern<T, Capture<T>> {
    Capture(Class<T> aClass) {
      this(aClass, List.of());
    }

    private Capture(Class<T> aClass, List<Predicate<PsiElement>> conditions) {
      super(aClass, conditions);
    }

    @Override
    protected Capture<T> create(List<Predicate<PsiElement>> conditions) {
      return new Capture<>(myClass, conditions);
    }
  }
}
