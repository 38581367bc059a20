/* Stand-in for the host's formatter Block: a node of the block tree with its range, children, alignment and indent. */
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;

import java.util.List;

public interface Block {
  TextRange getTextRange();

  List<Block> getSubBlocks();

  Alignment getAlignment();

  Indent getIndent();
}
