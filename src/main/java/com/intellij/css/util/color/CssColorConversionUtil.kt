/*
 * Converts CSS colors between color spaces by routing every conversion through CIE XYZ with a D65
 * white point. toXYZ decodes the source components into D65 XYZ, fromXyzD65To encodes that into
 * the target space, and convertColor joins the two steps. convertColor then copies missing (null)
 * components across analogous channels and marks hues that carry no information as missing.
 * CssColor stores lightness and chroma as fractions of 100 and hues as fractions of 360, so the
 * Lab-family paths scale values up before the math and back down afterwards. The remaining
 * functions are the transfer curves and 3x3 matrices of each RGB space.
 */
package com.intellij.css.util.color

import com.intellij.util.MathUtil
import java.awt.Color
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Decodes a color into D65 XYZ. Each space first undoes its transfer curve or polar form, then
 * applies its own matrix. Spaces defined on a D50 white (Lab, LCH, ProPhoto, XYZ-D50) pass through
 * xyzD50ToXyzD65 as their last step.
 */
private fun toXYZ(color: CssColor): DoubleArray =
  when (color.colorSpaceId) {
    CssColorSpace.XYZ_D65 -> color.componentsToDoubleArray()
    CssColorSpace.HSL -> {
      // HSL and HWB read each component on its own and treat a missing one as 0. The hue stays a
      // 0..1 fraction, which is the unit getRgbByHsl expects.
      linSRgbToD65Xyz(linSRgb(getRgbByHsl(color[0] ?: 0.0, color[1] ?: 0.0, color[2] ?: 0.0)))
    }
    CssColorSpace.HWB -> {
      linSRgbToD65Xyz(linSRgb(getRgbByHwb(color[0] ?: 0.0, color[1] ?: 0.0, color[2] ?: 0.0)))
    }
    CssColorSpace.LAB -> {
      // Lab components are scaled by 100 into the usual Lab ranges before they are turned into D50
      // XYZ.
      xyzD50ToXyzD65(labToD50Xyz(cssColorArgumentsToLabsConversion(color.componentsToDoubleArray())))
    }
    CssColorSpace.LCH -> {
      // A lightness at or below zero, within the CssColor epsilon, short-circuits to black. The
      // chroma and hue are never used in that case.
      if (lightnessBelow0(color[0])) XYZ_D65_BLACK
      else {
        val lch = cssColorArgumentsToLchsConversion(color.componentsToDoubleArray())
        xyzD50ToXyzD65(labToD50Xyz(lchToLab(lch[0], lch[1], lch[2])))
      }
    }
    CssColorSpace.OKLAB -> {
      if (lightnessBelow0(color[0])) XYZ_D65_BLACK
      else oklabToD65Xyz(cssColorArgumentsToLabsConversion(color.componentsToDoubleArray()))
    }
    CssColorSpace.OKLCH -> {
      if (lightnessBelow0(color[0])) XYZ_D65_BLACK
      else {
        val oklch = cssColorArgumentsToLchsConversion(color.componentsToDoubleArray())
        oklabToD65Xyz(oklchToOklab(oklch[0], oklch[1], oklch[2]))
      }
    }
    // Linear sRGB needs only the matrix; the sRGB case below first removes the gamma curve.
    CssColorSpace.SRGB_LINEAR -> linSRgbToD65Xyz(color.componentsToDoubleArray())
    CssColorSpace.SRGB -> linSRgbToD65Xyz(linSRgb(color.componentsToDoubleArray()))
    CssColorSpace.XYZ_D50 -> xyzD50ToXyzD65(color.componentsToDoubleArray())
    CssColorSpace.DISPLAY_P3 -> linP3ToD65Xyz(linP3(color.componentsToDoubleArray()))
    CssColorSpace.A98_RGB -> linA98RgbToD65Xyz(linA98Rgb(color.componentsToDoubleArray()))
    // ProPhoto's matrix produces D50 XYZ, so it needs the extra adaptation to D65.
    CssColorSpace.PROPHOTO_RGB -> xyzD50ToXyzD65(linProPhotoToD50Xyz(linProPhoto(color.componentsToDoubleArray())))
    CssColorSpace.REC2020 -> linRec2020ToD65Xyz(linRec2020(color.componentsToDoubleArray()))
  }

/**
 * Scales stored LCH fractions to lightness and chroma on 0..100 and hue in degrees. For example,
 * (0.5, 0.3, 0.25) becomes (50, 30, 90).
 */
private fun cssColorArgumentsToLchsConversion(lch: DoubleArray) =
  doubleArrayOf(lch[0] * 100, lch[1] * 100, lch[2] * 360)

/**
 * Multiplies every component by 100, whatever the array length.
 */
private fun cssColorArgumentsToLabsConversion(lab: DoubleArray) =
  lab.map { it.times(100) }.toDoubleArray()

/**
 * A null lightness counts as not below zero. Values within DOUBLE_COMPARE_EPSILON of 0 count as
 * zero, so tiny positive rounding noise also yields black.
 */
private fun lightnessBelow0(lightness: Double?) =
  lightness != null && MathUtil.compare(lightness, 0.0, CssColor.DOUBLE_COMPARE_EPSILON) <= 0

/**
 * Inverse of toXYZ: encodes D65 XYZ into the target space. Lab-family outputs are divided back
 * into the stored fraction units, so a round trip through toXYZ returns to the same scale.
 */
