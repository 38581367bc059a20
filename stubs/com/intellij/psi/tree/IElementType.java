/* Stand-in for the host's IElementType: a named type of a PSI node. */
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IElementType {
  private final String myDebugName;

  /**
   * The language is ignored in this stub, unlike the host, where each element type keeps its
   * language.
   */
  public IElementType(@NotNull String debugName, @Nullable Language language) {
    myDebugName = debugName;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
