/*
 * Fills the injected fields of a SplashActivity: the BackgroundLock handled by
 * BaseActivity_MembersInjector and the activity's own wakeupHandler. Each injectMembers call takes
 * one instance from each provider.
 */
package net.ixdavel.blitzerde.activity.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.BaseActivity_MembersInjector;
import net.ixdavel.blitzerde.core.common.BackgroundLock;
import net.ixdavel.blitzerde.waking.WakeupHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<BackgroundLock> backgroundLockProvider;

  private final Provider<WakeupHandler> wakeupHandlerProvider;

  public SplashActivity_MembersInjector(Provider<BackgroundLock> backgroundLockProvider,
      Provider<WakeupHandler> wakeupHandlerProvider) {
    this.backgroundLockProvider = backgroundLockProvider;
    this.wakeupHandlerProvider = wakeupHandlerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<BackgroundLock> backgroundLockProvider,
      Provider<WakeupHandler> wakeupHandlerProvider) {
    return new SplashActivity_MembersInjector(backgroundLockProvider, wakeupHandlerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The BackgroundLock is set first through BaseActivity_MembersInjector's static helper, then
    // the wakeupHandler field; the two assignments are independent of each other.
    BaseActivity_MembersInjector.injectBackgroundLock(instance, backgroundLockProvider.get());
    injectWakeupHandler(instance, wakeupHandlerProvider.get());
  }

  public static void injectWakeupHandler(SplashActivity instance, WakeupHandler wakeupHandler) {
    // Direct assignment, so the field must be reachable from this package.
    instance.wakeupHandler = wakeupHandler;
  }
}
