/* Stand-in for the host's ColorSampleLookupValue: a color completion item, name and hex value. */
package com.intellij.xml.util;

public class ColorSampleLookupValue {
  private final String myName;
  private final String myValue;

  /**
   * isStandard is discarded here; the host's item keeps that flag.
   */
  public ColorSampleLookupValue(String name, String value, boolean isStandard) {
    myName = name;
    myValue = value;
  }

  public static ColorSampleLookupValue[] getColors() {
    return ColorMap.namesToHex().entrySet().stream()
      .map(e -> new ColorSampleLookupValue(e.getKey(), e.getValue(), true))
      .toArray(ColorSampleLookupValue[]::new);
  }

  public String getName() {
    return myName;
  }

  public String getValue() {
    return myValue;
  }

  @Override
  public String toString() {
    return myName;
  }
}
