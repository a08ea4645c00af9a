/*
 * Supplies BasicLocationPicker objects, which take no dependencies; one shared factory serves
 * every caller, yet get builds a new picker per call.
 */
package com.ellavio.blitzerde.location;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BasicLocationPicker_Factory implements Factory<BasicLocationPicker> {
  @Override
  public BasicLocationPicker get() {
    return newInstance();
  }

  public static BasicLocationPicker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BasicLocationPicker newInstance() {
    return new BasicLocationPicker();
  }

  // The JVM runs this holder's class initialization once, on first use, so the shared factory is
  // created lazily and only once.
  private static final class InstanceHolder {
    static final BasicLocationPicker_Factory INSTANCE = new BasicLocationPicker_Factory();
  }
}
