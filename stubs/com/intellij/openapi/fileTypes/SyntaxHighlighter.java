/* Stand-in for the host's SyntaxHighlighter: the highlighting of a language's tokens. */
package com.intellij.openapi.fileTypes;

public interface SyntaxHighlighter {
}