private fun fromXyzD65To(intermediate: DoubleArray, newColorSpace: CssColorSpace): DoubleArray {
  return when (newColorSpace) {
    CssColorSpace.XYZ_D65 -> intermediate
    CssColorSpace.HSL -> {
      // HSL and HWB go through gamma-encoded sRGB quantized to 0..255 integers by adding 0.5 and
      // truncating (0.5 becomes 128). NaN results, such as the whiteness of pure black in
      // getHwbByRgb, are replaced by 0.
      naNsToZero(
        gamSRgb(xyzToLinSRgb(intermediate)).let { comp ->
          getHslByRgb(
            (comp[0] * 255.0 + 0.5).toInt(),
            (comp[1] * 255.0 + 0.5).toInt(),
            (comp[2] * 255.0 + 0.5).toInt())
        })
    }
    CssColorSpace.HWB -> {
      naNsToZero(
        gamSRgb(xyzToLinSRgb(intermediate)).let { comp ->
          getHwbByRgb(
            (comp[0] * 255.0 + 0.5).toInt(),
            (comp[1] * 255.0 + 0.5).toInt(),
            (comp[2] * 255.0 + 0.5).toInt())
        })
    }
    CssColorSpace.LAB -> {
      // Lab values are divided by 100 to match the stored fraction form that toXYZ multiplies
      // back.
      xyzD50ToLab(xyzD65ToXyzD50(intermediate)).map { it / 100 }.toDoubleArray()
    }
    CssColorSpace.LCH -> {
      // labToLch returns a fresh array, so dividing it in place is local. Hue is divided by 360
      // because labToLch reports degrees.
      labToLch(xyzD50ToLab(xyzD65ToXyzD50(intermediate))).also { res ->
        res[0] /= 100
        res[1] /= 100
        res[2] /= 360
      }
    }
    CssColorSpace.OKLAB -> {
      // Uses the same divide-by-100 convention as the OKLAB branch of toXYZ, so the two stay
      // inverse to each other.
      xyzD65ToOklab(intermediate).map { it / 100 }.toDoubleArray()
    }
    CssColorSpace.OKLCH -> {
      oklabToOklch(xyzD65ToOklab(intermediate)).also { res ->
        res[0] /= 100
        res[1] /= 100
        res[2] /= 360
      }
    }
    CssColorSpace.SRGB_LINEAR -> xyzToLinSRgb(intermediate)
    CssColorSpace.SRGB -> gamSRgb(xyzToLinSRgb(intermediate))
    CssColorSpace.XYZ_D50 -> xyzD65ToXyzD50(intermediate)
    CssColorSpace.DISPLAY_P3 -> gamP3(xyzToLinP3(intermediate))
    CssColorSpace.A98_RGB -> gamA98Rgb(xyzToLinA98Rgb(intermediate))
    CssColorSpace.PROPHOTO_RGB -> gamProPhoto(xyzD50ToLinProPhoto(xyzD65ToXyzD50(intermediate)))
    CssColorSpace.REC2020 -> gamRec2020(xyzToLinRec2020(intermediate))
  }
}

