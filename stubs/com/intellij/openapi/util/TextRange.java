/* Stand-in for the host's TextRange: a half-open range of offsets. */
package com.intellij.openapi.util;

public final class TextRange {
  private final int myStartOffset;
  private final int myEndOffset;

  /**
   * Unlike the host, which rejects a negative start or an end before the start, this stub takes
   * any pair.
   */
  public TextRange(int startOffset, int endOffset) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public int getEndOffset() {
    return myEndOffset;
  }

  public int getLength() {
    return myEndOffset - myStartOffset;
  }

  @Override
  public String toString() {
    return "(" + myStartOffset + "," + myEndOffset + ")";
  }
}
