/*
 * Supplies WebBrowserUrlObserver objects through Dagger's Factory interface. Each get call builds
 * a new object through newInstance, while create always returns one shared factory that is created
 * on first use.
 */
package com.ellavio.blitzerde.shared.web;

import dagger.internal.Factory;

public final class WebBrowserUrlObserver_Factory implements Factory<WebBrowserUrlObserver> {
  @Override
  public WebBrowserUrlObserver get() {
    return newInstance();
  }

  public static WebBrowserUrlObserver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WebBrowserUrlObserver newInstance() {
    return new WebBrowserUrlObserver();
  }

  private static final class InstanceHolder {
    static final WebBrowserUrlObserver_Factory INSTANCE = new WebBrowserUrlObserver_Factory();
  }
}
