/*
 * Mixes two colors in a chosen color space. Both colors are converted, and each missing component
 * or alpha is filled from the other color. Components are then weighted by alpha and by the two
 * percentages, and divided by the blended alpha. In a polar space the hue is blended without alpha
 * weighting, after fixUpHues shifts one hue by a full turn to choose the direction, and the result
 * wraps into 0..1.
 */
package com.intellij.css.util.color

import com.intellij.util.MathUtil

internal fun interpolateColors(
  colorSpace: CssColorSpace,
  leftColor: CssColor,
  rightColor: CssColor,
  leftPercentage: Double,
  rightPercentage: Double,
  interpolationMethod: HueInterpolationMethod,
): CssColor {
  // The fill steps below write missing values into these converted colors.
  val leftColorInColorSpace = convertColor(leftColor, colorSpace)
  val rightColorInColorSpace = convertColor(rightColor, colorSpace)

  // Fill missing components from the other color.
  for (i in 0..2) {
    // After this pass a component is null only when both colors lack it, and the blend below keeps
    // it null.
    if (leftColorInColorSpace[i] == null) leftColorInColorSpace[i] = rightColorInColorSpace[i]
    if (rightColorInColorSpace[i] == null) rightColorInColorSpace[i] = leftColorInColorSpace[i]
  }

  // Alpha is filled the same way, so a pair of missing alphas stays missing.
  if (leftColorInColorSpace.alpha == null) {
    leftColorInColorSpace.alpha = rightColorInColorSpace.alpha
  }
  if (rightColorInColorSpace.alpha == null) {
    rightColorInColorSpace.alpha = leftColorInColorSpace.alpha
  }

  // Vm ← (Ca * Aa * wa) + (Cb * Ab * wb)
  val (leftPremultiply, rightPremultiply, interpolatedAlpha) = getPremultiplicationValues(leftColorInColorSpace, rightColorInColorSpace,
                                                                                          leftPercentage, rightPercentage)

  // Interpolate the premultiplied components.
  val interpolatedComponents = Array<Double?>(3) { 0.0 }
  for (i in 0..2) {
    if (leftColorInColorSpace[i] == null && rightColorInColorSpace[i] == null) {
      interpolatedComponents[i] = null
    } else {
      // Each side's weight is scaled by its alpha. For example, components 1.0 and 0.0 with alphas
      // 1.0 and 0.5 and weights 0.5 each give 0.5, and the later division by alpha 0.75 turns this
      // into about 0.667.
      interpolatedComponents[i] = linearlyInterpolateComponent(leftColorInColorSpace[i] ?: 0.0, leftPercentage * leftPremultiply,
                                                               rightColorInColorSpace[i] ?: 0.0, rightPercentage * rightPremultiply)
    }
  }

  if (colorSpace.isPolar) {
    val polarIndex = colorSpace.polarIndex!!
    val (leftHue, rightHue) = fixUpHues(leftColorInColorSpace[polarIndex] ?: 0.0, rightColorInColorSpace[polarIndex] ?: 0.0, interpolationMethod)
    // Overwrites the alpha-weighted hue from the loop above with a plain weighted blend. With
    // SHORTER, hues 0.9 and 0.1 at 0.5 each become 0.9 and 1.1, blend to 1.0 and wrap to 0.0.
    interpolatedComponents[polarIndex] = linearlyInterpolateComponent(leftHue, leftPercentage, rightHue, rightPercentage) % 1.0
  }

  // Vc ← Vm / Am
  for (i in 0..2) {
    // Skip the hue and a near-zero alpha, which would otherwise divide by zero, leaving those
    // values premultiplied; a missing alpha was premultiplied as 1.0, so there is nothing to undo.
    if ((colorSpace.polarIndex == null || i != colorSpace.polarIndex) &&
        interpolatedAlpha != null && MathUtil.compare(interpolatedAlpha, 0.0, CssColor.DOUBLE_COMPARE_EPSILON) != 0 &&
        interpolatedComponents[i] != null) {
      interpolatedComponents[i] = interpolatedComponents[i]!! / interpolatedAlpha
    }
  }

  // Four components are passed, so a null interpolated alpha stays missing in the result.
  return CssColor(colorSpace, interpolatedComponents[0], interpolatedComponents[1], interpolatedComponents[2], interpolatedAlpha)
}

// Mi ← Ca * wa + Cb * wb
private fun linearlyInterpolateComponent(leftComponent: Double, leftPercentage: Double,
                                         rightComponent: Double, rightPercentage: Double): Double {
  return (leftComponent * leftPercentage) + (rightComponent * rightPercentage)
}

// Adjusts hues in the 0..1 range according to the hue interpolation method.
private fun fixUpHues(left: Double, right: Double, interpolationMethod: HueInterpolationMethod): Pair<Double, Double> {
  var leftHue = left
  var rightHue = right

  when (interpolationMethod) {
    HueInterpolationMethod.SHORTER -> {
      // Shifting the smaller hue up by one turn keeps the gap at most half a turn.
      if (rightHue - leftHue > 0.5) {
        leftHue += 1
      }
      else if (rightHue - leftHue < -0.5) {
        rightHue += 1
      }
    }
    HueInterpolationMethod.LONGER -> {
      // Gaps under half a turn are widened by one turn: hues 0.1 and 0.3 become 1.1 and 0.3, whose
      // midpoint is 0.7.
      if (0 < rightHue - leftHue && rightHue - leftHue < 0.5) {
        leftHue += 1
      }
      else if (-0.5 < rightHue - leftHue && rightHue - leftHue < 0) {
        rightHue += 1
      }
    }
    HueInterpolationMethod.INCREASING -> {
      // INCREASING makes the right hue at least the left one, and DECREASING does the reverse.
      if (rightHue < leftHue) {
        rightHue += 1
      }
    }
    HueInterpolationMethod.DECREASING -> {
      if (leftHue < rightHue) {
        leftHue += 1
      }
    }
  }

  return Pair(leftHue, rightHue)
}

private fun getPremultiplicationValues(leftColor: CssColor,
                                       rightColor: CssColor,
                                       leftPercentage: Double,
                                       rightPercentage: Double): Triple<Double, Double, Double?> {
  // A missing alpha is weighted as 1.0.
  val leftPremultiply = leftColor.alpha ?: 1.0
  val rightPremultiply = rightColor.alpha ?: 1.0
  // When both alphas are missing the result alpha stays missing; otherwise, alphas 1.0 and 0.5 with
  // weights 0.5 each give 0.75.
  val interpolatedAlpha = if (leftColor.alpha == null && rightColor.alpha == null) null
  else (leftPremultiply * leftPercentage) + (rightPremultiply * rightPercentage)

  return Triple(leftPremultiply, rightPremultiply, interpolatedAlpha)
}
