/* Stand-in for the host's SoftReference helper: null-safe dereference. */
package com.intellij.reference;

import java.lang.ref.Reference;

public final class SoftReference {
  private SoftReference() {
  }

  public static <T> T dereference(Reference<T> ref) {
    return ref == null ? null : ref.get();
  }
}
