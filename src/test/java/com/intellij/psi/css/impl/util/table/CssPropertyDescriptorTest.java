/*
 * Tests property descriptors from CssElementDescriptorFactory: lookup by name, whole-value
 * validation, references, units and completion variants. Several tests call parse("") first, which
 * makes sure an application exists before descriptors are looked up. variantsAt strips the "|"
 * marker, parses, and asks the property's descriptor for variants at that offset.
 */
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
    // The text before the marker is unchanged, so its index in the raw text is also the offset in
    // the stripped file.
    PsiFile file = parse(text.replace("|", ""));
    return List.of(getDescriptor(property).getVariants(file.findElementAt(text.indexOf('|'))));
  }

  @Test
  void findsDescriptorsByPlainVendorAndHackNames() {
    parse("");
    // Lookup ignores case, and the leading-underscore hack maps to the plain property.
    // -moz-binding keeps its own descriptor, while -webkit-transform falls back to transform.
    assertEquals("color", getDescriptor("COLOR").getPropertyName());
    assertEquals("-moz-binding", getDescriptor("-moz-binding").getPropertyName());
    assertEquals("transform", getDescriptor("-webkit-transform").getPropertyName());
    assertEquals("color", getDescriptor("_color").getPropertyName());
    assertNull(getDescriptor("no-such-property"));
  }

  @Test
  void validatesWholeValuesByCountOrderAndEmptiness() {
    List<CssTermList> values = collect(parse("a { margin: 1px 2em auto 0; margin: 1px 2px 3px 4px 5px; color: red blue; color: ; " +
                                             "color: 10px; border: 1px solid red; border: solid red; border: red solid; border: }"),
                                       CssTermList.class);
    // Term lists are paired with these names by position. For example, five margin values, two
    // colors, and "red solid" are invalid, while "solid red" is valid.
    List<String> properties = List.of("margin", "margin", "color", "color", "color", "border", "border", "border", "border");
    List<Boolean> valid = List.of(true, false, false, false, false, true, true, false, true);
    for (int i = 0; i < values.size(); i++) {
      assertEquals(valid.get(i), getDescriptor(properties.get(i)).isValidValue(values.get(i)), values.get(i).getText());
    }
  }

  @Test
  void describesReferencesUnitsAndFourValueProperties() {
    parse("");
    CssPropertyDescriptor border = getDescriptor("border");
    assertTrue(List.of(border.getAllVariants()).contains("solid"));
    // border refers to border-width, which the descriptor resolves by that name. color has no
    // references at all.
    assertArrayEquals(new String[]{"border-width"}, border.getRefNames());
    assertEquals("border-width", ((CssPropertyValueImpl)border.getReferencedPropertyValue("border-width")).getRefName());
    assertNull(getDescriptor("color").getRefNames());

    // z-index accepts a bare integer, and font-size does not.
    assertTrue(getDescriptor("z-index").allowsIntegerWithoutSuffix());
    assertFalse(getDescriptor("font-size").allowsIntegerWithoutSuffix());
    assertTrue(((AbstractCssPropertyDescriptor)getDescriptor("margin")).is4ValueProperty());
    assertFalse(((AbstractCssPropertyDescriptor)getDescriptor("color")).is4ValueProperty());
  }

  @Test
  void completesValues() {
    // Named colors come as color samples, and hex values already used in the file are offered too.
    List<Object> colors = variantsAt("color", "a { color: #123456 } b { color: |}");
    assertTrue(colors.stream().anyMatch(v -> v instanceof ColorSampleLookupValue && ((ColorSampleLookupValue)v).getName().equals("red")));
    assertTrue(colors.contains("#123456"));

    // Families typed elsewhere are offered with repeated spaces collapsed and quotes kept, but no
    // single word such as "New".
    List<Object> families = variantsAt("font-family", "a { font-family: Times  New Roman, \"Fira Sans\", serif } b { font-family: |}");
    assertTrue(families.containsAll(List.of("monospace", "Times New Roman", "\"Fira Sans\"")), families.toString());
    assertFalse(families.contains("New"));

    assertTrue(variantsAt("margin", "a { margin: 1px 2px 3px |}").contains("auto"));
    // A four-value property with four values typed gets no further variants, while three values
    // still allow "auto".
    assertEquals(List.of(), variantsAt("margin", "a { margin: 1px 2px 3px 4px |}"));
  }
}
