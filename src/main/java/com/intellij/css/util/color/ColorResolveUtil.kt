/*
 * Parses the arguments of CSS color functions (rgb, hsl, hwb, lab and oklab, lch and oklch, gray
 * and color()) into a CssColor whose components are normalized doubles. The rgb, hsl, hwb, lab and
 * lch entry points first read the PSI terms of a CssTermList. When that list holds no terms, they
 * split its raw text with getStringTerms and use the String-based helper variants instead. All
 * component helpers share one convention: null marks the keyword none and is stored as a missing
 * component, while NaN marks unparsable text or an unsupported term type, and any NaN makes the
 * entry point return null. A missing fourth component gives an alpha of 1.0.
 */
package com.intellij.css.util.color

import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.css.CssTerm
import com.intellij.psi.css.CssTermList
import com.intellij.psi.css.impl.CssTermTypes
import com.intellij.ui.ColorUtil
import com.intellij.util.MathUtil
import java.awt.Color
import kotlin.math.PI

private val INVALID: Double = Double.NaN

/**
 * NaN is the failure sentinel returned by the helpers below; it must be tested with isNaN because
 * NaN never compares equal to itself.
 */
private fun Double.isInvalid(): Boolean {
    return this.isNaN()
}

/**
 * Each channel is scaled against 255 unless written as a percentage, so 128 becomes about 0.502
 * and 50% becomes 0.5; a none channel stays null instead of failing.
 */
fun getCssColorInRGBsFunctions(termList: CssTermList): CssColor? {
    val terms = termList.terms

    if (terms.isEmpty()) {
        // An empty term list means the PSI did not split the arguments, so the raw argument text
        // is parsed instead.
        return getCssColorInRGBsFunctions(termList.getText())
    }

    if (terms.size !in 3..4) return null // rgb(100 100 100 / 0.5)

    val red = getRatio(terms[0], 255.0)
    if (red?.isInvalid() == true) return null

    val green = getRatio(terms[1], 255.0)
    if (green?.isInvalid() == true) return null

    val blue = getRatio(terms[2], 255.0)
    if (blue?.isInvalid() == true) return null

    // A three-term list gets alpha 1.0; a fourth term is read by getAlpha and clamped to 0..1.
    val alpha = getAlphaFromTerms(termList)
    if (alpha?.isInvalid() == true) return null

    return CssColor(CssColorSpace.SRGB, red, green, blue, alpha)
}

/**
 * getStringTerms returns only lists of three or four parts, so terms[2] is always in bounds and
 * terms[3] is read only when it exists.
 */
fun getCssColorInRGBsFunctions(text: String): CssColor? {
    val terms = getStringTerms(text) ?: return null

    val red = getRatio(terms[0], 255.0)
    if (red?.isInvalid() == true) return null

    val green = getRatio(terms[1], 255.0)
    if (green?.isInvalid() == true) return null

    val blue = getRatio(terms[2], 255.0)
    if (blue?.isInvalid() == true) return null

    val alpha = getAlphaFromTerms(terms)
    if (alpha?.isInvalid() == true) return null

    return CssColor(CssColorSpace.SRGB, red, green, blue, alpha)
}

