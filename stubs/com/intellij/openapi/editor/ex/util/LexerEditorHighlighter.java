/* Stand-in for the host's LexerEditorHighlighter: an editor highlighter built on a syntax highlighter. */
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import org.jetbrains.annotations.NotNull;

public class LexerEditorHighlighter implements EditorHighlighter {
  /**
   * Both arguments are ignored, unlike IntelliJ.
   */
  public LexerEditorHighlighter(@NotNull SyntaxHighlighter highlighter, @NotNull EditorColorsScheme scheme) {
  }
}
