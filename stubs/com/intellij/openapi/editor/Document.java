/* Stand-in for the host's Document: the PSI is the text here, so the document holds nothing. */
package com.intellij.openapi.editor;

public class Document {
}