fun getCssColorInHSLsFunctions(termList: CssTermList): CssColor? {
    val terms = termList.terms

    if (terms.isEmpty()) {
        val stringTerms: List<String> = getStringTerms(termList.getText()) ?: return null
        // When commas are present, saturation and lightness must both contain a percent sign or
        // the color is rejected; space-separated text skips this check.
        if (termList.text.contains(",")) {
            if (stringTerms[1].contains('%') && stringTerms[2].contains('%')) {
                // legacy comma syntax requires percentages for saturation and lightness
            }
            else return null
        }

        // Hue becomes a fraction of a full turn, so a plain 240 (read as degrees) gives about
        // 0.667 and -90 gives 0.75.
        val hue = getHueTemporary(stringTerms[0])
        if (hue?.isInvalid() == true) return null

        // Saturation and lightness are ratios against 100, so 40 and 40% both give 0.4, and values
        // outside 0..100 are clamped.
        val saturation = getRatio(stringTerms[1], 100.0)
        if (saturation?.isInvalid() == true) return null

        val lightness = getRatio(stringTerms[2], 100.0)
        if (lightness?.isInvalid() == true) return null

        val alpha = getAlphaFromTerms(stringTerms)
        if (alpha?.isInvalid() == true) return null

        return CssColor(CssColorSpace.HSL, hue, saturation, lightness, alpha)
    }

    if (terms.size !in 3..4) return null // hsl(150 20% 70% / 0.5)

    if (termList.text.contains(",")) {
        // This check compares exact PSI term types, so only PERCENTAGE passes; a
        // NEGATIVE_PERCENTAGE saturation or lightness in comma syntax returns null.
        if (termList.terms[1].termType == CssTermTypes.PERCENTAGE && termList.terms[2].termType == CssTermTypes.PERCENTAGE) {
            // legacy comma syntax requires percentages for saturation and lightness
        }
        else return null
    }

    // getHue accepts plain numbers as degrees or angle terms with a unit.
    val hue = getHue(terms[0])
    if (hue?.isInvalid() == true) return null

    val saturation = getRatio(terms[1], 100.0)
    if (saturation?.isInvalid() == true) return null

    val lightness = getRatio(terms[2], 100.0)
    if (lightness?.isInvalid() == true) return null

    val alpha = getAlphaFromTerms(termList)
    if (alpha?.isInvalid() == true) return null

    return CssColor(CssColorSpace.HSL, hue, saturation, lightness, alpha)
}

/**
 * Follows the hsl structure: hue becomes a turn fraction, and whiteness and blackness are ratios
 * against 100 clamped to 0..1, but no comma-syntax check is made.
 */
fun getCssColorInHwbFunction(termList: CssTermList): CssColor? {
    val terms = termList.terms

    if (terms.isEmpty()) {
        val stringTerms: List<String> = getStringTerms(termList.getText()) ?: return null

        val hue = getHueTemporary(stringTerms[0])
        if (hue?.isInvalid() == true) return null

        val whiteness = getRatio(stringTerms[1], 100.0)
        if (whiteness?.isInvalid() == true) return null

        val blackness = getRatio(stringTerms[2], 100.0)
        if (blackness?.isInvalid() == true) return null

        val alpha = getAlphaFromTerms(stringTerms)
        if (alpha?.isInvalid() == true) return null

        return CssColor(CssColorSpace.HWB, hue, whiteness, blackness, alpha)
    }

    if (terms.size !in 3..4) return null // hwb(150 20% 70% / 0.5)

    val hue = getHue(terms[0])
    if (hue?.isInvalid() == true) return null

    val whiteness = getRatio(terms[1], 100.0)
    if (whiteness?.isInvalid() == true) return null

    val blackness = getRatio(terms[2], 100.0)
    if (blackness?.isInvalid() == true) return null

    val alpha = getAlphaFromTerms(termList)
    if (alpha?.isInvalid() == true) return null

    return CssColor(CssColorSpace.HWB, hue, whiteness, blackness, alpha)
}

