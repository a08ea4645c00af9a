/*
 * Assembles AnnouncementNotificationExtender objects from four dependencies: a Context, a
 * CarContextProvider, a ShowDriveCastScreenUseCase and an AndroidAutoBackgroundTracker. create
 * stores one provider for each; every get call resolves all four in that order and hands them to
 * newInstance, which calls the constructor. The ShowDriveCastScreenUseCase comes from its own
 * provider, so building an extender may in turn build that use case and its dependencies.
 */
package de.valsavik.infotainment.ui.car;

import android.content.Context;

import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker;
import com.ellavio.blitzerde.androidauto.core.CarContextProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnnouncementNotificationExtender_Factory implements Factory<AnnouncementNotificationExtender> {
  private final Provider<Context> contextProvider;

  /**
   * A provider of CarContextProvider objects, not the CarContextProvider itself; get resolves it
   * once per extender.
   */
  private final Provider<CarContextProvider> carContextProvider;

  /**
   * Supplies the use case of the type that ShowDriveCastScreenUseCase_Factory builds.
   */
  private final Provider<ShowDriveCastScreenUseCase> showDriveCastScreenUseCaseProvider;

  private final Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider;

  public AnnouncementNotificationExtender_Factory(Provider<Context> contextProvider,
      Provider<CarContextProvider> carContextProvider,
      Provider<ShowDriveCastScreenUseCase> showDriveCastScreenUseCaseProvider,
      Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider) {
    this.contextProvider = contextProvider;
    this.carContextProvider = carContextProvider;
    this.showDriveCastScreenUseCaseProvider = showDriveCastScreenUseCaseProvider;
    this.androidAutoBackgroundTrackerProvider = androidAutoBackgroundTrackerProvider;
  }

  /**
   * Returns a new extender on each call, with all four dependencies resolved eagerly rather than
   * deferred.
   */
  @Override
  public AnnouncementNotificationExtender get() {
    return newInstance(contextProvider.get(), carContextProvider.get(), showDriveCastScreenUseCaseProvider.get(), androidAutoBackgroundTrackerProvider.get());
  }

  public static AnnouncementNotificationExtender_Factory create(Provider<Context> contextProvider,
      Provider<CarContextProvider> carContextProvider,
      Provider<ShowDriveCastScreenUseCase> showDriveCastScreenUseCaseProvider,
      Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider) {
    return new AnnouncementNotificationExtender_Factory(contextProvider, carContextProvider, showDriveCastScreenUseCaseProvider, androidAutoBackgroundTrackerProvider);
  }

  /**
   * Parameter order matches the constructor and must stay aligned with get and create when
   * dependencies change.
   */
  public static AnnouncementNotificationExtender newInstance(Context context,
      CarContextProvider carContextProvider,
      ShowDriveCastScreenUseCase showDriveCastScreenUseCase,
      AndroidAutoBackgroundTracker androidAutoBackgroundTracker) {
    return new AnnouncementNotificationExtender(context, carContextProvider, showDriveCastScreenUseCase, androidAutoBackgroundTracker);
  }
}
