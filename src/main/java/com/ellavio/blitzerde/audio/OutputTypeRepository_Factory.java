/*
 * Stateless Dagger factory for OutputTypeRepository; the factory object is shared, but each get()
 * builds a new repository.
 */
package com.ellavio.blitzerde.audio;

import dagger.internal.Factory;

public final class OutputTypeRepository_Factory implements Factory<OutputTypeRepository> {
  @Override
  public OutputTypeRepository get() {
    return newInstance();
  }

  public static OutputTypeRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OutputTypeRepository newInstance() {
    return new OutputTypeRepository();
  }

  /**
   * The holder class creates the shared factory only when create() first reads it, and class
   * initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final OutputTypeRepository_Factory INSTANCE = new OutputTypeRepository_Factory();
  }
}