// For each source component index, the index of the matching target component (-1 if none), or null if unrelated
private fun analogousComponents(source: CssColorSpace, target: CssColorSpace): IntArray? =
  when {
    // Converting within one space maps every channel onto itself.
    source == target -> intArrayOf(0, 1, 2)
    // These pairs share only their first channel: hue for HSL and HWB, lightness for the Lab and
    // LCH families.
    source to target == CssColorSpace.HSL to CssColorSpace.HWB ||
    source to target == CssColorSpace.HWB to CssColorSpace.HSL ||
    source to target == CssColorSpace.LCH to CssColorSpace.LAB ||
    source to target == CssColorSpace.LCH to CssColorSpace.OKLAB ||
    source to target == CssColorSpace.OKLCH to CssColorSpace.LAB ||
    source to target == CssColorSpace.OKLCH to CssColorSpace.OKLAB ||
    source to target == CssColorSpace.LAB to CssColorSpace.LCH ||
    source to target == CssColorSpace.LAB to CssColorSpace.OKLCH ||
    source to target == CssColorSpace.OKLAB to CssColorSpace.LCH ||
    source to target == CssColorSpace.OKLAB to CssColorSpace.OKLCH -> intArrayOf(0, -1, -1)
    // HSL and LCH-like spaces list the same quantities in reverse order. HSL hue (0) maps to LCH
    // hue (2), saturation maps to chroma, and lightness (2) maps to lightness (0).
    source to target == CssColorSpace.HSL to CssColorSpace.LCH ||
    source to target == CssColorSpace.HSL to CssColorSpace.OKLCH ||
    source to target == CssColorSpace.LCH to CssColorSpace.HSL ||
    source to target == CssColorSpace.OKLCH to CssColorSpace.HSL -> intArrayOf(2, 1, 0)
    // Only one source channel has a counterpart here. For HWB, hue 0 maps to hue 2; for Lab and
    // OKLab, lightness 0 maps to HSL lightness 2.
    source to target == CssColorSpace.HWB to CssColorSpace.LCH ||
    source to target == CssColorSpace.HWB to CssColorSpace.OKLCH ||
    source to target == CssColorSpace.LAB to CssColorSpace.HSL ||
    source to target == CssColorSpace.OKLAB to CssColorSpace.HSL -> intArrayOf(2, -1, -1)
    // The source's last channel maps to the target's first: HSL lightness to Lab lightness, or LCH
    // hue to HWB hue.
    source to target == CssColorSpace.HSL to CssColorSpace.LAB ||
    source to target == CssColorSpace.HSL to CssColorSpace.OKLAB ||
    source to target == CssColorSpace.LCH to CssColorSpace.HWB ||
    source to target == CssColorSpace.OKLCH to CssColorSpace.HWB -> intArrayOf(-1, -1, 0)
    // Spaces with the same channel layout map index for index. This covers the Lab and LCH
    // families across their two variants and every pair of RGB and XYZ spaces.
    source to target == CssColorSpace.LCH to CssColorSpace.OKLCH ||
    source to target == CssColorSpace.OKLCH to CssColorSpace.LCH ||
    source to target == CssColorSpace.LAB to CssColorSpace.OKLAB ||
    source to target == CssColorSpace.OKLAB to CssColorSpace.LAB ||

    source to target == CssColorSpace.XYZ_D65 to CssColorSpace.XYZ_D50 ||
    source to target == CssColorSpace.XYZ_D65 to CssColorSpace.SRGB ||
    source to target == CssColorSpace.XYZ_D65 to CssColorSpace.SRGB_LINEAR ||
    source to target == CssColorSpace.XYZ_D65 to CssColorSpace.DISPLAY_P3 ||
    source to target == CssColorSpace.XYZ_D65 to CssColorSpace.A98_RGB ||
    source to target == CssColorSpace.XYZ_D65 to CssColorSpace.PROPHOTO_RGB ||
    source to target == CssColorSpace.XYZ_D65 to CssColorSpace.REC2020 ||

    source to target == CssColorSpace.XYZ_D50 to CssColorSpace.XYZ_D65 ||
    source to target == CssColorSpace.XYZ_D50 to CssColorSpace.SRGB ||
    source to target == CssColorSpace.XYZ_D50 to CssColorSpace.SRGB_LINEAR ||
    source to target == CssColorSpace.XYZ_D50 to CssColorSpace.DISPLAY_P3 ||
    source to target == CssColorSpace.XYZ_D50 to CssColorSpace.A98_RGB ||
    source to target == CssColorSpace.XYZ_D50 to CssColorSpace.PROPHOTO_RGB ||
    source to target == CssColorSpace.XYZ_D50 to CssColorSpace.REC2020 ||

    source to target == CssColorSpace.SRGB to CssColorSpace.XYZ_D65 ||
    source to target == CssColorSpace.SRGB to CssColorSpace.XYZ_D50 ||
    source to target == CssColorSpace.SRGB to CssColorSpace.SRGB_LINEAR ||
    source to target == CssColorSpace.SRGB to CssColorSpace.DISPLAY_P3 ||
    source to target == CssColorSpace.SRGB to CssColorSpace.A98_RGB ||
    source to target == CssColorSpace.SRGB to CssColorSpace.PROPHOTO_RGB ||
    source to target == CssColorSpace.SRGB to CssColorSpace.REC2020 ||

    source to target == CssColorSpace.SRGB_LINEAR to CssColorSpace.XYZ_D65 ||
    source to target == CssColorSpace.SRGB_LINEAR to CssColorSpace.XYZ_D50 ||
    source to target == CssColorSpace.SRGB_LINEAR to CssColorSpace.SRGB ||
    source to target == CssColorSpace.SRGB_LINEAR to CssColorSpace.DISPLAY_P3 ||
    source to target == CssColorSpace.SRGB_LINEAR to CssColorSpace.A98_RGB ||
    source to target == CssColorSpace.SRGB_LINEAR to CssColorSpace.PROPHOTO_RGB ||
    source to target == CssColorSpace.SRGB_LINEAR to CssColorSpace.REC2020 ||

    source to target == CssColorSpace.DISPLAY_P3 to CssColorSpace.XYZ_D65 ||
    source to target == CssColorSpace.DISPLAY_P3 to CssColorSpace.XYZ_D50 ||
    source to target == CssColorSpace.DISPLAY_P3 to CssColorSpace.SRGB ||
    source to target == CssColorSpace.DISPLAY_P3 to CssColorSpace.SRGB_LINEAR ||
    source to target == CssColorSpace.DISPLAY_P3 to CssColorSpace.A98_RGB ||
    source to target == CssColorSpace.DISPLAY_P3 to CssColorSpace.PROPHOTO_RGB ||
    source to target == CssColorSpace.DISPLAY_P3 to CssColorSpace.REC2020 ||

    source to target == CssColorSpace.A98_RGB to CssColorSpace.XYZ_D65 ||
    source to target == CssColorSpace.A98_RGB to CssColorSpace.XYZ_D50 ||
    source to target == CssColorSpace.A98_RGB to CssColorSpace.SRGB ||
    source to target == CssColorSpace.A98_RGB to CssColorSpace.SRGB_LINEAR ||
    source to target == CssColorSpace.A98_RGB to CssColorSpace.DISPLAY_P3 ||
    source to target == CssColorSpace.A98_RGB to CssColorSpace.PROPHOTO_RGB ||
    source to target == CssColorSpace.A98_RGB to CssColorSpace.REC2020 ||

    source to target == CssColorSpace.PROPHOTO_RGB to CssColorSpace.XYZ_D65 ||
    source to target == CssColorSpace.PROPHOTO_RGB to CssColorSpace.XYZ_D50 ||
    source to target == CssColorSpace.PROPHOTO_RGB to CssColorSpace.SRGB ||
    source to target == CssColorSpace.PROPHOTO_RGB to CssColorSpace.SRGB_LINEAR ||
    source to target == CssColorSpace.PROPHOTO_RGB to CssColorSpace.DISPLAY_P3 ||
    source to target == CssColorSpace.PROPHOTO_RGB to CssColorSpace.A98_RGB ||
    source to target == CssColorSpace.PROPHOTO_RGB to CssColorSpace.REC2020 ||

    source to target == CssColorSpace.REC2020 to CssColorSpace.XYZ_D65 ||
    source to target == CssColorSpace.REC2020 to CssColorSpace.XYZ_D50 ||
    source to target == CssColorSpace.REC2020 to CssColorSpace.SRGB ||
    source to target == CssColorSpace.REC2020 to CssColorSpace.SRGB_LINEAR ||
    source to target == CssColorSpace.REC2020 to CssColorSpace.DISPLAY_P3 ||
    source to target == CssColorSpace.REC2020 to CssColorSpace.A98_RGB ||
    source to target == CssColorSpace.REC2020 to CssColorSpace.PROPHOTO_RGB -> intArrayOf(0, 1, 2)
    else -> null
  }

