/* Stand-in for the host's Application: the service lookup. */
package com.intellij.openapi.application;

public interface Application {
  <T> T getService(Class<T> serviceClass);
}
