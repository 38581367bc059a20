/* Stand-in for the host's EditorHighlighter: the highlighter of an editor, which this host does not have. */
package com.intellij.openapi.editor.highlighter;

public interface EditorHighlighter {
}