/**
 * Wraps an AWT color in a CssColor and converts it with the overload below.
 */
fun convertColor(color: Color, targetColorSpace: CssColorSpace): CssColor =
  convertColor(CssColor.fromJavaAwtColor(color), targetColorSpace)

/**
 * Converts a color to targetColorSpace and keeps its alpha. Missing source components stay missing
 * in the analogous target channels. Hues of achromatic results are set to null.
 */
fun convertColor(color: CssColor, targetColorSpace: CssColorSpace): CssColor {
  // A color already in the target space is returned as the same instance, without rounding or hue
  // normalization.
  if (color.colorSpaceId == targetColorSpace) return color
  val intermediate = toXYZ(color)
  val targetComponents = fromXyzD65To(intermediate, targetColorSpace)
  // A nullable copy, so channels can be marked missing without disturbing the numeric
  // targetComponents used in the checks below.
  val resultComponents: Array<Double?> = arrayOf(targetComponents[0], targetComponents[1], targetComponents[2])

  // When the spaces have no analogous mapping (null), no missing-ness is carried over.
  analogousComponents(color.colorSpaceId, targetColorSpace)?.let { analogous ->
    for (i in 0..2) {
      // A missing source channel nulls only its mapped target channel. Example: HSL with a null
      // hue converted to LCH nulls LCH index 2 (hue), while lightness and chroma keep their
      // computed values.
      if (analogous[i] >= 0 && color[i] == null) {
        resultComponents[analogous[i]] = null
      }
    }
  }

  // After conversion, each cylindrical target is checked for a powerless hue, and if found the hue
  // is returned as null. Thresholds are in the stored fraction units, with a small tolerance for
  // rounding.
  when (targetColorSpace) {
    CssColorSpace.HSL -> {
      // Saturation at or below 0.001 (0.1%) counts as zero.
      if (resultComponents[1] != null && resultComponents[1]!! <= 0.001) {
        //If the saturation is 0%, or the color is black or white, the hue is missing.
        return CssColor(targetColorSpace, null, resultComponents[1], resultComponents[2]).also {
          it.alpha = color.alpha
        }
      }
    }
    CssColorSpace.HWB -> {
      // Whiteness comes from the nullable result, while blackness is read from the raw
      // targetComponents. A sum of at least 0.999 counts as a full 100%.
      if (resultComponents[1] != null && resultComponents[1]!! + targetComponents[2] >= 0.999) {
        //If the level of whiteness plus blackness is equal to 100%, the hue is missing.
        return CssColor(targetColorSpace, null, resultComponents[1], resultComponents[2]).also {
          it.alpha = color.alpha
        }
      }
    }
    CssColorSpace.LCH -> {
      // Chroma is stored divided by 100, so 0.0015 means a chroma of 0.15.
      if (resultComponents[1] != null && resultComponents[1]!! <= 0.0015) {
        //If the chroma is 0%, the hue is missing.
        return CssColor(targetColorSpace, resultComponents[0], resultComponents[1], null).also {
          it.alpha = color.alpha
        }
      }
    }
    CssColorSpace.OKLCH -> {
      // OKLCH chroma is held to a far tighter tolerance than LCH chroma.
      if (resultComponents[1] != null && resultComponents[1]!! <= 0.000004) {
        //If the chroma is 0%, the hue is missing.
        return CssColor(targetColorSpace, resultComponents[0], resultComponents[1], null).also {
          it.alpha = color.alpha
        }
      }
    }
    else -> { }
  }
  // Every return path copies the source alpha onto the new color.
  return CssColor(targetColorSpace, resultComponents[0], resultComponents[1], resultComponents[2]).also {
    it.alpha = color.alpha
  }
}

private val XYZ_D65_WHITE = doubleArrayOf(0.9505, 1.0000, 1.0891)
/**
 * A single shared array returned for non-positive lightness, so callers must not modify it in
 * place.
 */
private val XYZ_D65_BLACK = doubleArrayOf(0.0, 0.0, 0.0)
/**
 * The D50 reference white with Y = 1, used to normalize XYZ in the Lab conversions. Its Z equals
 * the last entry of the ProPhoto matrix.
 */
private val D50 = doubleArrayOf(0.9642956764295677, 1.0000000000, 0.8251046025104602)

/**
 * Replaces NaN entries in place and returns the same array. For pure black, getHwbByRgb yields a
 * NaN whiteness that this turns into 0.
 */
private fun naNsToZero(values: DoubleArray): DoubleArray {
  for (i in values.indices) {
    if (values[i].isNaN()) {
      values[i] = 0.0
    }
  }
  return values
}

