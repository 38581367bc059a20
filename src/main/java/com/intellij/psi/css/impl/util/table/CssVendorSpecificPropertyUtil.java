package com.intellij.psi.css.impl.util.table;

import org.jetbrains.annotations.NotNull;

public final class CssVendorSpecificPropertyUtil {
  private CssVendorSpecificPropertyUtil() {
  }

  /**
   * "-webkit-box-shadow" gives "box-shadow"; a name without a vendor prefix comes back unchanged.
   */
  public static @NotNull String getElementNameWithoutVendorPrefix(@NotNull String name) {
    int end = name.startsWith("-") ? name.indexOf('-', 1) : -1;
    // end > 1 requires a non-empty vendor name, so "-x" and "--x" come back unchanged.
    return end > 1 ? name.substring(end + 1) : name;
  }
}
