/*
 * Fills the background lock field of a BaseActivity after construction, using a lock provider
 * supplied when the injector is created.
 */
package net.ixdavel.blitzerde.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.BackgroundLock;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<BackgroundLock> backgroundLockProvider;

  public BaseActivity_MembersInjector(Provider<BackgroundLock> backgroundLockProvider) {
    this.backgroundLockProvider = backgroundLockProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<BackgroundLock> backgroundLockProvider) {
    return new BaseActivity_MembersInjector(backgroundLockProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Asks the provider again on every call, so whether activities share one lock depends on how
    // that binding is scoped.
    injectBackgroundLock(instance, backgroundLockProvider.get());
  }

  /**
   * Static so that subclass injectors, such as MainActivity's, can set this inherited field
   * directly.
   */
  public static void injectBackgroundLock(BaseActivity instance,
      BackgroundLock backgroundLock) {
    instance.backgroundLock = backgroundLock;
  }
}
