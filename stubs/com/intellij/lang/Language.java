/* Stand-in for the host's Language: a language known by its id. */
package com.intellij.lang;

import org.jetbrains.annotations.NotNull;

public abstract class Language {
  private final String myId;

  protected Language(@NotNull String id) {
    myId = id;
  }

  @Override
  public String toString() {
    return "Language: " + myId;
  }
}
