/*
 * Produces a SystemPreferenceManager by resolving a Context and passing it to
 * SystemPreferenceModule.provideSystemPreferenceManager, with a null result rejected as a
 * NullPointerException.
 */
package net.ixdavel.blitzerde.preferences.system;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemPreferenceModule_ProvideSystemPreferenceManagerFactory implements Factory<SystemPreferenceManager> {
  private final SystemPreferenceModule module;

  private final Provider<Context> contextProvider;

  public SystemPreferenceModule_ProvideSystemPreferenceManagerFactory(
      SystemPreferenceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched and the module method called again on each call; this class caches
   * neither.
   */
  @Override
  public SystemPreferenceManager get() {
    return provideSystemPreferenceManager(module, contextProvider.get());
  }

  public static SystemPreferenceModule_ProvideSystemPreferenceManagerFactory create(
      SystemPreferenceModule module, Provider<Context> contextProvider) {
    return new SystemPreferenceModule_ProvideSystemPreferenceManagerFactory(module, contextProvider);
  }

  public static SystemPreferenceManager provideSystemPreferenceManager(
      SystemPreferenceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSystemPreferenceManager(context));
  }
}
