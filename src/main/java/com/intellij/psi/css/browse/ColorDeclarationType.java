package com.intellij.psi.css.browse;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The notations a color can be written in, each known by the name of its CSS function.
 */
public enum ColorDeclarationType {
  /**
   * Each string must equal the CSS function name, apart from case.
   */
  RGB("rgb"), RGBA("rgba"), HSL("hsl"), HSLA("hsla"), HWB("hwb"), LCH("lch"), OKLCH("oklch"), LAB("lab"), OKLAB("oklab"),
  GRAY("gray"), COLOR("color"), COLORMIX("color-mix");

  private final String myFunctionName;

  ColorDeclarationType(String functionName) {
    myFunctionName = functionName;
  }

  /**
   * Matches ignoring case, so "RGB" gives RGB. An unknown name gives null.
   */
  public static @Nullable ColorDeclarationType fromColorTerm(@NotNull PsiElement nameElement) {
    for (ColorDeclarationType type : values()) {
      if (type.myFunctionName.equalsIgnoreCase(nameElement.getText())) return type;
    }
    return null;
  }
}
