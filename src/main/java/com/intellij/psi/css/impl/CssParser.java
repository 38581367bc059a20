/*
 * Lexes the whole text once in the constructor into the parallel lists myTypes and myTexts, then
 * builds the tree by recursive descent, with myIndex as the one shared cursor. Every consumed
 * token is attached through advance, so the tree's shape comes only from which node is passed as
 * parent at that moment. Lookahead scans the token lists instead of backtracking, and done moves
 * whitespace and comments off the end of each finished node.
 */
package com.intellij.psi.css.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import static com.intellij.psi.css.impl.CssElementTypes.*;

/**
 * Turns stylesheet text into PSI, keeping every character (whitespace, comments and bad characters
 * too) as a leaf of the tree.
 */
public final class CssParser {
  /**
   * Characters that lex as CSS_DELIMITER when no other rule claims them; any other leftover
   * character becomes CSS_BAD_CHARACTER. "-" and "." arrive here only when they start neither a
   * number nor an identifier.
   */
  private static final String DELIMITERS = ".=!*>+~|^$&%#@?<-";

  private enum Mode {RULES, KEYFRAMES, DECLARATIONS}

  /**
   * Token i has type myTypes.get(i) and text myTexts.get(i); myIndex is the next token to consume
   * and moves only in advance.
   */
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<String> myTexts = new ArrayList<>();
  private int myIndex;

  private CssParser(String text) {
    new Lexer(text).run();
  }

  public static @NotNull PsiFile parseFile(@NotNull Project project, @NotNull String text) {
    CssParser parser = new CssParser(text);
    CssFileImpl file = new CssFileImpl(project);
    CssStylesheetImpl stylesheet = new CssStylesheetImpl();
    // The stylesheet is not a CssBlockImpl, so parseRules takes a stray "}" here as a leaf and
    // runs to the end of the text.
    parser.parseRules(stylesheet, Mode.RULES);
    file.addChild(stylesheet);
    return file;
  }

  /**
   * parseTerms stops at ";", "}" or "!", and the loop adds that token as a leaf and resumes, so
   * "red; blue" gives the terms red and blue in one list with ";" and the space as leaves between
   * them.
   */
  public static @NotNull CssTermList parseTermList(@NotNull Project project, @NotNull String text) {
    CssParser parser = new CssParser(text);
    CssFileImpl file = new CssFileImpl(project);
    CssTermListImpl termList = new CssTermListImpl();
    file.addChild(termList);
    while (!parser.eof()) {
      parser.parseTerms(termList, null);
      if (!parser.eof()) parser.advance(termList);
    }
    return termList;
  }

  private boolean eof() {
    return myIndex >= myTypes.size();
  }

  /**
   * No lexed token has a null type, so at(null) is false; parseTerms relies on this when it has no
   * closer.
   */
  private boolean at(IElementType type) {
    return !eof() && myTypes.get(myIndex) == type;
  }

  private boolean atText(String text) {
    return !eof() && myTexts.get(myIndex).equalsIgnoreCase(text);
  }

  private boolean atWhiteSpace() {
    return at(TokenType.WHITE_SPACE) || at(CSS_COMMENT);
  }

  /**
   * Must not be called at the end of input; it picks the leaf class by type, using CssTokenImpl
   * for every type except whitespace, comments and bad characters.
   */
  private void advance(CompositePsiElement parent) {
    IElementType type = myTypes.get(myIndex);
    String text = myTexts.get(myIndex++);
    if (type == TokenType.WHITE_SPACE) parent.addChild(new PsiWhiteSpaceImpl(text));
    else if (type == CSS_COMMENT) parent.addChild(new PsiCommentImpl(type, text));
    else if (type == CSS_BAD_CHARACTER) parent.addChild(new LeafPsiElement(type, text));
    else parent.addChild(new CssTokenImpl(type, text));
  }

  private void skipWhiteSpace(CompositePsiElement parent) {
    while (atWhiteSpace()) advance(parent);
  }

  private void advanceError(CompositePsiElement parent) {
    PsiErrorElementImpl error = new PsiErrorElementImpl();
    advance(error);
    parent.addChild(error);
  }

  private void advanceUntil(CompositePsiElement parent, IElementType... stops) {
    while (!eof() && !List.of(stops).contains(myTypes.get(myIndex))) advance(parent);
  }

