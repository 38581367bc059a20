/*
 * Turns CssColor values into CSS text and reshapes hex color strings. Hex output converts to sRGB
 * first. Modern output picks a function per color space and formats components through
 * componentsToText with a per-space formatter. Other spaces fall back to color() syntax.
 * formatHexAccordingToStyle applies the file's CSS code style through getColorText.
 */
package com.intellij.css.util.color

import com.intellij.application.options.CodeStyle
import com.intellij.css.util.CssPsiUtilCore
import com.intellij.lang.Language
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings
import com.intellij.psi.css.index.CssSupportedFileTypesProvider
import com.intellij.util.MathUtil
import java.awt.Color
import java.util.Locale
import kotlin.math.roundToInt

fun toHexString(cssColor: CssColor): String {
  // Components outside 0..1 are clamped; "none" counts as 0, and adding 0.5 before truncation
  // rounds, so 0.5 gives 128, which is "80".
  val rgb = convertColor(cssColor, CssColorSpace.SRGB).components.map {
    MathUtil.clamp(((it ?: 0.0) * 255.0 + 0.5).toInt(), 0, 255)
  }

  val builder = StringBuilder("#")
  // Each channel is padded to two digits, so 10 becomes "0a" and black gives "#000000".
  for (index in 0..2) {
    val hexStr = Integer.toHexString(rgb[index])
    if (hexStr.length < 2) {
      builder.append('0')
    }
    builder.append(hexStr)
  }
  return builder.toString()
}


fun toColorFunctionSyntax(cssColor: CssColor, preserveNone: Boolean): String {
  // Hyphenated names are mapped explicitly; any other space uses its enum name lowercased with
  // Locale.US, independent of the default locale.
  val colorSpaceName = when (cssColor.colorSpaceId) {
    CssColorSpace.SRGB_LINEAR -> "srgb-linear"
    CssColorSpace.XYZ_D65 -> "xyz"
    CssColorSpace.XYZ_D50 -> "xyz-d50"
    CssColorSpace.DISPLAY_P3 -> "display-p3"
    CssColorSpace.A98_RGB -> "a98-rgb"
    CssColorSpace.PROPHOTO_RGB -> "prophoto-rgb"
    else -> cssColor.colorSpaceId.toString().lowercase(Locale.US)
  }
  val componentsText = componentsToText(cssColor, preserveNone) { _, value ->
    String.format(Locale.US, "%.5f", value)
  }

  // Alpha is omitted for opaque colors and appended after a slash otherwise.
  return if (cssColor.isOpaque()) {
    "color($colorSpaceName $componentsText)"
  } else {
    "color($colorSpaceName $componentsText / ${formatAlpha(cssColor.alpha)})"
  }
}

fun toModernSyntax(cssColor: CssColor, preserveNone: Boolean): String {
  // Spaces without a dedicated CSS function are delegated to color() syntax through an early
  // return.
  val fnName = when (cssColor.colorSpaceId) {
    CssColorSpace.SRGB -> "rgb"
    CssColorSpace.HSL -> "hsl"
    CssColorSpace.HWB -> "hwb"
    CssColorSpace.LCH -> "lch"
    CssColorSpace.OKLCH -> "oklch"
    CssColorSpace.LAB -> "lab"
    CssColorSpace.OKLAB -> "oklab"
    else -> return toColorFunctionSyntax(cssColor, preserveNone)
  }
  val componentsText = componentsToText(cssColor, preserveNone) { ind: Int, value: Double ->
    formatComponent(cssColor.colorSpaceId, ind, value)
  }

  return if (cssColor.isOpaque()) {
    "$fnName($componentsText)"
  } else {
    "$fnName($componentsText / ${formatAlpha(cssColor.alpha)})"
  }
}

/**
 * Formats a single color component for the modern syntax of the given color space.
 */
private fun formatComponent(colorSpace: CssColorSpace, ind: Int, value: Double): String {
  // Multiplying restores CSS units: an HSL hue of 0.5 becomes 180, a saturation of 0.25 becomes
  // "25%", and an sRGB channel of 0.5 rounds to 128.
  return when (colorSpace) {
    CssColorSpace.HSL, CssColorSpace.HWB -> {
      if (colorSpace.polarIndex == null || ind != colorSpace.polarIndex) (value * 100).roundToInt().toString() + "%"
      else (value * 360).roundToInt().toString()
    }
    CssColorSpace.SRGB -> MathUtil.clamp((value * 255).roundToInt(), 0, 255).toString()
    CssColorSpace.LAB, CssColorSpace.OKLAB -> {
      if (ind == 0) "${(value * if (colorSpace == CssColorSpace.OKLAB) 10000 else 100).roundToInt()}%"
      else String.format(Locale.US, "%.2f", value * 100)
    }
    CssColorSpace.LCH -> when(ind) {
      0 -> formatDouble(value * 100, 2) + "%"
      1 -> formatDouble(value * 100, 2)
      else -> formatDouble(value * 360, 2)
    }
    CssColorSpace.OKLCH -> {
      if (colorSpace.polarIndex == null || ind != colorSpace.polarIndex) formatDouble(value * 100, 3)
      else formatDouble(value * 360, 3)
    }
    else -> String.format(Locale.US, "%.5f", value)
  }

}

