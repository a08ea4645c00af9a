package com.ellavio.blitzerde;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel;
import com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel;
import com.ellavio.blitzerde.activity.main.MainActivityViewModel;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel;
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel;
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel;
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel;
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel;
import com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel;
import com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel;
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel;
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel;
import com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel;
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel;
import com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel;
import com.ellavio.blitzerde.views.classic.ClassicViewModel;
import com.ellavio.blitzerde.views.navigation.NavigationViewModel;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;
import de.valsavik.infotainment.ui.composables.ReportDialogViewModel;
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel;
import de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel;
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel;
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel;
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel;
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel;
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel;
import de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel;
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel;
import de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel;
import java.util.Map;

/**
 * Singleton-level component for the application. Only its view model component is shown; it
 * resolves every dependency through fields of SingletonCImpl.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  /**
   * View-model-scoped component. It owns one provider field per injectable view model, and each
   * field is a SwitchingProvider whose id selects the constructor call in SwitchingProvider.get().
   */
  private static final class ViewModelCImpl extends BlitzerdeApplication_HiltComponents.ViewModelC {
    /**
     * Field initializers run before the constructor body, so this reference is already set when
     * initialize() passes it to every SwitchingProvider.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * One provider per view model, declared in the same alphabetical order as the ids they receive
     * in initialize() and initialize2().
     */
    Provider<AudioBottomSheetViewModel> audioBottomSheetViewModelProvider;

    Provider<ChannelScreenViewModel> channelScreenViewModelProvider;

    Provider<ClassicScreenViewModel> classicScreenViewModelProvider;

    Provider<ClassicViewModel> classicViewModelProvider;

    Provider<DebugSettingsViewModel> debugSettingsViewModelProvider;

    Provider<DeveloperInfoViewModel> developerInfoViewModelProvider;

    Provider<DeveloperScreenViewModel> developerScreenViewModelProvider;

    Provider<DriveCastMapButtonViewModel> driveCastMapButtonViewModelProvider;

    Provider<GeneralMenuViewModel> generalMenuViewModelProvider;

    Provider<HistoryScreenViewModel> historyScreenViewModelProvider;

    Provider<InAppNotificationRowViewModel> inAppNotificationRowViewModelProvider;

    Provider<InfotainmentBottomPlayerViewModel> infotainmentBottomPlayerViewModelProvider;

    Provider<InfotainmentScreenViewModel> infotainmentScreenViewModelProvider;

    Provider<MainActivityViewModel> mainActivityViewModelProvider;

    Provider<MapScreenViewModel> mapScreenViewModelProvider;

    Provider<MenuBottomSheetViewModel> menuBottomSheetViewModelProvider;

    Provider<MyDriveCastScreenViewModel> myDriveCastScreenViewModelProvider;

    Provider<NavigationCardViewModel> navigationCardViewModelProvider;

    Provider<NavigationViewModel> navigationViewModelProvider;

    Provider<OnboardingScreenViewModel> onboardingScreenViewModelProvider;

    Provider<OverlayButtonStripViewModel> overlayButtonStripViewModelProvider;

    Provider<PurchaseFailedScreenViewModel> purchaseFailedScreenViewModelProvider;

    Provider<QuickSettingsBottomSheetViewModel> quickSettingsBottomSheetViewModelProvider;

    Provider<RadioBottomSheetViewModel> radioBottomSheetViewModelProvider;

    Provider<ReportBottomSheetViewModel> reportBottomSheetViewModelProvider;

    Provider<ReportDialogViewModel> reportDialogViewModelProvider;

    Provider<ResourceScreenViewModel> resourceScreenViewModelProvider;

    Provider<SearchBottomSheetViewModel> searchBottomSheetViewModelProvider;

    Provider<SettingsScreenViewModel> settingsScreenViewModelProvider;

    Provider<StatusBarViewModel> statusBarViewModelProvider;

    Provider<SubscriptionSelectionScreenViewModel> subscriptionSelectionScreenViewModelProvider;

    Provider<ViewBottomSheetViewModel> viewBottomSheetViewModelProvider;

    Provider<WarningBarViewModel> warningBarViewModelProvider;

    /**
     * The saved state handle and lifecycle are accepted here but not handed to any provider. None
     * of the view model constructors below takes them.
     */
    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      // Both component references must be assigned before initialize() runs. Each
      // SwitchingProvider captures them at construction, and would otherwise hold null forever.
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      // Both initializers must run, in this order. Ids continue from the first into the second, 0
      // to 24 and then 25 to 32, so a new view model takes id 33 and goes at the end of
      // initialize2().
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Creates the providers for ids 0 to 24, ordered by simple class name. No view model is built
     * here; each provider only records its id and the component references.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.audioBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.channelScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.classicScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.classicViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.debugSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.developerInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.developerScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.driveCastMapButtonViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.generalMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.historyScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.inAppNotificationRowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.infotainmentBottomPlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.infotainmentScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.mainActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.mapScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.menuBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.myDriveCastScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.navigationCardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.navigationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.onboardingScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.overlayButtonStripViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.purchaseFailedScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.quickSettingsBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.radioBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.reportBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Creates the providers for ids 25 to 32, continuing the same order without gaps.
     */
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.reportDialogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.resourceScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.searchBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.settingsScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.statusBarViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.subscriptionSelectionScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.viewBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.warningBarViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
    }

    /**
     * Every call wraps a freshly built map in LazyClassKeyMap. Callers look up a view model's
     * provider by its class, and a class with no entry gets no provider.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.of(hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder());
    }

    /**
     * Always empty, so none of these view models is created through an assisted factory. Every one
     * comes from the class-keyed map above.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Hands out one view model type per instance, picked by id. The id is the only thing tying a
     * provider field to its constructor call, so a field created with the wrong number still
     * compiles but returns the wrong class. That surfaces as a ClassCastException wherever the
     * result is assigned.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Valid ids are 0 to 32. Each matches exactly one case in get() and exactly one provider
       * field in ViewModelCImpl.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Builds a new view model on every call and keeps no reference to it, so two calls give two
       * distinct instances. Dependencies are fetched from the singleton component's providers at
       * call time, not when this provider is created.
       */
      @Override
      public T get() {
        // The unchecked (T) casts below depend on the id matching the field's declared type. The
        // compiler cannot check this pairing.
        switch (id) {
          case 0: // com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel 
          // The Context passed in comes from the application context module, so it lives as long
          // as the application and not as long as any activity.
          return (T) new AudioBottomSheetViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providerTestWarningDispatcherProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.outputTypeRepositoryProvider.get());

          case 1: // de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel 
          return (T) new ChannelScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          case 2: // com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel 
          // Arguments are positional and must follow the constructor's parameter order. Several
          // share types with each other (several use cases, several handlers), so a swap may still
          // compile.
          return (T) new ClassicScreenViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.isConnectedUseCaseProvider.get(), singletonCImpl.isGpsAccurateUseCaseProvider.get(), singletonCImpl.isReportingAvailableUseCaseProvider.get(), singletonCImpl.provideBlackModeHandlerProvider.get(), singletonCImpl.mapLibreTileRoadDataProvider.get(), singletonCImpl.styleUrlProvider.get(), singletonCImpl.audioStateRepositoryProvider.get());

          case 3: // com.ellavio.blitzerde.views.classic.ClassicViewModel 
          return (T) new ClassicViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideBlackModeHandlerProvider.get(), singletonCImpl.provideGpsStateProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.isRadioNewBatchVisibleUseCaseProvider.get());

          case 4: // com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel 
          return (T) new DebugSettingsViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get());

          case 5: // com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel 
          return (T) new DeveloperInfoViewModel(singletonCImpl.developerInfoProvider.get());

          case 6: // com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel 
          return (T) new DeveloperScreenViewModel(singletonCImpl.developerInfoProvider.get());

          case 7: // com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel 
          return (T) new DriveCastMapButtonViewModel(singletonCImpl.provideInfotainmentComponentProvider.get(), singletonCImpl.provideDriveCastFeatureHandlerProvider.get(), singletonCImpl.isInfotainmentNewBatchVisibleUseCaseProvider.get());

          case 8: // com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel 
          // Takes no dependencies, but still goes through the provider so the class-keyed lookup
          // treats it like the others.
          return (T) new GeneralMenuViewModel();

          case 9: // de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel 
          return (T) new HistoryScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          case 10: // com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel 
          return (T) new InAppNotificationRowViewModel(singletonCImpl.inAppNotificationRepositoryProvider.get());

          case 11: // de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel 
          return (T) new InfotainmentBottomPlayerViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          case 12: // de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel 
          // Both billingRepositoryProvider and provideCarSessionStateProvider are read through
          // get() at creation time. A failure inside either provider is thrown from here and no
          // view model is returned.
          return (T) new InfotainmentScreenViewModel(singletonCImpl.provideDriveCastFeatureHandlerProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get(), singletonCImpl.shouldShowOnboardingUseCaseProvider.get(), singletonCImpl.isPurchaseAcknowledgementRequiredUseCaseProvider.get(), singletonCImpl.isVolumeTooLowForDriveCastUseCaseProvider.get(), singletonCImpl.observeStreamMutedUseCaseProvider.get(), singletonCImpl.billingRepositoryProvider.get(), singletonCImpl.provideCarSessionStateProvider.get());

          case 13: // com.ellavio.blitzerde.activity.main.MainActivityViewModel 
          return (T) new MainActivityViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideGpsStateProvider.get(), singletonCImpl.provideBlackModeHandlerProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get(), singletonCImpl.isAppVolumeAvailableUseCaseProvider.get(), singletonCImpl.styleUrlProvider.get(), singletonCImpl.mainViewSelectionHandlerProvider.get());

          case 14: // com.ellavio.blitzerde.screens.content.map.MapScreenViewModel 
          // The longest argument list here, with nineteen values. The distance and duration
          // converters and the preview route come from the same singleton providers that
          // NavigationCardViewModel and NavigationViewModel use.
          return (T) new MapScreenViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.styleUrlProvider.get(), singletonCImpl.provideCameraComponentProvider.get(), singletonCImpl.isReportingAvailableUseCaseProvider.get(), singletonCImpl.provideLocationLayerHandlerProvider.get(), singletonCImpl.mapLibreTileRoadDataProvider.get(), singletonCImpl.provideTrackedWarningMapHandlerProvider.get(), singletonCImpl.provideRouteLayerHandlerProvider.get(), singletonCImpl.providePreviewRouteLayerHandlerProvider.get(), singletonCImpl.provideActivityMapLayerProvider.get(), singletonCImpl.provideDestinationLayerHandlerProvider.get(), singletonCImpl.provideLayerVisibilityHandlerProvider2.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.providePreviewRouteProvider.get(), singletonCImpl.navigationIntentRequestsProvider.get(), singletonCImpl.provideDistanceConverterProvider.get(), singletonCImpl.provideDurationConverterProvider.get(), singletonCImpl.mapFpsLimitObserverProvider.get());

          case 15: // com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel 
          return (T) new MenuBottomSheetViewModel(singletonCImpl.observeRichNewsUseCaseProvider.get());

          case 16: // de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel 
          return (T) new MyDriveCastScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          case 17: // com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel 
          return (T) new NavigationCardViewModel(singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideDistanceConverterProvider.get(), singletonCImpl.provideDurationConverterProvider.get());

          case 18: // com.ellavio.blitzerde.views.navigation.NavigationViewModel 
          return (T) new NavigationViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.providePreviewRouteProvider.get(), singletonCImpl.provideGeoCoderProvider.get(), singletonCImpl.audioStateRepositoryProvider.get());

          case 19: // de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel 
          return (T) new OnboardingScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          case 20: // com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel 
          return (T) new OverlayButtonStripViewModel(singletonCImpl.isInfotainmentNewBatchVisibleUseCaseProvider.get(), singletonCImpl.isRadioNewBatchVisibleUseCaseProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get());

          case 21: // de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel 
          return (T) new PurchaseFailedScreenViewModel(singletonCImpl.billingRepositoryProvider.get());

          case 22: // com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel 
          return (T) new QuickSettingsBottomSheetViewModel(singletonCImpl.providerTestWarningDispatcherProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.outputTypeRepositoryProvider.get(), singletonCImpl.isAppVolumeAvailableUseCaseProvider.get(), singletonCImpl.mainViewSelectionHandlerProvider.get());

          case 23: // com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel 
          return (T) new RadioBottomSheetViewModel(singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.selectedStreamUrlProvider.get());

          case 24: // com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel 
          return (T) new ReportBottomSheetViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 25: // de.valsavik.infotainment.ui.composables.ReportDialogViewModel 
          return (T) new ReportDialogViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          case 26: // de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel 
          return (T) new ResourceScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          case 27: // com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel 
          return (T) new SearchBottomSheetViewModel(singletonCImpl.provideAutocompleteSearchClientProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideHistoryRepositoryProvider.get(), singletonCImpl.provideDistanceConverterProvider.get(), singletonCImpl.isConnectedUseCaseProvider.get());

          case 28: // de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel 
          return (T) new SettingsScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          case 29: // com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel 
          return (T) new StatusBarViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideRoadNameProvider.get());

          case 30: // de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel 
          return (T) new SubscriptionSelectionScreenViewModel(singletonCImpl.billingRepositoryProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get());

          case 31: // com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel 
          return (T) new ViewBottomSheetViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel 
          return (T) new WarningBarViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get());

          // An id outside 0 to 32 means a provider was created with a number that has no case
          // here. The failing id is carried in the AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

}
