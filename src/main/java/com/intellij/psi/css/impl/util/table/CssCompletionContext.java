package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The terms of a declaration value walked so far during completion, newest first.
 */
public final class CssCompletionContext {
  private final @Nullable PsiElement myTerm;
  private final @Nullable CssCompletionContext myPrevious;
  /**
   * Marks the term under the caret, which getTermCount leaves out.
   */
  private final boolean myCurrent;

  private CssCompletionContext(@Nullable PsiElement term, @Nullable CssCompletionContext previous, boolean current) {
    myTerm = term;
    myPrevious = previous;
    myCurrent = current;
  }

  public static @NotNull CssCompletionContext createContext(@Nullable PsiElement termOrNull, @Nullable CssCompletionContext previous,
                                                            boolean current) {
    return new CssCompletionContext(termOrNull, previous, current);
  }

  /**
   * The number of terms before the caret: the walked terms, without the one being edited.
   */
  public int getTermCount() {
    // A null term counts as nothing.
    int own = myTerm != null && !myCurrent ? 1 : 0;
    // Example: a chain of three contexts with terms, the newest current, gives 2. Recursion goes
    // as deep as the chain is long.
    return myPrevious == null ? own : myPrevious.getTermCount() + own;
  }
}
