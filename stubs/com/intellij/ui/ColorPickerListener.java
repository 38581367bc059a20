/* Stand-in for the host's ColorPickerListener. */
package com.intellij.ui;

public interface ColorPickerListener extends ColorListener {
}
