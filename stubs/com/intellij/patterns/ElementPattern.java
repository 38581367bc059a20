/* Stand-in for the host's ElementPattern: a condition an object either meets or not. */
package com.intellij.patterns;

import org.jetbrains.annotations.Nullable;

public interface ElementPattern<T> {
  boolean accepts(@Nullable Object o);
}