  /**
   * Adds a finished element to its parent; whitespace and comments at its end move out after it.
   */
  private static void done(CompositePsiElement element, CompositePsiElement parent) {
    // Trailing nodes are taken from the end and each put at the front of the list, so they return
    // after the element in text order: children "a", space, comment, space leave "a" in the
    // element and put space, comment, space after it in the parent.
    List<PsiElement> trailing = new ArrayList<>();
    PsiElement last = element.getLastChild();
    while (last instanceof PsiWhiteSpace || last instanceof PsiComment) {
      trailing.add(0, last);
      element.removeChild(last);
      last = element.getLastChild();
    }
    parent.addChild(element);
    for (PsiElement each : trailing) parent.addChild(each);
  }

  /**
   * Ends at the end of input, or at a "}" when filling a block, leaving that "}" for parseBlock.
   * Otherwise stray "}" and ";" become leaves, an at-keyword starts an at-rule and anything else
   * starts a ruleset.
   */
  private void parseRules(CompositePsiElement parent, Mode mode) {
    while (true) {
      skipWhiteSpace(parent);
      if (eof() || at(CSS_RBRACE) && parent instanceof CssBlockImpl) return;
      if (at(CSS_ATKEYWORD)) parseAtRule(parent);
      else if (at(CSS_RBRACE) || at(CSS_SEMICOLON)) advance(parent);
      else parseRuleset(parent, mode == Mode.KEYFRAMES);
    }
  }

  private void parseRuleset(CompositePsiElement parent, boolean keyframes) {
    CssRulesetImpl ruleset = new CssRulesetImpl();
    CssElementImpl selectorList = new CssElementImpl(CSS_SELECTOR_LIST);
    while (!eof() && !at(CSS_LBRACE) && !at(CSS_RBRACE) && !at(CSS_SEMICOLON)) {
      if (at(CSS_COMMA)) advance(selectorList);
      else parseSelector(selectorList, keyframes);
      skipWhiteSpace(selectorList);
    }
    done(selectorList, ruleset);
    if (at(CSS_LBRACE)) parseBlock(ruleset, Mode.DECLARATIONS);
    done(ruleset, parent);
  }

  /**
   * Whitespace and the combinators ">", "+" and "~" are leaves of the selector; in keyframes mode
   * each other token, such as "from" or "50%", becomes its own keyframes selector.
   */
  private void parseSelector(CompositePsiElement parent, boolean keyframes) {
    CssSelectorImpl selector = new CssSelectorImpl();
    while (!eof() && !at(CSS_COMMA) && !at(CSS_LBRACE) && !at(CSS_RBRACE) && !at(CSS_SEMICOLON)) {
      if (atWhiteSpace() || atText(">") || atText("+") || atText("~")) {
        advance(selector);
      }
      else if (keyframes) {
        CssKeyframesSelectorImpl keyframesSelector = new CssKeyframesSelectorImpl();
        advance(keyframesSelector);
        selector.addChild(keyframesSelector);
      }
      else {
        parseSimpleSelector(selector);
      }
    }
    done(selector, parent);
  }

  /**
   * The do-while consumes at least one token, so the selector loop always moves on; "a.b:hover"
   * gives the leaves "a", "." and "b" and one pseudo selector holding ":" and "hover".
   */
  private void parseSimpleSelector(CompositePsiElement parent) {
    CssSimpleSelectorImpl simpleSelector = new CssSimpleSelectorImpl();
    do {
      if (at(CSS_COLON)) {
        CssPseudoSelectorImpl pseudo = new CssPseudoSelectorImpl();
        advance(pseudo);
        if (at(CSS_COLON)) advance(pseudo);
        if (at(CSS_IDENT)) advance(pseudo);
        if (at(CSS_LPAREN)) parseParenthesized(pseudo);
        simpleSelector.addChild(pseudo);
      }
      else if (at(CSS_LBRACKET)) {
        CssElementImpl attribute = new CssElementImpl(CSS_ATTRIBUTE);
        advanceUntil(attribute, CSS_RBRACKET, CSS_LBRACE, CSS_RBRACE);
        if (at(CSS_RBRACKET)) advance(attribute);
        simpleSelector.addChild(attribute);
      }
      else {
        advance(simpleSelector);
      }
    }
    while (!eof() && !atWhiteSpace() && !at(CSS_COMMA) && !at(CSS_LBRACE) && !at(CSS_RBRACE) && !at(CSS_SEMICOLON) &&
           !atText(">") && !atText("+") && !atText("~"));
    parent.addChild(simpleSelector);
  }

