/*
 * Builds AndroidAutoSession objects from fourteen providers, one for each argument of the session
 * constructor. create stores the providers, and get resolves all of them and passes the values to
 * newInstance, which calls that constructor. Nothing is cached here, so every get call yields a
 * new session built from whatever the providers return at that moment.
 */
package com.ellavio.blitzerde.androidauto;

import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker;
import com.ellavio.blitzerde.androidauto.core.CarContextProvider;
import com.ellavio.blitzerde.androidauto.core.SplitScreenTracker;
import com.ellavio.blitzerde.androidauto.core.UiModeTracker;
import com.ellavio.blitzerde.androidauto.core.map.CarMapFactory;
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver;
import com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController;
import com.ellavio.blitzerde.androidauto.feature.sleepmode.SleepModeHandler;
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationManagerHandler;
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationNotificationHandler;
import com.ellavio.blitzerde.androidauto.usacases.ShowVersionDeprecationUseCase;
import com.ellavio.blitzerde.shared.config.AppConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class AndroidAutoSession_Factory implements Factory<AndroidAutoSession> {
  /**
   * Each field holds the provider for one AndroidAutoSession constructor argument and is read only
   * inside get.
   */
  private final Provider<CarContextProvider> carContextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider;

  private final Provider<NavigationManagerHandler> navigationManagerHandlerProvider;

  private final Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider;

  private final Provider<CarMapFactory> carMapFactoryProvider;

  /**
   * A single get call on this provider supplies a whole array of map lifecycle observers. The
   * array reference is handed to the session without being copied here, and an empty array passes
   * through like any other.
   */
  private final Provider<CarMapLifecycleObserver[]> carMapLifecycleObserversProvider;

  private final Provider<NavigationNotificationHandler> navigationNotificationHandlerProvider;

  private final Provider<UiModeTracker> uiModeTrackerProvider;

  /**
   * The session receives a SplitScreenTracker directly and also indirectly through UiModeTracker,
   * which UiModeTracker_Factory builds with its own SplitScreenTracker provider.
   * SplitScreenTracker_Factory makes a new tracker on every get, so both paths see the same
   * tracker only if the providers behind them return the same object.
   */
  private final Provider<SplitScreenTracker> splitScreenTrackerProvider;

  private final Provider<SleepModeHandler> sleepModeHandlerProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<ShowVersionDeprecationUseCase> showVersionDeprecationUseCaseProvider;

  /**
   * The constructor is private, so the only way in is create. Each provider is kept exactly as
   * passed, with no null checks, so a missing provider shows up as a NullPointerException at the
   * first get call.
   */
  private AndroidAutoSession_Factory(Provider<CarContextProvider> carContextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider,
      Provider<NavigationManagerHandler> navigationManagerHandlerProvider,
      Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider,
      Provider<CarMapFactory> carMapFactoryProvider,
      Provider<CarMapLifecycleObserver[]> carMapLifecycleObserversProvider,
      Provider<NavigationNotificationHandler> navigationNotificationHandlerProvider,
      Provider<UiModeTracker> uiModeTrackerProvider,
      Provider<SplitScreenTracker> splitScreenTrackerProvider,
      Provider<SleepModeHandler> sleepModeHandlerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ShowVersionDeprecationUseCase> showVersionDeprecationUseCaseProvider) {
    this.carContextProvider = carContextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.androidAutoBackgroundTrackerProvider = androidAutoBackgroundTrackerProvider;
    this.navigationManagerHandlerProvider = navigationManagerHandlerProvider;
    this.androidAutoCameraControllerProvider = androidAutoCameraControllerProvider;
    this.carMapFactoryProvider = carMapFactoryProvider;
    this.carMapLifecycleObserversProvider = carMapLifecycleObserversProvider;
    this.navigationNotificationHandlerProvider = navigationNotificationHandlerProvider;
    this.uiModeTrackerProvider = uiModeTrackerProvider;
    this.splitScreenTrackerProvider = splitScreenTrackerProvider;
    this.sleepModeHandlerProvider = sleepModeHandlerProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.showVersionDeprecationUseCaseProvider = showVersionDeprecationUseCaseProvider;
  }

  /**
   * Resolves the providers left to right in argument order, because Java evaluates call arguments
   * in that order, and only then constructs the session. Example: if the eighth provider, the
   * observer array, throws, the first seven have already been asked for values and no session is
   * built. Whether two sessions share a CarMapFactory depends only on what that provider returns,
   * not on this class.
   */
  @Override
  public AndroidAutoSession get() {
    return newInstance(carContextProvider.get(), blitzerdeSdkProvider.get(), navigationSdkProvider.get(), androidAutoBackgroundTrackerProvider.get(), navigationManagerHandlerProvider.get(), androidAutoCameraControllerProvider.get(), carMapFactoryProvider.get(), carMapLifecycleObserversProvider.get(), navigationNotificationHandlerProvider.get(), uiModeTrackerProvider.get(), splitScreenTrackerProvider.get(), sleepModeHandlerProvider.get(), appConfigRepositoryProvider.get(), showVersionDeprecationUseCaseProvider.get());
  }

  /**
   * This replaces the constructor for callers. The parameter order is the contract with them and
   * must stay in step with the constructor and with newInstance.
   */
  public static AndroidAutoSession_Factory create(
      Provider<CarContextProvider> carContextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider,
      Provider<NavigationManagerHandler> navigationManagerHandlerProvider,
      Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider,
      Provider<CarMapFactory> carMapFactoryProvider,
      Provider<CarMapLifecycleObserver[]> carMapLifecycleObserversProvider,
      Provider<NavigationNotificationHandler> navigationNotificationHandlerProvider,
      Provider<UiModeTracker> uiModeTrackerProvider,
      Provider<SplitScreenTracker> splitScreenTrackerProvider,
      Provider<SleepModeHandler> sleepModeHandlerProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<ShowVersionDeprecationUseCase> showVersionDeprecationUseCaseProvider) {
    return new AndroidAutoSession_Factory(carContextProvider, blitzerdeSdkProvider, navigationSdkProvider, androidAutoBackgroundTrackerProvider, navigationManagerHandlerProvider, androidAutoCameraControllerProvider, carMapFactoryProvider, carMapLifecycleObserversProvider, navigationNotificationHandlerProvider, uiModeTrackerProvider, splitScreenTrackerProvider, sleepModeHandlerProvider, appConfigRepositoryProvider, showVersionDeprecationUseCaseProvider);
  }

  /**
   * Builds the session straight from ready objects without going through providers, which suits
   * callers that already hold every dependency. The argument order mirrors the AndroidAutoSession
   * constructor, so changing one without the other misroutes or breaks the call.
   */
  public static AndroidAutoSession newInstance(CarContextProvider carContextProvider,
      BlitzerdeSdk blitzerdeSdk, NavigationSdk navigationSdk,
      AndroidAutoBackgroundTracker androidAutoBackgroundTracker,
      NavigationManagerHandler navigationManagerHandler,
      AndroidAutoCameraController androidAutoCameraController, CarMapFactory carMapFactory,
      CarMapLifecycleObserver[] carMapLifecycleObservers,
      NavigationNotificationHandler navigationNotificationHandler, UiModeTracker uiModeTracker,
      SplitScreenTracker splitScreenTracker, SleepModeHandler sleepModeHandler,
      AppConfigRepository appConfigRepository,
      ShowVersionDeprecationUseCase showVersionDeprecationUseCase) {
    return new AndroidAutoSession(carContextProvider, blitzerdeSdk, navigationSdk, androidAutoBackgroundTracker, navigationManagerHandler, androidAutoCameraController, carMapFactory, carMapLifecycleObservers, navigationNotificationHandler, uiModeTracker, splitScreenTracker, sleepModeHandler, appConfigRepository, showVersionDeprecationUseCase);
  }
}
