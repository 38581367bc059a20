/*
 * Maps CSS color space names and color declaration types to one enum. Only HSL, HWB, LCH and OKLCH
 * carry a polarIndex, so they are the only spaces for which isPolar is true, which resolveTerms
 * requires before it accepts a hue interpolation method.
 */
package com.intellij.css.util.color

import com.intellij.psi.css.browse.ColorDeclarationType

enum class CssColorSpace(val polarIndex: Int? = null) {
  HSL(0), HWB(0), LCH(2), OKLCH(2),

  XYZ_D65, XYZ_D50,

  LAB, OKLAB,

  SRGB_LINEAR, SRGB, DISPLAY_P3, A98_RGB, PROPHOTO_RGB, REC2020;

  val isPolar: Boolean = polarIndex != null

  companion object {
    @JvmStatic
    fun fromText(
      text: String,
    ): CssColorSpace? =
      when (text.lowercase()) {
        "hsl" -> HSL
        "hwb" -> HWB
        "lch" -> LCH
        "oklch" -> OKLCH

        "xyz", "xyz-d65" -> XYZ_D65
        "xyz-d50" -> XYZ_D50

        "lab" -> LAB
        "oklab" -> OKLAB

        "srgb-linear" -> SRGB_LINEAR
        "srgb" -> SRGB
        "display-p3" -> DISPLAY_P3
        "a98-rgb" -> A98_RGB
        "prophoto-rgb" -> PROPHOTO_RGB
        "rec2020" -> REC2020

        else -> null
      }

    @JvmStatic
    fun fromColorDeclarationType(colorDeclarationType: ColorDeclarationType): CssColorSpace? =
      when (colorDeclarationType) {
        ColorDeclarationType.RGB -> SRGB
        ColorDeclarationType.RGBA -> SRGB
        ColorDeclarationType.HSL -> HSL
        ColorDeclarationType.HSLA -> HSL
        ColorDeclarationType.HWB -> HWB
        ColorDeclarationType.LCH -> LCH
        ColorDeclarationType.OKLCH -> OKLCH
        ColorDeclarationType.LAB -> LAB
        ColorDeclarationType.OKLAB -> OKLAB

        else -> null
      }
  }
}
