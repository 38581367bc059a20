/* Stand-in for the host's StringPattern: conditions over a string. */
package com.intellij.patterns;

import java.util.function.Predicate;

public final class StringPattern implements ElementPattern<String> {
  private final Predicate<String> myCondition;

  StringPattern(Predicate<String> condition) {
    myCondition = condition;
  }

  public StringPattern contains(String part) {
    return new StringPattern(myCondition.and(s -> s.contains(part)));
  }

  @Override
  public boolean accepts(Object o) {
    return o instanceof String && myCondition.test((String)o);
  }
}
