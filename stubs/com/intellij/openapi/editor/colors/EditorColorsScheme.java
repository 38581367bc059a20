/* Stand-in for the host's EditorColorsScheme: the editor colors, which this host does not have. */
package com.intellij.openapi.editor.colors;

public interface EditorColorsScheme {
}
