package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTermList;
import com.intellij.xml.util.ColorSampleLookupValue;

import java.util.List;

import org.junit.jupiter.api.Test;

import static com.intellij.psi.css.CssTestUtil.collect;
import static com.intellij.psi.css.CssTestUtil.parse;
import static com.intellij.psi.css.impl.util.table.CssElementDescriptorFactory.getDescriptor;
import static org.junit.jupiter.api.Assertions.*;

class CssPropertyDescriptorTest {
  /**
   * The variants of the property at the caret, marked "|" in the text.
   */
  private static List<Object> variantsAt(String property, String text) {
    PsiFile file = parse(text.replace("|", ""));
    return List.of(getDescriptor(property).getVariants(file.findElementAt(text.indexOf('|'))));
  }

  @Test
  void findsDescriptorsByPlainVendorAndHackNames() {
    parse("");
    assertEquals("color", getDescriptor("COLOR").getPropertyName());
    assertEquals("-moz-binding", getDescriptor("-moz-binding").getPropertyName());
    assertEquals("transform", getDescriptor("-webkit-transform").getPropertyName());
    assertEquals("color", getDescriptor("*color").getPropertyName());
    assertEquals("color", getDescriptor("_color").getPropertyName());
    assertNull(getDescriptor("no-such-property"));
    assertNull(getDescriptor("-webkit-no-such-property"));
  }

  @Test
  void validatesValues() {
    List<CssTermList> values = collect(parse("a { margin: 1px 2px; color: 10px; border: 1px solid red }"), CssTermList.class);
    assertTrue(getDescriptor("margin").isValidValue(values.get(0)));
    assertFalse(getDescriptor("color").isValidValue(values.get(1)));
    assertTrue(getDescriptor("border").isValidValue(values.get(2)));
  }

  @Test
  void describesReferencesUnitsAndFourValueProperties() {
    parse("");
    CssPropertyDescriptor border = getDescriptor("border");
    assertTrue(List.of(border.getAllVariants()).contains("solid"));
    assertArrayEquals(new String[]{"border-width"}, border.getRefNames());
    assertEquals("border-width", ((CssPropertyValueImpl)border.getReferencedPropertyValue("border-width")).getRefName());
    assertNull(getDescriptor("color").getRefNames());

    assertTrue(getDescriptor("z-index").allowsIntegerWithoutSuffix());
    assertFalse(getDescriptor("font-size").allowsIntegerWithoutSuffix());
    assertTrue(((AbstractCssPropertyDescriptor)getDescriptor("margin")).is4ValueProperty());
    assertFalse(((AbstractCssPropertyDescriptor)getDescriptor("color")).is4ValueProperty());
  }

  @Test
  void completesValues() {
    List<Object> colors = variantsAt("color", "a { color: #123456 } b { color: |}");
    assertTrue(colors.stream().anyMatch(v -> v instanceof ColorSampleLookupValue c && c.getName().equals("red")));
    assertTrue(colors.contains("#123456"));

    List<Object> families = variantsAt("font-family", "a { font-family: Arial, serif } b { font-family: |}");
    assertTrue(families.containsAll(List.of("monospace", "Arial")));

    assertTrue(variantsAt("margin", "a { margin: 1px 2px 3px |}").contains("auto"));
    assertEquals(List.of(), variantsAt("margin", "a { margin: 1px 2px 3px 4px |}"));
  }
}
