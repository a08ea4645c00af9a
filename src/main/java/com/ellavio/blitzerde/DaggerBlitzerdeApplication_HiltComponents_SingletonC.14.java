package com.ellavio.blitzerde;

import androidx.fragment.app.Fragment;
import com.ellavio.blitzerde.activity.main.drawer.DrawerModule;
import com.ellavio.blitzerde.androidauto.di.CarMapModule;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheet;
import com.ellavio.blitzerde.di.AndroidAutoModule;
import com.ellavio.blitzerde.di.AppModule;
import com.ellavio.blitzerde.di.AudioModule;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule;
import com.ellavio.blitzerde.di.CameraModule;
import com.ellavio.blitzerde.di.DeveloperInfoModule;
import com.ellavio.blitzerde.di.HistoryModule;
import com.ellavio.blitzerde.di.InfotainmentModule;
import com.ellavio.blitzerde.di.LocationModule;
import com.ellavio.blitzerde.di.MainScreenModule;
import com.ellavio.blitzerde.di.MapLayerModule;
import com.ellavio.blitzerde.di.MapModule;
import com.ellavio.blitzerde.di.NavigationModule;
import com.ellavio.blitzerde.di.NewsModule;
import com.ellavio.blitzerde.di.RadioModule;
import com.ellavio.blitzerde.di.SearchModule;
import com.ellavio.blitzerde.di.TextToSpeechModule;
import com.ellavio.blitzerde.di.UseCaseModule;
import com.ellavio.blitzerde.di.VoiceInstructionsModule;
import com.ellavio.blitzerde.di.WarningModule;
import com.ellavio.blitzerde.feature.battery.BatteryOptimizationModule;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetWrapper;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetWrapper;
import com.ellavio.blitzerde.feature.rating.RatingFragment;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetWrapper;
import com.ellavio.blitzerde.miniapp.di.MiniAppModule;
import com.ellavio.blitzerde.preferences.ViewPreferenceFragment;
import com.ellavio.blitzerde.preferences.audio.WarningSoundPreferenceFragment;
import com.ellavio.blitzerde.preferences.audio.WarningSoundPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetWrapper;
import com.ellavio.blitzerde.views.BaseCenterFragment;
import com.ellavio.blitzerde.views.BaseCenterFragment_MembersInjector;
import com.ellavio.blitzerde.views.BaseMapFragment;
import com.ellavio.blitzerde.views.BaseMapFragment_MembersInjector;
import com.ellavio.blitzerde.views.classic.ClassicFragment;
import com.ellavio.blitzerde.views.classic.ClassicFragment_MembersInjector;
import com.ellavio.blitzerde.views.navigation.NavigationFragment;
import com.ellavio.blitzerde.views.navigation.NavigationFragment_MembersInjector;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Application-level component. Every retained, activity and fragment component built from here
 * keeps a reference to this one SingletonCImpl and draws its shared bindings from it.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {

  /**
   * Collects module instances before the component exists. Every module may be left unset except
   * ApplicationContextModule, which has no default.
   */
  public static final class Builder {
    private AndroidAutoModule androidAutoModule;

    private AppModule appModule;

    private ApplicationContextModule applicationContextModule;

    private AudioModule audioModule;

    private BatteryOptimizationModule batteryOptimizationModule;

    private BlitzerdeSdkModule blitzerdeSdkModule;

    private CameraModule cameraModule;

    private CarMapModule carMapModule;

    private DeveloperInfoModule developerInfoModule;

    private DrawerModule drawerModule;

    private HistoryModule historyModule;

    private InfotainmentModule infotainmentModule;

    private LocationModule locationModule;

    private MainScreenModule mainScreenModule;

    private MapDataHandlerModule mapDataHandlerModule;

    private MapLayerModule mapLayerModule;

    private MapModule mapModule;

    private MiniAppModule miniAppModule;

    private NavigationModule navigationModule;

    private NewsModule newsModule;

    private RadioModule radioModule;

    private SearchModule searchModule;

    private TextToSpeechModule textToSpeechModule;

    private UseCaseModule useCaseModule;

    private VoiceInstructionsModule voiceInstructionsModule;

    private WarningModule warningModule;

    /**
     * Only code inside the enclosing class can create a builder.
     */
    private Builder() {
    }

    public Builder androidAutoModule(AndroidAutoModule androidAutoModule) {
      // A null module fails here with a NullPointerException, so build() never mistakes a null
      // argument for an unset module and swaps in a default. Calling a setter twice keeps the last
      // value, as in every setter below.
      this.androidAutoModule = Preconditions.checkNotNull(androidAutoModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // This is the only module build() will not create on its own, so this setter must be called
      // before build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder audioModule(AudioModule audioModule) {
      this.audioModule = Preconditions.checkNotNull(audioModule);
      return this;
    }

    public Builder batteryOptimizationModule(BatteryOptimizationModule batteryOptimizationModule) {
      this.batteryOptimizationModule = Preconditions.checkNotNull(batteryOptimizationModule);
      return this;
    }

    public Builder blitzerdeSdkModule(BlitzerdeSdkModule blitzerdeSdkModule) {
      this.blitzerdeSdkModule = Preconditions.checkNotNull(blitzerdeSdkModule);
      return this;
    }

    public Builder cameraModule(CameraModule cameraModule) {
      this.cameraModule = Preconditions.checkNotNull(cameraModule);
      return this;
    }

    public Builder carMapModule(CarMapModule carMapModule) {
      this.carMapModule = Preconditions.checkNotNull(carMapModule);
      return this;
    }

    public Builder developerInfoModule(DeveloperInfoModule developerInfoModule) {
      this.developerInfoModule = Preconditions.checkNotNull(developerInfoModule);
      return this;
    }

    public Builder drawerModule(DrawerModule drawerModule) {
      this.drawerModule = Preconditions.checkNotNull(drawerModule);
      return this;
    }

    public Builder historyModule(HistoryModule historyModule) {
      this.historyModule = Preconditions.checkNotNull(historyModule);
      return this;
    }

    public Builder infotainmentModule(InfotainmentModule infotainmentModule) {
      this.infotainmentModule = Preconditions.checkNotNull(infotainmentModule);
      return this;
    }

    public Builder locationModule(LocationModule locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }

    public Builder mainScreenModule(MainScreenModule mainScreenModule) {
      this.mainScreenModule = Preconditions.checkNotNull(mainScreenModule);
      return this;
    }

    public Builder mapDataHandlerModule(MapDataHandlerModule mapDataHandlerModule) {
      this.mapDataHandlerModule = Preconditions.checkNotNull(mapDataHandlerModule);
      return this;
    }

    public Builder mapLayerModule(MapLayerModule mapLayerModule) {
      this.mapLayerModule = Preconditions.checkNotNull(mapLayerModule);
      return this;
    }

    public Builder mapModule(MapModule mapModule) {
      this.mapModule = Preconditions.checkNotNull(mapModule);
      return this;
    }

    public Builder miniAppModule(MiniAppModule miniAppModule) {
      this.miniAppModule = Preconditions.checkNotNull(miniAppModule);
      return this;
    }

    public Builder navigationModule(NavigationModule navigationModule) {
      this.navigationModule = Preconditions.checkNotNull(navigationModule);
      return this;
    }

    public Builder newsModule(NewsModule newsModule) {
      this.newsModule = Preconditions.checkNotNull(newsModule);
      return this;
    }

    public Builder radioModule(RadioModule radioModule) {
      this.radioModule = Preconditions.checkNotNull(radioModule);
      return this;
    }

    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public Builder textToSpeechModule(TextToSpeechModule textToSpeechModule) {
      this.textToSpeechModule = Preconditions.checkNotNull(textToSpeechModule);
      return this;
    }

    public Builder useCaseModule(UseCaseModule useCaseModule) {
      this.useCaseModule = Preconditions.checkNotNull(useCaseModule);
      return this;
    }

    public Builder voiceInstructionsModule(VoiceInstructionsModule voiceInstructionsModule) {
      this.voiceInstructionsModule = Preconditions.checkNotNull(voiceInstructionsModule);
      return this;
    }

    public Builder warningModule(WarningModule warningModule) {
      this.warningModule = Preconditions.checkNotNull(warningModule);
      return this;
    }

    /**
     * Fills every unset module with a new default instance, then creates the component. Modules
     * passed through the setters are used as given.
     */
    public BlitzerdeApplication_HiltComponents.SingletonC build() {
      // The default is stored in the builder field. A second build() on the same builder therefore
      // finds the field set and hands the same module objects to the second component instead of
      // fresh ones.
      if(androidAutoModule == null) {
        this.androidAutoModule = new AndroidAutoModule();
      }
      if(appModule == null) {
        this.appModule = new AppModule();
      }
      // Throws IllegalStateException naming ApplicationContextModule if it was never set. This is
      // the one hard requirement of this builder.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if(audioModule == null) {
        this.audioModule = new AudioModule();
      }
      if(batteryOptimizationModule == null) {
        this.batteryOptimizationModule = new BatteryOptimizationModule();
      }
      if(blitzerdeSdkModule == null) {
        this.blitzerdeSdkModule = new BlitzerdeSdkModule();
      }
      if(cameraModule == null) {
        this.cameraModule = new CameraModule();
      }
      if(carMapModule == null) {
        this.carMapModule = new CarMapModule();
      }
      if(developerInfoModule == null) {
        this.developerInfoModule = new DeveloperInfoModule();
      }
      if(drawerModule == null) {
        this.drawerModule = new DrawerModule();
      }
      if(historyModule == null) {
        this.historyModule = new HistoryModule();
      }
      if(infotainmentModule == null) {
        this.infotainmentModule = new InfotainmentModule();
      }
      if(locationModule == null) {
        this.locationModule = new LocationModule();
      }
      if(mainScreenModule == null) {
        this.mainScreenModule = new MainScreenModule();
      }
      if(mapDataHandlerModule == null) {
        this.mapDataHandlerModule = new MapDataHandlerModule();
      }
      if(mapLayerModule == null) {
        this.mapLayerModule = new MapLayerModule();
      }
      if(mapModule == null) {
        this.mapModule = new MapModule();
      }
      if(miniAppModule == null) {
        this.miniAppModule = new MiniAppModule();
      }
      if(navigationModule == null) {
        this.navigationModule = new NavigationModule();
      }
      if(newsModule == null) {
        this.newsModule = new NewsModule();
      }
      if(radioModule == null) {
        this.radioModule = new RadioModule();
      }
      if(searchModule == null) {
        this.searchModule = new SearchModule();
      }
      if(textToSpeechModule == null) {
        this.textToSpeechModule = new TextToSpeechModule();
      }
      if(useCaseModule == null) {
        this.useCaseModule = new UseCaseModule();
      }
      if(voiceInstructionsModule == null) {
        this.voiceInstructionsModule = new VoiceInstructionsModule();
      }
      if(warningModule == null) {
        this.warningModule = new WarningModule();
      }
      // Arguments follow SingletonCImpl's constructor order. Every value is non-null by this
      // point.
      return new SingletonCImpl(androidAutoModule, appModule, applicationContextModule, audioModule, batteryOptimizationModule, blitzerdeSdkModule, cameraModule, carMapModule, developerInfoModule, drawerModule, historyModule, infotainmentModule, locationModule, mainScreenModule, mapDataHandlerModule, mapLayerModule, mapModule, miniAppModule, navigationModule, newsModule, radioModule, searchModule, textToSpeechModule, useCaseModule, voiceInstructionsModule, warningModule);
    }
  }

  /**
   * Fragment-level component. It keeps only the application component, so every dependency
   * injected below comes from a SingletonCImpl provider.
   */
  private static final class FragmentCImpl extends BlitzerdeApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      // The retained component, the activity component and the fragment reach this constructor,
      // but only the application component is stored.
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * Nothing is assigned here. The fragment leaves this method unchanged, as with every empty
     * inject method below.
     */
    @Override
    public void injectAudioBottomSheet(AudioBottomSheet arg0) {
    }

    @Override
    public void injectQuickSettingsBottomSheetWrapper(QuickSettingsBottomSheetWrapper arg0) {
    }

    @Override
    public void injectRadioBottomSheetWrapper(RadioBottomSheetWrapper arg0) {
    }

    @Override
    public void injectRatingFragment(RatingFragment arg0) {
    }

    @Override
    public void injectReportBottomSheetWrapper(ReportBottomSheetWrapper arg0) {
    }

    @Override
    public void injectSearchBottomSheetWrapper(SearchBottomSheetWrapper arg0) {
    }

    @Override
    public void injectViewBottomSheet(ViewBottomSheet arg0) {
    }

    @Override
    public void injectViewPreferenceFragment(ViewPreferenceFragment arg0) {
    }

    /**
     * Both use cases are read from their providers at the moment of injection, in this order.
     */
    private WarningSoundPreferenceFragment injectWarningSoundPreferenceFragment2(
        WarningSoundPreferenceFragment instance) {
      WarningSoundPreferenceFragment_MembersInjector.injectIsTtsAvailableUseCase(instance, singletonCImpl.isTtsAvailableUseCaseProvider.get());
      WarningSoundPreferenceFragment_MembersInjector.injectIsClassicVoiceAvailableUseCase(instance, singletonCImpl.isClassicVoiceAvailableUseCaseProvider.get());
      return instance;
    }

    /**
     * Sets the three members shared by the center-fragment hierarchy. The subclass methods below
     * repeat these same three calls first.
     */
    private BaseCenterFragment injectBaseCenterFragment2(BaseCenterFragment instance) {
      BaseCenterFragment_MembersInjector.injectStatusBarViewHandler(instance, singletonCImpl.statusBarViewHandlerProvider.get());
      BaseCenterFragment_MembersInjector.injectMapLibreRoadDataProvider(instance, singletonCImpl.mapLibreTileRoadDataProvider.get());
      BaseCenterFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
      return instance;
    }

    /**
     * The BaseCenterFragment members go in first, since this type is accepted by
     * BaseCenterFragment_MembersInjector. Only then come the BaseMapFragment members.
     */
    private BaseMapFragment injectBaseMapFragment2(BaseMapFragment instance) {
      BaseCenterFragment_MembersInjector.injectStatusBarViewHandler(instance, singletonCImpl.statusBarViewHandlerProvider.get());
      BaseCenterFragment_MembersInjector.injectMapLibreRoadDataProvider(instance, singletonCImpl.mapLibreTileRoadDataProvider.get());
      BaseCenterFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
      BaseMapFragment_MembersInjector.injectCameraComponent(instance, singletonCImpl.provideCameraComponentProvider.get());
      BaseMapFragment_MembersInjector.injectStyleUrlProvider(instance, singletonCImpl.styleUrlProvider.get());
      BaseMapFragment_MembersInjector.injectMapCacheHandler(instance, singletonCImpl.provideMapCacheHandlerProvider.get());
      BaseMapFragment_MembersInjector.injectMapboxLocalizationHandler(instance, singletonCImpl.provideMapboxLocalizationHandlerProvider.get());
      BaseMapFragment_MembersInjector.injectMapFpsLimitObserver(instance, singletonCImpl.mapFpsLimitObserverProvider.get());
      return instance;
    }

    /**
     * Gets the BaseCenterFragment members plus its own style URL provider. It receives none of the
     * BaseMapFragment members.
     */
    private ClassicFragment injectClassicFragment2(ClassicFragment instance) {
      BaseCenterFragment_MembersInjector.injectStatusBarViewHandler(instance, singletonCImpl.statusBarViewHandlerProvider.get());
      BaseCenterFragment_MembersInjector.injectMapLibreRoadDataProvider(instance, singletonCImpl.mapLibreTileRoadDataProvider.get());
      BaseCenterFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
      ClassicFragment_MembersInjector.injectStyleUrlProvider(instance, singletonCImpl.styleUrlProvider.get());
      return instance;
    }

    /**
     * Injects in three layers: BaseCenterFragment members, then BaseMapFragment members, then
     * NavigationFragment's own. This is the same order as the map fragment above, with the
     * navigation layer added on top.
     */
    private NavigationFragment injectNavigationFragment2(NavigationFragment instance) {
      BaseCenterFragment_MembersInjector.injectStatusBarViewHandler(instance, singletonCImpl.statusBarViewHandlerProvider.get());
      BaseCenterFragment_MembersInjector.injectMapLibreRoadDataProvider(instance, singletonCImpl.mapLibreTileRoadDataProvider.get());
      BaseCenterFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
      BaseMapFragment_MembersInjector.injectCameraComponent(instance, singletonCImpl.provideCameraComponentProvider.get());
      BaseMapFragment_MembersInjector.injectStyleUrlProvider(instance, singletonCImpl.styleUrlProvider.get());
      BaseMapFragment_MembersInjector.injectMapCacheHandler(instance, singletonCImpl.provideMapCacheHandlerProvider.get());
      BaseMapFragment_MembersInjector.injectMapboxLocalizationHandler(instance, singletonCImpl.provideMapboxLocalizationHandlerProvider.get());
      BaseMapFragment_MembersInjector.injectMapFpsLimitObserver(instance, singletonCImpl.mapFpsLimitObserverProvider.get());
      NavigationFragment_MembersInjector.injectDistanceConverter(instance, singletonCImpl.provideDistanceConverterProvider.get());
      NavigationFragment_MembersInjector.injectDurationConverter(instance, singletonCImpl.provideDurationConverterProvider.get());
      NavigationFragment_MembersInjector.injectInfotainmentMapLayer(instance, singletonCImpl.provideActivityMapLayerProvider.get());
      NavigationFragment_MembersInjector.injectRouteLayerHandler(instance, singletonCImpl.provideRouteLayerHandlerProvider.get());
      NavigationFragment_MembersInjector.injectManeuverMapHandler(instance, singletonCImpl.provideManeuverLayerHandlerProvider.get());
      NavigationFragment_MembersInjector.injectDestinationLayerHandler(instance, singletonCImpl.provideDestinationLayerHandlerProvider.get());
      NavigationFragment_MembersInjector.injectWarningMapHandler(instance, singletonCImpl.provideTrackedWarningMapHandlerProvider.get());
      NavigationFragment_MembersInjector.injectIsRadioNewBatchVisibleUseCase(instance, singletonCImpl.isRadioNewBatchVisibleUseCaseProvider.get());
      NavigationFragment_MembersInjector.injectLocationLayerHandler(instance, singletonCImpl.provideLocationLayerHandlerProvider.get());
      NavigationFragment_MembersInjector.injectLayerVisibilityHandler(instance, singletonCImpl.provideLayerVisibilityHandlerProvider2.get());
      NavigationFragment_MembersInjector.injectVoiceInstructionHandler(instance, singletonCImpl.provideVoiceInstructionHandlerProvider.get());
      return instance;
    }
  }

  /**
   * Creates one fragment component per call to build(). The fragment is required and is the only
   * value taken from outside.
   */
  private static final class FragmentCBuilder implements BlitzerdeApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment is rejected here with a NullPointerException. Setting the fragment again
      // replaces the earlier one.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Component kept alive across activity recreation. Activity components built from it share its
   * ActivityRetainedLifecycle.
   */
  private static final class ActivityRetainedCImpl extends BlitzerdeApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Field initializers run before the constructor body, so this self-reference is already set
     * when initialize() passes it on.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Must run before any getter is called. getActivityRetainedLifecycle() would otherwise read
      // a null provider.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck memoizes the first result. Every call to getActivityRetainedLifecycle() on
      // this component returns the same lifecycle object, while a different retained component
      // gets its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new builder on every call. All of them point back to this retained component and
      // the same application component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * One provider class serves every binding of this component. The id chooses which one get()
     * produces.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      /**
       * The cast is unchecked: the type argument given at construction must match the binding that
       * the id selects. For id 0 that is ActivityRetainedLifecycle.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id without a case fails at get() time, not at construction. For example, id 1
          // throws AssertionError(1).
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds one retained component. A SavedStateHandleHolder must be supplied first.
   */
  private static final class ActivityRetainedCBuilder implements BlitzerdeApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is rejected here with a NullPointerException.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder(...) was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }
}
