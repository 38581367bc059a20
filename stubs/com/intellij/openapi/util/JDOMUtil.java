/* Stand-in for the host's JDOMUtil: loads an XML stream into a JDOM element. */
package com.intellij.openapi.util;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import java.io.IOException;
import java.io.InputStream;

public final class JDOMUtil {
  private JDOMUtil() {
  }

  public static Element load(InputStream stream) throws JDOMException, IOException {
    if (stream == null) throw new IOException("No stream to load");
    return new SAXBuilder().build(stream).getRootElement();
  }
}