  /**
   * Starting at "(", depth counts the open parentheses and the loop ends right after the matching
   * ")": "(a(b))" reaches depth 2 and is back at 0 after the last ")". It also stops before a
   * brace or at the end of input, leaving the group unclosed.
   */
  private void parseParenthesized(CompositePsiElement parent) {
    int depth = 0;
    do {
      if (at(CSS_LPAREN)) depth++;
      else if (at(CSS_RPAREN)) depth--;
      advance(parent);
    }
    while (!eof() && depth > 0 && !at(CSS_LBRACE) && !at(CSS_RBRACE));
  }

  private void parseBlock(CompositePsiElement parent, Mode mode) {
    CssBlockImpl block = new CssBlockImpl();
    advance(block);
    if (mode == Mode.DECLARATIONS) {
      while (true) {
        skipWhiteSpace(block);
        if (eof() || at(CSS_RBRACE)) break;
        // Items are told apart by lookahead: "color: red" has no "{" before its ";" and is a
        // declaration, "--m: {" is a custom mixin, and "a:hover {" has more than a name and a
        // colon before its "{", so it is a nested ruleset.
        if (at(CSS_SEMICOLON)) advance(block);
        else if (at(CSS_ATKEYWORD)) parseAtRule(block);
        else if (braceAhead() < 0) parseDeclaration(block, false);
        else if (isCustomMixin()) parseCustomMixin(block);
        else parseRuleset(block, false);
      }
    }
    else {
      parseRules(block, mode);
    }
    if (at(CSS_RBRACE)) advance(block);
    done(block, parent);
  }

  /**
   * Returns the index of the "{" that the part starting here reaches before ";" or "}", or -1.
   */
  private int braceAhead() {
    for (int i = myIndex; i < myTypes.size(); i++) {
      IElementType type = myTypes.get(i);
      if (type == CSS_LBRACE) return i;
      if (type == CSS_SEMICOLON || type == CSS_RBRACE) return -1;
    }
    return -1;
  }

  /**
   * With no brace ahead the loop is empty and the result false; "--m : {" qualifies and "--m: a {"
   * does not, since only whitespace and comments are ignored.
   */
  private boolean isCustomMixin() {
    List<IElementType> significant = new ArrayList<>();
    int brace = braceAhead();
    for (int i = myIndex; i < brace; i++) {
      if (myTypes.get(i) != TokenType.WHITE_SPACE && myTypes.get(i) != CSS_COMMENT) significant.add(myTypes.get(i));
    }
    return significant.equals(List.of(CSS_IDENT, CSS_COLON)) && myTexts.get(myIndex).startsWith("--");
  }

  private void parseCustomMixin(CompositePsiElement parent) {
    CssCustomMixinImpl mixin = new CssCustomMixinImpl();
    advanceUntil(mixin, CSS_LBRACE);
    parseBlock(mixin, Mode.DECLARATIONS);
    done(mixin, parent);
  }

  private void parseDeclaration(CompositePsiElement parent, boolean inParentheses) {
    CssDeclarationImpl declaration = new CssDeclarationImpl();
    while (!eof() && !at(CSS_COLON) && !at(CSS_SEMICOLON) && !at(CSS_RBRACE) && !(inParentheses && at(CSS_RPAREN))) {
      advance(declaration);
    }
    if (at(CSS_COLON)) {
      advance(declaration);
      skipWhiteSpace(declaration);
      CssTermListImpl termList = new CssTermListImpl();
      parseTerms(termList, inParentheses ? CSS_RPAREN : null);
      done(termList, declaration);
      // The lexer makes "!" a delimiter, so it is found by its text; parseTerms stops before it,
      // so "!important" belongs to the declaration, not to the value.
      if (atText("!")) {
        advance(declaration);
        skipWhiteSpace(declaration);
        if (at(CSS_IDENT)) advance(declaration);
      }
    }
    done(declaration, parent);
  }

