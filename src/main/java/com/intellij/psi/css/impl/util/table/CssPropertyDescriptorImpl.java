package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.CssPropertyInfo;

import org.jetbrains.annotations.NotNull;

/**
 * A property described by the tables: its name, what each table says of it, and its value grammar.
 */
public class CssPropertyDescriptorImpl extends AbstractCssPropertyDescriptor {
  private final String myPropertyName;
  private final CssPropertyInfo[] myInfos;
  /**
   * Stays null until setValue is called, and getValue returns it as it stands.
   */
  private CssPropertyValueImpl myValue;

  public CssPropertyDescriptorImpl(@NotNull String propertyName, CssPropertyInfo @NotNull [] infos) {
    myPropertyName = propertyName;
    // The array is kept, not copied, so later changes to it show in getInherited.
    myInfos = infos;
  }

  public void setValue(@NotNull CssPropertyValueImpl value) {
    myValue = value;
  }

  @Override
  @Deprecated
  public @NotNull CssPropertyValueImpl getValue() {
    return myValue;
  }

  @Override
  public @NotNull String getPropertyName() {
    return myPropertyName;
  }

  /**
   * True when any table says the property is inherited.
   */
  @Override
  public boolean getInherited() {
    // An empty array means not inherited.
    for (CssPropertyInfo info : myInfos) {
      if (info.isInherited()) return true;
    }
    return false;
  }
}