/**
 * Trailing zeros and then a bare dot are stripped, so 12.50 gives "12.5" and 3.00 gives "3".
 */
private fun formatDouble(d: Double, decimals: Int): String {
  return String.format(Locale.US, "%." + decimals + "f", d).trimEnd('0').trimEnd('.')
}

/**
 * Joins components with single spaces; a null component becomes "none" when preserveNone is set
 * and 0 otherwise, without calling the formatter.
 */
private fun componentsToText(
  cssColor: CssColor,
  preserveNone: Boolean,
  formatComponent: (Int, Double) -> String): String {

  val builder = StringBuilder()

  for ((ind, value) in cssColor.components.withIndex()) {
    if (ind > 0) builder.append(" ")

    if (value == null) {
      if (preserveNone) builder.append("none")
      else builder.append("0")
      continue
    }

    builder.append(formatComponent(ind, value))
  }

  return builder.toString()
}

/**
 * Whole alphas print as integers, 1.0 giving "1"; others keep up to two decimals, 0.5 giving
 * "0.5"; null gives "none".
 */
private fun formatAlpha(alpha: Double?): String {
  if (alpha == null) return "none"

  return if (alpha == alpha.toInt().toDouble()) {
    alpha.toInt().toString()
  }
  else {
    String.format(Locale.US, "%.2f", alpha)
      .trimEnd('0')
      .trimEnd('.')
  }
}

/**
 * Returns the hex text unchanged when the element has no stylesheet language or no file type
 * provider supports it.
 */
internal fun formatHexAccordingToStyle(hexString: String, context: PsiElement): String {
  var language: Language? = CssPsiUtilCore.getStylesheetLanguage(context)

  val provider = language?.let { CssSupportedFileTypesProvider.findProvider(it) }
  if (provider == null) {
    return hexString
  }

  val cssCodeStyleSettings = CodeStyle.getCustomSettings(context.containingFile, provider.customCodeStyleSettingsClass)
  return getColorText(hexString, cssCodeStyleSettings)
}

private fun getColorText(colorString: String, cssCodeStyleSettings: CssCodeStyleSettings): String {
  var newColorText = colorString
  // Expansion applies only to the four-character "#rgb" form and shortening only to
  // seven-character "#rrggbb"; case runs afterwards, so "#abc" with long format and upper case
  // gives "#AABBCC".
  if (cssCodeStyleSettings.HEX_COLOR_LONG_FORMAT && colorString.length == 4) {
    newColorText = normalizeHexColor(colorString)
  }
  else if (cssCodeStyleSettings.HEX_COLOR_SHORT_FORMAT && colorString.length == 7) {
    newColorText = toShortHexColor(colorString)
  }

  if (cssCodeStyleSettings.HEX_COLOR_UPPER_CASE) {
    newColorText = StringUtil.toUpperCase(newColorText)
  }
  else if (cssCodeStyleSettings.HEX_COLOR_LOWER_CASE) {
    newColorText = StringUtil.toLowerCase(newColorText)
  }
  return newColorText
}

/**
 * Accepts text with or without '#'; when all three digit pairs repeat, e.g. "aabbcc", it returns
 * "#abc", otherwise the input unchanged.
 */
@NlsSafe
fun toShortHexColor(colorInLongNotation: String): String {
  val shift = if (StringUtil.startsWithChar(colorInLongNotation, '#')) 1 else 0
  return if (colorInLongNotation.length - shift == 6
             && colorInLongNotation[shift] == colorInLongNotation[1 + shift]
             && colorInLongNotation[2 + shift] == colorInLongNotation[3 + shift]
             && colorInLongNotation[4 + shift] == colorInLongNotation[5 + shift]) {
    "#" + colorInLongNotation[shift] + colorInLongNotation[2 + shift] + colorInLongNotation[4 + shift]
  }
  else {
    colorInLongNotation
  }
}

fun javaAwtColorToText(c: Color, colorSpace: CssColorSpace?): @NlsSafe String {
  // Without a target space, opaque colors become hex and translucent ones use modern syntax, since
  // the hex output here carries no alpha.
  if (colorSpace == null) {
    val cssColor = CssColor.fromJavaAwtColor(c)
    return if (c.alpha < 255) toModernSyntax(cssColor, false)
    else toHexString(cssColor)
  }

  val converted = convertColor(c, colorSpace)
  return toModernSyntax(converted, false)
}

/**
 * Pads to six digits after an optional '#': "abc" gives "#aabbcc", "12" gives "#121212", "12345"
 * gives "#123451", longer text is cut to six, and empty text returns unchanged.
 */
@NlsSafe
fun normalizeHexColor(colorText: String): String {
  @NlsSafe val hexText = if (StringUtil.startsWithChar(colorText, '#')) colorText.substring(1) else colorText

  return when (hexText.length) {
    0 -> hexText
    1 -> "#" + hexText[0].toString().repeat(6)
    2 -> "#" + hexText.repeat(3)
    3 -> "#" + hexText[0] + hexText[0] + hexText[1] + hexText[1] + hexText[2] + hexText[2]
    4 -> "#" + hexText + hexText.substring(0, 2)
    5 -> "#" + hexText + hexText[0]
    else -> "#" + hexText.substring(0, 6)
  }
}
