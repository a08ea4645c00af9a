/*
 * Assembles the drive cast InfotainmentFeatureHandler from seven dependencies: the
 * InfotainmentComponent, three notification handlers, a BillingRepository, a
 * MetricDispatcherInitializer and IsDriveCastAvailableUseCase. The factory holds one provider per
 * dependency plus the module, and get resolves all seven eagerly on every call before
 * InfotainmentModule.provideDriveCastFeatureHandler runs. create is the public entry point since
 * the constructor is private, and the static helper lets callers pass ready instances through the
 * same null check. The parameter order in the constructor, create, get and the helper lines up one
 * to one.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.feature.drivecast.IsDriveCastAvailableUseCase;
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.ui.billing.BillingRepository;
import de.valsavik.infotainment.ui.metrics.MetricDispatcherInitializer;
import de.valsavik.infotainment.ui.notification.PlaybackNotificationHandler;
import de.valsavik.infotainment.ui.notification.RemoteNotificationHandler;
import de.valsavik.infotainment.ui.notification.SurveyNotificationHandler;

public final class InfotainmentModule_ProvideDriveCastFeatureHandlerFactory implements Factory<InfotainmentFeatureHandler> {
  private final InfotainmentModule module;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<PlaybackNotificationHandler> playbackNotificationHandlerProvider;

  private final Provider<RemoteNotificationHandler> remoteNotificationHandlerProvider;

  private final Provider<SurveyNotificationHandler> surveyNotificationHandlerProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<MetricDispatcherInitializer> metricDispatcherInitializerProvider;

  private final Provider<IsDriveCastAvailableUseCase> isDriveCastAvailableUseCaseProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until get, so building this
   * factory does not create any of the seven dependencies.
   */
  private InfotainmentModule_ProvideDriveCastFeatureHandlerFactory(InfotainmentModule module,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<PlaybackNotificationHandler> playbackNotificationHandlerProvider,
      Provider<RemoteNotificationHandler> remoteNotificationHandlerProvider,
      Provider<SurveyNotificationHandler> surveyNotificationHandlerProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<MetricDispatcherInitializer> metricDispatcherInitializerProvider,
      Provider<IsDriveCastAvailableUseCase> isDriveCastAvailableUseCaseProvider) {
    this.module = module;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.playbackNotificationHandlerProvider = playbackNotificationHandlerProvider;
    this.remoteNotificationHandlerProvider = remoteNotificationHandlerProvider;
    this.surveyNotificationHandlerProvider = surveyNotificationHandlerProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.metricDispatcherInitializerProvider = metricDispatcherInitializerProvider;
    this.isDriveCastAvailableUseCaseProvider = isDriveCastAvailableUseCaseProvider;
  }

  @Override
  public InfotainmentFeatureHandler get() {
    // Providers are invoked left to right in parameter order, so the InfotainmentComponent is
    // obtained first and IsDriveCastAvailableUseCase last; a provider that throws stops the
    // handler from being built and leaves the later providers uncalled.
    return provideDriveCastFeatureHandler(module, infotainmentComponentProvider.get(), playbackNotificationHandlerProvider.get(), remoteNotificationHandlerProvider.get(), surveyNotificationHandlerProvider.get(), billingRepositoryProvider.get(), metricDispatcherInitializerProvider.get(), isDriveCastAvailableUseCaseProvider.get());
  }

  public static InfotainmentModule_ProvideDriveCastFeatureHandlerFactory create(
      InfotainmentModule module,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<PlaybackNotificationHandler> playbackNotificationHandlerProvider,
      Provider<RemoteNotificationHandler> remoteNotificationHandlerProvider,
      Provider<SurveyNotificationHandler> surveyNotificationHandlerProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<MetricDispatcherInitializer> metricDispatcherInitializerProvider,
      Provider<IsDriveCastAvailableUseCase> isDriveCastAvailableUseCaseProvider) {
    return new InfotainmentModule_ProvideDriveCastFeatureHandlerFactory(module, infotainmentComponentProvider, playbackNotificationHandlerProvider, remoteNotificationHandlerProvider, surveyNotificationHandlerProvider, billingRepositoryProvider, metricDispatcherInitializerProvider, isDriveCastAvailableUseCaseProvider);
  }

  /**
   * Usable without a factory instance when all seven dependencies are already in hand; the module
   * call receives them in the same order as they arrive here.
   */
  public static InfotainmentFeatureHandler provideDriveCastFeatureHandler(InfotainmentModule instance,
      InfotainmentComponent infotainmentComponent,
      PlaybackNotificationHandler playbackNotificationHandler,
      RemoteNotificationHandler remoteNotificationHandler,
      SurveyNotificationHandler surveyNotificationHandler, BillingRepository billingRepository,
      MetricDispatcherInitializer metricDispatcherInitializer,
      IsDriveCastAvailableUseCase isDriveCastAvailableUseCase) {
    // A null from the module raises NullPointerException, so the graph never holds a null feature
    // handler.
    return Preconditions.checkNotNullFromProvides(instance.provideDriveCastFeatureHandler(infotainmentComponent, playbackNotificationHandler, remoteNotificationHandler, surveyNotificationHandler, billingRepository, metricDispatcherInitializer, isDriveCastAvailableUseCase));
  }
}
