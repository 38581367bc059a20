/*
 * Static factories and constants that build IntelliJ PSI element patterns for recognizing
 * positions in CSS trees: property and media feature names, media query keywords, @supports
 * condition list identifiers, pseudo selectors, @charset strings, !important and keyframes
 * selectors. Several patterns are composed from the others: propertyDeclaration combines
 * propertyName with emptyElement, spaceElement and blockStartOrEnd, and selector starts from
 * inCssFile. Apart from the shared token set and the two pattern constants, each method builds and
 * returns a new pattern.
 */
package com.intellij.psi.css;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssMediaQueryImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.patterns.PlatformPatterns.psiElement;
import static com.intellij.patterns.StandardPatterns.not;
import static com.intellij.patterns.StandardPatterns.or;
import static com.intellij.patterns.StandardPatterns.string;
import static com.intellij.psi.css.impl.CssElementTypes.*;

public final class CssPsiElementPatters {
  private CssPsiElementPatters() {
  }

  public static PsiElementPattern.Capture<PsiElement> elementInsidePropertyAtRule() {
    // withSuperParent counts the parent as level 1, so this matches elements whose
    // great-grandparent is a custom property at-rule.
    return psiElement().withSuperParent(3, psiElement(CSS_CUSTOM_PROPERTY_AT_RULE));
  }


  public static PsiElementPattern.Capture<PsiElement> emptyElement() {
    // Matches zero-length elements; used with spaceElement as the set of leaves to skip when
    // looking for block boundaries.
    return psiElement().withText("");
  }

  public static PsiElementPattern.Capture<PsiElement> spaceElement() {
    // Only the exact text of one space matches, not other whitespace.
    return psiElement().withText(" ");
  }

  private static final TokenSet BLOCK_START_OR_END_SET = TokenSet.create(CSS_LBRACE, CSS_SEMICOLON, CSS_RBRACE);

  public static ElementPattern<PsiElement> blockStartOrEnd() {
    // Any element whose text contains a newline also counts as a boundary, so an identifier alone
    // on its own line is treated like one sitting between braces or semicolons.
    return or(psiElement().withElementType(BLOCK_START_OR_END_SET),
              psiElement().withText(string().contains("\n")));
  }

  public static PsiElementPattern.Capture<PsiElement> mediaType() {
    return psiElement(CSS_IDENT).withParent(CssMediaQueryImpl.class);
  }

  public static ElementPattern<? extends PsiElement> supportsUnknownConditionList() {
    // Matches an identifier two levels below an unknown @supports condition list, excluding
    // identifiers whose direct parent is a declaration, such as a property name inside the
    // condition.
    return psiElement(CSS_IDENT).withSuperParent(2, psiElement(CSS_SUPPORTS_CONDITION_UNKNOWN_LIST))
      .andNot(psiElement().withParent(CssDeclaration.class));
  }

  public static ElementPattern<? extends PsiElement> supportsAndConditionList() {
    return psiElement(CSS_IDENT).withSuperParent(2, psiElement(CSS_SUPPORTS_CONDITION_AND_LIST))
      .andNot(psiElement().withParent(CssDeclaration.class));
  }

  public static ElementPattern<? extends PsiElement> supportsOrConditionList() {
    return psiElement(CSS_IDENT).withSuperParent(2, psiElement(CSS_SUPPORTS_CONDITION_OR_LIST))
      .andNot(psiElement().withParent(CssDeclaration.class));
  }

  public static PsiElementPattern.Capture<PsiElement> inCssFile(IElementType cssIdent) {
    return psiElement(cssIdent).inside(psiElement(CSS_STYLESHEET));
  }

  /**
   * Matches either a declaration's name, or an identifier under a simple selector inside a block
   * with only empty or single-space leaves between it and a block boundary on both sides, such as
   * colo in "div { colo }".
   */
  public static PsiElementPattern.Capture<PsiElement> propertyDeclaration() {
    return psiElement(CSS_IDENT)
      .andOr(propertyName(), psiElement().withParent(CssSimpleSelector.class)
        .inside(CssBlock.class)
        .afterLeafSkipping(or(emptyElement(), spaceElement()), blockStartOrEnd())
        .beforeLeafSkipping(or(emptyElement(), spaceElement()), blockStartOrEnd()));
  }

  public static PsiElementPattern.Capture<PsiElement> propertyName() {
    return psiElement(CSS_IDENT).atStartOf(psiElement(CSS_DECLARATION));
  }

  /**
   * Excludes identifiers right after a comma, and accepts the rest only if no media expression
   * precedes them among siblings (whitespace, comments, empty and error elements skipped) or if
   * they directly follow ")".
   */
  public static ElementPattern<? extends PsiElement> mediaQueryKeywords() {
    return psiElement(CSS_IDENT)
      .withSuperParent(2, CssMediaQueryImpl.class)
      .andNot(psiElement().afterLeaf(","))
      .andOr(not(psiElement().afterSiblingSkipping(psiElement(CssMediaExpression.class), psiElement().whitespaceCommentEmptyOrError())),
             psiElement().afterLeaf(")"));
  }

  public static ElementPattern<? extends PsiElement> mediaFeatureName() {
    return psiElement(CSS_IDENT).atStartOf(psiElement(CSS_MEDIA_FEATURE));
  }

  public static PsiElementPattern.Capture<PsiElement> pseudoSelectors() {
    // Matches the name after the colon in a pseudo selector, e.g. hover in a:hover.
    return psiElement(CSS_IDENT).withParent(psiElement(CssPseudoSelector.class)).afterLeaf(":");
  }

  public static PsiElementPattern.Capture<PsiElement> selector() {
    // Accepts identifiers whose parent is a declaration, or identifiers in a term of a term list
    // that lies in a declaration and does not directly follow ":".
    return inCssFile(CSS_IDENT)
      .andOr(
        psiElement().withParent(CssDeclaration.class),
        psiElement().withParent(CssTerm.class)
          .withSuperParent(2, psiElement(CSS_TERM_LIST).andNot(psiElement(CSS_TERM_LIST).afterLeaf(":")))
          .withSuperParent(3, CssDeclaration.class)
      );
  }

  public static ElementPattern<? extends PsiElement> atKeyword() {
    return psiElement(CssElementTypes.CSS_ATKEYWORD);
  }

  public static ElementPattern<? extends PsiElement> charsetName() {
    // Matches the string token of a CssString whose parent is a @charset rule.
    return psiElement(CSS_STRING_TOKEN).withParent(CssString.class).withSuperParent(2, CssCharset.class);
  }

  /**
   * Skipping with alwaysFalse skips nothing, so the leaf immediately before the identifier must be
   * "!", as in "!important".
   */
  public static final PsiElementPattern.Capture<PsiElement> IMPORTANT_PATTERN =
    psiElement(CSS_IDENT).inside(CssDeclaration.class).afterLeafSkipping(StandardPatterns.alwaysFalse(), psiElement().withText("!"));

  public static final PsiElementPattern.Capture<PsiElement> KEYFRAMES_SELECTOR_PATTERN =
    psiElement().withParent(CssKeyframesSelector.class);
}
