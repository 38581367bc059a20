/* Stand-in for the host's formatter Indent: the kind of indent a block gets. */
package com.intellij.formatting;

public final class Indent {
  private static final Indent NONE = new Indent("NONE");
  private static final Indent NORMAL = new Indent("NORMAL");
  private static final Indent CONTINUATION = new Indent("CONTINUATION");

  private final String myKind;

  private Indent(String kind) {
    myKind = kind;
  }

  public static Indent getNoneIndent() {
    return NONE;
  }

  public static Indent getNormalIndent() {
    return NORMAL;
  }

  public static Indent getContinuationIndent() {
    return CONTINUATION;
  }

  @Override
  public String toString() {
    return myKind;
  }
}