/**
 * Turns HSL with all components in 0..1 (hue as a fraction of a turn) into RGB in 0..1. v is the
 * largest channel and m the smallest. The hue's sextant picks which channel is v, which is m and
 * which takes an interpolated value. Example: hue 0, saturation 1, lightness 0.5 gives v = 1, m =
 * 0 and fract 0, so sextant 0 returns (1, 0, 0).
 */
fun getRgbByHsl(hue: Double, saturation: Double, lightness: Double): DoubleArray {
  var r = lightness
  var g = lightness
  var b = lightness
  // The maximum channel value. It grows with saturation differently below and above half
  // lightness.
  val v: Double = if (lightness <= 0.5) lightness * (1.0 + saturation) else lightness + saturation - lightness * saturation
  // Guards the division by v below. With lightness 0, every channel stays equal to lightness.
  if (v > 0) {
    val m: Double
    val sv: Double
    val sextant: Int
    val fract: Double
    var vsf: Double
    val mid1: Double
    val mid2: Double
    m = lightness + lightness - v
    sv = (v - m) / v
    val newHue = hue * 6.0
    // Truncation picks one of six 60-degree sectors, and fract is the position inside it. Hue 1/3
    // gives newHue 2, so sextant 2 with fract 0, which is pure green.
    sextant = newHue.toInt()
    fract = newHue - sextant
    vsf = v * sv * fract
    mid1 = m + vsf
    mid2 = v - vsf

    // In each sextant one channel holds v, one holds m, and the third rises (mid1) or falls (mid2)
    // with fract.
    when (sextant) {
      0 -> { r = v; g = mid1; b = m }
      1 -> { r = mid2; g = v; b = m }
      2 -> { r = m; g = v; b = mid1 }
      3 -> { r = m; g = mid2; b = v }
      4 -> { r = mid1; g = m; b = v }
      5 -> { r = v; g = m; b = mid2 }
    }
  }
  return doubleArrayOf(r, g, b)
}

/**
 * Turns 0..255 integer RGB into HSL with every component in 0..1. Example: (255, 0, 0) gives l =
 * 0.5, s = 1 and h = 0.
 */
fun getHslByRgb(red: Int, green: Int, blue: Int): DoubleArray {
  val varR = red / 255.0
  val varG = green / 255.0
  val varB = blue / 255.0
  var h: Double
  var s: Double
  val l: Double

  val varMin = Math.min(varR, Math.min(varG, varB))
  val varMax = Math.max(varR, Math.max(varG, varB))
  val delMax = varMax - varMin

  l = (varMax + varMin)/2
  // Equal channels mean a gray. Hue and saturation are set to 0 here, because the per-channel
  // deltas below would divide by zero.
  if (delMax == 0.0) {
    //This is a gray, no chroma...
    h = 0.0 //HSL results from 0-1
    s = 0.0
  } else  {
    //Chromatic data...
    s = if (l < 0.5)
      delMax / (varMax + varMin)
    else
      delMax / (2 - varMax - varMin)

    // Each channel's distance from the maximum, scaled so that the hue differences below come out
    // in sixths of a turn.
    val delR = (((varMax - varR) / 6) + (delMax / 2)) / delMax
    val delG = (((varMax - varG) / 6) + (delMax / 2)) / delMax
    val delB = (((varMax - varB) / 6) + (delMax / 2)) / delMax

    // The hue is measured relative to whichever channel is largest. Green and blue starts are
    // offset by 1/3 and 2/3 of a turn.
    if (varMax == varR) {
      h = delB - delG
    } else if (varMax == varG) {
      h = (1.0 / 3) + delR - delB
    } else if (varMax == varB) {
      h = (2.0 / 3) + delG - delR
    } else {
      h = 0.0
    }

    // Wraps the hue back into 0..1, so a slightly negative red hue becomes just below 1.
    if (h < 0) {
      h += 1.0
    }
    if (h > 1 ) {
      h -= 1.0
    }
  }

  return doubleArrayOf(h, s, l)
}

/**
 * Turns HWB (hue fraction, whiteness, blackness) into RGB in 0..1. It starts from the fully
 * saturated hue and blends it with white and black.
 */
fun getRgbByHwb(hue: Double, whiteness: Double, blackness: Double): DoubleArray {
  var whiteness = whiteness
  var blackness = blackness

  // White and black correction
  val whitePlusBlack = whiteness + blackness

  // When whiteness plus blackness exceeds 1, both are scaled to sum to 1, which gives a gray.
  // Example: 0.6 and 0.6 become 0.5 and 0.5, so every channel is 0.5.
  if (whitePlusBlack > 1) {
    whiteness *= 1 / whitePlusBlack
    blackness *= 1 / whitePlusBlack
  }

  // Begin conversion
  val rgb = getRgbByHsl(hue, 1.0, 0.5)

  // Modify
  for (i in rgb.indices) {
    // Scales the pure hue by the remaining color share, then lifts every channel by the whiteness.
    rgb[i] *= 1 - whiteness - blackness
    rgb[i] += whiteness
  }

  return rgb
}

/**
 * Turns 0..255 integer RGB into HWB by way of HSL. s becomes the HSV value minus the lightness, so
 * hsl[2] + s is the HSV value. Whiteness is (1 - HSV saturation) * value, and blackness is 1 -
 * value. Example: (255, 0, 0) gives s = 0.5 and value 1, so whiteness 0 and blackness 0.
 */
fun getHwbByRgb(red: Int, green: Int, blue: Int): DoubleArray {
  val hsl = getHslByRgb(red, green, blue)

  var s: Double = hsl[1]
  s *= if (hsl[2] < 0.5) hsl[2] else (1 - hsl[2])
  // For pure black both terms are 0, so this is 0/0 = NaN; the caller in fromXyzD65To maps that to
  // 0.
  var saturation = 2 * s / (hsl[2] + s)
  saturation = (1 - saturation) * (hsl[2] + s)

  return doubleArrayOf(hsl[0], saturation, 1 - (hsl[2] + s))
}

