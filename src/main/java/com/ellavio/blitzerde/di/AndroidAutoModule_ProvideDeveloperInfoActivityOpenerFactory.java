/*
 * Supplies the DeveloperInfoActivityDelegate by calling the module's
 * provideDeveloperInfoActivityOpener on each get(); the factory has no other inputs.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoActivityDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidAutoModule_ProvideDeveloperInfoActivityOpenerFactory implements Factory<DeveloperInfoActivityDelegate> {
  private final AndroidAutoModule module;

  private AndroidAutoModule_ProvideDeveloperInfoActivityOpenerFactory(AndroidAutoModule module) {
    this.module = module;
  }

  @Override
  public DeveloperInfoActivityDelegate get() {
    return provideDeveloperInfoActivityOpener(module);
  }

  /**
   * create and the private constructor only store the module, and nothing on the module is called
   * until get() runs.
   */
  public static AndroidAutoModule_ProvideDeveloperInfoActivityOpenerFactory create(
      AndroidAutoModule module) {
    return new AndroidAutoModule_ProvideDeveloperInfoActivityOpenerFactory(module);
  }

  public static DeveloperInfoActivityDelegate provideDeveloperInfoActivityOpener(
      AndroidAutoModule instance) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDeveloperInfoActivityOpener());
  }
}
