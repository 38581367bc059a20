/*
 * CSS formatting options kept in a CodeStyleSettings container under the name
 * CssCodeStyleSettings. Every option is a public field with the default shown, and the example's
 * --settings mode reads them by reflection after the code style page has applied its values.
 */
package com.intellij.psi.css.codeStyle;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public class CssCodeStyleSettings extends CustomCodeStyleSettings {
  /** 0: end of line, 1: next line. */
  public int BRACE_PLACEMENT = 0;
  /** 0: none, 1: on colon, 2: on value. */
  public int VALUE_ALIGNMENT = 0;
  public boolean USE_DOUBLE_QUOTES = true;
  public boolean ENFORCE_QUOTES_ON_FORMAT = false;
  public boolean SPACE_AFTER_COLON = true;
  public boolean SPACE_BEFORE_OPENING_BRACE = true;
  public boolean ALIGN_CLOSING_BRACE_WITH_PROPERTIES = false;
  public boolean KEEP_SINGLE_LINE_BLOCKS = false;
  public boolean HEX_COLOR_UPPER_CASE = false;
  public boolean HEX_COLOR_LOWER_CASE = false;
  public boolean HEX_COLOR_LONG_FORMAT = false;
  public boolean HEX_COLOR_SHORT_FORMAT = false;

  public CssCodeStyleSettings(@NotNull CodeStyleSettings container) {
    super("CssCodeStyleSettings", container);
  }
}
