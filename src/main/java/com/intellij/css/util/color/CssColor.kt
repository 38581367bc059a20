/*
 * Holds a color as three nullable components in a color space plus a nullable alpha, with null
 * marking a missing value. Conversion with java.awt.Color goes through sRGB and scales components
 * between 0..1 and 0..255.
 */
package com.intellij.css.util.color

import com.intellij.util.MathUtil
import java.awt.Color
import kotlin.math.ceil

class CssColor {
  companion object {
    /**
     * Shared tolerance for double comparisons, also used by the interpolation code.
     */
    internal const val DOUBLE_COMPARE_EPSILON: Double = 0.0001

    @JvmStatic
    fun fromJavaAwtColor(color: Color): CssColor =
      CssColor(CssColorSpace.SRGB, color.red / 255.0, color.green / 255.0, color.blue / 255.0, color.alpha / 255.0)

    @JvmStatic
    fun toJavaAwtColor(cssColor: CssColor): Color {
      val srgbColor = convertColor(cssColor, CssColorSpace.SRGB)
      return Color(componentTo255(srgbColor[0]),
                   componentTo255(srgbColor[1]),
                   componentTo255(srgbColor[2]),
                   componentTo255(srgbColor.alpha))
    }

    // Scales a component to 0..255; a component whose fractional part is 0.5 is scaled with ceil instead of round.
    private fun componentTo255(component: Double?): Int {
      if (component == null) return 0
      val intPart = component.toInt()
      val fractionalPart = component - intPart
      // The test reads the unscaled component, so 0.5 takes the ceil branch: ceil(127.5) gives
      // 128. A component of 0.2 rounds 51.0 to 51, and out-of-range results are clamped to 0..255.
      if (MathUtil.compare(fractionalPart - 0.5, 0.0, DOUBLE_COMPARE_EPSILON) == 0) {
        return MathUtil.clamp(ceil(component * 255.0).toInt(), 0, 255)
      } else {
        return MathUtil.clamp(Math.round(component * 255.0).toInt(), 0, 255)
      }
    }
  }

  val components: Array<Double?> = Array(3) { null }

  val colorSpaceId: CssColorSpace
  var alpha: Double? = null

  /**
   * Three components give an alpha of 1.0, and a fourth component is taken as the alpha; any other
   * count throws. Missing components stay null.
   */
  constructor(colorSpaceId: CssColorSpace, vararg components: Double?) {
    this.colorSpaceId = colorSpaceId
    when (components.size) {
      3 -> alpha = 1.0
      4 -> alpha = components[3] // Can be null for missing.
      else -> throw IllegalArgumentException("CssColor created with invalid components: [${components.joinToString { it.toString() }}]")
    }

    for (i in 0..2) {
      if (components[i] != null) {
        this.components[i] = components[i]
      }
    }
  }

  operator fun get(index: Int): Double? {
    if (index !in 0..2) {
      throw IllegalArgumentException("Access components from 0..2. Use CssColor.alpha for the value of the alpha channel.")
    }

    return components[index]
  }

  operator fun set(index: Int, value: Double?) {
    if (index !in 0..2) {
      throw IllegalArgumentException("Access components from 0..2. Use CssColor.alpha for the value of the alpha channel.")
    }

    components[index] = value
  }

  /**
   * Missing components become 0.0.
   */
  fun componentsToDoubleArray(): DoubleArray = doubleArrayOf(get(0) ?: 0.0, get(1) ?: 0.0, get(2) ?: 0.0)

  override fun toString(): String {
    return "$colorSpaceId: [${components[0]}, ${components[1]}, ${components[2]}] / $alpha"
  }

  fun isOpaque(): Boolean {
    // True only within 0.0001 of 1.0, so a missing alpha is not opaque.
    return alpha?.let { MathUtil.compare(it, 1.0, DOUBLE_COMPARE_EPSILON) == 0 } == true
  }
}