  /**
   * Parses terms up to the token that closes the enclosing brackets; a ")" or "]" that closes
   * nothing goes into an error element.
   */
  private void parseTerms(CompositePsiElement termList, IElementType closer) {
    // ";" and "}" end the terms even inside brackets or parentheses, so an unclosed "(" in a value
    // stops at the end of its declaration.
    while (!eof() && !at(CSS_SEMICOLON) && !at(CSS_RBRACE) && !atText("!") && !at(closer)) {
      if (at(CSS_IDENT) || at(CSS_NUMBER) || at(CSS_HASH) || at(CSS_STRING_TOKEN) || at(CSS_URI)) {
        parseTerm(termList);
      }
      else if (at(CSS_LBRACKET)) {
        CssBracketedListImpl bracketedList = new CssBracketedListImpl();
        advance(bracketedList);
        parseTerms(bracketedList, CSS_RBRACKET);
        if (at(CSS_RBRACKET)) advance(bracketedList);
        termList.addChild(bracketedList);
      }
      else if (at(CSS_LPAREN)) {
        advance(termList);
        parseTerms(termList, CSS_RPAREN);
        if (at(CSS_RPAREN)) advance(termList);
      }
      else if (at(CSS_RPAREN) || at(CSS_RBRACKET)) {
        // A ")" or "]" reaching here is not this level's closer, since the loop would have stopped
        // on that, so it goes into an error element.
        advanceError(termList);
      }
      else {
        advance(termList);
      }
    }
  }

  private void parseTerm(CompositePsiElement termList) {
    CssTermImpl term = new CssTermImpl();
    // Whitespace is a token, so "rgb(1)" is a function but "rgb (1)" is the term rgb followed by a
    // parenthesized group. The lexer splits an unquoted url(...) into url, "(" and one URI token,
    // so that also parses as a function.
    if (at(CSS_IDENT) && myIndex + 1 < myTypes.size() && myTypes.get(myIndex + 1) == CSS_LPAREN) {
      CssFunctionImpl function = new CssFunctionImpl();
      advance(function);
      advance(function);
      skipWhiteSpace(function);
      CssTermListImpl arguments = new CssTermListImpl();
      parseTerms(arguments, CSS_RPAREN);
      done(arguments, function);
      if (at(CSS_RPAREN)) advance(function);
      done(function, term);
    }
    else if (at(CSS_STRING_TOKEN)) {
      CssStringImpl string = new CssStringImpl();
      advance(string);
      term.addChild(string);
    }
    else {
      advance(term);
    }
    done(term, termList);
  }

  private void parseAtRule(CompositePsiElement parent) {
    String keyword = myTexts.get(myIndex).substring(1).toLowerCase(Locale.ROOT);
    if ("import".equals(keyword)) {
      parseStatement(parent, new CssImportImpl(), CSS_IMPORT_LIST);
    }
    else if ("namespace".equals(keyword)) {
      parseStatement(parent, new CssNamespaceImpl(), CSS_NAMESPACE_LIST);
    }
    else if ("charset".equals(keyword)) {
      parseStatement(parent, new CssCharsetImpl(), null);
    }
    else if ("media".equals(keyword)) {
      CssAtRuleImpl media = new CssAtRuleImpl(CSS_MEDIA);
      advance(media);
      skipWhiteSpace(media);
      parseMediaQueryList(media);
      finishAtRule(media, parent, Mode.RULES);
    }
    else if ("supports".equals(keyword)) {
      CssAtRuleImpl supports = new CssAtRuleImpl(CSS_SUPPORTS);
      advance(supports);
      skipWhiteSpace(supports);
      parseSupportsConditions(supports, false);
      finishAtRule(supports, parent, Mode.RULES);
    }
    else {
      IElementType type = atRuleType(keyword);
      CssAtRuleImpl atRule = new CssAtRuleImpl(type);
      advance(atRule);
      boolean declarations = type == CSS_FONTFACE || type == CSS_VIEWPORT || type == CSS_PAGE || type == CSS_PAGE_MARGIN_RULE ||
                             type == CSS_CUSTOM_PROPERTY_AT_RULE;
      finishAtRule(atRule, parent, type == CSS_KEYFRAMES_RULE ? Mode.KEYFRAMES : declarations ? Mode.DECLARATIONS : Mode.RULES);
    }
  }

