/*
 * Resolves a CssColor from CSS PSI elements. getColor is the main entry point. It narrows the
 * element to a color term with getColorTerm and tries getColorInClassicCss on the term's first
 * child. If that finds nothing, it asks the language's descriptor provider to map the text to a
 * color. getColorInClassicCss handles color functions by function name. Any other element goes to
 * getColorInTerm, which parses hex colors that carry alpha and then falls back to ColorMap lookup.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.css.util.CssConstants;
import com.intellij.css.util.color.ColorResolveUtilKt;
import com.intellij.css.util.color.CssColor;
import com.intellij.css.util.color.CssColorMixUtilKt;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtilCore;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.ColorUtil;
import com.intellij.xml.util.ColorMap;

import java.awt.Color;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utilities extracting colors from CSS PSI elements.
 */
public final class CssColorPsiUtil {
  /**
   * Matches the text of an IE filter value that begins with
   * progid:DXImageTransform.Microsoft.gradient, allowing whitespace around each token. The match
   * ignores case, and DOTALL lets the trailing wildcard span line breaks.
   */
  private static final Pattern STARTS_WITH_MS_GRADIENT_FUNCTION =
    Pattern.compile("\\s*progid\\s*:\\s*DXImageTransform\\s*\\.\\s*Microsoft\\s*\\.\\s*gradient.*",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

  /**
   * Returns the element, or its first child when a CssTerm wraps a function, only if that node is
   * a CSS_FUNCTION; otherwise returns null. The check that the AST node is itself a CssFunction is
   * what makes the cast in getColorInClassicCss valid.
   */
  @Nullable
  public static PsiElement getColorFunctionElement(@NotNull PsiElement element) {
    PsiElement first = element.getFirstChild();
    //Possible structures:
    // CssFunction
    // -- CssTerm
    //    -- CssFunction
    if (element instanceof CssTerm && first instanceof CssFunction) {
      element = first;
    }

    // Get the function element
    ASTNode elementNode = element.getNode();
    if (elementNode != null &&
        CssElementTypes.CSS_FUNCTION == elementNode.getElementType() &&
        elementNode instanceof CssFunction) {
      return element;
    }
    else {
      return null;
    }
  }

  /**
   * Finds a color in Classic Css (no SCSS, Sass, Less)
   * @return the color as {@link CssColor} or null
   */
  @Nullable
  public static CssColor getColorInClassicCss(@NotNull PsiElement element) {
    PsiElement functionElement = getColorFunctionElement(element);
    if (functionElement != null) {
      ASTNode elementNode = functionElement.getNode();
      // The cast holds because getColorFunctionElement returned non-null only after checking that
      // this node is a CssFunction.
      PsiElement functionNameElement = ((CssFunction)elementNode).getFunctionNameElement();
      if (functionNameElement == null) {
        return null;
      }

      ColorDeclarationType colorDeclarationType = ColorDeclarationType.fromColorTerm(functionNameElement);
      // Each branch below needs the argument term list. A function with no arguments, or with a
      // name not listed here, yields null rather than falling back to term parsing.
      CssTermList termList = PsiTreeUtil.getChildOfType(functionElement, CssTermList.class);
      if (termList != null) {
        if (colorDeclarationType == ColorDeclarationType.RGB || colorDeclarationType == ColorDeclarationType.RGBA) {
          return ColorResolveUtilKt.getCssColorInRGBsFunctions(termList);
        }
        else if (colorDeclarationType == ColorDeclarationType.HSL || colorDeclarationType == ColorDeclarationType.HSLA) {
          return ColorResolveUtilKt.getCssColorInHSLsFunctions(termList);
        }
        else if (colorDeclarationType == ColorDeclarationType.GRAY) {
          return ColorResolveUtilKt.getColorInGrayFunction(termList);
        }
        else if (colorDeclarationType == ColorDeclarationType.HWB) {
          return ColorResolveUtilKt.getCssColorInHwbFunction(termList);
        }
        else if (colorDeclarationType == ColorDeclarationType.LCH) {
          // The boolean selects the OK variant: false for lch/lab, true for oklch/oklab.
          return ColorResolveUtilKt.getCssColorInLchFunction(termList, false);
        }
        else if (colorDeclarationType == ColorDeclarationType.OKLCH) {
          return ColorResolveUtilKt.getCssColorInLchFunction(termList, true);
        }
        else if (colorDeclarationType == ColorDeclarationType.LAB) {
          return ColorResolveUtilKt.getCssColorInLabFunction(termList, false);
        }
        else if (colorDeclarationType == ColorDeclarationType.OKLAB) {
          return ColorResolveUtilKt.getCssColorInLabFunction(termList, true);
        }
        else if (colorDeclarationType == ColorDeclarationType.COLOR) {
          return ColorResolveUtilKt.getCssColorInColorFunction(termList);
        }
        else if (colorDeclarationType == ColorDeclarationType.COLORMIX) {
          return CssColorMixUtilKt.getColorInColorMixFunction(termList);
        }
      }
      return null;
    }
    else {
      // The element is not a function, so it is treated as a plain hex or named color term.
      return getColorInTerm(element);
    }
  }

  @Nullable
  private static CssColor getColorInTerm(@NotNull PsiElement element) {
    String elementText = element.getText();

    try {
      String colorHex = null;
      String alphaHex = null;
      // Eight hex digits use the CSS order #RRGGBBAA, so "#ff000080" gives color ff0000 and alpha
      // 0x80 = 128. Inside an IE gradient filter the order is #AARRGGBB instead, so "#80ff0000"
      // yields the same color.
      if (elementText.length() == 9 && elementText.charAt(0) == '#') {
        if (isIeSpecific8DigitColor(element)) {
          colorHex = elementText.substring(3);
          alphaHex = elementText.substring(1, 3);
        } else {
          colorHex = elementText.substring(1, 7); // rgb
          alphaHex = elementText.substring(7);    // a
        }
      }
      else if (elementText.length() == 5 && elementText.charAt(0) == '#') {
        // Four-digit shorthand #RGBA: "#f00a" gives color "f00" and alpha "aa" = 170, because the
        // single alpha digit is doubled.
        colorHex = elementText.substring(1, 4); // rgb
        alphaHex = elementText.substring(4) + elementText.substring(4); // a duplicated
      }

      // Other lengths, such as "#ff0000", skip this step and go straight to ColorMap.
      if (colorHex != null) {
        Color baseColor = ColorUtil.fromHex(colorHex);
        int alpha = Integer.decode("0x" + alphaHex);
        Color resultColor = ColorUtil.toAlpha(baseColor, alpha);
        return CssColor.fromJavaAwtColor(resultColor);
      }
    }
    catch (Exception ignored) {
    }

    // Also reached when hex parsing threw on non-hex characters and the exception was swallowed.
    // The raw text is then looked up in ColorMap, and an unknown value gives null.
    Color color = ColorMap.getColor(elementText);
    if (color != null) {
      return CssColor.fromJavaAwtColor(color);
    }
    return null;
  }

  private static boolean isIeSpecific8DigitColor(PsiElement element) {
    // Only the nearest enclosing function and the nearest term list around it are checked.
    final CssFunction function = PsiTreeUtil.getParentOfType(element, CssFunction.class);
    if (function == null) {
      return false;
    }
    final CssTermList termList = PsiTreeUtil.getParentOfType(function, CssTermList.class);
    if (termList == null) {
      return false;
    }
    // The color must be an argument of the gradient function itself, and the term list that encloses
    // that function must hold a progid:DXImageTransform.Microsoft.gradient(...) filter.
    return "gradient".equalsIgnoreCase(function.getName()) && STARTS_WITH_MS_GRADIENT_FUNCTION.matcher(termList.getText()).find();
  }

  @Nullable
  public static CssColor getColor(@Nullable PsiElement element) {
    // Invalid PSI, such as an element from a reparsed tree, yields null instead of being read.
    if (element == null || !element.isValid()) {
      return null;
    }
    // The provider is looked up from the original element before the element is narrowed to its
    // term.
    CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtilCore.findDescriptorProvider(element);
    PsiElement getColorFrom;
    CssTerm term = getColorTerm(element);
    if (term != null) {
      PsiElement firstChild = term.getFirstChild();
      // A recognised color term with no children has nothing to parse, so the method returns null
      // instead of falling back to the element itself.
      if (firstChild == null) {
        return null;
      }
      getColorFrom = firstChild;
    }
    else {
      getColorFrom = element;
    }

    CssColor cssColor = getColorInClassicCss(getColorFrom);
    if (cssColor != null) {
      return cssColor;
    }

    // The fallback for colors the classic parser doesn't know: the descriptor provider of the
    // element's language maps the raw text to a color. Without a provider, the result is null.
    String value = getColorFrom.getText();
    if (value != null && descriptorProvider != null) {
      Color color = descriptorProvider.getColorByValue(value);
      if (color != null) {
        return CssColor.fromJavaAwtColor(color);
      } else {
        return null;
      }
    }

    return null;
  }

  @Nullable
  public static CssTerm getColorTerm(@Nullable PsiElement element) {
    CssTerm term;
    if (element instanceof CssTermList) {
      PsiElement[] children = element.getChildren();
      // For a term list, only the first child is considered, and only if it is a CssTerm. A list
      // such as "red blue" therefore resolves to "red".
      term = children.length > 0 && (children[0] instanceof CssTerm) ? (CssTerm)children[0] : null;
    }
    else {
      term = CssUtilCore.getEnclosingTerm(element);
    }


    if (term != null && term.isValid()) {
      // Terms already typed as COLOR are accepted without asking the provider.
      if (CssTermTypes.COLOR == term.getTermType()) {
        return term;
      }

      CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtilCore.findDescriptorProvider(element);

      if (descriptorProvider != null) {
        // For any other term type, the provider found for the original element decides. With no
        // provider, the method returns null.
        return descriptorProvider.isColorTerm(term) ? term : null;
      }
    }

    return null;
  }

  public static boolean isColorTerm(@NotNull CssTerm term) {
    // A COLOR-typed term that is an argument of a function over a color is not treated as a
    // standalone color here. The provider may still accept it on the next line.
    if (term.getTermType() == CssTermTypes.COLOR && !isInsideColorFunction(term)) return true;
    CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtilCore.findDescriptorProvider(term);
    return descriptorProvider != null && descriptorProvider.isColorTerm(term);
  }

  /**
   * Checks whether an element is inside a function applied over a color.
   *
   * @param element the element to check.
   */
  @Contract("null -> false")
  public static boolean isInsideColorFunction(@Nullable final PsiElement element) {
    // Only the nearest enclosing function is checked, not outer ones. Its name is lower-cased
    // before the lookup, so matching ignores case.
    final CssFunction possibleParentFunction = PsiTreeUtil.getParentOfType(element, CssFunction.class);
    if (possibleParentFunction != null) {
      @NonNls final String functionName = possibleParentFunction.getName();
      if (CssConstants.FUNCTIONS_OVER_COLOR.contains(StringUtil.toLowerCase(functionName))) {
        return true;
      }
    }
    return false;
  }
}
