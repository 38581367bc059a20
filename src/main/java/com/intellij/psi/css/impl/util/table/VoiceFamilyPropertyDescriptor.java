package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.CssPropertyInfo;

import org.jetbrains.annotations.NotNull;

/**
 * The descriptor of voice-family, a list of voice names that its table grammar takes as written.
 */
public class VoiceFamilyPropertyDescriptor extends CssPropertyDescriptorImpl {
  /**
   * Adds nothing to its parent. The grammar arrives through setValue, as for any property.
   */
  public VoiceFamilyPropertyDescriptor(@NotNull String propertyName, CssPropertyInfo @NotNull [] infos) {
    super(propertyName, infos);
  }
}