/**
 * Removes the sRGB gamma curve from each component, with a linear segment below 0.04045. Sign is
 * kept, so out-of-range negatives mirror the curve. Example: 0.5 gives about 0.214.
 */
private fun linSRgb(rgb: DoubleArray): DoubleArray =
  rgb.map { comp ->
    abs(comp).let {
      when {
        // The linear part keeps the sign naturally, because comp is divided directly.
        it < 0.04045 -> comp / 12.92
        else -> sign(comp) * (((it + 0.055) / 1.055).pow(2.4))
      }
    }
  }.toDoubleArray()

/**
 * Multiplies linear sRGB by a fixed matrix. Each output is one row's dot product with the input.
 * The middle row sums to 1, so white (1, 1, 1) gives Y = 1.
 */
private fun linSRgbToD65Xyz(rgb: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(0.4123907992659595, 0.35758433938387796, 0.1804807884018343),
    doubleArrayOf(0.21263900587151036, 0.7151686787677559, 0.07219231536073371),
    doubleArrayOf(0.01933081871559185, 0.11919477979462599, 0.9505321522496606)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * rgb[i] } }.toDoubleArray()
}

/**
 * The inverse of the linSRgbToD65Xyz matrix, giving linear sRGB from D65 XYZ.
 */
private fun xyzToLinSRgb(xyz: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(3.2409699419045213, -1.5373831775700935, -0.4986107602930033),
    doubleArrayOf(-0.9692436362808798, 1.8759675015077206, 0.04155505740717561),
    doubleArrayOf(0.05563007969699361, -0.20397695888897657, 1.0569715142428786)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * xyz[i] } }.toDoubleArray()
}

/**
 * Reapplies the sRGB gamma curve, with a linear segment up to 0.0031308 and the sign kept. It
 * inverts linSRgb, so about 0.214 returns to 0.5.
 */
private fun gamSRgb(rgb: DoubleArray): DoubleArray =
  rgb.map { comp ->
    abs(comp).let {
      when {
        it > 0.0031308 -> sign(comp) * (1.055 * it.pow(1.0 / 2.4) - 0.055)
        else -> 12.92 * comp
      }
    }
  }.toDoubleArray()

/**
 * Adapts D65 XYZ to the D50 white. It is the matrix inverse of xyzD50ToXyzD65, so chaining the two
 * returns the input up to rounding.
 */
private fun xyzD65ToXyzD50(xyz: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(1.0479298208405488, 0.022946793341019088, -0.05019222954313557),
    doubleArrayOf(0.029627815688159344, 0.990434484573249, -0.01707382502938514),
    doubleArrayOf(-0.009243058152591178, 0.015055144896577895, 0.7518742899580008)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * xyz[i] } }.toDoubleArray()
}

private fun xyzD50ToXyzD65(xyz: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(0.9554734527042182, -0.023098536874261423, 0.0632593086610217),
    doubleArrayOf(-0.028369706963208136, 1.0099954580058226, 0.021041398966943008),
    doubleArrayOf(0.012314001688319899, -0.020507696433477912, 1.3303659366080753)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * xyz[i] } }.toDoubleArray()
}

/**
 * Converts D50 XYZ to Lab. Each axis is divided by the D50 white, then compressed by a cube root
 * above e (216/24389, about 0.008856) and by a linear formula below it. White gives f = (1, 1, 1),
 * so L = 100 and a = b = 0.
 */
private fun xyzD50ToLab(xyz: DoubleArray): DoubleArray {
  val e = 216.0 / 24389.0
  val k = 24389.0 / 27.0
  val f = xyz.mapIndexed { i, component -> component / D50[i] }.map {
    if (it > e) {
      it.pow(1.0 / 3)
    }
    else {
      (k * it + 16) / 116
    }
  }.toDoubleArray()
  // L comes from the Y term alone. a and b are the X-Y and Y-Z differences of the compressed
  // values.
  return doubleArrayOf(
    116 * f[1] - 16,
    500 * (f[0] - f[1]),
    200 * (f[1] - f[2])
  )
}

/**
 * Inverts xyzD50ToLab. The f values are rebuilt from L, a and b, expanded by a cube or the linear
 * inverse, and scaled by the D50 white.
 */
private fun labToD50Xyz(lab: DoubleArray): DoubleArray {
  val e = 216.0 / 24389.0
  val k = 24389.0 / 27.0
  val f = DoubleArray(3)
  f[1] = (lab[0] + 16) / 116
  f[0] = lab[1] / 500 + f[1]
  f[2] = f[1] - lab[2] / 200
  // Y is tested on L itself. k * e equals 216/27 = 8, so lightness above 8 uses the cube and lower
  // lightness uses L / k.
  val xyz = doubleArrayOf(
    if (f[0].pow(3) > e) {
      f[0].pow(3)
    }
    else {
      (116 * f[0] - 16) / k
    },
    if (lab[0] > k * e) {
      ((lab[0] + 16) / 116).pow(3)
    }
    else {
      lab[0] / k
    },
    if (f[2].pow(3) > e) {
      f[2].pow(3)
    }
    else {
      (116 * f[2] - 16) / k
    }
  )
  return xyz.mapIndexed { i, component -> component * D50[i] }.toDoubleArray()
}

