/*
 * Walks value grammars: a visitor gets each value through accept, and the Recursive form handles a
 * node before its children.
 */
package com.intellij.psi.css.impl.util.table;

import org.jetbrains.annotations.NotNull;

public abstract class CssTableValueVisitor<V> {
  public abstract void visit(@NotNull V value);

  /**
   * Visits a value and then, depth first, all values below it.
   */
  public abstract static class Recursive<V extends CssTableValue<?, ?>> extends CssTableValueVisitor<V> {
    @Override
    public void visit(@NotNull V value) {
      visitValue(value);
      // Each child's accept calls visit on this same visitor, so the walk goes depth first.
      for (CssTableValue<?, ?> child : value.getChildren()) {
        child.accept(this);
      }
    }

    public abstract void visitValue(@NotNull V value);
  }
}