  private static IElementType atRuleType(String keyword) {
    if (keyword.endsWith("keyframes")) return CSS_KEYFRAMES_RULE;
    if (keyword.endsWith("document")) return CSS_DOCUMENT_RULE;
    if (keyword.endsWith("region")) return CSS_REGION_RULE;
    if (keyword.endsWith("viewport")) return CSS_VIEWPORT;
    if (keyword.matches("(top|bottom|left|right)-.*")) return CSS_PAGE_MARGIN_RULE;
    if ("scope".equals(keyword)) return CSS_SCOPE_RULE;
    if ("font-face".equals(keyword)) return CSS_FONTFACE;
    if ("page".equals(keyword)) return CSS_PAGE;
    if ("property".equals(keyword)) return CSS_CUSTOM_PROPERTY_AT_RULE;
    return CSS_GENERIC_AT_RULE;
  }

  /**
   * Takes the rest of an at-rule's prelude as leaves, then its block, or the semicolon that ends it.
   */
  private void finishAtRule(CssAtRuleImpl atRule, CompositePsiElement parent, Mode mode) {
    advanceUntil(atRule, CSS_LBRACE, CSS_SEMICOLON, CSS_RBRACE);
    if (at(CSS_LBRACE)) parseBlock(atRule, mode);
    else if (at(CSS_SEMICOLON)) advance(atRule);
    done(atRule, parent);
  }

  /**
   * Parses an at-rule that ends at a semicolon; consecutive ones of a kind share one list.
   */
  private void parseStatement(CompositePsiElement parent, CssElementImpl statement, IElementType listType) {
    while (!eof() && !at(CSS_SEMICOLON) && !at(CSS_LBRACE) && !at(CSS_RBRACE)) {
      if (at(CSS_STRING_TOKEN)) {
        CssStringImpl string = new CssStringImpl();
        advance(string);
        statement.addChild(string);
      }
      else {
        advance(statement);
      }
    }
    if (at(CSS_SEMICOLON)) advance(statement);
    if (listType == null) {
      done(statement, parent);
      return;
    }
    // The whitespace and comments at the end of the parent are skipped; if the node before them is
    // a list of the same type, they move into it followed by the statement, so "@import 'a';
    // @import 'b';" yields one import list holding both. Otherwise a new list is made, a
    // CssNamespaceListImpl for namespaces.
    List<PsiElement> between = new ArrayList<>();
    PsiElement previous = parent.getLastChild();
    while (previous instanceof PsiWhiteSpace || previous instanceof PsiComment) {
      between.add(0, previous);
      previous = previous.getPrevSibling();
    }
    CompositePsiElement list;
    if (previous != null && previous.getNode().getElementType() == listType) {
      list = (CompositePsiElement)previous;
      for (PsiElement each : between) {
        parent.removeChild(each);
        list.addChild(each);
      }
    }
    else {
      list = listType == CSS_NAMESPACE_LIST ? new CssNamespaceListImpl() : new CssElementImpl(listType);
      parent.addChild(list);
    }
    list.addChild(statement);
  }

  private void parseMediaQueryList(CssAtRuleImpl media) {
    CssElementImpl queryList = new CssElementImpl(CSS_MEDIA_QUERY_LIST);
    while (!eof() && !at(CSS_LBRACE) && !at(CSS_SEMICOLON) && !at(CSS_RBRACE)) {
      CssMediaQueryImpl query = new CssMediaQueryImpl();
      // Set after an expression or a media type, and cleared by "and", "or", "not" or "only"; an
      // identifier read while it is set, other than "and" or "or", goes into an error element. In
      // "screen print" the word print becomes an error, and the error leaves the flag set.
      boolean afterTypeOrExpression = false;
      while (!eof() && !at(CSS_COMMA) && !at(CSS_LBRACE) && !at(CSS_SEMICOLON) && !at(CSS_RBRACE)) {
        if (at(CSS_LPAREN)) {
          CssMediaExpressionImpl expression = new CssMediaExpressionImpl();
          advance(expression);
          skipWhiteSpace(expression);
          CssMediaFeatureImpl feature = new CssMediaFeatureImpl();
          advanceUntil(feature, CSS_RPAREN, CSS_LBRACE, CSS_SEMICOLON, CSS_RBRACE);
          done(feature, expression);
          if (at(CSS_RPAREN)) advance(expression);
          query.addChild(expression);
          afterTypeOrExpression = true;
        }
        else if (at(CSS_IDENT) && afterTypeOrExpression && !atText("and") && !atText("or")) {
          advanceError(query);
        }
        else {
          if (at(CSS_IDENT)) afterTypeOrExpression = !atText("and") && !atText("or") && !atText("not") && !atText("only");
          advance(query);
        }
      }
      done(query, queryList);
      if (at(CSS_COMMA)) advance(queryList);
      skipWhiteSpace(queryList);
    }
    done(queryList, media);
  }