/**
 * Converts Lab to polar form: chroma is the length of (a, b) and hue is its angle in degrees,
 * moved into 0..360. Example: a = 0, b = -10 gives chroma 10, and atan2 returns -90, so the hue is
 * 270.
 */
private fun labToLch(lab: DoubleArray): DoubleArray {
  val chroma = sqrt(lab[1].pow(2) + lab[2].pow(2))
  val hue = (atan2(lab[2], lab[1]) * 180 / PI).let {
    if (it >= 0) it else it + 360
  }
  return doubleArrayOf(lab[0], chroma, hue)
}

/**
 * Converts polar LCH back to Lab by taking the cosine and sine of the hue in degrees.
 */
private fun lchToLab(lightness: Double, chroma: Double, hue: Double) =
  doubleArrayOf(
    lightness,
    chroma * cos(hue * PI / 180),
    chroma * sin(hue * PI / 180)
  )

/**
 * Converts D65 XYZ to OKLab. XYZ goes to LMS through the first matrix, takes a cube root per
 * component, then goes through the second matrix to L, a and b.
 */
private fun xyzD65ToOklab(xyz: DoubleArray): DoubleArray {
  val xyzToLMS = arrayOf(
    doubleArrayOf(0.8190224432164319, 0.3619062562801221, -0.12887378261216414),
    doubleArrayOf(0.0329836671980271, 0.9292868468965546, 0.03614466816999844),
    doubleArrayOf(0.048177199566046255, 0.26423952494422764, 0.6335478258136937)
  )
  val lmsToOKLab = arrayOf(
    doubleArrayOf(0.2104542553, 0.7936177850, -0.0040720468),
    doubleArrayOf(1.9779984951, -2.4285922050, 0.4505937099),
    doubleArrayOf(0.0259040371, 0.7827717662, -0.8086757660)
  )
  val lms = xyzToLMS.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * xyz[i] } }.toDoubleArray()
  return lmsToOKLab.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * (lms[i].pow(1.0 / 3)) } }.toDoubleArray()
}

/**
 * Inverts xyzD65ToOklab in reverse order. OKLab goes to cube-rooted LMS, then each value is cubed
 * and mapped back to XYZ.
 */
private fun oklabToD65Xyz(oklab: DoubleArray): DoubleArray {
  val lmsToXYZ = arrayOf(
    doubleArrayOf(1.2268798733741557, -0.5578149965554813, 0.28139105017721583),
    doubleArrayOf(-0.04057576262431372, 1.1122868293970594, -0.07171106666151701),
    doubleArrayOf(-0.07637294974672142, -0.4214933239627914, 1.5869240244272418)
  )
  val okLabToLMS = arrayOf(
    doubleArrayOf(0.9999999984505198, 0.39633779217376786, 0.2158037580607588),
    doubleArrayOf(1.0000000088817609, -0.10556134232365635, -0.06385417477170591),
    doubleArrayOf(1.0000000546724108, -0.08948418209496575, -1.2914855378640917)
  )
  val lmsNl = okLabToLMS.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * oklab[i] } }.toDoubleArray()
  return lmsToXYZ.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * lmsNl[i].pow(3) } }.toDoubleArray()

}

/**
 * Polar form of OKLab, computed the same way as labToLch, with the hue in 0..360 degrees.
 */
private fun oklabToOklch(oklab: DoubleArray): DoubleArray {
  val hue = (atan2(oklab[2], oklab[1]) * 180 / PI).let {
    if (it >= 0) it else it + 360
  }
  return doubleArrayOf(oklab[0], sqrt(oklab[1].pow(2) + oklab[2].pow(2)), hue)
}

/**
 * Polar-to-Cartesian inverse of oklabToOklch.
 */
private fun oklchToOklab(lightness: Double, chroma: Double, hue: Double) =
  doubleArrayOf(
    lightness,
    chroma * cos(hue * PI / 180),
    chroma * sin(hue * PI / 180)
  )

/**
 * Display P3 uses the sRGB transfer curve, so only its matrices differ from sRGB.
 */
private fun linP3(rgb: DoubleArray) = linSRgb(rgb)

private fun gamP3(rgb: DoubleArray) = gamSRgb(rgb)

/**
 * Matrix from linear Display P3 to D65 XYZ, with the same row-dot-product form as the sRGB
 * matrices.
 */
private fun linP3ToD65Xyz(rgb: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(0.48657094864821626, 0.26566769316909294, 0.1982172852343625),
    doubleArrayOf(0.22897456406974884, 0.6917385218365062, 0.079286914093745),
    doubleArrayOf(0.0, 0.045113381858902575, 1.0439443689009757)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * rgb[i] } }.toDoubleArray()
}

/**
 * The inverse of the linP3ToD65Xyz matrix.
 */
private fun xyzToLinP3(xyz: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(2.4934969119414245, -0.9313836179191236, -0.40271078445071684),
    doubleArrayOf(-0.829488969561575, 1.7626640603183468, 0.02362468584194359),
    doubleArrayOf(0.035845830243784335, -0.07617238926804171, 0.9568845240076873)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * xyz[i] } }.toDoubleArray()
}

/**
 * Removes the ProPhoto curve: a power of 1.8 above 16/512 (1/32) and division by 16 below it, with
 * the sign kept.
 */
private fun linProPhoto(rgb: DoubleArray): DoubleArray {
  val et2 = 16.0 / 512

  return rgb.map { comp ->
    sign(comp).let { sign ->
      abs(comp).let {
        when {
          it > et2 -> sign * it.pow(1.8)
          else -> comp / 16
        }
      }
    }
  }.toDoubleArray()
}

