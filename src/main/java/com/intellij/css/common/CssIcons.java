/*
 * Holds a property icon that is a blank, fully transparent 16 by 16 image.
 */
package com.intellij.css.common;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class CssIcons {
  public static final Icon Property = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
