/*
 * Evaluates a CSS color-mix() term list into a single CssColor, returning null whenever the terms
 * are malformed or out of range. resolveTerms walks the terms in a fixed order: the "in" keyword,
 * a color space, an optional hue interpolation method followed by "hue", the first color with an
 * optional percentage, then the second color with an optional percentage. normalizePercentages
 * turns the two optional percentages into weights that sum to one, plus an alpha multiplier.
 * interpolateColors blends the two colors with those weights, and the result's alpha is then
 * scaled by the multiplier.
 */
package com.intellij.css.util.color

import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.css.CssTerm
import com.intellij.psi.css.CssTermList
import com.intellij.psi.css.impl.CssTermTypes
import com.intellij.psi.css.impl.util.CssColorPsiUtil
import com.intellij.util.MathUtil

fun getColorInColorMixFunction(
  termList: CssTermList
): CssColor? {
  val function = resolveTerms(termList) ?: return null
  val (leftPercentage, rightPercentage, alphaMultiplier) =
    normalizePercentages(function.resolvedLeftPercentage, function.resolvedRightPercentage) ?: return null
  val result = interpolateColors(
    function.colorSpace,
    function.leftColor,
    function.rightColor,
    leftPercentage,
    rightPercentage,
    function.interpolationMethod
  )

  // The multiplier is below 1 only when the given percentages summed under 100%, so the mix
  // becomes partly transparent; a null alpha stays null.
  result.alpha = result.alpha?.times(alphaMultiplier)

  return result
}

private fun normalizePercentages(
  left: Double?,
  right: Double?,
): Triple<Double, Double, Double>? {
  val result: Pair<Double, Double>
  var alphaMultiplier = 1.0
  // A missing percentage becomes the complement of the other, e.g. left 0.3 and right null give
  // 0.3 and 0.7; with neither given, both are 0.5.
  when {
    left == null && right == null -> {
      result = Pair(0.5, 0.5)
    }

    left == null && right != null -> {
      result = Pair(1 - right, right)
    }

    left != null && right == null -> {
      result = Pair(left, 1 - left)
    }

    else -> {
      result = Pair(left!!, right!!)
    }
  }

  var (leftPercentage, rightPercentage) = result

  // Two zero weights cannot be normalized, since dividing by their sum would divide by zero, so
  // the mix is rejected.
  if (MathUtil.compare(leftPercentage + rightPercentage, 0.0, CssColor.DOUBLE_COMPARE_EPSILON) == 0) {
    return null
  }

  // Example: 0.2 and 0.3 sum to 0.5, so alphaMultiplier becomes 0.5 and the weights become 0.4 and
  // 0.6. Example: 0.75 and 0.75 give weights of 0.5 each, and the multiplier stays 1.
  if (MathUtil.compare(leftPercentage + rightPercentage, 1.0, CssColor.DOUBLE_COMPARE_EPSILON) != 0) {
    if (MathUtil.compare(leftPercentage + rightPercentage, 1.0, CssColor.DOUBLE_COMPARE_EPSILON) < 0) {
      alphaMultiplier = leftPercentage + rightPercentage
    }

    // The left value is saved first because the next line overwrites it, and the right division
    // still needs the original sum.
    val leftTemp = leftPercentage
    leftPercentage /= (leftPercentage + rightPercentage)
    rightPercentage /= (leftTemp + rightPercentage)
  }

  return Triple(leftPercentage, rightPercentage, alphaMultiplier)
}

private fun resolveTerms(termList: CssTermList): CssColorMixFunction? {
  val terms = termList.terms
  // Fewer than four terms cannot hold "in", a color space and two colors.
  if (terms.size < 4) return null

  var i = 0

  // getNext and peek share the cursor i; only getNext advances it, so each branch below peeks at a
  // term's type before consuming it.
  fun getNext(): CssTerm = terms[i++]
  fun peek(): CssTerm? = if (i < termList.terms.size) termList.terms[i] else null


  if (getNext().text != "in") return null

  val colorSpace = getNext().text.let { CssColorSpace.fromText(it) ?: return null }

  var interpolationMethod = HueInterpolationMethod.SHORTER

  // An identifier after the color space is read as the hue method, which must be followed by "hue"
  // and is accepted only for polar spaces.
  peek()?.termType?.takeIf { it == CssTermTypes.IDENT }?.let {
    interpolationMethod = HueInterpolationMethod.fromTermSafe(getNext()) ?: return null

    if (getNext().text != "hue") return null
    if (!colorSpace.isPolar) return null
  }

  val leftColor = when (peek()?.termType) {
    CssTermTypes.COLOR -> getNext()
    else -> return null
  }.let { CssColorPsiUtil.getColorInClassicCss(it) ?: return null }

  // This is assigned exactly once in each branch of the following when, so it can stay a val.
  val resolvedLeftPercentage: Double?

  val rightColor = when (peek()?.termType) {
    CssTermTypes.COLOR -> {
      resolvedLeftPercentage = null
      getNext()
    }

    CssTermTypes.PERCENTAGE -> {
      resolvedLeftPercentage = getNext().text.let { cssColorMixPercentage(it) }.let { if (it.isNaN()) return null else it }
      when (peek()?.termType) {
        CssTermTypes.COLOR -> getNext()
        else -> return null
      }
    }

    else -> return null
  }.let { CssColorPsiUtil.getColorInClassicCss(it) ?: return null }

  val resolvedRightPercentage = when (peek()?.termType) {
    null -> null

    CssTermTypes.PERCENTAGE -> getNext().text.let { cssColorMixPercentage(it) }.let { if (it.isNaN()) return null else it }

    else -> return null
  }

  // Any leftover term makes the whole expression invalid.
  if (peek() != null) return null

  return CssColorMixFunction(
    colorSpace,
    leftColor,
    rightColor,
    resolvedLeftPercentage,
    resolvedRightPercentage,
    interpolationMethod,
  )
}

/**
 * Converts a percentage term to a fraction, e.g. "50%" gives 0.5; a negative value such as "-10%"
 * clamps to 0.
 */
private fun cssColorMixPercentage(term: String): Double {
  val ndx = term.indexOf('%')
  if (ndx < 0) return Double.NaN

  val s = term.substring(0, ndx)
  val value = StringUtil.parseDouble(s, Double.NaN)
  val preClamp = value / 100

  // No percent sign, an unparsable number, or a value above 100%, gives NaN, which resolveTerms rejects.
  if (preClamp > 1.0) return Double.NaN

  return Math.clamp(preClamp, 0.0, 1.0)
}
