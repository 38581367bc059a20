/*
 * Class declared as a SyntaxHighlighter without any members of its own.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public class CssHighlighter implements SyntaxHighlighter {
}
