/* Stand-in for the host's ColorListener: told of each color the user picks. */
package com.intellij.ui;

import java.awt.Color;

public interface ColorListener {
  void colorChanged(Color color, Object source);
}
