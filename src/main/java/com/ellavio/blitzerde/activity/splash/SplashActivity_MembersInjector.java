/*
 * Fills the seven injected fields of SplashActivity. create stores one provider per field.
 * injectMembers first writes four fields through BaseActivity_MembersInjector's static methods:
 * the background lock, the keep-screen-on handler, and the battery optimization and background
 * voice notification handlers. It then sets the start-up type provider, the app icon changer and
 * the in-app notification repository with this class's own static methods. Every value is fetched
 * from its provider at the moment of injection.
 */
package com.ellavio.blitzerde.activity.splash;

import com.ellavio.blitzerde.BackgroundLock;
import com.ellavio.blitzerde.activity.BaseActivity_MembersInjector;
import com.ellavio.blitzerde.feature.appicon.AppIconChanger;
import com.ellavio.blitzerde.feature.notification.InAppNotificationRepository;
import com.ellavio.blitzerde.feature.notification.energy.BatteryOptimizationNotificationHandler;
import com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundVoiceNotificationHandler;
import com.ellavio.blitzerde.feature.waking.KeepScreenOnHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<BackgroundLock> backgroundLockProvider;

  private final Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider;

  private final Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider;

  private final Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider;

  /**
   * Holds a Provider of StartUpTypeProvider. The document's StartUpTypeProvider_Factory can build
   * such instances from a Context.
   */
  private final Provider<StartUpTypeProvider> startUpTypeProvider;

  private final Provider<AppIconChanger> appIconChangerProvider;

  private final Provider<InAppNotificationRepository> inAppNotificationRepositoryProvider;

  private SplashActivity_MembersInjector(
      Provider<BackgroundLock> backgroundLockProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider,
      Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider,
      Provider<StartUpTypeProvider> startUpTypeProvider,
      Provider<AppIconChanger> appIconChangerProvider,
      Provider<InAppNotificationRepository> inAppNotificationRepositoryProvider) {
    this.backgroundLockProvider = backgroundLockProvider;
    this.keepScreenOnHandlerProvider = keepScreenOnHandlerProvider;
    this.batteryOptimizationNotificationHandlerProvider = batteryOptimizationNotificationHandlerProvider;
    this.backgroundVoiceNotificationHandlerProvider = backgroundVoiceNotificationHandlerProvider;
    this.startUpTypeProvider = startUpTypeProvider;
    this.appIconChangerProvider = appIconChangerProvider;
    this.inAppNotificationRepositoryProvider = inAppNotificationRepositoryProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<BackgroundLock> backgroundLockProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider,
      Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider,
      Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider,
      Provider<StartUpTypeProvider> startUpTypeProvider,
      Provider<AppIconChanger> appIconChangerProvider,
      Provider<InAppNotificationRepository> inAppNotificationRepositoryProvider) {
    // The arguments are passed in the same order as the constructor parameters. A caller must keep
    // this order when supplying the seven providers.
    return new SplashActivity_MembersInjector(backgroundLockProvider, keepScreenOnHandlerProvider, batteryOptimizationNotificationHandlerProvider, backgroundVoiceNotificationHandlerProvider, startUpTypeProvider, appIconChangerProvider, inAppNotificationRepositoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The fields handled by BaseActivity_MembersInjector go through its static methods instead of
    // an instance of that injector. This lets SplashActivity reuse its own providers for them, and
    // these writes happen before the splash-specific fields are set.
    BaseActivity_MembersInjector.injectBackgroundLock(instance, backgroundLockProvider.get());
    BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, keepScreenOnHandlerProvider.get());
    BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, batteryOptimizationNotificationHandlerProvider.get());
    BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, backgroundVoiceNotificationHandlerProvider.get());
    // The remaining three fields are written by the static methods below, which assign them
    // directly.
    injectStartUpTypeProvider(instance, startUpTypeProvider.get());
    injectAppIconChanger(instance, appIconChangerProvider.get());
    injectInAppNotificationRepository(instance, inAppNotificationRepositoryProvider.get());
  }

  /**
   * Assigns the field with no null check. Like the other two static setters, it can set a single
   * field by hand without running the full injection.
   */
  public static void injectStartUpTypeProvider(SplashActivity instance,
      StartUpTypeProvider startUpTypeProvider) {
    instance.startUpTypeProvider = startUpTypeProvider;
  }

  public static void injectAppIconChanger(SplashActivity instance, AppIconChanger appIconChanger) {
    instance.appIconChanger = appIconChanger;
  }

  public static void injectInAppNotificationRepository(SplashActivity instance,
      InAppNotificationRepository inAppNotificationRepository) {
    instance.inAppNotificationRepository = inAppNotificationRepository;
  }
}
