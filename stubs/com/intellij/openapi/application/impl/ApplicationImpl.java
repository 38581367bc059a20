/* Stand-in for the host's application: one instance of each service, the implementation plugin.xml registers or the class itself. */
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.JDOMUtil;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.ElementFilter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApplicationImpl implements Application {
  private final Map<String, String> myImplementations = new HashMap<>();
  private final Map<Class<?>, Object> myServices = new HashMap<>();

  public ApplicationImpl() {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null) loader = ApplicationImpl.class.getClassLoader();
    try {
      Enumeration<URL> urls = loader.getResources("META-INF/plugin.xml");
      while (urls.hasMoreElements()) {
        try (InputStream stream = urls.nextElement().openStream()) {
          Iterator<?> services = JDOMUtil.load(stream).getDescendants(new ElementFilter("applicationService"));
          while (services.hasNext()) {
            Element service = (Element)services.next();
            myImplementations.put(service.getAttributeValue("serviceInterface"), service.getAttributeValue("serviceImplementation"));
          }
        }
      }
    }
    catch (IOException | JDOMException e) {
      throw new IllegalStateException("Cannot read plugin.xml", e);
    }
  }

  @Override
  public synchronized <T> T getService(Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service == null) {
      try {
        String implementation = myImplementations.get(serviceClass.getName());
        // Any concrete class with no plugin.xml entry is built through its no-argument
        // constructor, whether or not it carries @Service; the host gives null for an unregistered
        // class that is not a light service.
        Class<?> cl = implementation != null ? Class.forName(implementation, true, serviceClass.getClassLoader()) : serviceClass;
        if (cl.isInterface() || Modifier.isAbstract(cl.getModifiers())) return null;
        Constructor<?> constructor = cl.getDeclaredConstructor();
        constructor.setAccessible(true);
        service = constructor.newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e);
      }
      myServices.put(serviceClass, service);
    }
    return serviceClass.cast(service);
  }

  public synchronized <T> void registerServiceInstance(Class<T> serviceClass, T instance) {
    myServices.put(serviceClass, instance);
  }
}
