/* Stand-in for the host's ArrayUtilRt: empty arrays and collection-to-string-array helper. */
package com.intellij.util;

import java.util.Collection;

public final class ArrayUtilRt {
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
  public static final String[] EMPTY_STRING_ARRAY = new String[0];

  private ArrayUtilRt() {
  }

  public static String[] toStringArray(Collection<String> c) {
    return c.isEmpty() ? EMPTY_STRING_ARRAY : c.toArray(EMPTY_STRING_ARRAY);
  }
}