fun getCssColorInLabFunction(termList: CssTermList, okVersion: Boolean): CssColor? {
    val terms = termList.terms

    if (terms.isEmpty()) {
        val stringTerms: List<String> = getStringTerms(termList.getText()) ?: return null

        // For lab, lightness is clamped to 0..100 and divided by 100, so 50 gives 0.5; for the ok
        // variants, a number is first clamped to 0..1.
        val maxLightness = if (okVersion) 1.0 else 100.0
        val lightness = getRatio(stringTerms[0], maxLightness)
            .let { if (it != null && okVersion) it / 100 else it } // ok variants scale lightness down by 100
        if (lightness?.isInvalid() == true) return null

        // The a and b axes are not clamped, and both forms end up as the axis value divided by 100
        // because a percentage is first mapped onto maxValue. For lab, 50% maps to 62.5 and gives
        // 0.625, the same as the number 62.5; for oklab, 50% maps to 0.2 and gives 0.002.
        val maxValue = if (okVersion) 0.4 else 125.0
        val opponentA = getUnboundRatioTemporary(stringTerms[1], maxValue)
        if (opponentA?.isInvalid() == true) return null

        val opponentB = getUnboundRatioTemporary(stringTerms[2], maxValue)
        if (opponentB?.isInvalid() == true) return null

        val alpha = getAlphaFromTerms(stringTerms)
        if (alpha?.isInvalid() == true) return null

        val colorSpaceId = if (okVersion) CssColorSpace.OKLAB else CssColorSpace.LAB
        return CssColor(colorSpaceId, lightness, opponentA, opponentB, alpha)
    }

    if (terms.size !in 3..4) return null

    val maxLightness = if (okVersion) 1.0 else 100.0
    val lightness = getRatio(terms[0], maxLightness)
        .let { if (it != null && okVersion) it / 100 else it } // ok variants scale lightness down by 100
    if (lightness?.isInvalid() == true) return null

    val maxValue = if (okVersion) 0.4 else 125.0
    // The PSI path picks the branch by term type instead of by looking for a percent sign; the
    // scaling matches the text path.
    val opponentA = getUnboundRatio(terms[1], maxValue)
    if (opponentA?.isInvalid() == true) return null

    val opponentB = getUnboundRatio(terms[2], maxValue)
    if (opponentB?.isInvalid() == true) return null

    val alpha = getAlphaFromTerms(termList)
    if (alpha?.isInvalid() == true) return null

    val colorSpaceId = if (okVersion) CssColorSpace.OKLAB else CssColorSpace.LAB
    return CssColor(colorSpaceId, lightness, opponentA, opponentB, alpha)
}

fun getCssColorInLchFunction(termList: CssTermList, okVersion: Boolean): CssColor? {
    val terms = termList.terms

    if (terms.isEmpty()) {
        val stringTerms: List<String> = getStringTerms(termList.getText()) ?: return null

        val maxLightness = if (okVersion) 1.0 else 100.0
        val lightness = getRatio(stringTerms[0], maxLightness)
        if (lightness?.isInvalid() == true) return null

        val lightnessOkVersion = if (lightness != null && okVersion) lightness / 100 else lightness // ok variants scale lightness down by 100

        // Chroma uses the same unbound scaling: for lch, 75 gives 0.75, and 50% maps to 75 of 150
        // and also gives 0.75.
        val maxChroma = if (okVersion) 0.4 else 150.0
        var chroma = getUnboundRatioTemporary(stringTerms[1], maxChroma)
        if (chroma?.isInvalid() == true) return null
        // Negative chroma is raised to 0 instead of being rejected, while a none chroma stays
        // null.
        if (chroma != null && chroma < 0) chroma = 0.0

        val hue = getHueTemporary(stringTerms[2])
        if (hue?.isInvalid() == true) return null

        val alpha = getAlphaFromTerms(stringTerms)
        if (alpha?.isInvalid() == true) return null

        val colorSpaceId = if (okVersion) CssColorSpace.OKLCH else CssColorSpace.LCH
        return CssColor(colorSpaceId, lightnessOkVersion, chroma, hue, alpha)
    }

    if (terms.size !in 3..4) return null // lch(70% 20 150 / 0.5)
    // In the PSI path, any comma in the argument text rejects the color outright.
    if (termList.text.contains(",")) return null

    val maxLightness = if (okVersion) 1.0 else 100.0
    val lightness = getRatio(terms[0], maxLightness)
    if (lightness?.isInvalid() == true) return null
    val lightnessOkVersion = if (lightness != null && okVersion) lightness / 100 else lightness // ok variants scale lightness down by 100

    val maxChroma = if (okVersion) 0.4 else 150.0
    var chroma = getUnboundRatio(terms[1], maxChroma)
    if (chroma?.isInvalid() == true) return null
    if (chroma != null && chroma < 0) chroma = 0.0

    val hue = getHue(terms[2])
    if (hue?.isInvalid() == true) return null

    val alpha = getAlphaFromTerms(termList)
    if (alpha?.isInvalid() == true) return null

    val colorSpaceId = if (okVersion) CssColorSpace.OKLCH else CssColorSpace.LCH
    return CssColor(colorSpaceId, lightnessOkVersion, chroma, hue, alpha)
}

