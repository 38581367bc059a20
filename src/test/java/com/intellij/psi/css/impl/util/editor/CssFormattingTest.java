/*
 * Checks the formatting block tree that CssFormattingModelBuilder builds for CSS: its types,
 * indents and alignments. tree flattens the whole tree in pre-order while VALUE_ALIGNMENT is set
 * to the requested value, and restores the old value afterwards. ofType and inside then pick
 * blocks by element type and by text range. TEXT holds one sample of each top-level construct so a
 * single parse covers them all.
 */
package com.intellij.psi.css.impl.util.editor;

import com.intellij.application.options.CodeStyle;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssTestUtil;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.util.editor.CssFormattingModelBuilder.AbstractCssBlock;
import com.intellij.psi.tree.IElementType;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import static com.intellij.psi.css.impl.CssElementTypes.*;
import static org.junit.jupiter.api.Assertions.*;

class CssFormattingTest {
  private static final String TEXT = """
    @charset "utf-8";
    @import "a.css";
    /* top */
    a, b { color: red; margin: 0 auto; }
    p { color: ; font: 12px serif; }
    @media screen { .x { top: 1px; } }
    @font-face { font-family: Foo; src: url(f.woff); }
    @page :first { margin: 1in; }
    @supports (display: grid) { div { display: grid; } }
    @keyframes spin { from { top: 0; } }
    """;

  /**
   * The whole tree, sub-blocks included, is walked inside the try, so every block is built under
   * the requested setting before the old one returns.
   */
  private static List<AbstractCssBlock> tree(PsiFile file, int valueAlignment) {
    CssCodeStyleSettings settings = CodeStyle.getCustomSettings(file, CssCodeStyleSettings.class);
    int old = settings.VALUE_ALIGNMENT;
    settings.VALUE_ALIGNMENT = valueAlignment;
    try {
      List<AbstractCssBlock> blocks = new ArrayList<>();
      collect(CssFormattingModelBuilder.createRootBlock(file), blocks);
      return blocks;
    }
    finally {
      settings.VALUE_ALIGNMENT = old;
    }
  }

  private static void collect(Block block, List<AbstractCssBlock> blocks) {
    // Every block must be an AbstractCssBlock. Any other kind fails the test with a
    // ClassCastException.
    blocks.add((AbstractCssBlock)block);
    for (Block child : block.getSubBlocks()) collect(child, blocks);
  }

  private static List<AbstractCssBlock> ofType(List<AbstractCssBlock> blocks, IElementType type) {
    return blocks.stream().filter(b -> b.getNode().getElementType() == type).toList();
  }

  /**
   * A block counts as inside when its range lies within the parent's, ends included.
   */
  private static List<AbstractCssBlock> inside(List<AbstractCssBlock> blocks, Block parent, IElementType type) {
    int start = parent.getTextRange().getStartOffset(), end = parent.getTextRange().getEndOffset();
    return ofType(blocks, type).stream()
      .filter(b -> b.getTextRange().getStartOffset() >= start && b.getTextRange().getEndOffset() <= end).toList();
  }

  @Test
  void rulesetsAtRulesAndDeclarationsGetBlocks() {
    PsiFile file = CssTestUtil.parse(TEXT);
    Block root = CssFormattingModelBuilder.createRootBlock(file);
    List<IElementType> topTypes = root.getSubBlocks().stream().map(b -> ((AbstractCssBlock)b).getNode().getElementType()).toList();
    // Top-level order follows TEXT. The "a, b" rule and the "p" rule are the two rulesets.
    assertEquals(List.of(CSS_CHARSET, CSS_IMPORT_LIST, CSS_COMMENT, CSS_RULESET, CSS_RULESET, CSS_MEDIA, CSS_FONTFACE, CSS_PAGE,
                         CSS_SUPPORTS, CSS_KEYFRAMES_RULE), topTypes);
    List<Block> top = root.getSubBlocks();
    assertInstanceOf(CssFormattingModelBuilder.ImportListBlock.class, top.get(1));
    assertInstanceOf(CssFormattingModelBuilder.CssFontFaceBlock.class, top.get(6));
    assertInstanceOf(CssFormattingModelBuilder.CssPageBlock.class, top.get(7));
    // The first ruleset has no indent and no alignment. The second ruleset and the keyframes rule
    // each get their own non-null alignment, and the two differ.
    assertSame(Indent.getNoneIndent(), top.get(3).getIndent());

    assertNull(top.get(3).getAlignment());
    HashSet<Alignment> own = new HashSet<>(List.of(top.get(4).getAlignment(), top.get(9).getAlignment()));
    assertEquals(2, own.size());
    assertFalse(own.contains(null));

    List<AbstractCssBlock> blocks = tree(file, 0);
    Block nested = inside(blocks, top.get(5), CSS_RULESET).get(0);
    // A ruleset nested in @media gets the normal indent.
    assertSame(Indent.getNormalIndent(), nested.getIndent());
    // Every declaration directly inside a block must get exactly one block, and that block is a
    // property block.
    long inBlocks = CssTestUtil.collect(file, CssDeclaration.class).stream().filter(d -> d.getParent() instanceof CssBlock).count();
    assertEquals(inBlocks, ofType(blocks, CSS_DECLARATION).size());
    assertTrue(ofType(blocks, CSS_DECLARATION).stream().allMatch(b -> b instanceof CssFormattingModelBuilder.CssPropertyBlock));
    // No block may stand for whitespace or cover empty text.
    assertTrue(blocks.stream().noneMatch(b -> b.getNode() instanceof PsiWhiteSpace || b.getTextRange().getLength() == 0));
    // The p rule has two declarations, but only font's value gives a term-list block.
    assertEquals(1, inside(blocks, top.get(4), CSS_TERM_LIST).size());
  }

