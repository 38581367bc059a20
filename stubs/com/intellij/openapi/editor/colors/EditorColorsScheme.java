/* Stand-in for the host's EditorColorsScheme: the editor colours, which this host does not have. */
package com.intellij.openapi.editor.colors;

public interface EditorColorsScheme {
}