/**
 * Callers have already limited the list to three or four terms, so index 3 exists whenever the
 * size is not 3.
 */
private fun getAlphaFromTerms(termList: CssTermList): Double? {
    return if (termList.terms.size == 3) 1.0 else getAlpha(termList.terms[3])
}

/**
 * Text counterpart: getStringTerms guarantees three or four parts, so terms[3] exists whenever the
 * size is not 3.
 */
private fun getAlphaFromTerms(terms: List<String>): Double? {
    return if (terms.size == 3) 1.0 else getAlphaTemporary(terms[3])
}

/**
 * Unlike the other entry points, gray has no text fallback, and a list of anything other than one
 * or two terms returns null. The gray level is scaled against 255 and used for all three AWT
 * channels, so gray(120) gives 120/255, about 0.47, per channel.
 */
fun getColorInGrayFunction(termList: CssTermList): CssColor? {
    val terms = termList.terms

    if (terms.size != 1 && terms.size != 2) return null
    // gray(120, 20)
    // gray(120)

    var opacity = 1.0
    if (terms.size == 2) {
        // Opacity is a ratio against 1.0, so 50% gives 0.5 and a number such as 20 clamps to 1.0;
        // here none makes the whole color null instead of leaving a missing component.
        opacity = getRatio(terms[1], 1.0) ?: return null
        if (opacity.isInvalid()) return null
    }
    val gray = getRatio(terms[0], 255.0)?.let {
        if (it.isInvalid()) return null
        MathUtil.clamp(it, 0.0, 1.0).toFloat()
    } ?: return null

    // java.awt.Color stores 8-bit channels, so the float gray level is rounded to one of 256 steps
    // before conversion.
    return CssColor.fromJavaAwtColor(ColorUtil.withAlpha(Color(gray, gray, gray), opacity))
}

/**
 * The first term names the color space, and only the eight listed RGB and XYZ spaces are accepted;
 * any other result of fromText, null included, falls into the else branch and returns null.
 */
fun getCssColorInColorFunction(termList: CssTermList): CssColor? {
    val terms = termList.terms

    if (terms.size !in 4..5) return null
    // color(srgb 100% 0% 0% / 0.5)

    val colorSpace = CssColorSpace.fromText(terms[0].getText())

    return when (colorSpace) {
        CssColorSpace.SRGB, CssColorSpace.SRGB_LINEAR, CssColorSpace.XYZ_D50,
        CssColorSpace.XYZ_D65, CssColorSpace.PROPHOTO_RGB, CssColorSpace.REC2020, CssColorSpace.A98_RGB,
        CssColorSpace.DISPLAY_P3 -> {
            // Components are ratios against 1.0: numbers clamp to 0..1 and percentages are divided
            // by 100, so 100% and 1 both give 1.0, and 1.5 also gives 1.0.
            val c1 = getRatio(terms[1], 1.0)
            if (c1?.isInvalid() == true) return null

            val c2 = getRatio(terms[2], 1.0)
            if (c2?.isInvalid() == true) return null

            val c3 = getRatio(terms[3], 1.0)
            if (c3?.isInvalid() == true) return null

            val alpha = if (terms.size == 5) getAlpha(terms[4]) else 1.0 // color(srgb 100% 0% 0% / 1)
            if (alpha?.isInvalid() == true) return null

            CssColor(colorSpace, c1, c2, c3, alpha)
        }
        else -> return null
    }
}

/**
 * Plain numbers count as degrees, so 450 gives 0.25; angle terms go through getAngle, and any
 * other term type gives NaN.
 */
