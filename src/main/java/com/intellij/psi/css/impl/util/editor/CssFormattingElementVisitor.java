/*
 * Turns the PSI children of a CSS element into formatter blocks, appending each one to a block
 * list shared with the caller. The caller supplies the list, code style settings, an extension
 * that builds most block kinds, two alignments and the parent element type, then runs this visitor
 * over the children. Each visit adds zero or more blocks or recurses with acceptChildren, so
 * nested elements end up flattened into the same list in document order. visitElement is the
 * catch-all dispatcher that routes by node element type. The shouldIndentContent flag picks
 * indents throughout, and mySeenRuleset changes the alignment given to later rulesets.
 */
package com.intellij.psi.css.impl.util.editor;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssBracketedList;
import com.intellij.psi.css.CssCustomMixin;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssKeyframesSelector;
import com.intellij.psi.css.CssMediaFeature;
import com.intellij.psi.css.CssNamespace;
import com.intellij.psi.css.CssNamespaceList;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.CssSupportsCondition;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssRulesetWrappingElement;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssFormattingElementVisitor extends CssElementVisitor {
  /**
   * Becomes true after a ruleset, a generic at-rule or an at-rule with nested rulesets has been
   * added, and is never reset, so it is per visitor instance; it decides whether the next ruleset
   * block gets a fresh Alignment.
   */
  private boolean mySeenRuleset;
  /**
   * Output list owned by the caller and mutated by every visit; blocks appear in the order the
   * children are visited.
   */
  protected final List<Block> mySubBlocks;
  private final CssCodeStyleSettings mySettings;
  /**
   * Builds most block kinds and gets first claim on tokens and unknown elements through addLeaf,
   * addSubBlocks and addSubBlocksOfExtendedLanguage.
   */
  private final CssFormattingModelBuilder.CssFormattingExtension myExtension;
  /**
   * Passed to declaration blocks and to the extended-language hook.
   */
  private final Alignment myAlignment;
  /**
   * Given to term lists when VALUE_ALIGNMENT is 2 and to colon tokens when it is 1, so only one of
   * the two is aligned at a time.
   */
  private final Alignment myChildAlignment;
  /**
   * Parent element type, used only to compute comment indentation.
   */
  private final IElementType myType;
  /**
   * When true, nested content gets a normal indent (continuation indent for term lists); when
   * false, no indent.
   */
  private final boolean shouldIndentContent;

  /**
   * Stores the arguments as given; the blocks list is later filled by the visit methods.
   */
  public CssFormattingElementVisitor(List<Block> blocks, CssCodeStyleSettings settings, CssFormattingModelBuilder.CssFormattingExtension extension, Alignment alignment, Alignment childAlignment, IElementType type, final boolean indentContent) {
    mySubBlocks = blocks;
    mySettings = settings;
    myExtension = extension;
    myAlignment = alignment;
    myChildAlignment = childAlignment;
    myType = type;
    shouldIndentContent = indentContent;
  }

  public void visitCssString(CssString cssString) {
    mySubBlocks.add(new CssFormattingModelBuilder.CssSimpleBlock(cssString.getNode(), Indent.getNoneIndent(), myExtension));
  }

  public void visitNamespace(CssNamespace namespace) {
    // Namespace rules become property blocks with both trailing arguments null, unlike
    // declarations, which pass myAlignment.
    mySubBlocks.add(myExtension.createPropertyBlock(namespace.getNode(), myExtension, null, null));
  }

  public void visitCssImport(CssImport cssImport) {
    mySubBlocks.add(myExtension.createPropertyBlock(cssImport.getNode(), myExtension, null, null));
  }

  @Override
  public void visitCustomMixin(@NotNull CssCustomMixin customMixin) {
    // Custom mixins are built like rulesets but always with a null alignment, and they do not set
    // mySeenRuleset.
    final Indent indent = shouldIndentContent
                          ? Indent.getNormalIndent()
                          : Indent.getNoneIndent();
    mySubBlocks.add(myExtension.createRulesetBlock(customMixin.getNode(), indent, myExtension, null));
  }

  @Override
  public void visitCssRuleset(CssRuleset ruleset) {
    Indent indent = shouldIndentContent
                    ? Indent.getNormalIndent()
                    : Indent.getNoneIndent();

    // The first ruleset gets a null alignment and each later one its own new Alignment, so three
    // rulesets in a row receive null, A1 and A2.
    mySubBlocks.add(myExtension.createRulesetBlock(ruleset.getNode(), indent, myExtension, mySeenRuleset ? Alignment.createAlignment() : null));
    mySeenRuleset = true;
  }

  public void visitCssSelector(CssSelector selector) {
    // Scans direct children for template (outer language) fragments; the scan stops at the first
    // one found.
    PsiElement child = selector.getFirstChild();
    boolean containsOuterLangElements = false;

    while (child != null) {
      if (child instanceof OuterLanguageElement) {
        containsOuterLangElements = true;
        break;
      }
      child = child.getNextSibling();
    }

    if (containsOuterLangElements) {
      // With a template fragment inside, the selector is split so each child, including the
      // fragment, gets its own block.
      selector.acceptChildren(this);
    } else {
      // A selector with a zero-length text range gets no block at all.
      if (selector.getNode().getTextRange().getLength() != 0) {
        mySubBlocks.add(myExtension.createSelectorBlock(selector.getNode(), myExtension));
      }
    }
  }

  public void visitCssSimpleSelector(CssSimpleSelector selector) {
    // Keyframes selectors and whitespace-only selectors get no block here.
    if (selector != null && !(selector instanceof CssKeyframesSelector))
    {
      final ASTNode node = selector.getNode();
      if (!FormatterUtil.containsWhiteSpacesOnly(node))
      {
        mySubBlocks.add(new CssFormattingModelBuilder.CssSimpleBlock(node, Indent.getNoneIndent(), myExtension));
      }
    }
  }

  public void visitCssTermList(CssTermList termList) {
    // After the loop this is true when any child is a PsiErrorElement or there are no children;
    // children [term, error] stop at the error with true, while [term, term] end with false.
    boolean errorsOnly = true;
    PsiElement child = termList.getFirstChild();

    while (child != null) {
      errorsOnly = child instanceof PsiErrorElement;

      if (errorsOnly) {
        break;
      }

      child = child.getNextSibling();
    }

    if (errorsOnly) {
      // Lists containing errors are flattened so each child, the error included, is visited
      // separately; an empty list adds nothing.
      termList.acceptChildren(this);
    } else {
      Indent indent = shouldIndentContent
                      ? Indent.getContinuationIndent()
                      : Indent.getNoneIndent();

      // Healthy lists become one term list block; it is aligned to myChildAlignment only when
      // VALUE_ALIGNMENT is 2.
      mySubBlocks.add(myExtension.createTermListBlock(termList.getNode(), indent, mySettings.VALUE_ALIGNMENT == 2 ? myChildAlignment : null, true));
    }
  }

  @Override
  public void visitCssDeclaration(final CssDeclaration declaration) {
    // All declarations visited by this instance share myAlignment.
    mySubBlocks.add(myExtension.createPropertyBlock(declaration.getNode(), myExtension, null, myAlignment));
  }

  @Override
  public void visitMediaFeature(@NotNull final CssMediaFeature mediaFeature) {
    mySubBlocks.add(myExtension.createPropertyBlock(mediaFeature.getNode(), myExtension, null, null));
  }

  /**
   * The private visit helpers below are reached only from the visitElement dispatch by element
   * type.
   */
  private void visitMediaGroup(PsiElement e) {
    Indent indent = shouldIndentContent
                    ? Indent.getNormalIndent()
                    : Indent.getNoneIndent();
    mySubBlocks.add(myExtension.createMediaBlock(e.getNode(), indent, myExtension));
  }

  private void visitPageDeclaration(PsiElement e) {
    Indent indent = shouldIndentContent
                    ? Indent.getNormalIndent()
                    : Indent.getNoneIndent();
    mySubBlocks.add(new CssFormattingModelBuilder.CssPageBlock(e.getNode(), indent, myExtension));
  }

  private void visitSupportsDeclaration(PsiElement e) {
    Indent indent = shouldIndentContent
                    ? Indent.getNormalIndent()
                    : Indent.getNoneIndent();
    mySubBlocks.add(myExtension.createSupportsBlock(e.getNode(), indent, myExtension));
  }

  private void visitSupportsCondition(PsiElement e) {
    mySubBlocks.add(new CssFormattingModelBuilder.CssSimpleBlock(e.getNode(), Indent.getNoneIndent(), myExtension));
  }

  private void visitCssOperationBlock(PsiElement e) {
    mySubBlocks.add(new CssFormattingModelBuilder.CssOperationBlock(e.getNode(), myExtension));
  }

  public void visitNamespaceList(CssNamespaceList namespaceList) {
    mySubBlocks.add(new CssFormattingModelBuilder.NamespaceListBlock(namespaceList.getNode(), myExtension));
  }

  private void visitCssImportList(@NotNull final PsiElement importList) {
    mySubBlocks.add(new CssFormattingModelBuilder.ImportListBlock(importList.getNode(), myExtension));
  }

  private void visitGenericAtRule(@NotNull final PsiElement atRule) {
    final Indent indent = shouldIndentContent
                          ? Indent.getNormalIndent()
                          : Indent.getNoneIndent();
    mySubBlocks.add(new CssFormattingModelBuilder.CssGenericAtRuleBlock(atRule.getNode(), indent, myExtension));
    // Marks a ruleset as seen, so a ruleset following this at-rule gets its own alignment.
    mySeenRuleset = true;
  }

  private void visitCssExpression(@NotNull final PsiElement expression) {
      mySubBlocks.add(new CssFormattingModelBuilder.CssSimpleBlock(expression.getNode(), Indent.getNoneIndent(), myExtension));
    }

  private void visitCssFontFace(@NotNull final PsiElement fontFace) {
      Indent indent = shouldIndentContent
                      ? Indent.getNormalIndent()
                      : Indent.getNoneIndent();
      mySubBlocks.add(new CssFormattingModelBuilder.CssFontFaceBlock(fontFace.getNode(), indent, myExtension));
    }

  private void visitCssViewPort(@NotNull final PsiElement viewPort) {
      Indent indent = shouldIndentContent
                      ? Indent.getNormalIndent()
                      : Indent.getNoneIndent();
    mySubBlocks.add(new CssFormattingModelBuilder.CssViewPortBlock(viewPort.getNode(), indent, myExtension));
    }

  private void visitAtRuleWithNestedRulesets(@NotNull final PsiElement atRule) {
    final Indent indent = shouldIndentContent
                          ? Indent.getNormalIndent()
                          : Indent.getNoneIndent();
    // Unlike plain rulesets, these at-rules always receive a fresh Alignment.
    mySubBlocks.add(myExtension.createRulesetBlock(atRule.getNode(), indent, myExtension, Alignment.createAlignment()));
    mySeenRuleset = true;
  }

  private void visitCharset(@NotNull final PsiElement charset) {
    mySubBlocks.add(myExtension.createPropertyBlock(charset.getNode(), myExtension, null, null));
  }

  @Override
  public void visitComment(@NotNull final PsiComment comment) {
    // Comment indent comes from the extension, based on the comment token type and the parent
    // type.
    mySubBlocks.add(new CssFormattingModelBuilder.CssSimpleBlock(comment.getNode(), myExtension.getCommentIndent(comment.getTokenType(), myType), myExtension, null));
  }

  @Override
  public void visitBracketedList(@NotNull final CssBracketedList bracketedList) {
    mySubBlocks.add(new CssFormattingModelBuilder.CssSimpleBlock(bracketedList.getNode(), Indent.getNoneIndent(), myExtension));
  }

  @Override
  public void visitElement(@NotNull PsiElement element)
  {
    // A token is first offered to the extension; if the extension does not claim it, the token
    // becomes a simple block, and a colon is aligned to myChildAlignment when VALUE_ALIGNMENT is
    // 1.
    if (element instanceof CssTokenImpl) {
      final CssTokenImpl token = (CssTokenImpl)element;
      if (!myExtension.addLeaf(token)) {
        final Indent tokenIndent = myExtension.getTokenIndent(token);
        final Alignment alignment = mySettings.VALUE_ALIGNMENT == 1 && token.getElementType() == CssElementTypes.CSS_COLON ? myChildAlignment : null; 
        mySubBlocks.add(new CssFormattingModelBuilder.CssSimpleBlock(token, tokenIndent, myExtension, alignment));
      }
      // Returning stops tokens from reaching any of the later branches.
      return;
    }
    else if (element instanceof CssElement) {
      // Branch order matters because the first match wins; for example a media rule, which may
      // also be a CssAtRule, takes the media branch before the generic at-rule branch near the
      // end.
      ASTNode node = element.getNode();

      if (node != null && CssElementTypes.CSS_MEDIA == node.getElementType()) {
        visitMediaGroup(element);
      }
      else if (node != null && CssElementTypes.CSS_PAGE == node.getElementType()) {
        visitPageDeclaration(element);
      }
      else if (node != null && CssElementTypes.CSS_SUPPORTS == node.getElementType()) {
        visitSupportsDeclaration(element);
      }
      else if (node instanceof CssSupportsCondition) {
        visitSupportsCondition(element);
      }
      else if (node != null && CssElementTypes.CSS_PAGE_MARGIN_RULE == node.getElementType()) {
        // Page margin rules share the generic at-rule block and also set mySeenRuleset.
        visitGenericAtRule(element);
      }
      else if (node != null && CssElementTypes.CSS_IMPORT_LIST == node.getElementType()) {
        visitCssImportList(element);
      }
      else if (element instanceof CssTermList) {
        // Term lists reaching the catch-all get the same error check as a direct visitCssTermList
        // call.
        visitCssTermList((CssTermList)element);
      }
      else if (node != null && CssElementTypes.CSS_EXPRESSION == node.getElementType()) {
        visitCssExpression(element);
      }
      else if (node != null && CssElementTypes.CSS_FONTFACE == node.getElementType()) {
        visitCssFontFace(element);
      }
      else if (node != null && CssElementTypes.CSS_VIEWPORT == node.getElementType()) {
        visitCssViewPort(element);
      }
      else if (node != null && CssElementTypes.CSS_ATTRIBUTE == node.getElementType()) {
        // Attribute selectors become plain blocks with no indent.
        mySubBlocks.add(new CssFormattingModelBuilder.CssSimpleBlock(node, Indent.getNoneIndent(), myExtension));
      }
      else if (node != null && (CssElementTypes.CSS_BINARY_OPERATION == node.getElementType() || CssElementTypes.CSS_UNARY_OPERATION == node.getElementType())) {
        visitCssOperationBlock(element);
      }
      else if (node != null && CssElementTypes.CSS_KEYFRAMES_RULE == node.getElementType() ||
               node != null && CssElementTypes.CSS_REGION_RULE == node.getElementType() ||
               node != null && CssElementTypes.CSS_SCOPE_RULE == node.getElementType() ||
               node != null && CssElementTypes.CSS_DOCUMENT_RULE == node.getElementType()) {
        // Keyframes, region, scope and document rules hold nested rulesets and share one handler.
        visitAtRuleWithNestedRulesets(element);
      }
      else if (node != null && CssElementTypes.CSS_CHARSET == node.getElementType()) {
        visitCharset(element);
      }
      else if (node != null && (CssElementTypes.CSS_GENERIC_AT_RULE == node.getElementType() || element instanceof CssAtRule)) {
        visitGenericAtRule(element);
      }
      else if (FormatterUtil.containsWhiteSpacesOnly(node)) {
        // whitespace gets no block
      }
      else if (myExtension.addSubBlocks(element, mySubBlocks)) {
        // the extension has added the blocks itself
      }
      else if (((CssElement)element).getTokenLanguage() == CSSLanguage.INSTANCE || element instanceof CssStylesheet || element instanceof CssBlock || element instanceof CssRulesetWrappingElement) {
        element.acceptChildren(this);
      }
      else if (!myExtension.addSubBlocksOfExtendedLanguage(element, myAlignment, mySubBlocks)) {
        final Indent indent = shouldIndentContent ? Indent.getNormalIndent() : Indent.getNoneIndent();
        mySubBlocks.add(new CssFormattingModelBuilder.LeafBlock(node, indent));
      }
      return;
    }
    else if (element instanceof PsiErrorElement) {
      // Error elements are flattened so their children still get blocks.
      element.acceptChildren(this);
      return;
    }
    else if (element instanceof OuterLanguageElement) {
      // Template fragments are handed to the extension as outer-language blocks.
      mySubBlocks.add(myExtension.createOuterLanguageBlock((OuterLanguageElement)element));
      return;
    }
    else if (element.getNode() != null && element.getNode().getElementType() == CssElementTypes.CSS_BAD_CHARACTER) {
      // Bad characters keep their own unindented block, so they stay in the output.
      mySubBlocks.add(new CssFormattingModelBuilder.CssSimpleBlock(element.getNode(), Indent.getNoneIndent(), myExtension));
    }
    else {
      // Remaining elements get nothing if whitespace-only; otherwise the extension may add blocks,
      // with a single leaf block as the fallback.
      ASTNode node = element.getNode();

      if (FormatterUtil.containsWhiteSpacesOnly(node)) {
        return;
      }
      if (!myExtension.addSubBlocksOfExtendedLanguage(element, myAlignment, mySubBlocks)) {
        mySubBlocks.add(new CssFormattingModelBuilder.LeafBlock(node, shouldIndentContent ? Indent.getNormalIndent() : Indent.getNoneIndent()));
      }
    }
  }
}