  /**
   * Parses conditions joined by "and" or "or" into a list typed by the joining keyword.
   */
  private void parseSupportsConditions(CompositePsiElement parent, boolean inParentheses) {
    // Items gather in a temporary node because the list type is known only after the keywords are
    // read; each "and" or "or" overwrites it, so "(a) and (b) or (c)" becomes an or-list and "(a)"
    // alone stays an unknown list.
    CompositePsiElement items = new CompositePsiElement(CSS_SUPPORTS_CONDITION_UNKNOWN_LIST);
    IElementType type = CSS_SUPPORTS_CONDITION_UNKNOWN_LIST;
    while (!eof() && !at(CSS_LBRACE) && !at(CSS_SEMICOLON) && !at(CSS_RBRACE) && !(inParentheses && at(CSS_RPAREN))) {
      if (atText("and") || atText("or")) {
        type = atText("and") ? CSS_SUPPORTS_CONDITION_AND_LIST : CSS_SUPPORTS_CONDITION_OR_LIST;
        advance(items);
        skipWhiteSpace(items);
      }
      parseSupportsCondition(items);
      skipWhiteSpace(items);
    }
    CssElementImpl list = new CssElementImpl(type);
    for (PsiElement child : items.getChildren()) {
      items.removeChild(child);
      list.addChild(child);
    }
    done(list, parent);
  }

  private void parseSupportsCondition(CompositePsiElement parent) {
    CssSupportsConditionImpl condition = new CssSupportsConditionImpl();
    if (atText("not")) {
      advance(condition);
      skipWhiteSpace(condition);
      parseSupportsCondition(condition);
    }
    else if (at(CSS_LPAREN)) {
      advance(condition);
      skipWhiteSpace(condition);
      if (at(CSS_LPAREN) || atText("not")) parseSupportsConditions(condition, true);
      else if (at(CSS_IDENT) && myIndex + 1 < myTypes.size() && myTypes.get(myIndex + 1) == CSS_LPAREN) parseParenthesized(condition);
      else parseDeclaration(condition, true);
      skipWhiteSpace(condition);
      if (at(CSS_RPAREN)) advance(condition);
    }
    else if (!eof()) {
      advance(parent);
      return;
    }
    done(condition, parent);
  }

  /**
   * Appends straight into the parser's token lists. Each call to next consumes at least one
   * character and the token's text is exactly that span, so the texts joined in order give back
   * the input.
   */
  private final class Lexer {
    private final String myText;
    private int myPos;

    private Lexer(String text) {
      myText = text;
    }

    private void run() {
      while (myPos < myText.length()) {
        int start = myPos;
        IElementType type = next();
        myTypes.add(type);
        myTexts.add(myText.substring(start, myPos));
        // For url( not followed by a quote, uri adds "(" and the content as one CSS_URI token:
        // "url(a/b.png)" gives url, "(" and "a/b.png", and the ")" is lexed next as usual.
        if (type == CSS_IDENT && myText.substring(start, myPos).equalsIgnoreCase("url") && peek(0) == '(') uri();
      }
    }

    /**
     * Past the end it returns '\0', which no character test accepts, so lookahead needs no bounds
     * checks.
     */
    private char peek(int ahead) {
      return myPos + ahead < myText.length() ? myText.charAt(myPos + ahead) : '\0';
    }

