/*
 * Builds the block tree the IntelliJ formatter walks for a CSS file. createRootBlock wraps the
 * file's AST in a root block tied to an extension object that holds the file's CSS code-style
 * settings. Each block computes its children lazily by letting a CssFormattingElementVisitor,
 * handed the settings and the extension, walk its PSI children and append blocks to a list. The
 * extension also offers factory methods for the various block kinds and indentation rules, and its
 * hook methods return false here. Concrete blocks differ only in their fixed indent and in the
 * alignments and content flag they give the visitor; blocks without a visitor stay leaves.
 */
package com.intellij.psi.css.impl.util.editor;

import com.intellij.application.options.CodeStyle;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public final class CssFormattingModelBuilder {
  private CssFormattingModelBuilder() {
  }

  /**
   * Reads the CSS custom settings for this file through CodeStyle, so each call builds a fresh
   * extension; the root block has no indent and no alignment.
   */
  public static Block createRootBlock(PsiFile file) {
    CssFormattingExtension extension = new CssFormattingExtension(CodeStyle.getCustomSettings(file, CssCodeStyleSettings.class));
    return new CssFileBlock(file.getNode(), extension);
  }

  /**
   * Gives a normal indent only when the element's direct parent is a CssBlock; any other parent,
   * including the file or stylesheet, gives no indent.
   */
  private static Indent indentInsideBlock(PsiElement element) {
    return element.getParent() instanceof CssBlock ? Indent.getNormalIndent() : Indent.getNoneIndent();
  }

  /**
   * Carries the code-style settings and serves as the factory and indentation policy passed to
   * blocks and visitors; as a public non-final class, its factories and hooks can be overridden.
   */
  public static class CssFormattingExtension {
    private final CssCodeStyleSettings mySettings;

    public CssFormattingExtension(CssCodeStyleSettings settings) {
      mySettings = settings;
    }

    public CssCodeStyleSettings getSettings() {
      return mySettings;
    }

    /**
     * Takes no indent because CssPropertyBlock computes its own from the PSI parent; the block
     * receives the extension argument, not this instance.
     */
    public Block createPropertyBlock(ASTNode node, CssFormattingExtension extension, Alignment alignment, Alignment childAlignment) {
      return new CssPropertyBlock(node, extension, alignment, childAlignment);
    }

    /**
     * The argument order differs from CssRulesetBlock's constructor, which takes alignment before
     * extension.
     */
    public Block createRulesetBlock(ASTNode node, Indent indent, CssFormattingExtension extension, Alignment alignment) {
      return new CssRulesetBlock(node, indent, alignment, extension);
    }

    /**
     * Selectors become containers with no indent and no alignment.
     */
    public Block createSelectorBlock(ASTNode node, CssFormattingExtension extension) {
      return new CssContainerBlock(node, Indent.getNoneIndent(), null, extension);
    }

    /**
     * Term lists become CssSimpleBlock, which has no visitor, so they never get sub-blocks.
     */
    public Block createTermListBlock(ASTNode node, Indent indent, Alignment alignment, boolean whole) {
      return new CssSimpleBlock(node, indent, this, alignment);
    }

    /**
     * Media and supports blocks keep the caller's indent but never carry an alignment.
     */
    public Block createMediaBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      return new CssContainerBlock(node, indent, null, extension);
    }

    public Block createSupportsBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      return new CssContainerBlock(node, indent, null, extension);
    }

    /**
     * Outer-language text becomes a leaf with no indent and no extension, so the formatter never
     * descends into it.
     */
    public Block createOuterLanguageBlock(OuterLanguageElement element) {
      return new LeafBlock(element.getNode(), Indent.getNoneIndent());
    }

    /**
     * These are hooks for subclasses; here each one returns false and adds nothing to the given
     * list.
     */
    public boolean addLeaf(CssTokenImpl token) {
      return false;
    }

    public boolean addSubBlocks(PsiElement element, List<Block> blocks) {
      return false;
    }

    public boolean addSubBlocksOfExtendedLanguage(PsiElement element, Alignment alignment, List<Block> blocks) {
      return false;
    }

    /**
     * Braces never indent, and every other token is indented one level only when its parent is a
     * CssBlock.
     */
    public Indent getTokenIndent(CssTokenImpl token) {
      IElementType type = token.getElementType();
      return type == CssElementTypes.CSS_LBRACE || type == CssElementTypes.CSS_RBRACE ? Indent.getNoneIndent() : indentInsideBlock(token);
    }

    /**
     * Comments directly under the file or stylesheet get no indent and comments under any other
     * parent get a normal indent; the comment's own type is not consulted.
     */
    public Indent getCommentIndent(IElementType commentType, IElementType parentType) {
      boolean root = parentType == CssElementTypes.CSS_FILE || parentType == CssElementTypes.CSS_STYLESHEET;
      return root ? Indent.getNoneIndent() : Indent.getNormalIndent();
    }
  }

  /**
   * Base block holding the AST node, a fixed indent and alignment, and sub-blocks that are built
   * once on first request and then cached.
   */
  public abstract static class AbstractCssBlock implements Block {
    protected final ASTNode myNode;
    protected final CssFormattingExtension myExtension;
    private final Indent myIndent;
    private final Alignment myAlignment;
    /**
     * Stays null until getSubBlocks first runs and is never rebuilt afterwards, so later tree
     * changes are not reflected in this block.
     */
    private List<Block> mySubBlocks;

    protected AbstractCssBlock(ASTNode node, Indent indent, Alignment alignment, CssFormattingExtension extension) {
      myNode = node;
      myIndent = indent;
      myAlignment = alignment;
      myExtension = extension;
    }

    /**
     * The default returns null, which leaves the block with an empty sub-block list; blocks with
     * children override it.
     */
    protected CssFormattingElementVisitor createVisitor(List<Block> blocks) {
      return null;
    }

    /**
     * The visitor receives the target list, this block's settings and extension, the given
     * alignments, this node's element type and the content flag.
     */
    protected final CssFormattingElementVisitor visitor(List<Block> blocks, Alignment alignment, Alignment childAlignment, boolean content) {
      return new CssFormattingElementVisitor(blocks, myExtension.getSettings(), myExtension, alignment, childAlignment, myNode.getElementType(), content);
    }

    public ASTNode getNode() {
      return myNode;
    }

    @Override
    public TextRange getTextRange() {
      return myNode.getTextRange();
    }

    /**
     * For example, a CssRulesetBlock's first call creates a visitor with a fresh alignment, visits
     * each direct PSI child of its node and stores the filled list, and a second call returns that
     * same list.
     */
    @Override
    public List<Block> getSubBlocks() {
      if (mySubBlocks == null) {
        List<Block> blocks = new ArrayList<>();
        CssFormattingElementVisitor visitor = createVisitor(blocks);
        if (visitor != null) myNode.getPsi().acceptChildren(visitor);
        mySubBlocks = blocks;
      }
      return mySubBlocks;
    }

    @Override
    public Alignment getAlignment() {
      return myAlignment;
    }

    @Override
    public Indent getIndent() {
      return myIndent;
    }

    @Override
    public String toString() {
      // Produces debug text with the class, element type, range and indent, appending the
      // alignment only when one is set.
      return getClass().getSimpleName() + " " + myNode.getElementType() + " " + getTextRange() + " " + myIndent + (myAlignment == null ? "" : " " + myAlignment);
    }
  }

  /**
   * With no visitor this block never has sub-blocks, and the three-argument constructor means it
   * has no alignment.
   */
  public static class CssSimpleBlock extends AbstractCssBlock {
    public CssSimpleBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      this(node, indent, extension, null);
    }

    public CssSimpleBlock(ASTNode node, Indent indent, CssFormattingExtension extension, Alignment alignment) {
      super(node, indent, alignment, extension);
    }
  }

  /**
   * Leaf block with no alignment and no extension, which never builds sub-blocks.
   */
  public static class LeafBlock extends AbstractCssBlock {
    public LeafBlock(ASTNode node, Indent indent) {
      super(node, indent, null, null);
    }
  }

  /**
   * Visits its children with no alignments and with content set to true.
   */
  public static class CssContainerBlock extends AbstractCssBlock {
    public CssContainerBlock(ASTNode node, Indent indent, Alignment alignment, CssFormattingExtension extension) {
      super(node, indent, alignment, extension);
    }

    @Override
    protected CssFormattingElementVisitor createVisitor(List<Block> blocks) {
      return visitor(blocks, null, null, true);
    }
  }

  /**
   * Root block with no indent; it is the only block here whose visitor runs with content set to
   * false.
   */
  private static class CssFileBlock extends AbstractCssBlock {
    CssFileBlock(ASTNode node, CssFormattingExtension extension) {
      super(node, Indent.getNoneIndent(), null, extension);
    }

    @Override
    protected CssFormattingElementVisitor createVisitor(List<Block> blocks) {
      return visitor(blocks, null, null, false);
    }
  }

  public static class CssPropertyBlock extends AbstractCssBlock {
    /**
     * Passed to the visitor as the child alignment, so the property's children can share it,
     * separate from this block's own alignment.
     */
    private final Alignment myChildAlignment;

    public CssPropertyBlock(ASTNode node, CssFormattingExtension extension, Alignment alignment, Alignment childAlignment) {
      // Because the indent comes from the PSI parent, a property directly inside a CssBlock is
      // indented and any other property is not.
      super(node, indentInsideBlock(node.getPsi()), alignment, extension);
      myChildAlignment = childAlignment;
    }

    @Override
    protected CssFormattingElementVisitor createVisitor(List<Block> blocks) {
      return visitor(blocks, null, myChildAlignment, true);
    }
  }

  public static class CssRulesetBlock extends AbstractCssBlock {
    public CssRulesetBlock(ASTNode node, Indent indent, Alignment alignment, CssFormattingExtension extension) {
      super(node, indent, alignment, extension);
    }

    @Override
    protected CssFormattingElementVisitor createVisitor(List<Block> blocks) {
      // Each ruleset block creates a new Alignment for its visitor, so children align within one
      // ruleset but never across rulesets; it is created once because sub-blocks are cached.
      return visitor(blocks, Alignment.createAlignment(), null, true);
    }
  }

  /**
   * Page, generic at-rule, font-face and viewport blocks reuse ruleset behaviour but have no
   * alignment of their own.
   */
  public static class CssPageBlock extends CssRulesetBlock {
    public CssPageBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, null, extension);
    }
  }

  public static class CssGenericAtRuleBlock extends CssRulesetBlock {
    public CssGenericAtRuleBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, null, extension);
    }
  }

  public static class CssFontFaceBlock extends CssRulesetBlock {
    public CssFontFaceBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, null, extension);
    }
  }

  public static class CssViewPortBlock extends CssRulesetBlock {
    public CssViewPortBlock(ASTNode node, Indent indent, CssFormattingExtension extension) {
      super(node, indent, null, extension);
    }
  }

  /**
   * Operation, namespace-list and import-list blocks are containers fixed at no indent and no
   * alignment.
   */
  public static class CssOperationBlock extends CssContainerBlock {
    public CssOperationBlock(ASTNode node, CssFormattingExtension extension) {
      super(node, Indent.getNoneIndent(), null, extension);
    }
  }

  public static class NamespaceListBlock extends CssContainerBlock {
    public NamespaceListBlock(ASTNode node, CssFormattingExtension extension) {
      super(node, Indent.getNoneIndent(), null, extension);
    }
  }

  public static class ImportListBlock extends CssContainerBlock {
    public ImportListBlock(ASTNode node, CssFormattingExtension extension) {
      super(node, Indent.getNoneIndent(), null, extension);
    }
  }
}
