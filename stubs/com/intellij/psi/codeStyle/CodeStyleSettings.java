/* Stand-in for the host's CodeStyleSettings: one custom settings object per class, made on first use. */
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class CodeStyleSettings {
  private final Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new HashMap<>();

  public <T extends CustomCodeStyleSettings> @NotNull T getCustomSettings(@NotNull Class<T> c) {
    return c.cast(myCustomSettings.computeIfAbsent(c, k -> {
      try {
        return c.getConstructor(CodeStyleSettings.class).newInstance(this);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + c.getName(), e);
      }
    }));
  }
}