    private IElementType next() {
      char c = peek(0);
      if (Character.isWhitespace(c)) {
        while (Character.isWhitespace(peek(0))) myPos++;
        return TokenType.WHITE_SPACE;
      }
      if (c == '/' && peek(1) == '*') {
        int end = myText.indexOf("*/", myPos + 2);
        myPos = end < 0 ? myText.length() : end + 2;
        return CSS_COMMENT;
      }
      // A string ends at its matching quote, a newline or the end of text, and includes that quote
      // or newline; a backslash skips the next character, so 'it\'s' is one token.
      if (c == '"' || c == '\'') {
        myPos++;
        while (myPos < myText.length() && peek(0) != c && peek(0) != '\n') myPos += peek(0) == '\\' ? 2 : 1;
        myPos = Math.min(myText.length(), myPos + 1);
        return CSS_STRING_TOKEN;
      }
      // An exponent is taken only when a digit follows "e" or its sign, so "-1.5e3px" is one
      // number with the unit px, while in "1em" the "em" is a unit; a "%" also ends a number, as
      // in "10%".
      if (isNumberStart()) {
        if (peek(0) == '+' || peek(0) == '-') myPos++;
        while (Character.isDigit(peek(0)) || peek(0) == '.' && Character.isDigit(peek(1))) myPos++;
        if ((peek(0) == 'e' || peek(0) == 'E') && (Character.isDigit(peek(1)) || "+-".indexOf(peek(1)) >= 0 && Character.isDigit(peek(2)))) {
          myPos += 2;
          while (Character.isDigit(peek(0))) myPos++;
        }
        if (peek(0) == '%') myPos++;
        else while (isNameChar(peek(0))) myPos++;
        return CSS_NUMBER;
      }
      if (isIdentStart(0)) {
        while (isNameChar(peek(0)) || peek(0) == '\\') myPos += peek(0) == '\\' ? 2 : 1;
        myPos = Math.min(myPos, myText.length());
        return CSS_IDENT;
      }
      if ((c == '@' || c == '#') && isNameChar(peek(1))) {
        myPos++;
        while (isNameChar(peek(0))) myPos++;
        return c == '@' ? CSS_ATKEYWORD : CSS_HASH;
      }
      myPos++;
      if (c == ':') return CSS_COLON;
      if (c == ';') return CSS_SEMICOLON;
      if (c == ',') return CSS_COMMA;
      if (c == '/') return CSS_SLASH;
      if (c == '{') return CSS_LBRACE;
      if (c == '}') return CSS_RBRACE;
      if (c == '(') return CSS_LPAREN;
      if (c == ')') return CSS_RPAREN;
      if (c == '[') return CSS_LBRACKET;
      if (c == ']') return CSS_RBRACKET;
      return DELIMITERS.indexOf(c) >= 0 ? CSS_DELIMITER : CSS_BAD_CHARACTER;
    }

    /**
     * Leading whitespace is skipped only to look for a quote; when there is one, nothing is
     * consumed and "(" and the string lex normally. Otherwise the content up to the first ")", or
     * to the end of text, becomes the URI with its whitespace, and "url()" gets no URI token.
     */
    private void uri() {
      int start = myPos + 1;
      int end = start;
      while (end < myText.length() && Character.isWhitespace(myText.charAt(end))) end++;
      if (end < myText.length() && (myText.charAt(end) == '"' || myText.charAt(end) == '\'')) return;
      int close = myText.indexOf(')', start);
      if (close < 0) close = myText.length();
      myTypes.add(CSS_LPAREN);
      myTexts.add("(");
      if (close > start) {
        myTypes.add(CSS_URI);
        myTexts.add(myText.substring(start, close));
      }
      myPos = close;
    }

    private boolean isNumberStart() {
      int i = peek(0) == '+' || peek(0) == '-' ? 1 : 0;
      return Character.isDigit(peek(i)) || peek(i) == '.' && Character.isDigit(peek(i + 1));
    }

    /**
     * A "-" starts an identifier when an identifier start or another "-" follows, so "-moz-x" and
     * "--x" qualify but a lone "-" does not.
     */
    private boolean isIdentStart(int ahead) {
      char c = peek(ahead);
      if (c == '-') return isIdentStart(ahead + 1) || peek(ahead + 1) == '-';
      return Character.isLetter(c) || c == '_' || c == '\\' || c > 127 && !Character.isWhitespace(c);
    }

    private boolean isNameChar(char c) {
      return Character.isLetterOrDigit(c) || c == '-' || c == '_' || c > 127 && !Character.isWhitespace(c);
    }
  }
}