fun getHue(term: CssTerm): Double? {
    val text = term.getText().trim()
    if (text == "none") return null
    return when (term.termType) {
        CssTermTypes.NUMBER, CssTermTypes.NEGATIVE_NUMBER ->
            term.getText().trim().toDoubleOrNull()?.let { normalizeAngle(it, 360.0) }
                ?: Double.NaN

        CssTermTypes.ANGLE, CssTermTypes.NEGATIVE_ANGLE -> getAngle(term)
        else -> Double.NaN
    }
}

/**
 * Text counterpart of getHue; the unit, or its absence, is detected by getAngleTemporary instead
 * of by a term type.
 */
private fun getHueTemporary(text: String): Double? {
    if (text.trim() == "none") return null
    return getAngleTemporary(text)
}

/**
 * Wraps negative values and values past one turn into [0, maxValue) and divides by maxValue. For
 * -90 with 360, -90 % 360 is -90, adding 360 gives 270, the second modulo keeps 270, and the
 * result is 0.75.
 */
private fun normalizeAngle(value: Double, maxValue: Double): Double {
    return (value % maxValue + maxValue) % maxValue / maxValue
}

/**
 * @param maxValue maximum possible value for a numeric term
 */
fun getRatio(term: CssTerm, maxValue: Double): Double? {
    val text = term.getText().trim()
    if (text == "none") return null
    // Percentages clamp to 0..100 whatever maxValue is, while numbers clamp to 0..maxValue, so 300
    // against 255 gives 1.0 and -5 gives 0.0.
    return when (term.termType) {
        CssTermTypes.PERCENTAGE, CssTermTypes.NEGATIVE_PERCENTAGE ->
            term.getText().replace("%", "").toDoubleOrNull()?.let { Math.clamp(it, 0.0, 100.0) / 100 }
                ?: Double.NaN
        CssTermTypes.NUMBER, CssTermTypes.NEGATIVE_NUMBER ->
            term.getText().toDoubleOrNull()?.let { Math.clamp(it, 0.0, maxValue) / maxValue } ?: Double.NaN
        else -> Double.NaN
    }
}

/**
 * @param text to calculate the ratio
 * @param maxValue maximum possible value for a numeric term
 */
private fun getRatio(text: String, maxValue: Double): Double? {
    // The text is not trimmed, so none matches only exactly; a percent sign anywhere selects the
    // percentage branch, and every percent sign is stripped before parsing.
    if (text == "none") return null
    val percentIndex = text.indexOf('%')
    if (percentIndex < 0) {
        return text.toDoubleOrNull()
            ?.let { Math.clamp(it, 0.0, maxValue) / maxValue }
            ?: Double.NaN
    }
    return text.replace("%", "").toDoubleOrNull()
        ?.let { Math.clamp(it, 0.0, 100.0) / 100 }
        ?: Double.NaN
}

/**
 * for components that are not bound to [0, 1], e.g. in lab, lch, oklab, oklch functions
 * @param hundredPercentIs value which 100% is equal to
 */
fun getUnboundRatio(term: CssTerm, hundredPercentIs: Double): Double? {
    val text = term.getText().trim()
    if (text == "none") return null
    // Neither branch clamps, so negative values survive. A percentage is first mapped onto
    // hundredPercentIs, and both branches then divide by 100.
    return when (term.termType) {
        CssTermTypes.PERCENTAGE, CssTermTypes.NEGATIVE_PERCENTAGE ->
            term.getText().replace("%", "").toDoubleOrNull()?.let { it / 100 * hundredPercentIs / 100 }
                ?: Double.NaN
        CssTermTypes.NUMBER, CssTermTypes.NEGATIVE_NUMBER ->
            term.getText().toDoubleOrNull()?.let { it / 100 } ?: Double.NaN
        else -> Double.NaN
    }
}

/**
 * for example `-30%`, `-30`
 */
private fun getUnboundRatioTemporary(text: String, hundredPercentIs: Double): Double? {
    if (text.trim() == "none") return null
    val percentIndex = text.indexOf('%')
    if (percentIndex < 0) {
        // A part without a percent sign is treated as a plain number and only divided by 100.
        return text.toDoubleOrNull()?.let { it / 100 } ?: Double.NaN
    }
    return text.replace("%", "").toDoubleOrNull()?.let { it / 100 * hundredPercentIs / 100 } ?: Double.NaN
}

