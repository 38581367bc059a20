/*
 * Parses a CSS term's text, case-insensitively, into a hue interpolation method, returning null
 * for unrecognized text instead of throwing.
 */
package com.intellij.css.util.color

import com.intellij.psi.css.CssTerm
import java.util.Locale

enum class HueInterpolationMethod {
  SHORTER, LONGER, INCREASING, DECREASING;

  companion object {
    fun fromTermSafe(term: CssTerm): HueInterpolationMethod? {
      return try {
        valueOf(term.text.uppercase(Locale.ROOT))
      } catch (e: IllegalArgumentException) {
        null
      }
    }
  }
}
