/* Stand-in for the host's Language: the base class a language extends. */
package com.intellij.lang;

import org.jetbrains.annotations.NotNull;

public abstract class Language {
  /**
   * The id is ignored here; IntelliJ registers the language under it.
   */
  protected Language(@NotNull String id) {
  }
}
