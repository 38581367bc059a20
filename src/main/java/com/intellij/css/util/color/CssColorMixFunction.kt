/*
 * Bundles a color mix's two colors, space, optional resolved weights and hue interpolation method.
 */
package com.intellij.css.util.color

internal data class CssColorMixFunction(
  val colorSpace: CssColorSpace,
  val leftColor: CssColor,
  val rightColor: CssColor,
  val resolvedLeftPercentage: Double?,
  val resolvedRightPercentage: Double?,
  val interpolationMethod: HueInterpolationMethod,
)
