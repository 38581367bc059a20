/* Stand-in for the host's StandardPatterns: negation, alternatives, strings and the never-matching pattern. */
package com.intellij.patterns;

import java.util.ArrayList;
import java.util.List;

public final class StandardPatterns {
  private StandardPatterns() {
  }

  public static <E> ElementPattern<E> not(ElementPattern<E> pattern) {
    return o -> !pattern.accepts(o);
  }

  @SafeVarargs
  public static <E> ElementPattern<E> or(ElementPattern<? extends E>... patterns) {
    List<ElementPattern<?>> all = new ArrayList<>();
    for (ElementPattern<?> pattern : patterns) all.add(pattern);
    return o -> all.stream().anyMatch(p -> p.accepts(o));
  }

  public static StringPattern string() {
    return new StringPattern(s -> true);
  }

  public static <T> ElementPattern<T> alwaysFalse() {
    return o -> false;
  }
}
