/* Stand-in for the host's Ref: a mutable holder of one value. */
package com.intellij.openapi.util;

public final class Ref<T> {
  private T myValue;

  private Ref(T value) {
    myValue = value;
  }

  public static <T> Ref<T> create(T value) {
    return new Ref<>(value);
  }

  public T get() {
    return myValue;
  }

  public void set(T value) {
    myValue = value;
  }
}
