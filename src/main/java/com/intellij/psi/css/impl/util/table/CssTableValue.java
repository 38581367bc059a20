package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a property's value grammar: a keyword or lookup leaf, or a group of child values.
 */
public interface CssTableValue<V extends CssTableValue<?, ?>, T> {
  /**
   * How a group combines its children: OR takes one of them, AND (the default) takes them in
   * sequence.
   */
  enum Type {
    AND, OR
  }

  @Nullable T getValue();

  @NotNull List<V> getChildren();

  boolean isGroup();

  /**
   * How many times in a row the node may repeat.
   */
  int getMaxCount();

  boolean isValueBelongs(@Nullable PsiElement element);

  /**
   * True when the terms before the caret already fill the node, so nothing more is offered.
   */
  boolean isCompleted(@NotNull CssCompletionContext context);

  /**
   * Empty once the node is completed.
   */
  @NotNull List<V> getVariants(@NotNull CssCompletionContext context, @NotNull PsiElement contextElement);

  void accept(@NotNull CssTableValueVisitor<?> visitor);
}
