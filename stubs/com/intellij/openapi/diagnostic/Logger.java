/* Stand-in for the host's Logger: errors go to stderr under the category name. */
package com.intellij.openapi.diagnostic;

public final class Logger {
  private final String myCategory;

  private Logger(String category) {
    myCategory = category;
  }

  public static Logger getInstance(Class<?> cl) {
    return new Logger(cl.getName());
  }

  public void error(Throwable t) {
    System.err.println("ERROR [" + myCategory + "] " + t);
    t.printStackTrace();
  }
}
