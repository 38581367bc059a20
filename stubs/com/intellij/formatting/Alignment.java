/* Stand-in for the host's formatter Alignment: blocks holding the same object are aligned together. */
package com.intellij.formatting;

import java.util.concurrent.atomic.AtomicInteger;

public final class Alignment {
  private static final AtomicInteger ourCount = new AtomicInteger();
  private final int myId = ourCount.incrementAndGet();

  private Alignment() {
  }

  public static Alignment createAlignment() {
    return new Alignment();
  }

  @Override
  public String toString() {
    return "Alignment#" + myId;
  }
}
