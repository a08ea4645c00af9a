/*
 * Sets four dependencies on a BaseActivity that already exists: a BackgroundLock, a
 * KeepScreenOnHandler, a BatteryOptimizationNotificationHandler and a
 * BackgroundVoiceNotificationHandler. create wraps four providers. injectMembers resolves each
 * provider in turn and passes the value to a static setter that assigns the matching field. The
 * setters also work on their own, so a single field can be set without providers. Nothing is set
 * until injectMembers is called, so the fields keep their defaults before then.
 */
package com.ellavio.blitzerde.activity;

import com.ellavio.blitzerde.BackgroundLock;
import com.ellavio.blitzerde.feature.notification.energy.BatteryOptimizationNotificationHandler;
import com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundVoiceNotificationHandler;
import com.ellavio.blitzerde.feature.waking.KeepScreenOnHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<BackgroundLock> backgroundLockProvider;

  private final Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider;

  private final Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider;

  private final Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider;

  /**
   * The constructor is private, so instances come only from create, which passes the providers in
   * the same fixed order.
   */
  private BaseActivity_MembersInjector(Provider<BackgroundLock> backgroundLockProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider,
      Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider) {
    this.backgroundLockProvider = backgroundLockProvider;
    this.keepScreenOnHandlerProvider = keepScreenOnHandlerProvider;
    this.batteryOptimizationNotificationHandlerProvider = batteryOptimizationNotificationHandlerProvider;
    this.backgroundVoiceNotificationHandlerProvider = backgroundVoiceNotificationHandlerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each field gets one provider lookup, in this order. If a later provider throws, the earlier
    // fields are already set and the later ones stay unset.
    injectBackgroundLock(instance, backgroundLockProvider.get());
    injectKeepScreenOnHandler(instance, keepScreenOnHandlerProvider.get());
    injectBatteryOptimizationNotificationHandler(instance, batteryOptimizationNotificationHandlerProvider.get());
    injectBackgroundVoiceNotificationHandler(instance, backgroundVoiceNotificationHandlerProvider.get());
  }

  /**
   * Returns the MembersInjector interface type, so callers depend only on that interface and not
   * on this class.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<BackgroundLock> backgroundLockProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider,
      Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider) {
    return new BaseActivity_MembersInjector(backgroundLockProvider, keepScreenOnHandlerProvider, batteryOptimizationNotificationHandlerProvider, backgroundVoiceNotificationHandlerProvider);
  }

  /**
   * The field is assigned directly with no null check. A second call overwrites the first value.
   */
  public static void injectBackgroundLock(BaseActivity instance, BackgroundLock backgroundLock) {
    instance.backgroundLock = backgroundLock;
  }

  public static void injectKeepScreenOnHandler(BaseActivity instance,
      KeepScreenOnHandler keepScreenOnHandler) {
    instance.keepScreenOnHandler = keepScreenOnHandler;
  }

  public static void injectBatteryOptimizationNotificationHandler(BaseActivity instance,
      BatteryOptimizationNotificationHandler batteryOptimizationNotificationHandler) {
    instance.batteryOptimizationNotificationHandler = batteryOptimizationNotificationHandler;
  }

  /**
   * Like the other setters, this one overwrites the field each time it is called and accepts null.
   */
  public static void injectBackgroundVoiceNotificationHandler(BaseActivity instance,
      BackgroundVoiceNotificationHandler backgroundVoiceNotificationHandler) {
    instance.backgroundVoiceNotificationHandler = backgroundVoiceNotificationHandler;
  }
}
