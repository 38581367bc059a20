/*
 * Checks the element patterns of CssPsiElementPatters against leaves of parsed CSS. Each leaf is
 * found by the first occurrence of its text. check needs the pattern to accept one leaf and reject
 * another, and reports the text on failure. The sample texts are placed so that the first
 * occurrence of each string is the intended element.
 */
package com.intellij.psi.css;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiFile;

import org.junit.jupiter.api.Test;

import static com.intellij.psi.css.CssTestUtil.leaf;
import static com.intellij.psi.css.CssTestUtil.parse;
import static com.intellij.psi.css.impl.CssElementTypes.CSS_IDENT;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CssPsiElementPattersTest {
  /**
   * Uses the searched text as the failure message, so a failing case names the leaf it was about.
   */
  private static void check(ElementPattern<?> pattern, PsiFile file, String accepted, String rejected) {
    assertTrue(pattern.accepts(leaf(file, accepted)), accepted);
    assertFalse(pattern.accepts(leaf(file, rejected)), rejected);
  }

  @Test
  void declarations() {
    PsiFile file = parse("a:hover { color: blue !important; }");
    check(CssPsiElementPatters.propertyName(), file, "color", "blue");
    check(CssPsiElementPatters.propertyDeclaration(), file, "color", "blue");
    check(CssPsiElementPatters.selector(), file, "color", "hover");
    check(CssPsiElementPatters.inCssFile(CSS_IDENT), file, "color", "{");
    check(CssPsiElementPatters.IMPORTANT_PATTERN, file, "important", "blue");
    check(CssPsiElementPatters.pseudoSelectors(), file, "hover", "color");
    check(CssPsiElementPatters.blockStartOrEnd(), file, "{", "color");
    // The newline inside an empty block also counts as a block start or end.
    assertTrue(CssPsiElementPatters.blockStartOrEnd().accepts(leaf(parse("a {\n}"), "\n")));
    // A pseudo-class name is not a property name, even when the rule has no declarations.
    assertFalse(CssPsiElementPatters.propertyName().accepts(leaf(parse("a:hover {}"), "hover")));
  }

  @Test
  void atRules() {
    PsiFile file = parse("@charset \"utf-8\";\n@media screen and (min-width: 10px) { from { top: 0 } }\n" +
                         "@keyframes k { from { top: 0 } }\n@property --x { syntax: '<length>'; }");
    check(CssPsiElementPatters.mediaType(), file, "screen", "min-width");
    check(CssPsiElementPatters.mediaFeatureName(), file, "min-width", "screen");
    // The rejected leaf is the string in @property, so only the @charset string counts as a
    // charset name.
    check(CssPsiElementPatters.charsetName(), file, "\"utf-8\"", "'<length>'");
    check(CssPsiElementPatters.atKeyword(), file, "@media", "screen");
    // The first "top" sits in the rule nested in @media, not in @property.
    check(CssPsiElementPatters.elementInsidePropertyAtRule(), file, "syntax", "top");
    PsiFile keyframes = parse("@keyframes k { from { top: 0 } }\na { from: 0 }");
    assertTrue(CssPsiElementPatters.KEYFRAMES_SELECTOR_PATTERN.accepts(leaf(keyframes, "from")));
    // lastIndexOf reaches "from" used as a property name in an ordinary rule, which is not a
    // keyframes selector.
    assertFalse(CssPsiElementPatters.KEYFRAMES_SELECTOR_PATTERN.accepts(keyframes.findElementAt(keyframes.getText().lastIndexOf("from"))));
  }

  @Test
  void mediaQueryKeywordsSitInErrorElements() {
    // In both queries a stray "an" follows a media type or feature. It is accepted as a query
    // keyword and never as a media type.
    for (String text : new String[]{"@media screen an {}", "@media (min-width: 1px) an {}"}) {
      PsiFile file = parse(text);
      assertTrue(CssPsiElementPatters.mediaQueryKeywords().accepts(leaf(file, "an")), text);
      assertFalse(CssPsiElementPatters.mediaType().accepts(leaf(file, "an")), text);
    }
    check(CssPsiElementPatters.mediaType(), parse("@media screen an {}"), "screen", "an");
    assertFalse(CssPsiElementPatters.mediaQueryKeywords().accepts(leaf(parse("@media screen an {}"), "screen")));
    // A media type after a comma is still a media type.
    assertTrue(CssPsiElementPatters.mediaType().accepts(leaf(parse("@media screen, print {}"), "print")));
  }

  @Test
  void supportsConditionLists() {
    PsiFile and = parse("@supports (a: b) and not (c: d) {}");
    // After "and", the "not" belongs to the and-list and not to the or-list. The cases below
    // mirror this for "or", and with neither keyword it falls to the unknown list.
    check(CssPsiElementPatters.supportsAndConditionList(), and, "not", "a");
    assertFalse(CssPsiElementPatters.supportsOrConditionList().accepts(leaf(and, "not")));
    PsiFile or = parse("@supports (a: b) or not (c: d) {}");
    check(CssPsiElementPatters.supportsOrConditionList(), or, "not", "c");
    assertFalse(CssPsiElementPatters.supportsAndConditionList().accepts(leaf(or, "not")));
    assertTrue(CssPsiElementPatters.supportsUnknownConditionList().accepts(leaf(parse("@supports not (c: d) {}"), "not")));
  }
}
