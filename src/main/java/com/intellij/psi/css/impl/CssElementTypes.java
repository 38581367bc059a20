/*
 * Element types of the CSS tree, each made once through type with its own name and the CSS
 * language. The parser compares tokens and nodes with == against these constants, so each must
 * stay one shared instance.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.tree.IElementType;

public interface CssElementTypes {
  /**
   * Token types the lexer produces; whitespace uses the platform's TokenType.WHITE_SPACE.
   * CSS_DELIMITER covers the characters in the parser's DELIMITERS, and CSS_BAD_CHARACTER any
   * other single character the lexer has no rule for.
   */
  IElementType CSS_FILE = type("CSS_FILE");
  IElementType CSS_IDENT = type("CSS_IDENT");
  IElementType CSS_NUMBER = type("CSS_NUMBER");
  IElementType CSS_HASH = type("CSS_HASH");
  IElementType CSS_STRING_TOKEN = type("CSS_STRING_TOKEN");
  IElementType CSS_URI = type("CSS_URI");
  IElementType CSS_ATKEYWORD = type("CSS_ATKEYWORD");
  IElementType CSS_COLON = type("CSS_COLON");
  IElementType CSS_SEMICOLON = type("CSS_SEMICOLON");
  IElementType CSS_COMMA = type("CSS_COMMA");
  IElementType CSS_SLASH = type("CSS_SLASH");
  IElementType CSS_LBRACE = type("CSS_LBRACE");
  IElementType CSS_RBRACE = type("CSS_RBRACE");
  IElementType CSS_LPAREN = type("CSS_LPAREN");
  IElementType CSS_RPAREN = type("CSS_RPAREN");
  IElementType CSS_LBRACKET = type("CSS_LBRACKET");
  IElementType CSS_RBRACKET = type("CSS_RBRACKET");
  IElementType CSS_DELIMITER = type("CSS_DELIMITER");
  /**
   * The parser skips comments like whitespace and keeps them as comment leaves.
   */
  IElementType CSS_COMMENT = type("CSS_COMMENT");
  IElementType CSS_BAD_CHARACTER = type("CSS_BAD_CHARACTER");

  /**
   * Node types for rules, selectors, declarations and values.
   */
  IElementType CSS_STYLESHEET = type("CSS_STYLESHEET");
  IElementType CSS_RULESET = type("CSS_RULESET");
  IElementType CSS_SELECTOR_LIST = type("CSS_SELECTOR_LIST");
  IElementType CSS_SELECTOR = type("CSS_SELECTOR");
  IElementType CSS_SIMPLE_SELECTOR = type("CSS_SIMPLE_SELECTOR");
  IElementType CSS_PSEUDO_SELECTOR = type("CSS_PSEUDO_SELECTOR");
  IElementType CSS_KEYFRAMES_SELECTOR = type("CSS_KEYFRAMES_SELECTOR");
  IElementType CSS_ATTRIBUTE = type("CSS_ATTRIBUTE");
  IElementType CSS_BLOCK = type("CSS_BLOCK");
  IElementType CSS_DECLARATION = type("CSS_DECLARATION");
  IElementType CSS_CUSTOM_MIXIN = type("CSS_CUSTOM_MIXIN");
  IElementType CSS_TERM_LIST = type("CSS_TERM_LIST");
  IElementType CSS_BRACKETED_LIST = type("CSS_BRACKETED_LIST");
  IElementType CSS_TERM = type("CSS_TERM");
  IElementType CSS_FUNCTION = type("CSS_FUNCTION");
  IElementType CSS_STRING = type("CSS_STRING");
  IElementType CSS_EXPRESSION = type("CSS_EXPRESSION");
  IElementType CSS_BINARY_OPERATION = type("CSS_BINARY_OPERATION");
  IElementType CSS_UNARY_OPERATION = type("CSS_UNARY_OPERATION");

  /**
   * Node types for at-rules and their parts; CSS_MEDIA and CSS_SUPPORTS follow the keyword
   * directly, while the rule types from CSS_KEYFRAMES_RULE on come from the parser's atRuleType,
   * where CSS_GENERIC_AT_RULE takes any keyword it does not know.
   */
  IElementType CSS_IMPORT_LIST = type("CSS_IMPORT_LIST");
  IElementType CSS_IMPORT = type("CSS_IMPORT");
  IElementType CSS_CHARSET = type("CSS_CHARSET");
  IElementType CSS_NAMESPACE_LIST = type("CSS_NAMESPACE_LIST");
  IElementType CSS_NAMESPACE = type("CSS_NAMESPACE");
  IElementType CSS_MEDIA = type("CSS_MEDIA");
  IElementType CSS_MEDIA_QUERY_LIST = type("CSS_MEDIA_QUERY_LIST");
  IElementType CSS_MEDIA_QUERY = type("CSS_MEDIA_QUERY");
  IElementType CSS_MEDIA_EXPRESSION = type("CSS_MEDIA_EXPRESSION");
  IElementType CSS_MEDIA_FEATURE = type("CSS_MEDIA_FEATURE");
  IElementType CSS_SUPPORTS = type("CSS_SUPPORTS");
  IElementType CSS_SUPPORTS_CONDITION = type("CSS_SUPPORTS_CONDITION");
  /**
   * The three supports list types record which keyword last joined the conditions: and, or, or
   * none.
   */
  IElementType CSS_SUPPORTS_CONDITION_AND_LIST = type("CSS_SUPPORTS_CONDITION_AND_LIST");
  IElementType CSS_SUPPORTS_CONDITION_OR_LIST = type("CSS_SUPPORTS_CONDITION_OR_LIST");
  IElementType CSS_SUPPORTS_CONDITION_UNKNOWN_LIST = type("CSS_SUPPORTS_CONDITION_UNKNOWN_LIST");
  IElementType CSS_KEYFRAMES_RULE = type("CSS_KEYFRAMES_RULE");
  IElementType CSS_SCOPE_RULE = type("CSS_SCOPE_RULE");
  IElementType CSS_DOCUMENT_RULE = type("CSS_DOCUMENT_RULE");
  IElementType CSS_REGION_RULE = type("CSS_REGION_RULE");
  IElementType CSS_FONTFACE = type("CSS_FONTFACE");
  IElementType CSS_VIEWPORT = type("CSS_VIEWPORT");
  IElementType CSS_PAGE = type("CSS_PAGE");
  IElementType CSS_PAGE_MARGIN_RULE = type("CSS_PAGE_MARGIN_RULE");
  IElementType CSS_CUSTOM_PROPERTY_AT_RULE = type("CSS_CUSTOM_PROPERTY_AT_RULE");
  IElementType CSS_GENERIC_AT_RULE = type("CSS_GENERIC_AT_RULE");

  /**
   * Builds every constant above in the CSS language.
   */
  private static IElementType type(String name) {
    return new IElementType(name, CSSLanguage.INSTANCE);
  }
}
