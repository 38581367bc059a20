/* Stand-in for the host's ArrayUtil: the empty array and collection-to-array helper. */
package com.intellij.util;

import java.util.Collection;

public final class ArrayUtil {
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

  private ArrayUtil() {
  }

  public static Object[] toObjectArray(Collection<?> c) {
    return c.isEmpty() ? EMPTY_OBJECT_ARRAY : c.toArray();
  }
}