fun getAngle(term: CssTerm): Double {
    val text = term.getText()
    // Splits the text at its first letter into a number and a unit, so 90deg gives 0.25 and
    // 0.5turn gives 0.5 through normalizeAngle. A missing or unknown unit, or a prefix that is not
    // a number, yields NaN.
    val firstLetterIndex = text.indexOfFirst { it.isLetter() }

    if (firstLetterIndex == -1) return Double.NaN

    val numberString = text.substring(0, firstLetterIndex)
    val number = numberString.toDoubleOrNull() ?: return Double.NaN
    val type = text.substring(firstLetterIndex)

    val maxAngleValue = when (type) {
        "deg" -> 360.0
        "rad" -> PI * 2
        "grad" -> 400.0
        "turn" -> 1.0
        else -> return Double.NaN
    }

    return normalizeAngle(number, maxAngleValue)
}

private fun getAngleTemporary(text: String): Double {
    // Uses the same unit table as getAngle but works on raw text and accepts a unitless number.
    val firstLetterIndex = text.indexOfFirst { it.isLetter() }

    // a plain number is treated as degrees
    if (firstLetterIndex == -1) return text.toDoubleOrNull()?.let { normalizeAngle(it, 360.0) } ?: Double.NaN

    val numberString = text.substring(0, firstLetterIndex)
    val number = numberString.toDoubleOrNull() ?: return Double.NaN
    val type = text.substring(firstLetterIndex)

    val maxAngleValue = when (type) {
        "deg" -> 360.0
        "rad" -> PI * 2
        "grad" -> 400.0
        "turn" -> 1.0
        else -> return Double.NaN
    }

    return normalizeAngle(number, maxAngleValue)
}

fun getAlpha(term: CssTerm): Double? {
    val text = term.getText().trim()
    if (text == "none") return null
    // Percentages are divided by 100 before clamping to 0..1, so 50% gives 0.5 and 150% gives 1.0;
    // numbers clamp directly, so -0.2 gives 0.0.
    return when (term.termType) {
        CssTermTypes.PERCENTAGE, CssTermTypes.NEGATIVE_PERCENTAGE ->
            term.getText().replace("%", "").toDoubleOrNull()?.let { Math.clamp(it / 100.0, 0.0, 1.0) }
                ?: Double.NaN
        CssTermTypes.NUMBER, CssTermTypes.NEGATIVE_NUMBER ->
            term.getText().toDoubleOrNull()?.let { Math.clamp(it, 0.0, 1.0) } ?: Double.NaN
        else -> Double.NaN
    }
}

private fun getAlphaTemporary(text: String): Double? {
    if (text.trim() == "none") return null
    // Text counterpart of getAlpha; the presence of a percent sign, not a term type, chooses the
    // branch.
    val percentIndex = text.indexOf('%')
    if (percentIndex < 0) {
        return text.toDoubleOrNull()
            ?.let { Math.clamp(it, 0.0, 1.0) }
            ?: Double.NaN
    }
    return text.replace("%", "").toDoubleOrNull()
        ?.let { Math.clamp(it / 100.0, 0.0, 1.0) }
        ?: Double.NaN
}

/**
 * Splits the arguments text on commas, slashes and spaces; only 3 or 4 parts are accepted.
 */
private fun getStringTerms(text: String): List<String>? {
    // Commas and the slash before alpha become spaces, so comma, space and slash forms are all
    // split by a single space separator. Any part count other than three or four gives null, which
    // every caller turns into a null color.
    val splitCharacters = mutableListOf<String>(",", "/")
    val replacements = mutableListOf<String>(" ", " ")
    val replaced = StringUtil.replace(text, splitCharacters, replacements)
    return StringUtil.split(replaced, " ")
        .takeIf { it.size == 3 || it.size == 4 }
}
