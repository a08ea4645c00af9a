/*
 * Collects seven widget handlers into one WidgetHandler array for the main screen. Each handler
 * type has its own Provider. get() resolves all seven and passes them to
 * MainScreenModule.provideWidgetHandlers, which builds the array, so the order and selection of
 * handlers in the result are decided there, not here. The factory holds only the module and the
 * seven Providers and keeps no array between calls.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.androidauto.widget.DeveloperInfoWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.RoadDataWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SafeAreaWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SleepModeWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SpeedWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.WatermarkWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.WidgetHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MainScreenModule_ProvideWidgetHandlersFactory implements Factory<WidgetHandler[]> {
  private final MainScreenModule module;

  /**
   * The seven Provider fields match the seven parameters of provideWidgetHandlers one for one.
   * Adding a widget handler needs a new field, a constructor and create() parameter, and an
   * argument in both get() and the static method.
   */
  private final Provider<DeveloperInfoWidgetHandler> developerInfoWidgetHandlerProvider;

  private final Provider<SafeAreaWidgetHandler> safeAreaWidgetHandlerProvider;

  private final Provider<StatusBarWidgetHandler> statusBarWidgetHandlerProvider;

  private final Provider<SpeedWidgetHandler> speedWidgetHandlerProvider;

  private final Provider<WatermarkWidgetHandler> watermarkWidgetHandlerProvider;

  private final Provider<SleepModeWidgetHandler> sleepModeWidgetHandlerProvider;

  private final Provider<RoadDataWidgetHandler> roadDataWidgetHandlerProvider;

  private MainScreenModule_ProvideWidgetHandlersFactory(MainScreenModule module,
      Provider<DeveloperInfoWidgetHandler> developerInfoWidgetHandlerProvider,
      Provider<SafeAreaWidgetHandler> safeAreaWidgetHandlerProvider,
      Provider<StatusBarWidgetHandler> statusBarWidgetHandlerProvider,
      Provider<SpeedWidgetHandler> speedWidgetHandlerProvider,
      Provider<WatermarkWidgetHandler> watermarkWidgetHandlerProvider,
      Provider<SleepModeWidgetHandler> sleepModeWidgetHandlerProvider,
      Provider<RoadDataWidgetHandler> roadDataWidgetHandlerProvider) {
    this.module = module;
    this.developerInfoWidgetHandlerProvider = developerInfoWidgetHandlerProvider;
    this.safeAreaWidgetHandlerProvider = safeAreaWidgetHandlerProvider;
    this.statusBarWidgetHandlerProvider = statusBarWidgetHandlerProvider;
    this.speedWidgetHandlerProvider = speedWidgetHandlerProvider;
    this.watermarkWidgetHandlerProvider = watermarkWidgetHandlerProvider;
    this.sleepModeWidgetHandlerProvider = sleepModeWidgetHandlerProvider;
    this.roadDataWidgetHandlerProvider = roadDataWidgetHandlerProvider;
  }

  @Override
  public WidgetHandler[] get() {
    // Handlers are resolved left to right, developer info first and road data last, all before the
    // module method runs. If any Provider throws, no array is returned. Each call builds a new
    // array request, so whether the handlers inside are fresh objects depends on what the seven
    // Providers return.
    return provideWidgetHandlers(module, developerInfoWidgetHandlerProvider.get(), safeAreaWidgetHandlerProvider.get(), statusBarWidgetHandlerProvider.get(), speedWidgetHandlerProvider.get(), watermarkWidgetHandlerProvider.get(), sleepModeWidgetHandlerProvider.get(), roadDataWidgetHandlerProvider.get());
  }

  /**
   * Private construction forces callers through this method, which stores the Providers without
   * resolving any of them.
   */
  public static MainScreenModule_ProvideWidgetHandlersFactory create(MainScreenModule module,
      Provider<DeveloperInfoWidgetHandler> developerInfoWidgetHandlerProvider,
      Provider<SafeAreaWidgetHandler> safeAreaWidgetHandlerProvider,
      Provider<StatusBarWidgetHandler> statusBarWidgetHandlerProvider,
      Provider<SpeedWidgetHandler> speedWidgetHandlerProvider,
      Provider<WatermarkWidgetHandler> watermarkWidgetHandlerProvider,
      Provider<SleepModeWidgetHandler> sleepModeWidgetHandlerProvider,
      Provider<RoadDataWidgetHandler> roadDataWidgetHandlerProvider) {
    return new MainScreenModule_ProvideWidgetHandlersFactory(module, developerInfoWidgetHandlerProvider, safeAreaWidgetHandlerProvider, statusBarWidgetHandlerProvider, speedWidgetHandlerProvider, watermarkWidgetHandlerProvider, sleepModeWidgetHandlerProvider, roadDataWidgetHandlerProvider);
  }

  /**
   * Static entry for callers that already hold the built handlers. checkNotNullFromProvides checks
   * only the array reference, so a null array throws NullPointerException but null elements inside
   * it pass through.
   */
  public static WidgetHandler[] provideWidgetHandlers(MainScreenModule instance,
      DeveloperInfoWidgetHandler developerInfoWidgetHandler,
      SafeAreaWidgetHandler safeAreaWidgetHandler,
      StatusBarWidgetHandler statusBarWidgetHandler, SpeedWidgetHandler speedWidgetHandler,
      WatermarkWidgetHandler watermarkWidgetHandler,
      SleepModeWidgetHandler sleepModeWidgetHandler,
      RoadDataWidgetHandler roadDataWidgetHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideWidgetHandlers(developerInfoWidgetHandler, safeAreaWidgetHandler, statusBarWidgetHandler, speedWidgetHandler, watermarkWidgetHandler, sleepModeWidgetHandler, roadDataWidgetHandler));
  }
}