/**
 * Reapplies the ProPhoto curve. The threshold 1/512 times 16 equals the decoding threshold 1/32,
 * so the two linear segments meet.
 */
private fun gamProPhoto(rgb: DoubleArray): DoubleArray {
  val et = 1.0 / 512

  return rgb.map { comp ->
    sign(comp).let{ sign ->
      abs(comp).let {
        when {
          it >= et -> sign * it.pow(1.0 / 1.8)
          else -> 16 * comp
        }
      }
    }
  }.toDoubleArray()
}

/**
 * ProPhoto is defined on the D50 white, so this matrix yields D50 XYZ, and callers adapt it to D65
 * separately.
 */
private fun linProPhotoToD50Xyz(rgb: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(0.7977666449006423, 0.13518129740053308, 0.0313477341283922),
    doubleArrayOf(0.2880748288194013, 0.711835234241873, 0.00008993693872564),
    doubleArrayOf(0.0, 0.0, 0.8251046025104602)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * rgb[i] } }.toDoubleArray()
}

/**
 * The inverse of linProPhotoToD50Xyz, taking D50 XYZ as input.
 */
private fun xyzD50ToLinProPhoto(xyz: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(1.3457868816471583, -0.25557208737979464, -0.05110186497554526),
    doubleArrayOf(-0.5446307051249019, 1.5082477428451468, 0.02052744743642139),
    doubleArrayOf(0.0, 0.0, 1.2119675456389452)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * xyz[i] } }.toDoubleArray()
}

/**
 * The A98 RGB curve is a pure sign-preserving power of 563/256 (about 2.199), with no linear
 * segment.
 */
private fun linA98Rgb(rgb: DoubleArray): DoubleArray {
  return rgb.map { comp ->
    sign(comp).let { sign ->
      abs(comp).let {
        sign * it.pow(563.0 / 256)
      }
    }
  }.toDoubleArray()
}

/**
 * The inverse power 256/563 undoes linA98Rgb.
 */
private fun gamA98Rgb(rgb: DoubleArray): DoubleArray {
  return rgb.map { comp ->
    sign(comp).let { sign ->
      abs(comp).let {
        sign * it.pow(256.0 / 563.0)
      }
    }
  }.toDoubleArray()
}

/**
 * Matrix from linear A98 RGB to D65 XYZ.
 */
private fun linA98RgbToD65Xyz(rgb: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(0.5766690429101308, 0.18555823790654627, 0.18822864623499472),
    doubleArrayOf(0.29734497525053616, 0.627363566255466, 0.07529145849399789),
    doubleArrayOf(0.027031361386412378, 0.07068885253582714, 0.9913375368376389)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * rgb[i] } }.toDoubleArray()
}

/**
 * The inverse of the linA98RgbToD65Xyz matrix.
 */
private fun xyzToLinA98Rgb(xyz: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(2.041587903810746, -0.5650069742788596, -0.3447313507783295),
    doubleArrayOf(-0.9692436362808798, 1.8759675015077206, 0.04155505740717561),
    doubleArrayOf(0.013444280632031024, -0.11836239223101824, 1.0151749943912054)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * xyz[i] } }.toDoubleArray()
}

/**
 * Removes the Rec. 2020 curve. Encoded values below beta * 4.5 (about 0.0812) are divided by 4.5;
 * larger ones use the inverse of the 0.45 power with offset alpha - 1.
 */
private fun linRec2020(rgb: DoubleArray): DoubleArray {
  val alpha = 1.09929682680944
  val beta = 0.018053968510807

  return rgb.map { comp ->
    sign(comp).let { sign ->
      abs(comp).let {
        when {
          it < beta * 4.5 -> comp / 4.5
          else -> sign * ((it + alpha - 1) / alpha).pow(1.0 / 0.45)
        }
      }
    }
  }.toDoubleArray()
}

/**
 * Reapplies the Rec. 2020 curve. Linear values up to beta are multiplied by 4.5, which maps beta
 * onto the decoding threshold beta * 4.5.
 */
private fun gamRec2020(rgb: DoubleArray): DoubleArray {
  val alpha = 1.09929682680944
  val beta = 0.018053968510807

  return rgb.map { comp ->
    sign(comp).let { sign ->
      abs(comp).let {
        when {
          it > beta -> sign * (alpha * it.pow(0.45) - (alpha - 1))
          else -> 4.5 * comp
        }
      }
    }
  }.toDoubleArray()
}

/**
 * Matrix from linear Rec. 2020 to D65 XYZ.
 */
private fun linRec2020ToD65Xyz(rgb: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(0.6369580483012913, 0.14461690358620838, 0.16888097516417205),
    doubleArrayOf(0.26270021201126703, 0.677998071518871, 0.059301716469861945),
    doubleArrayOf(0.0, 0.028072693049087508, 1.0609850577107909)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * rgb[i] } }.toDoubleArray()
}

/**
 * The inverse of the linRec2020ToD65Xyz matrix.
 */
private fun xyzToLinRec2020(xyz: DoubleArray): DoubleArray {
  val m = arrayOf(
    doubleArrayOf(1.7166511879712676, -0.3556707837763924, -0.2533662813736598),
    doubleArrayOf(-0.666684351832489, 1.616481236634939, 0.01576854581391113),
    doubleArrayOf(0.017639857445310915, -0.042770613257808655, 0.942103121235474)
  )
  return m.map { row -> row.foldIndexed(0.0) { i, acc, e -> acc + e * xyz[i] } }.toDoubleArray()
}