  @Test
  void errorsBracketedListsMixinsAndNestingGetBlocks() {
    // The text mixes a stray ")" and "]", a custom mixin, a nested computation, and a nested rule
    // between declarations.
    String text = "a { color: red ) }\nb { grid: [full-start] 1fr ] }\n" +
                  "c { --card: { color: red; }; color: rgb(calc((1 + 2) * 1) 0 0); &:hover { top: 0 } top: 0 }";
    Block root = CssFormattingModelBuilder.createRootBlock(CssTestUtil.parse(text));
    // Labels each block as its element type followed by the text it covers.
    Function<Block, String> show = b -> ((AbstractCssBlock)b).getNode().getElementType() + " " +
                                        text.substring(b.getTextRange().getStartOffset(), b.getTextRange().getEndOffset());
    List<AbstractCssBlock> blocks = new ArrayList<>();
    collect(root, blocks);
    List<String> all = blocks.stream().map(show).toList();
    assertTrue(all.containsAll(List.of("CSS_IDENT red", "CSS_RPAREN )", "CSS_BRACKETED_LIST [full-start]",
                                       "CSS_TERM_LIST rgb(calc((1 + 2) * 1) 0 0)")), all.toString());
    List<String> inC = root.getSubBlocks().get(2).getSubBlocks().stream().map(show).toList();
    // Within c, the mixin is the third sub-block. The nested rule and the last declaration come
    // third and second from the end.
    assertEquals(List.of("CSS_CUSTOM_MIXIN --card: { color: red; }", "CSS_RULESET &:hover { top: 0 }", "CSS_DECLARATION top: 0"),
                 List.of(inC.get(2), inC.get(inC.size() - 3), inC.get(inC.size() - 2)));
  }

  @Test
  void valueAlignmentAlignsColonsOrValuesPerBlock() {
    PsiFile file = CssTestUtil.parse(TEXT);
    // Setting 0 aligns nothing, 1 aligns colons, and 2 aligns values. The other kind of block
    // stays unaligned in every case.
    for (int setting = 0; setting <= 2; setting++) {
      List<AbstractCssBlock> blocks = tree(file, setting);
      List<AbstractCssBlock> rulesets = ofType(blocks, CSS_RULESET);
      Alignment previous = null;
      // Only the first two rulesets are checked. Each must share one alignment among its own
      // blocks, different from the previous ruleset's.
      for (AbstractCssBlock ruleset : rulesets.subList(0, 2)) {
        List<AbstractCssBlock> colons = inside(blocks, ruleset, CSS_COLON);
        List<AbstractCssBlock> values = inside(blocks, ruleset, CSS_TERM_LIST);
        List<AbstractCssBlock> aligned = setting == 1 ? colons : values;
        List<AbstractCssBlock> other = setting == 1 ? values : colons;
        assertTrue(other.stream().allMatch(b -> b.getAlignment() == null), "setting " + setting);
        if (setting == 0) {
          assertTrue(aligned.stream().allMatch(b -> b.getAlignment() == null));
          continue;
        }
        Alignment shared = aligned.get(0).getAlignment();
        assertNotNull(shared);
        assertTrue(aligned.stream().allMatch(b -> b.getAlignment() == shared));
        assertNotSame(previous, shared);
        previous = shared;
      }
    }
  }
}
