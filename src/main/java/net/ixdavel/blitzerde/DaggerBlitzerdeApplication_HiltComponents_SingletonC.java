/*
 * Assembles the application's object graph for Hilt. A builder collects module instances,
 * SingletonCImpl holds app-wide objects, and nested component classes serve retained activity
 * state, activities, fragments, views, view models and services. Each component keeps references
 * to its ancestors, and a child component is reached only through a builder that its parent
 * creates, so objects flow downward from the singleton level. Inside each component a
 * SwitchingProvider builds one binding per integer id, and DoubleCheck wrappers make most of those
 * bindings lazily created and cached. Inject methods read these providers when they are called, so
 * the first injection of a class can build a large part of the graph.
 */
package net.ixdavel.blitzerde;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.BaseActivity;
import net.ixdavel.blitzerde.activity.BaseActivity_MembersInjector;
import net.ixdavel.blitzerde.activity.main.DeveloperInfoViewModel;
import net.ixdavel.blitzerde.activity.main.MainActivity;
import net.ixdavel.blitzerde.activity.main.MainActivityModule;
import net.ixdavel.blitzerde.activity.main.MainActivityModule_ProvideMainActivityModuleFactory;
import net.ixdavel.blitzerde.activity.main.MainActivityModule_ProvideRequestCountInterceptorsFactory;
import net.ixdavel.blitzerde.activity.main.MainActivity_MembersInjector;
import net.ixdavel.blitzerde.activity.main.MainViewModel;
import net.ixdavel.blitzerde.activity.main.MainViewModel_HiltModules_KeyModule_ProvideFactory;
import net.ixdavel.blitzerde.activity.main.drawer.DrawerModule;
import net.ixdavel.blitzerde.activity.main.drawer.DrawerModule_ProvideDrawerGreetingProviderFactory;
import net.ixdavel.blitzerde.activity.main.drawer.DrawerModule_ProvideReportAutoCloseDurationFactory;
import net.ixdavel.blitzerde.activity.main.drawer.navigation.NavigationDrawerFragment;
import net.ixdavel.blitzerde.activity.main.drawer.navigation.NavigationDrawerFragment_MembersInjector;
import net.ixdavel.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider;
import net.ixdavel.blitzerde.activity.main.drawer.report.ReportDrawerFragment;
import net.ixdavel.blitzerde.activity.main.drawer.report.ReportDrawerFragment_MembersInjector;
import net.ixdavel.blitzerde.activity.main.drawer.report.ReportDrawerViewModel;
import net.ixdavel.blitzerde.activity.main.drawer.report.ReportDrawerViewModel_HiltModules_KeyModule_ProvideFactory;
import net.ixdavel.blitzerde.activity.splash.SplashActivity;
import net.ixdavel.blitzerde.activity.splash.SplashActivity_MembersInjector;
import net.ixdavel.blitzerde.activity.webview.LocationPublishingWebViewActivity;
import net.ixdavel.blitzerde.activity.webview.LocationPublishingWebViewActivity_MembersInjector;
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider;
import net.ixdavel.blitzerde.activity.webview.WebViewActivity;
import net.ixdavel.blitzerde.audio.AudioModule;
import net.ixdavel.blitzerde.audio.AudioModule_ProvidesAudioConfigProviderFactory;
import net.ixdavel.blitzerde.audio.AudioModule_ProvidesAudioPlayerFactory;
import net.ixdavel.blitzerde.audio.AudioModule_ProvidesTextToSpeechHandlerFactory;
import net.ixdavel.blitzerde.audio.sheet.AudioBottomSheet;
import net.ixdavel.blitzerde.audio.sheet.AudioBottomSheetViewModel;
import net.ixdavel.blitzerde.audio.sheet.AudioBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import net.ixdavel.blitzerde.audio.sheet.AudioBottomSheet_MembersInjector;
import net.ixdavel.blitzerde.autostart.AutoStartHandler;
import net.ixdavel.blitzerde.autostart.AutoStartModule;
import net.ixdavel.blitzerde.autostart.AutoStartModule_ProvideAutoStartHandlerFactory;
import net.ixdavel.blitzerde.autostart.AutoStartStopBroadcastReceiver;
import net.ixdavel.blitzerde.autostart.AutoStartStopBroadcastReceiver_MembersInjector;
import net.ixdavel.blitzerde.battery.BatteryOptimizationModule;
import net.ixdavel.blitzerde.battery.BatteryOptimizationModule_ProvideConfigurationsFactory;
import net.ixdavel.blitzerde.battery.OptimizationConfigurationFactory;
import net.ixdavel.blitzerde.blackmode.BlackModeHandler;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.communication.search.AutocompleteSearch;
import net.ixdavel.blitzerde.communication.search.GeoCoder;
import net.ixdavel.blitzerde.core.common.BackgroundLock;
import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.core.common.audio.AudioWarningGpsAccuracyHandler;
import net.ixdavel.blitzerde.core.common.audio.ServiceConnectionAudioNotificationHandler;
import net.ixdavel.blitzerde.core.common.audio.StartupAudioAnnouncementHandler;
import net.ixdavel.blitzerde.core.common.filelogging.SessionFileLogger;
import net.ixdavel.blitzerde.core.common.location.state.AndroidGpsFixProvider;
import net.ixdavel.blitzerde.core.common.location.state.AndroidGpsStateProvider;
import net.ixdavel.blitzerde.core.common.location.state.fix.FixedSatelliteCountTracker;
import net.ixdavel.blitzerde.core.common.map.style.StyleUris;
import net.ixdavel.blitzerde.core.common.news.NewsNotificationDispatcher;
import net.ixdavel.blitzerde.core.common.service.BlitzerdeService;
import net.ixdavel.blitzerde.core.common.service.BlitzerdeService_MembersInjector;
import net.ixdavel.blitzerde.core.common.service.notification.NotificationProvider;
import net.ixdavel.blitzerde.core.common.telemetry.NavigationSessionIdTagProvider;
import net.ixdavel.blitzerde.core.common.warning.WarningDispatcher;
import net.ixdavel.blitzerde.core.common.warning.WarningHandler;
import net.ixdavel.blitzerde.core.common.warning.dispatcher.TestWarningDispatcher;
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider;
import net.ixdavel.blitzerde.core.common.warning.filter.FilterRefresher;
import net.ixdavel.blitzerde.intent.IntentHandler;
import net.ixdavel.blitzerde.location.LocationModule;
import net.ixdavel.blitzerde.location.LocationModule_ProvideAndroidGpsFixProviderFactory;
import net.ixdavel.blitzerde.location.LocationModule_ProvideGpsFixProviderFactory;
import net.ixdavel.blitzerde.location.LocationModule_ProvideGpsStateProviderFactory;
import net.ixdavel.blitzerde.location.LocationModule_ProvideLocationProviderFactory;
import net.ixdavel.blitzerde.location.LocationModule_ProvideSatelliteCountTrackerFactory;
import net.ixdavel.blitzerde.map.MapLayerModule;
import net.ixdavel.blitzerde.map.MapLayerModule_ProvideLocationLayerHandlerFactory;
import net.ixdavel.blitzerde.map.MapLayerModule_ProvideTrackedWarningMapHandlerFactory;
import net.ixdavel.blitzerde.map.MapModule;
import net.ixdavel.blitzerde.map.MapModule_ProvideLayerVisibilityHandlerFactory;
import net.ixdavel.blitzerde.map.MapModule_ProvideMapCacheHandlerFactory;
import net.ixdavel.blitzerde.map.MapModule_ProvideMapLocationProviderFactory;
import net.ixdavel.blitzerde.map.MapModule_ProvideMapboxLocalizationHandlerFactory;
import net.ixdavel.blitzerde.map.MapModule_ProvideMapboxStyleProviderFactory;
import net.ixdavel.blitzerde.map.MapModule_ProvideStyleUrlsFactory;
import net.ixdavel.blitzerde.map.MapModule_ProvideTimeOfDayProviderFactory;
import net.ixdavel.blitzerde.map.MapModule_ProviderRouteDetachStateProviderFactory;
import net.ixdavel.blitzerde.map.camera.CameraModule;
import net.ixdavel.blitzerde.map.camera.CameraModule_ProvideCameraComponentFactory;
import net.ixdavel.blitzerde.map.handler.DestinationLayerHandler;
import net.ixdavel.blitzerde.map.handler.LocationLayerHandler;
import net.ixdavel.blitzerde.map.handler.ManeuverMapHandler;
import net.ixdavel.blitzerde.map.handler.RouteLayerHandler;
import net.ixdavel.blitzerde.map.handler.TrackedWarningMapHandler;
import net.ixdavel.blitzerde.map.layer.LayerVisibilityHandler;
import net.ixdavel.blitzerde.map.style.StyleProvider;
import net.ixdavel.blitzerde.map.style.timeofday.TimeOfDayHandler;
import net.ixdavel.blitzerde.metrics.RequestCountInterceptor;
import net.ixdavel.blitzerde.miniapp.ConfirmationFinishedNotifier;
import net.ixdavel.blitzerde.miniapp.MiniAppService;
import net.ixdavel.blitzerde.miniapp.MiniAppService_MembersInjector;
import net.ixdavel.blitzerde.miniapp.MiniAppSplashHandler;
import net.ixdavel.blitzerde.miniapp.di.MiniAppModule;
import net.ixdavel.blitzerde.miniapp.di.MiniAppModule_ProvideMiniAppSplashHandlerFactory;
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerViewModel;
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerViewModel_HiltModules_KeyModule_ProvideFactory;
import net.ixdavel.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel;
import net.ixdavel.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel_HiltModules_KeyModule_ProvideFactory;
import net.ixdavel.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel;
import net.ixdavel.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel_HiltModules_KeyModule_ProvideFactory;
import net.ixdavel.blitzerde.miniapp.ui.screens.menu.MenuViewModel;
import net.ixdavel.blitzerde.miniapp.ui.screens.menu.MenuViewModel_HiltModules_KeyModule_ProvideFactory;
import net.ixdavel.blitzerde.miniapp.ui.screens.warning.WarningViewModel;
import net.ixdavel.blitzerde.miniapp.ui.screens.warning.WarningViewModel_HiltModules_KeyModule_ProvideFactory;
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler;
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler;
import net.ixdavel.blitzerde.news.NewsModule;
import net.ixdavel.blitzerde.news.NewsModule_ProvideNewsHandlerFactory;
import net.ixdavel.blitzerde.news.NewsModule_ProvideNewsNotificationDispatcherFactory;
import net.ixdavel.blitzerde.news.NewsRepository;
import net.ixdavel.blitzerde.notification.energy.BatterySavingModeNotificationHandler;
import net.ixdavel.blitzerde.notification.lifecycle.BackgroundNotificationHandler;
import net.ixdavel.blitzerde.persistence.InstanceIdProvider;
import net.ixdavel.blitzerde.preferences.AudioPreferenceFragment;
import net.ixdavel.blitzerde.preferences.AudioPreferenceFragment_MembersInjector;
import net.ixdavel.blitzerde.preferences.AutoStartPreferenceFragment;
import net.ixdavel.blitzerde.preferences.AutoStartPreferenceFragment_MembersInjector;
import net.ixdavel.blitzerde.preferences.DebugPreferenceFragment;
import net.ixdavel.blitzerde.preferences.DebugPreferenceFragment_MembersInjector;
import net.ixdavel.blitzerde.preferences.GeneralPreferenceFragment;
import net.ixdavel.blitzerde.preferences.GeneralPreferenceFragment_MembersInjector;
import net.ixdavel.blitzerde.preferences.MiniAppPreferenceFragment;
import net.ixdavel.blitzerde.preferences.MiniAppPreferenceFragment_MembersInjector;
import net.ixdavel.blitzerde.preferences.PermissionsPreferenceFragment;
import net.ixdavel.blitzerde.preferences.PermissionsPreferenceFragment_MembersInjector;
import net.ixdavel.blitzerde.preferences.SupportPreferenceFragment;
import net.ixdavel.blitzerde.preferences.SupportPreferenceFragment_MembersInjector;
import net.ixdavel.blitzerde.preferences.ViewPreferenceFragment;
import net.ixdavel.blitzerde.preferences.ViewPreferenceFragment_MembersInjector;
import net.ixdavel.blitzerde.preferences.WarningsPreferenceFragment;
import net.ixdavel.blitzerde.preferences.WarningsPreferenceFragment_MembersInjector;
import net.ixdavel.blitzerde.preferences.audio.OutputChannelPreferenceFragment;
import net.ixdavel.blitzerde.preferences.audio.OutputChannelPreferenceFragment_MembersInjector;
import net.ixdavel.blitzerde.preferences.audio.WarningSoundPreferenceFragment;
import net.ixdavel.blitzerde.preferences.audio.WarningSoundPreferenceFragment_MembersInjector;
import net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler;
import net.ixdavel.blitzerde.preferences.system.FeatureModule;
import net.ixdavel.blitzerde.preferences.system.FeatureModule_ProvideFeatureActivationHandlerFactory;
import net.ixdavel.blitzerde.rating.RatingFragment;
import net.ixdavel.blitzerde.rating.RatingFragment_MembersInjector;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier;
import net.ixdavel.blitzerde.roadlabel.RoadLabelModule;
import net.ixdavel.blitzerde.roadlabel.RoadLabelModule_ProvideMapTileRoadNameProviderFactory;
import net.ixdavel.blitzerde.roadlabel.RoadLabelModule_ProvideRoadNameProviderFactory;
import net.ixdavel.blitzerde.roadlabel.RoadLabelProvider;
import net.ixdavel.blitzerde.roadlabel.map.MapTileRoadLabelProvider;
import net.ixdavel.blitzerde.views.MapboxLocalizationHandler;
import net.ixdavel.blitzerde.views.StatusBarViewHandler;
import net.ixdavel.blitzerde.views.classic.ClassicFragment;
import net.ixdavel.blitzerde.views.classic.ClassicFragment_MembersInjector;
import net.ixdavel.blitzerde.views.classic.ClassicViewModel;
import net.ixdavel.blitzerde.views.classic.ClassicViewModel_HiltModules_KeyModule_ProvideFactory;
import net.ixdavel.blitzerde.views.navigation.NavigationFragment;
import net.ixdavel.blitzerde.views.navigation.NavigationFragment_MembersInjector;
import net.ixdavel.blitzerde.views.navigation.NavigationModule;
import net.ixdavel.blitzerde.views.navigation.NavigationModule_ProvideDestinationLayerHandlerFactory;
import net.ixdavel.blitzerde.views.navigation.NavigationModule_ProvideDistanceConverterFactory;
import net.ixdavel.blitzerde.views.navigation.NavigationModule_ProvideDurationConverterFactory;
import net.ixdavel.blitzerde.views.navigation.NavigationModule_ProvideManeuverLayerHandlerFactory;
import net.ixdavel.blitzerde.views.navigation.NavigationModule_ProvideManeuverResourceProviderFactory;
import net.ixdavel.blitzerde.views.navigation.NavigationModule_ProvideNavigationSdkFactory;
import net.ixdavel.blitzerde.views.navigation.NavigationModule_ProvidePreviewRouteProviderFactory;
import net.ixdavel.blitzerde.views.navigation.NavigationModule_ProvideRouteFeatureCreatorFactory;
import net.ixdavel.blitzerde.views.navigation.NavigationModule_ProvideRouteLayerHandlerFactory;
import net.ixdavel.blitzerde.views.navigation.NavigationViewModel;
import net.ixdavel.blitzerde.views.navigation.NavigationViewModel_HiltModules_KeyModule_ProvideFactory;
import net.ixdavel.blitzerde.views.navigation.history.HistoryModule;
import net.ixdavel.blitzerde.views.navigation.history.HistoryModule_ProvideHistoryRepositoryFactory;
import net.ixdavel.blitzerde.views.navigation.history.HistoryModule_ProvideHistoryStorageFactory;
import net.ixdavel.blitzerde.views.navigation.history.HistoryRepository;
import net.ixdavel.blitzerde.views.navigation.history.HistoryStorage;
import net.ixdavel.blitzerde.views.navigation.instructions.VoiceInstructionsModule;
import net.ixdavel.blitzerde.views.navigation.instructions.VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory;
import net.ixdavel.blitzerde.views.navigation.instructions.VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory;
import net.ixdavel.blitzerde.views.navigation.instructions.VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory;
import net.ixdavel.blitzerde.views.navigation.map.cache.MapCacheHandler;
import net.ixdavel.blitzerde.views.navigation.preview.PreviewRouteProvider;
import net.ixdavel.blitzerde.views.navigation.search.HistorySearchItemProvider;
import net.ixdavel.blitzerde.views.navigation.search.SearchModule;
import net.ixdavel.blitzerde.views.navigation.search.SearchModule_ProvideAutocompleteSearchClientFactory;
import net.ixdavel.blitzerde.views.navigation.search.SearchModule_ProvideGeoCoderFactory;
import net.ixdavel.blitzerde.views.navigation.search.SearchModule_ProvideHistorySearchItemProviderFactory;
import net.ixdavel.blitzerde.viewsheet.ViewBottomSheet;
import net.ixdavel.blitzerde.viewsheet.ViewBottomSheetViewModel;
import net.ixdavel.blitzerde.viewsheet.ViewBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import net.ixdavel.blitzerde.viewsheet.ViewBottomSheet_MembersInjector;
import net.ixdavel.blitzerde.waking.WakeupHandler;
import net.ixdavel.blitzerde.warning.WarningModule;
import net.ixdavel.blitzerde.warning.WarningModule_ProvideClassicVoiceWarningDispatcherFactory;
import net.ixdavel.blitzerde.warning.WarningModule_ProvideMediaPlayerDispatcherFactory;
import net.ixdavel.blitzerde.warning.WarningModule_ProvideNotificationWarningDispatcherFactory;
import net.ixdavel.blitzerde.warning.WarningModule_ProvideTextToSpeechWarningDispatcherFactory;
import net.ixdavel.blitzerde.warning.WarningModule_ProvideVibratingAudioWarningDispatcherFactory;
import net.ixdavel.blitzerde.warning.WarningModule_ProvideWarningDispatcherFactory;
import net.ixdavel.blitzerde.warning.WarningModule_ProvideWarningHandlerFactory;
import net.ixdavel.blitzerde.warning.WarningModule_ProviderTestWarningDispatcherFactory;
import net.ixdavel.blitzerde.warning.dispatcher.DefaultTestWarningDispatcher;
import net.ixdavel.blitzerde.warning.dispatcher.NotificationWarningDispatcher;
import net.ixdavel.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher;
import net.ixdavel.blitzerde.warning.dispatcher.audio.PrerecordedVoiceWarningDispatcher;
import net.ixdavel.blitzerde.warning.dispatcher.audio.RawResourceMediaPlayerDispatcher;
import net.ixdavel.blitzerde.warning.dispatcher.audio.SelectedAudioWarningDispatcher;
import net.ixdavel.blitzerde.warning.dispatcher.audio.TextToSpeechWarningDispatcher;
import net.ixdavel.multiplatform.core.location.LocationProvider;
import net.ixdavel.multiplatform.core.units.Duration;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfigProvider;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler;
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter;
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider;
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator;
import net.ixdavel.telemetry.infrastructure.TelemetryController;

/**
 * Outer holder for the component implementations and their builders. Callers obtain the graph only
 * through builder() followed by build(); no instance of this class is created.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  /**
   * The private constructor keeps the class a namespace for builder() and the nested types.
   */
  private DaggerBlitzerdeApplication_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a fresh Builder. Two builds therefore produce two independent SingletonCImpl
   * objects, each with its own provider caches, even when the same module instances are passed to
   * both.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects module instances before build(). Every setter stores a non-null module and returns
   * the same builder, so calls chain in any order. Calling a setter twice keeps the last value.
   */
  public static final class Builder {
    /**
     * This is the only module without a default. Through its factories it supplies the application
     * Context and the Application that several bindings and the service component read directly.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * This field and the module fields below stay null until their setter runs. build() replaces
     * every remaining null with a no-argument instance, so a setter is needed only to substitute a
     * different module object.
     */
    private AudioModule audioModule;

    private AutoStartModule autoStartModule;

    private BatteryOptimizationModule batteryOptimizationModule;

    private BlitzerdeModule blitzerdeModule;

    private CameraModule cameraModule;

    private DrawerModule drawerModule;

    private HistoryModule historyModule;

    private LocationModule locationModule;

    private MainActivityModule mainActivityModule;

    private MapLayerModule mapLayerModule;

    private MapModule mapModule;

    private MiniAppModule miniAppModule;

    private NavigationModule navigationModule;

    private NewsModule newsModule;

    private RoadLabelModule roadLabelModule;

    private SearchModule searchModule;

    private VoiceInstructionsModule voiceInstructionsModule;

    private WarningModule warningModule;

    private Builder() {
    }

    public Builder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      // Preconditions.checkNotNull throws a NullPointerException for a null argument, so a bad
      // value fails at the call site rather than later inside build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder audioModule(AudioModule audioModule) {
      this.audioModule = Preconditions.checkNotNull(audioModule);
      return this;
    }

    public Builder autoStartModule(AutoStartModule autoStartModule) {
      this.autoStartModule = Preconditions.checkNotNull(autoStartModule);
      return this;
    }

    public Builder batteryOptimizationModule(
        BatteryOptimizationModule batteryOptimizationModule) {
      this.batteryOptimizationModule = Preconditions.checkNotNull(batteryOptimizationModule);
      return this;
    }

    /**
     * Many singleton bindings come from BlitzerdeModule, including the SDK, the network client,
     * the Handler, both context bindings, notifications and telemetry. Replacing this module
     * therefore changes most of the app-wide objects.
     */
    public Builder blitzerdeModule(BlitzerdeModule blitzerdeModule) {
      this.blitzerdeModule = Preconditions.checkNotNull(blitzerdeModule);
      return this;
    }

    public Builder cameraModule(CameraModule cameraModule) {
      this.cameraModule = Preconditions.checkNotNull(cameraModule);
      return this;
    }

    public Builder drawerModule(DrawerModule drawerModule) {
      this.drawerModule = Preconditions.checkNotNull(drawerModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      // Only the null check runs. A null argument still throws, but a valid one is dropped and no
      // builder field changes.
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    public Builder historyModule(HistoryModule historyModule) {
      this.historyModule = Preconditions.checkNotNull(historyModule);
      return this;
    }

    public Builder locationModule(LocationModule locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }

    public Builder mainActivityModule(MainActivityModule mainActivityModule) {
      this.mainActivityModule = Preconditions.checkNotNull(mainActivityModule);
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

    public Builder roadLabelModule(RoadLabelModule roadLabelModule) {
      this.roadLabelModule = Preconditions.checkNotNull(roadLabelModule);
      return this;
    }

    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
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
     * build() first checks the required module, then fills in the defaults, then constructs
     * SingletonCImpl, whose constructor wires every provider field. No singleton object is created
     * here; each one appears when its provider is first asked.
     */
    public BlitzerdeApplication_HiltComponents.SingletonC build() {
      // If applicationContextModule(...) was never called, this throws IllegalStateException
      // naming the missing class. For example, builder().build() with no setters fails here before
      // any default module is created.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Each null module receives a fresh default instance. A builder given only the context
      // module therefore still yields a complete graph.
      if (audioModule == null) {
        this.audioModule = new AudioModule();
      }
      if (autoStartModule == null) {
        this.autoStartModule = new AutoStartModule();
      }
      if (batteryOptimizationModule == null) {
        this.batteryOptimizationModule = new BatteryOptimizationModule();
      }
      if (blitzerdeModule == null) {
        this.blitzerdeModule = new BlitzerdeModule();
      }
      if (cameraModule == null) {
        this.cameraModule = new CameraModule();
      }
      if (drawerModule == null) {
        this.drawerModule = new DrawerModule();
      }
      if (historyModule == null) {
        this.historyModule = new HistoryModule();
      }
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      if (mainActivityModule == null) {
        this.mainActivityModule = new MainActivityModule();
      }
      if (mapLayerModule == null) {
        this.mapLayerModule = new MapLayerModule();
      }
      if (mapModule == null) {
        this.mapModule = new MapModule();
      }
      if (miniAppModule == null) {
        this.miniAppModule = new MiniAppModule();
      }
      if (navigationModule == null) {
        this.navigationModule = new NavigationModule();
      }
      if (newsModule == null) {
        this.newsModule = new NewsModule();
      }
      if (roadLabelModule == null) {
        this.roadLabelModule = new RoadLabelModule();
      }
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      if (voiceInstructionsModule == null) {
        this.voiceInstructionsModule = new VoiceInstructionsModule();
      }
      if (warningModule == null) {
        this.warningModule = new WarningModule();
      }
      // Every argument is non-null at this point. SingletonCImpl depends on that, because it
      // dereferences the modules inside provider cases without any checks.
      return new SingletonCImpl(applicationContextModule, audioModule, autoStartModule, batteryOptimizationModule, blitzerdeModule, cameraModule, drawerModule, historyModule, locationModule, mainActivityModule, mapLayerModule, mapModule, miniAppModule, navigationModule, newsModule, roadLabelModule, searchModule, voiceInstructionsModule, warningModule);
    }
  }

  /**
   * Needs no seed value from the caller. Each build() makes a new ActivityRetainedCImpl bound to
   * the shared singleton component, and each of those has its own lifecycle cache.
   */
  private static final class ActivityRetainedCBuilder implements BlitzerdeApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Collects the Activity for one activity component. The singleton and retained parents are fixed
   * when ActivityRetainedCImpl.activityComponentBuilder() creates this builder.
   */
  private static final class ActivityCBuilder implements BlitzerdeApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Rejects null immediately. Leaving activity unset is caught separately in build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was not called before build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // A new FeatureModule is created for every activity component. The FeatureActivationHandler
      // built from it is therefore per activity, not app-wide.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, new FeatureModule(), activity);
    }
  }

  /**
   * Carries the full parent chain so the FragmentCImpl it builds can reach activity-scoped and
   * singleton objects. The caller supplies only the Fragment.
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
      // Null is rejected here; an unset fragment is caught in build().
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.FragmentC build() {
      // Throws IllegalStateException when fragment(...) was skipped.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Like ViewCBuilder, but it also carries the FragmentCImpl, for views that sit under a fragment.
   * It is reached only through FragmentCImpl.viewWithFragmentComponentBuilder().
   */
  private static final class ViewWithFragmentCBuilder implements BlitzerdeApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException if view(...) was not called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds view components whose parent is the activity component directly, with no fragment in
   * between.
   */
  private static final class ViewCBuilder implements BlitzerdeApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ViewC build() {
      // Throws IllegalStateException if view(...) was not called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Both savedStateHandle and viewModelLifecycle must be set before build(). The parent is the
   * retained activity component, not ActivityCImpl, so view models never receive activity-scoped
   * objects such as FeatureActivationHandler.
   */
  private static final class ViewModelCBuilder implements BlitzerdeApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ViewModelC build() {
      // The two requirements are checked in this order. When both values are missing, the error
      // names SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * The parent is the singleton component directly. Services sit outside the activity chain and
   * can reach only singleton objects plus their own Service.
   */
  private static final class ServiceCBuilder implements BlitzerdeApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service(...) was not called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Stores its parent chain and defines no bindings or inject methods of its own.
   */
  private static final class ViewWithFragmentCImpl extends BlitzerdeApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fills fields of the fragment classes listed below. Each public inject method forwards to a
   * private helper that calls the matching MembersInjector setters. Values come from
   * singletonCImpl caches, except FeatureActivationHandler, which comes from the owning activity
   * component.
   */
  private static final class FragmentCImpl extends BlitzerdeApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component. Fragments therefore use the same view model key set and
     * the same retained parent as their activity, although each call still builds a new factory
     * object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component on, so views created under the fragment reach the same
      // activity and singleton objects.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * The public inject methods only forward their argument. The private helpers return the
     * instance, and the callers here discard that return value.
     */
    @Override
    public void injectNavigationDrawerFragment(NavigationDrawerFragment navigationDrawerFragment) {
      injectNavigationDrawerFragment2(navigationDrawerFragment);
    }

    @Override
    public void injectReportDrawerFragment(ReportDrawerFragment reportDrawerFragment) {
      injectReportDrawerFragment2(reportDrawerFragment);
    }

    @Override
    public void injectAudioBottomSheet(AudioBottomSheet audioBottomSheet) {
      injectAudioBottomSheet2(audioBottomSheet);
    }

    @Override
    public void injectAudioPreferenceFragment(AudioPreferenceFragment audioPreferenceFragment) {
      injectAudioPreferenceFragment2(audioPreferenceFragment);
    }

    @Override
    public void injectAutoStartPreferenceFragment(AutoStartPreferenceFragment autoStartPreferenceFragment) {
      injectAutoStartPreferenceFragment2(autoStartPreferenceFragment);
    }

    @Override
    public void injectDebugPreferenceFragment(DebugPreferenceFragment debugPreferenceFragment) {
      injectDebugPreferenceFragment2(debugPreferenceFragment);
    }

    @Override
    public void injectGeneralPreferenceFragment(GeneralPreferenceFragment generalPreferenceFragment) {
      injectGeneralPreferenceFragment2(generalPreferenceFragment);
    }

    @Override
    public void injectMiniAppPreferenceFragment(MiniAppPreferenceFragment miniAppPreferenceFragment) {
      injectMiniAppPreferenceFragment2(miniAppPreferenceFragment);
    }

    @Override
    public void injectPermissionsPreferenceFragment(
        PermissionsPreferenceFragment permissionsPreferenceFragment) {
      injectPermissionsPreferenceFragment2(permissionsPreferenceFragment);
    }

    @Override
    public void injectSupportPreferenceFragment(SupportPreferenceFragment supportPreferenceFragment) {
      injectSupportPreferenceFragment2(supportPreferenceFragment);
    }

    @Override
    public void injectViewPreferenceFragment(ViewPreferenceFragment viewPreferenceFragment) {
      injectViewPreferenceFragment2(viewPreferenceFragment);
    }

    @Override
    public void injectWarningsPreferenceFragment(
        WarningsPreferenceFragment warningsPreferenceFragment) {
      injectWarningsPreferenceFragment2(warningsPreferenceFragment);
    }

    @Override
    public void injectOutputChannelPreferenceFragment(
        OutputChannelPreferenceFragment outputChannelPreferenceFragment) {
      injectOutputChannelPreferenceFragment2(outputChannelPreferenceFragment);
    }

    @Override
    public void injectWarningSoundPreferenceFragment(
        WarningSoundPreferenceFragment warningSoundPreferenceFragment) {
      injectWarningSoundPreferenceFragment2(warningSoundPreferenceFragment);
    }

    @Override
    public void injectRatingFragment(RatingFragment ratingFragment) {
      injectRatingFragment2(ratingFragment);
    }

    @Override
    public void injectClassicFragment(ClassicFragment classicFragment) {
      injectClassicFragment2(classicFragment);
    }

    @Override
    public void injectNavigationFragment(NavigationFragment navigationFragment) {
      injectNavigationFragment2(navigationFragment);
    }

    @Override
    public void injectViewBottomSheet(ViewBottomSheet viewBottomSheet) {
      injectViewBottomSheet2(viewBottomSheet);
    }

    private NavigationDrawerFragment injectNavigationDrawerFragment2(
        NavigationDrawerFragment instance) {
      // DrawerGreetingProvider is cached at singleton scope. Every drawer fragment receives the
      // same instance, which is built from ContextProvider on first use.
      NavigationDrawerFragment_MembersInjector.injectDrawerGreetingProvider(instance, singletonCImpl.provideDrawerGreetingProvider.get());
      return instance;
    }

    private ReportDrawerFragment injectReportDrawerFragment2(ReportDrawerFragment instance) {
      // The first request for the SDK can build a chain of singletons. Case 12 needs the android
      // Context, the client, the instance id provider and both GPS providers before it returns.
      ReportDrawerFragment_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      return instance;
    }

    private AudioBottomSheet injectAudioBottomSheet2(AudioBottomSheet instance) {
      // MeasurementInfoAttachmentProvider is the same cached instance that BlitzerdeApplication,
      // AutoStartHandler, RatingFragment and ViewBottomSheet receive.
      AudioBottomSheet_MembersInjector.injectMeasurementInfoAttachmentProvider(instance, singletonCImpl.provideMeasurementInfoAttachmentProvider.get());
      return instance;
    }

    private AudioPreferenceFragment injectAudioPreferenceFragment2(AudioPreferenceFragment instance) {
      // TestWarningDispatcher is a singleton. Its first creation runs
      // defaultTestWarningDispatcher(), which builds a fresh SelectedAudioWarningDispatcher; later
      // fragments reuse the cached result and trigger no new build.
      AudioPreferenceFragment_MembersInjector.injectTestWarningDispatcher(instance, singletonCImpl.providerTestWarningDispatcherProvider.get());
      AudioPreferenceFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.provideQueryParamProvider.get());
      return instance;
    }

    private AutoStartPreferenceFragment injectAutoStartPreferenceFragment2(
        AutoStartPreferenceFragment instance) {
      // The Handler is app-wide, while FeatureActivationHandler is taken from activityCImpl. Two
      // fragments in one activity share a handler instance; fragments in different activities do
      // not.
      AutoStartPreferenceFragment_MembersInjector.injectHandler(instance, singletonCImpl.provideHandlerProvider.get());
      AutoStartPreferenceFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.provideQueryParamProvider.get());
      AutoStartPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      return instance;
    }

    private DebugPreferenceFragment injectDebugPreferenceFragment2(DebugPreferenceFragment instance) {
      // The SDK and InstanceIdProvider are both singletons. InstanceIdProvider also feeds the SDK
      // (case 12) and telemetry (case 77), so all three read one provider.
      DebugPreferenceFragment_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      DebugPreferenceFragment_MembersInjector.injectInstanceIdProvider(instance, singletonCImpl.provideInstanceIdProvider.get());
      return instance;
    }

    private GeneralPreferenceFragment injectGeneralPreferenceFragment2(
        GeneralPreferenceFragment instance) {
      // LocaleProvider is shared with the client, text-to-speech, voice instructions,
      // QueryParamProvider and the localization handler, so they all see one locale source.
      GeneralPreferenceFragment_MembersInjector.injectLocaleProvider(instance, singletonCImpl.provideLocaleProvider.get());
      GeneralPreferenceFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.provideQueryParamProvider.get());
      GeneralPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      return instance;
    }

    private MiniAppPreferenceFragment injectMiniAppPreferenceFragment2(
        MiniAppPreferenceFragment instance) {
      MiniAppPreferenceFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.provideQueryParamProvider.get());
      MiniAppPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      return instance;
    }

    private PermissionsPreferenceFragment injectPermissionsPreferenceFragment2(
        PermissionsPreferenceFragment instance) {
      // FeatureActivationHandler comes from this activity's component. The battery configuration
      // list is built once from the android Context (case 38) and then handed to every permissions
      // fragment.
      PermissionsPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      PermissionsPreferenceFragment_MembersInjector.injectBatteryOptimizationConfigurations(instance, singletonCImpl.provideConfigurationsProvider.get());
      PermissionsPreferenceFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.provideQueryParamProvider.get());
      return instance;
    }

    private SupportPreferenceFragment injectSupportPreferenceFragment2(
        SupportPreferenceFragment instance) {
      // MapCacheHandler is the same instance NavigationFragment gets. SessionFileLogger is the
      // same instance BlitzerdeService gets.
      SupportPreferenceFragment_MembersInjector.injectMapCacheHandler(instance, singletonCImpl.provideMapCacheHandlerProvider.get());
      SupportPreferenceFragment_MembersInjector.injectSessionFileLogger(instance, singletonCImpl.sessionFileLoggerProvider.get());
      return instance;
    }

    private ViewPreferenceFragment injectViewPreferenceFragment2(ViewPreferenceFragment instance) {
      ViewPreferenceFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.provideQueryParamProvider.get());
      return instance;
    }

    private WarningsPreferenceFragment injectWarningsPreferenceFragment2(
        WarningsPreferenceFragment instance) {
      // FilterRefresher is built once from BlitzerdeClient (case 41) and shared by every warnings
      // preference fragment.
      WarningsPreferenceFragment_MembersInjector.injectFilterRefresher(instance, singletonCImpl.provideFilterRefresherProvider.get());
      WarningsPreferenceFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.provideQueryParamProvider.get());
      return instance;
    }

    private OutputChannelPreferenceFragment injectOutputChannelPreferenceFragment2(
        OutputChannelPreferenceFragment instance) {
      // This is the same TestWarningDispatcher that AudioPreferenceFragment and
      // AudioBottomSheetViewModel use.
      OutputChannelPreferenceFragment_MembersInjector.injectTestWarningDispatcher(instance, singletonCImpl.providerTestWarningDispatcherProvider.get());
      return instance;
    }

    private WarningSoundPreferenceFragment injectWarningSoundPreferenceFragment2(
        WarningSoundPreferenceFragment instance) {
      // This is the same TextToSpeechHandler that MainActivity, the AudioPlayer (case 7) and
      // SelectedAudioWarningDispatcher hold.
      WarningSoundPreferenceFragment_MembersInjector.injectTextToSpeechHandler(instance, singletonCImpl.providesTextToSpeechHandlerProvider.get());
      WarningSoundPreferenceFragment_MembersInjector.injectLocaleProvider(instance, singletonCImpl.provideLocaleProvider.get());
      return instance;
    }

    private RatingFragment injectRatingFragment2(RatingFragment instance) {
      // QueryParamProvider (case 21) depends on the SDK. Injecting a RatingFragment first in a
      // process would therefore also build the SDK graph.
      RatingFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.provideQueryParamProvider.get());
      RatingFragment_MembersInjector.injectMeasurementInfoAttachmentProvider(instance, singletonCImpl.provideMeasurementInfoAttachmentProvider.get());
      return instance;
    }

    private ClassicFragment injectClassicFragment2(ClassicFragment instance) {
      // The road label provider is fetched two lines before the status bar handler, which needs it
      // in case 44. Because both are singletons, either order yields the same instances; only the
      // order of first creation changes.
      ClassicFragment_MembersInjector.injectHandler(instance, singletonCImpl.provideHandlerProvider.get());
      ClassicFragment_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      ClassicFragment_MembersInjector.injectRoadLabelProvider(instance, singletonCImpl.provideRoadNameProvider.get());
      ClassicFragment_MembersInjector.injectStatusBarViewHandler(instance, singletonCImpl.provideStatusBarViewHandlerProvider.get());
      ClassicFragment_MembersInjector.injectStyleProvider(instance, singletonCImpl.provideMapboxStyleProvider.get());
      return instance;
    }

    /**
     * Injects 22 members in a fixed order. Because almost all are singletons, the order decides
     * only which objects are created first on the first injection, not which instances the
     * fragment receives.
     */
    @CanIgnoreReturnValue
    private NavigationFragment injectNavigationFragment2(NavigationFragment instance) {
      NavigationFragment_MembersInjector.injectPreviewRouteProvider(instance, singletonCImpl.providePreviewRouteProvider.get());
      NavigationFragment_MembersInjector.injectManeuverResourceProvider(instance, singletonCImpl.provideManeuverResourceProvider.get());
      NavigationFragment_MembersInjector.injectHistorySearchItemProvider(instance, singletonCImpl.provideHistorySearchItemProvider.get());
      NavigationFragment_MembersInjector.injectDistanceConverter(instance, singletonCImpl.provideDistanceConverterProvider.get());
      NavigationFragment_MembersInjector.injectDurationConverter(instance, singletonCImpl.provideDurationConverterProvider.get());
      NavigationFragment_MembersInjector.injectRouteLayerHandler(instance, singletonCImpl.provideRouteLayerHandlerProvider.get());
      NavigationFragment_MembersInjector.injectManeuverMapHandler(instance, singletonCImpl.provideManeuverLayerHandlerProvider.get());
      NavigationFragment_MembersInjector.injectDestinationLayerHandler(instance, singletonCImpl.provideDestinationLayerHandlerProvider.get());
      NavigationFragment_MembersInjector.injectTrackedWarningMapHandler(instance, singletonCImpl.provideTrackedWarningMapHandlerProvider.get());
      NavigationFragment_MembersInjector.injectAutocompleteSearch(instance, singletonCImpl.provideAutocompleteSearchClientProvider.get());
      // cameraComponent() is not cached, so each NavigationFragment injection builds a new
      // CameraComponent over the shared NavigationSdk and RouteDetachStateProvider. The
      // LayerVisibilityHandler injected below holds its own, separate CameraComponent from case
      // 62.
      NavigationFragment_MembersInjector.injectCameraComponent(instance, singletonCImpl.cameraComponent());
      NavigationFragment_MembersInjector.injectMapCacheHandler(instance, singletonCImpl.provideMapCacheHandlerProvider.get());
      NavigationFragment_MembersInjector.injectLocationLayerHandler(instance, singletonCImpl.provideLocationLayerHandlerProvider.get());
      NavigationFragment_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      NavigationFragment_MembersInjector.injectRoadLabelProvider(instance, singletonCImpl.provideRoadNameProvider.get());
      NavigationFragment_MembersInjector.injectHandler(instance, singletonCImpl.provideHandlerProvider.get());
      NavigationFragment_MembersInjector.injectLayerVisibilityHandler(instance, singletonCImpl.provideLayerVisibilityHandlerProvider.get());
      NavigationFragment_MembersInjector.injectStyleProvider(instance, singletonCImpl.provideMapboxStyleProvider.get());
      // Uses the map LocationProvider (case 61), not the device provider from LocationModule (case
      // 19). Both have type LocationProvider and are told apart only by which field is read.
      NavigationFragment_MembersInjector.injectLocationProvider(instance, singletonCImpl.provideMapLocationProvider.get());
      NavigationFragment_MembersInjector.injectMapboxLocalizationHandler(instance, singletonCImpl.provideMapboxLocalizationHandlerProvider.get());
      NavigationFragment_MembersInjector.injectStatusBarViewHandler(instance, singletonCImpl.provideStatusBarViewHandlerProvider.get());
      // VoiceInstructionHandler (case 64) depends on the NavigationSdk, a dispatcher built on the
      // AudioPlayer, a string generator using LocaleProvider, and the detach state provider. All
      // of these are cached singletons.
      NavigationFragment_MembersInjector.injectVoiceInstructionHandler(instance, singletonCImpl.provideVoiceInstructionHandlerProvider.get());
      return instance;
    }

    private ViewBottomSheet injectViewBottomSheet2(ViewBottomSheet instance) {
      // Shares the app-wide MeasurementInfoAttachmentProvider, as AudioBottomSheet does.
      ViewBottomSheet_MembersInjector.injectMeasurementInfoAttachmentProvider(instance, singletonCImpl.provideMeasurementInfoAttachmentProvider.get());
      return instance;
    }
  }

  /**
   * Holds its parent chain for views built directly under an activity and defines no bindings of
   * its own.
   */
  private static final class ViewCImpl extends BlitzerdeApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Per-activity component. It owns the Activity and a FeatureModule, caches one
   * FeatureActivationHandler, creates fragment, view and view model builders, and fills activity
   * fields. Singleton values are read from singletonCImpl.
   */
  private static final class ActivityCImpl extends BlitzerdeApplication_HiltComponents.ActivityC {
    private final FeatureModule featureModule;

    private final Activity activity;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * Assigned in initialize() during construction. No inject method can run before then, so it is
     * never seen as null.
     */
    private Provider<FeatureActivationHandler> provideFeatureActivationHandlerProvider;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, FeatureModule featureModuleParam,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.featureModule = featureModuleParam;
      this.activity = activityParam;
      // Both final fields are set before initialize. Case 0 of the nested SwitchingProvider reads
      // them when get() first runs, so every handler request in this component sees the same
      // Activity and module.
      initialize(featureModuleParam, activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final FeatureModule featureModuleParam, final Activity activityParam) {
      // DoubleCheck caches the handler for this activity component. Id 0 selects the only case in
      // this component's switch.
      this.provideFeatureActivationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<FeatureActivationHandler>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new factory on each call from the fixed key set and a fresh ViewModelCBuilder.
      // Each ViewModelCImpl later built through it receives its own SavedStateHandle and
      // lifecycle.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // ImmutableSet.of keeps one copy of equal strings, so two view models with the same key
      // would leave ten entries. The set covers the same eleven view models that
      // ViewModelCImpl.getHiltViewModelMap() maps, and any view model added to one must be added
      // to the other.
      return ImmutableSet.<String>of(AudioBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ClassicViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ConfirmationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FreeDriveViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MainViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MenuViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MiniAppContainerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NavigationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ReportDrawerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ViewBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), WarningViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call gives a new builder with no shared state. The resulting view model components
      // differ only in the handle and lifecycle passed to them.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Ties the fragment component to this activity, which is how fragments get the activity's
      // FeatureActivationHandler.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      injectSplashActivity2(splashActivity);
    }

    @Override
    public void injectLocationPublishingWebViewActivity(
        LocationPublishingWebViewActivity locationPublishingWebViewActivity) {
      injectLocationPublishingWebViewActivity2(locationPublishingWebViewActivity);
    }

    @Override
    public void injectWebViewActivity(WebViewActivity webViewActivity) {
      injectWebViewActivity2(webViewActivity);
    }

    @CanIgnoreReturnValue
    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      // BackgroundLock is one app-wide instance (case 10), built from the android Context binding
      // rather than ContextProvider.
      BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MainActivity injectMainActivity2(MainActivity instance) {
      // BaseActivity's member is set first, then MainActivity's own members. The helper
      // injectBaseActivity2 is not reused, so a new BaseActivity member must be added to each
      // subclass helper: Main, Splash, LocationPublishingWebView and WebView.
      BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
      MainActivity_MembersInjector.injectHandler(instance, singletonCImpl.provideHandlerProvider.get());
      MainActivity_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      // Receives the device LocationProvider (case 19 of the singleton switch). NavigationFragment
      // gets the map provider instead.
      MainActivity_MembersInjector.injectLocationProvider(instance, singletonCImpl.provideLocationProvider.get());
      MainActivity_MembersInjector.injectIntentHandler(instance, singletonCImpl.provideIntentHandlerProvider.get());
      MainActivity_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.provideQueryParamProvider.get());
      MainActivity_MembersInjector.injectAudioPlayer(instance, singletonCImpl.providesAudioPlayerProvider.get());
      // Audio player and text-to-speech handler are both cached, and case 7 builds the player
      // around that same text-to-speech handler.
      MainActivity_MembersInjector.injectTextToSpeechHandler(instance, singletonCImpl.providesTextToSpeechHandlerProvider.get());
      MainActivity_MembersInjector.injectBackgroundNotificationHandler(instance, singletonCImpl.provideBackgroundNotificationHandlerProvider.get());
      MainActivity_MembersInjector.injectBatterySavingModeNotificationHandler(instance, singletonCImpl.batterySavingModeNotificationHandlerProvider.get());
      // This is the main BlackModeHandler (case 25), distinct from the mini app handler (case 68)
      // that services and mini app view models use.
      MainActivity_MembersInjector.injectBlackModeHandler(instance, singletonCImpl.provideBlackModeHandlerProvider.get());
      MainActivity_MembersInjector.injectStyleProvider(instance, singletonCImpl.provideMapboxStyleProvider.get());
      // The only activity-scoped value injected into MainActivity. Every other member comes from
      // singletonCImpl.
      MainActivity_MembersInjector.injectFeatureActivationHandler(instance, provideFeatureActivationHandlerProvider.get());
      // NewsRepository comes from case 29 and is also fed into the NewsNotificationDispatcher
      // injected below, so both act on one repository.
      MainActivity_MembersInjector.injectNewsRepository(instance, singletonCImpl.provideNewsHandlerProvider.get());
      MainActivity_MembersInjector.injectBlitzerdeClient(instance, singletonCImpl.provideBlitzerdeClientProvider.get());
      // DeveloperInfoViewModel is cached at singleton scope. It survives activity recreation,
      // every MainActivity gets the same object, and it is not created through the ViewModelCImpl
      // path.
      MainActivity_MembersInjector.injectDeveloperInfoViewModel(instance, singletonCImpl.provideMainActivityModuleProvider.get());
      MainActivity_MembersInjector.injectWakeupHandler(instance, singletonCImpl.provideLegacyWakeupHandlerProvider.get());
      MainActivity_MembersInjector.injectNewsNotificationDispatcher(instance, singletonCImpl.provideNewsNotificationDispatcherProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
      // SplashActivity shares the app-wide WakeupHandler. Its first creation in case 23 builds the
      // SDK if needed.
      SplashActivity_MembersInjector.injectWakeupHandler(instance, singletonCImpl.provideLegacyWakeupHandlerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private LocationPublishingWebViewActivity injectLocationPublishingWebViewActivity2(
        LocationPublishingWebViewActivity instance) {
      BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
      // Adds only the SDK on top of the base BackgroundLock.
      LocationPublishingWebViewActivity_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private WebViewActivity injectWebViewActivity2(WebViewActivity instance) {
      // WebViewActivity needs only the member it inherits from BaseActivity.
      BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
      return instance;
    }

    /**
     * Builds activity-scoped bindings by id. Only id 0 exists, and any other id throws
     * AssertionError, which means a provider field and this switch have fallen out of step.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      /**
       * Selects the switch case. It is fixed at construction and matches the number used in
       * initialize().
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler 
          // Reads the final featureModule and activity of the owning component, so the handler is
          // tied to that Activity and that module instance.
          return (T) FeatureModule_ProvideFeatureActivationHandlerFactory.provideFeatureActivationHandler(activityCImpl.featureModule, activityCImpl.activity);

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Holds one provider per view model. None is wrapped in DoubleCheck, so each get() constructs a
   * new view model; any reuse across configuration changes is handled outside this class. The map
   * built below is what callers use to find a provider by class name.
   */
  private static final class ViewModelCImpl extends BlitzerdeApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<AudioBottomSheetViewModel> audioBottomSheetViewModelProvider;

    private Provider<ClassicViewModel> classicViewModelProvider;

    private Provider<ConfirmationViewModel> confirmationViewModelProvider;

    private Provider<FreeDriveViewModel> freeDriveViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MenuViewModel> menuViewModelProvider;

    private Provider<MiniAppContainerViewModel> miniAppContainerViewModelProvider;

    private Provider<NavigationViewModel> navigationViewModelProvider;

    private Provider<ReportDrawerViewModel> reportDrawerViewModelProvider;

    private Provider<ViewBottomSheetViewModel> viewBottomSheetViewModelProvider;

    private Provider<WarningViewModel> warningViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 10 follow the order of the map entries. Each number must match the case in
      // SwitchingProvider.get() for that type, because the cast to T is unchecked: a wrong id
      // would surface only as a ClassCastException at the place that uses the result.
      this.audioBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.classicViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.confirmationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.freeDriveViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.menuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.miniAppContainerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.navigationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.reportDrawerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.viewBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.warningViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new immutable map on every call over the same provider fields. The raw Provider
      // casts let each Provider of a specific view model sit under Provider<ViewModel>. Guava's
      // build() throws IllegalArgumentException if a key repeats, and the expected size 11 matches
      // the entry count.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(11)
          .put("net.ixdavel.blitzerde.audio.sheet.AudioBottomSheetViewModel", ((Provider) audioBottomSheetViewModelProvider))
          .put("net.ixdavel.blitzerde.views.classic.ClassicViewModel", ((Provider) classicViewModelProvider))
          .put("net.ixdavel.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel", ((Provider) confirmationViewModelProvider))
          .put("net.ixdavel.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel", ((Provider) freeDriveViewModelProvider))
          .put("net.ixdavel.blitzerde.activity.main.MainViewModel", ((Provider) mainViewModelProvider))
          .put("net.ixdavel.blitzerde.miniapp.ui.screens.menu.MenuViewModel", ((Provider) menuViewModelProvider))
          .put("net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerViewModel", ((Provider) miniAppContainerViewModelProvider))
          .put("net.ixdavel.blitzerde.views.navigation.NavigationViewModel", ((Provider) navigationViewModelProvider))
          .put("net.ixdavel.blitzerde.activity.main.drawer.report.ReportDrawerViewModel", ((Provider) reportDrawerViewModelProvider))
          .put("net.ixdavel.blitzerde.viewsheet.ViewBottomSheetViewModel", ((Provider) viewBottomSheetViewModelProvider))
          .put("net.ixdavel.blitzerde.miniapp.ui.screens.warning.WarningViewModel", ((Provider) warningViewModelProvider))
          .build();
    }

    /**
     * Constructs view models by id, pulling each dependency from singletonCImpl at call time.
     * Nothing is cached here, so two get() calls give two view models that share the same
     * singleton dependencies.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // net.ixdavel.blitzerde.audio.sheet.AudioBottomSheetViewModel 
          // Uses only singleton objects. The TestWarningDispatcher here is the same one that the
          // audio preference fragments hold.
          return (T) new AudioBottomSheetViewModel(singletonCImpl.provideContextProvider.get(), singletonCImpl.providerTestWarningDispatcherProvider.get());

          case 1: // net.ixdavel.blitzerde.views.classic.ClassicViewModel 
          // Gets the main BlackModeHandler (case 25) and the GpsStateProvider (case 15), the same
          // instances that MainViewModel receives.
          return (T) new ClassicViewModel(singletonCImpl.provideContextProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideBlackModeHandlerProvider.get(), singletonCImpl.provideGpsStateProvider.get());

          case 2: // net.ixdavel.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel 
          // Shares ConfirmationFinishedNotifier with MiniAppContainerViewModel and the main window
          // handler, so a notification from one is observable through the same object by the
          // others.
          return (T) new ConfirmationViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.confirmationFinishedNotifierProvider.get());

          case 3: // net.ixdavel.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel 
          // Reads the application Context straight from ApplicationContextModule instead of a
          // cached provider. It also takes the mini app BlackModeHandler (case 68) and the shared
          // MiniAppSplashHandler.
          return (T) new FreeDriveViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideMiniAppBlackModeHandlerProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideMiniAppSplashHandlerProvider.get());

          case 4: // net.ixdavel.blitzerde.activity.main.MainViewModel 
          return (T) new MainViewModel(singletonCImpl.provideContextProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideGpsStateProvider.get(), singletonCImpl.provideBlackModeHandlerProvider.get());

          case 5: // net.ixdavel.blitzerde.miniapp.ui.screens.menu.MenuViewModel 
          // The Context comes directly from ApplicationContextModule's factory and is not cached,
          // unlike the ContextProvider used by other view models.
          return (T) new MenuViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 6: // net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerViewModel 
          return (T) new MiniAppContainerViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.confirmationFinishedNotifierProvider.get(), singletonCImpl.provideMiniAppSplashHandlerProvider.get());

          case 7: // net.ixdavel.blitzerde.views.navigation.NavigationViewModel 
          // Shares the NavigationSdk, PreviewRouteProvider and AutocompleteSearch instances with
          // NavigationFragment, so the fragment and view model operate on one set of navigation
          // objects.
          return (T) new NavigationViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.providePreviewRouteProvider.get(), singletonCImpl.provideGeoCoderProvider.get(), singletonCImpl.provideAutocompleteSearchClientProvider.get(), singletonCImpl.provideHistoryRepositoryProvider.get());

          case 8: // net.ixdavel.blitzerde.activity.main.drawer.report.ReportDrawerViewModel 
          // The Duration is computed once by DrawerModule from the application Context (case 71)
          // and reused for every ReportDrawerViewModel.
          return (T) new ReportDrawerViewModel(singletonCImpl.provideReportAutoCloseDurationProvider.get());

          case 9: // net.ixdavel.blitzerde.viewsheet.ViewBottomSheetViewModel 
          return (T) new ViewBottomSheetViewModel(singletonCImpl.provideContextProvider.get());

          case 10: // net.ixdavel.blitzerde.miniapp.ui.screens.warning.WarningViewModel 
          // Uses the mini app BlackModeHandler, the same instance as FreeDriveViewModel and
          // ServiceCImpl.provideBlackModeHandler().
          return (T) new WarningViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideMiniAppBlackModeHandlerProvider.get());

          // An id outside 0 to 10 means initialize() and this switch disagree, and fails fast with
          // that id in the message.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Parent of the activity and view model components. Holds one ActivityRetainedLifecycle, created
   * lazily and cached for the life of this component.
   */
  private static final class ActivityRetainedCImpl extends BlitzerdeApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The DoubleCheck wrapper makes the lifecycle a single object per retained component;
      // without it, each call below would create a new lifecycle.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call yields a new ActivityCBuilder, and therefore a new activity component once
      // built.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the same lifecycle on every call within this component.
      return provideActivityRetainedLifecycleProvider.get();
    }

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

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a static factory with no inputs; the caching comes from the
          // wrapper set in initialize().
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for one Service. It caches the two mini app window handlers, fills fields of the two
   * service classes, and exposes selected singletons through provide...() methods for code that
   * asks the component directly.
   */
  private static final class ServiceCImpl extends BlitzerdeApplication_HiltComponents.ServiceC {
    private final Service service;

    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private Provider<MiniAppMainWindowHandler> miniAppMainWindowHandlerProvider;

    private Provider<MiniAppMenuWindowHandler> miniAppMenuWindowHandlerProvider;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
      this.service = serviceParam;

      initialize(serviceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Service serviceParam) {
      // Both handlers are cached per service component and hold the Service passed to the builder.
      // Services from different components get different handlers.
      this.miniAppMainWindowHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MiniAppMainWindowHandler>(singletonCImpl, serviceCImpl, 0));
      this.miniAppMenuWindowHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MiniAppMenuWindowHandler>(singletonCImpl, serviceCImpl, 1));
    }

    @Override
    public void injectBlitzerdeService(BlitzerdeService blitzerdeService) {
      injectBlitzerdeService2(blitzerdeService);
    }

    @Override
    public void injectMiniAppService(MiniAppService miniAppService) {
      injectMiniAppService2(miniAppService);
    }

    @Override
    public BlitzerdeSdk provideBlitzerdeSdk() {
      // Returns the singleton SDK, the same instance every other component sees.
      return singletonCImpl.provideBlitzerdeSdkProvider.get();
    }

    @Override
    public ConfirmationFinishedNotifier provideConfirmationFinishedNotifier() {
      // This is the same notifier that the main window handler, ConfirmationViewModel and
      // MiniAppContainerViewModel use.
      return singletonCImpl.confirmationFinishedNotifierProvider.get();
    }

    @Override
    public BlackModeHandler provideBlackModeHandler() {
      // Returns the mini app BlackModeHandler (case 68). It is a different instance from the one
      // activities and ClassicViewModel receive (case 25), although both are declared as
      // BlackModeHandler.
      return singletonCImpl.provideMiniAppBlackModeHandlerProvider.get();
    }

    @Override
    public BlitzerdeClient provideBlitzerdeClient() {
      return singletonCImpl.provideBlitzerdeClientProvider.get();
    }

    @Override
    public Context provideApplicationContext() {
      // Not cached: the factory reads the context from ApplicationContextModule on every call.
      return ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule);
    }

    @Override
    public MiniAppSplashHandler provideMiniAppSplashHandler() {
      return singletonCImpl.provideMiniAppSplashHandlerProvider.get();
    }

    @CanIgnoreReturnValue
    private BlitzerdeService injectBlitzerdeService2(BlitzerdeService instance) {
      // Injects sixteen members. The first injection of the service can create most of the
      // warning, audio, location and telemetry singletons.
      BlitzerdeService_MembersInjector.injectNotificationProvider(instance, singletonCImpl.provideNotificationProvider.get());
      BlitzerdeService_MembersInjector.injectAudioWarningGpsAccuracyHandler(instance, singletonCImpl.providerAudioWarningGpsAccuracyHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      BlitzerdeService_MembersInjector.injectNavigationSdk(instance, singletonCImpl.provideNavigationSdkProvider.get());
      // WarningHandler (case 74) pulls WarningDispatcher (case 75). That dispatcher builds a new
      // SelectedAudioWarningDispatcher around the cached media player, text-to-speech and
      // prerecorded voice dispatchers, separate from the wrapper inside TestWarningDispatcher.
      BlitzerdeService_MembersInjector.injectWarningHandler(instance, singletonCImpl.provideWarningHandlerProvider.get());
      // locationProvider gets the device provider (case 19) and the next line gives
      // predictedLocationProvider the map provider (case 61). Both share one type, so swapping the
      // two fields would still compile.
      BlitzerdeService_MembersInjector.injectLocationProvider(instance, singletonCImpl.provideLocationProvider.get());
      BlitzerdeService_MembersInjector.injectPredictedLocationProvider(instance, singletonCImpl.provideMapLocationProvider.get());
      // Injects AndroidGpsFixProvider (case 17), the same object that case 16 wraps as the
      // GpsFixProvider handed to the SDK.
      BlitzerdeService_MembersInjector.injectGpsFixProvider(instance, singletonCImpl.provideAndroidGpsFixProvider.get());
      // Injects the android Context from BlitzerdeModule (case 11), not the ContextProvider
      // wrapper (case 5) that most bindings use.
      BlitzerdeService_MembersInjector.injectContext(instance, singletonCImpl.provideContextProvider2.get());
      // TelemetryController (case 77) needs the instance id and a NavigationSessionIdTagProvider
      // (case 78), which in turn needs the NavigationSdk.
      BlitzerdeService_MembersInjector.injectTelemetryController(instance, singletonCImpl.provideTelemetryControllerProvider.get());
      BlitzerdeService_MembersInjector.injectAudioPlayer(instance, singletonCImpl.providesAudioPlayerProvider.get());
      BlitzerdeService_MembersInjector.injectHandler(instance, singletonCImpl.provideHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectNewsNotificationDispatcher(instance, singletonCImpl.provideNewsNotificationDispatcherProvider.get());
      // The field named for a soundcheck handler receives the StartupAudioAnnouncementHandler from
      // case 79, built on the shared AudioPlayer and Handler.
      BlitzerdeService_MembersInjector.injectSoundcheckAudioAnnouncementHandler(instance, singletonCImpl.startupAudioAnnouncementHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectServiceConnectionAudioNotificationHandler(instance, singletonCImpl.provideServiceConnectionAudioNoficationHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectSessionFileLogger(instance, singletonCImpl.sessionFileLoggerProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MiniAppService injectMiniAppService2(MiniAppService instance) {
      // The window handlers come from this service component. They are created for the first
      // MiniAppService injected through it and reused for later injections through the same
      // component.
      MiniAppService_MembersInjector.injectMainWindowHandler(instance, miniAppMainWindowHandlerProvider.get());
      MiniAppService_MembersInjector.injectMenuWindowHandler(instance, miniAppMenuWindowHandlerProvider.get());
      MiniAppService_MembersInjector.injectMiniAppSplashHandler(instance, singletonCImpl.provideMiniAppSplashHandlerProvider.get());
      return instance;
    }

    /**
     * Builds service-scoped bindings by id. Ids 0 and 1 are the two window handlers; any other id
     * throws AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ServiceCImpl serviceCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ServiceCImpl serviceCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.serviceCImpl = serviceCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler 
          // The main window handler gets ContextProvider, the Service and the shared notifier. The
          // menu handler below gets only the raw application Context and the Service.
          return (T) new MiniAppMainWindowHandler(singletonCImpl.provideContextProvider.get(), serviceCImpl.service, singletonCImpl.confirmationFinishedNotifierProvider.get());

          case 1: // net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler 
          return (T) new MiniAppMenuWindowHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), serviceCImpl.service);

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Holds every module and one cached provider per app-wide binding. Fields are assigned in
   * initialize() from the constructor, and objects are created when a provider is first asked.
   * Four bindings are plain helper methods with no cache: androidGpsStateProvider,
   * selectedAudioWarningDispatcher, defaultTestWarningDispatcher and cameraComponent.
   */
  private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final BlitzerdeModule blitzerdeModule;

    private final MainActivityModule mainActivityModule;

    private final AutoStartModule autoStartModule;

    private final AudioModule audioModule;

    private final LocationModule locationModule;

    private final MapModule mapModule;

    private final NewsModule newsModule;

    private final DrawerModule drawerModule;

    private final WarningModule warningModule;

    private final BatteryOptimizationModule batteryOptimizationModule;

    private final RoadLabelModule roadLabelModule;

    private final NavigationModule navigationModule;

    private final SearchModule searchModule;

    private final HistoryModule historyModule;

    private final MapLayerModule mapLayerModule;

    private final CameraModule cameraModule;

    private final VoiceInstructionsModule voiceInstructionsModule;

    private final MiniAppModule miniAppModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each provider field is set once in initialize(). The number in its SwitchingProvider must
     * equal the switch case that builds its type.
     */
    private Provider<InstanceIdProvider> provideInstanceIdProvider;

    private Provider<LocaleProvider> provideLocaleProvider;

    private Provider<Handler> provideHandlerProvider;

    private Provider<List<RequestCountInterceptor>> provideRequestCountInterceptorsProvider;

    /**
     * There are two context bindings. provideContextProvider yields a ContextProvider (case 5) and
     * provideContextProvider2 an android Context (case 11), both from BlitzerdeModule; a third
     * route reads ApplicationContextModule directly without caching. Each case picks one, so
     * changing a module method affects only the bindings that use it.
     */
    private Provider<ContextProvider> provideContextProvider;

    private Provider<MeasurementInfoAttachmentProvider> provideMeasurementInfoAttachmentProvider;

    private Provider<AudioConfigProvider> providesAudioConfigProvider;

    private Provider<TextToSpeechHandler> providesTextToSpeechHandlerProvider;

    private Provider<AudioPlayer> providesAudioPlayerProvider;

    private Provider<AutoStartHandler> provideAutoStartHandlerProvider;

    private Provider<Context> provideContextProvider2;

    private Provider<BackgroundLock> backgroundLockProvider;

    private Provider<FilterProvider> provideFilterProvider;

    private Provider<BlitzerdeClient> provideBlitzerdeClientProvider;

    private Provider<GpsStateProvider> provideGpsStateProvider;

    private Provider<FixedSatelliteCountTracker> provideSatelliteCountTrackerProvider;

    private Provider<AndroidGpsFixProvider> provideAndroidGpsFixProvider;

    private Provider<SchedulingGpsAccuracyNotifier.GpsFixProvider> provideGpsFixProvider;

    private Provider<BlitzerdeSdk> provideBlitzerdeSdkProvider;

    /**
     * This is the device LocationProvider (case 19). provideMapLocationProvider further down holds
     * a second, distinct LocationProvider (case 61) built on the NavigationSdk.
     */
    private Provider<LocationProvider> provideLocationProvider;

    private Provider<IntentHandler> provideIntentHandlerProvider;

    private Provider<QueryParamProvider> provideQueryParamProvider;

    private Provider<BackgroundNotificationHandler> provideBackgroundNotificationHandlerProvider;

    private Provider<WakeupHandler> provideLegacyWakeupHandlerProvider;

    private Provider<BatterySavingModeNotificationHandler> batterySavingModeNotificationHandlerProvider;

    /**
     * This is the main BlackModeHandler (case 25). provideMiniAppBlackModeHandlerProvider holds
     * another BlackModeHandler (case 68) from a different module method, and the two are never the
     * same object.
     */
    private Provider<BlackModeHandler> provideBlackModeHandlerProvider;

    private Provider<StyleUris> provideStyleUrlsProvider;

    private Provider<TimeOfDayHandler> provideTimeOfDayProvider;

    private Provider<StyleProvider> provideMapboxStyleProvider;

    private Provider<NewsRepository> provideNewsHandlerProvider;

    private Provider<DeveloperInfoViewModel> provideMainActivityModuleProvider;

    private Provider<NewsNotificationDispatcher> provideNewsNotificationDispatcherProvider;

    private Provider<DrawerGreetingProvider> provideDrawerGreetingProvider;

    private Provider<RawResourceMediaPlayerDispatcher> provideMediaPlayerDispatcherProvider;

    private Provider<TextToSpeechWarningDispatcher> provideTextToSpeechWarningDispatcherProvider;

    private Provider<PrerecordedVoiceWarningDispatcher> provideClassicVoiceWarningDispatcherProvider;

    private Provider<VibratingAudioWarningDispatcher> provideVibratingAudioWarningDispatcherProvider;

    private Provider<TestWarningDispatcher> providerTestWarningDispatcherProvider;

    private Provider<List<OptimizationConfigurationFactory.Configuration>> provideConfigurationsProvider;

    private Provider<MapCacheHandler> provideMapCacheHandlerProvider;

    private Provider<SessionFileLogger> sessionFileLoggerProvider;

    private Provider<FilterRefresher> provideFilterRefresherProvider;

    private Provider<MapTileRoadLabelProvider> provideMapTileRoadNameProvider;

    private Provider<RoadLabelProvider> provideRoadNameProvider;

    private Provider<StatusBarViewHandler> provideStatusBarViewHandlerProvider;

    private Provider<NavigationSdk> provideNavigationSdkProvider;

    private Provider<PreviewRouteProvider> providePreviewRouteProvider;

    private Provider<ManeuverResourceProvider> provideManeuverResourceProvider;

    private Provider<DistanceConverter> provideDistanceConverterProvider;

    private Provider<HistoryStorage> provideHistoryStorageProvider;

    private Provider<HistoryRepository> provideHistoryRepositoryProvider;

    private Provider<HistorySearchItemProvider> provideHistorySearchItemProvider;

    private Provider<DurationConverter> provideDurationConverterProvider;

    private Provider<RouteDetachStateProvider> providerRouteDetachStateProvider;

    private Provider<RouteFeatureCreator> provideRouteFeatureCreatorProvider;

    private Provider<RouteLayerHandler> provideRouteLayerHandlerProvider;

    private Provider<ManeuverMapHandler> provideManeuverLayerHandlerProvider;

    private Provider<DestinationLayerHandler> provideDestinationLayerHandlerProvider;

    private Provider<TrackedWarningMapHandler> provideTrackedWarningMapHandlerProvider;

    private Provider<AutocompleteSearch> provideAutocompleteSearchClientProvider;

    private Provider<LocationProvider> provideMapLocationProvider;

    private Provider<LocationLayerHandler> provideLocationLayerHandlerProvider;

    private Provider<LayerVisibilityHandler> provideLayerVisibilityHandlerProvider;

    private Provider<MapboxLocalizationHandler> provideMapboxLocalizationHandlerProvider;

    private Provider<VoiceInstructionDispatcher> provideVoiceInstructionDispatcherProvider;

    private Provider<VoiceInstructionStringGenerator> providerVoiceInstructionStringGeneratorProvider;

    private Provider<VoiceInstructionHandler> provideVoiceInstructionHandlerProvider;

    private Provider<ConfirmationFinishedNotifier> confirmationFinishedNotifierProvider;

    private Provider<BlackModeHandler> provideMiniAppBlackModeHandlerProvider;

    private Provider<MiniAppSplashHandler> provideMiniAppSplashHandlerProvider;

    private Provider<GeoCoder> provideGeoCoderProvider;

    private Provider<Duration> provideReportAutoCloseDurationProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<AudioWarningGpsAccuracyHandler> providerAudioWarningGpsAccuracyHandlerProvider;

    private Provider<NotificationWarningDispatcher> provideNotificationWarningDispatcherProvider;

    private Provider<WarningDispatcher> provideWarningDispatcherProvider;

    private Provider<WarningHandler> provideWarningHandlerProvider;

    private Provider<NavigationSessionIdTagProvider> providerNavigationSessionIdTagProvider;

    private Provider<TelemetryController> provideTelemetryControllerProvider;

    private Provider<StartupAudioAnnouncementHandler> startupAudioAnnouncementHandlerProvider;

    private Provider<ServiceConnectionAudioNotificationHandler> provideServiceConnectionAudioNoficationHandlerProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        AudioModule audioModuleParam, AutoStartModule autoStartModuleParam,
        BatteryOptimizationModule batteryOptimizationModuleParam,
        BlitzerdeModule blitzerdeModuleParam, CameraModule cameraModuleParam,
        DrawerModule drawerModuleParam, HistoryModule historyModuleParam,
        LocationModule locationModuleParam, MainActivityModule mainActivityModuleParam,
        MapLayerModule mapLayerModuleParam, MapModule mapModuleParam,
        MiniAppModule miniAppModuleParam, NavigationModule navigationModuleParam,
        NewsModule newsModuleParam, RoadLabelModule roadLabelModuleParam,
        SearchModule searchModuleParam, VoiceInstructionsModule voiceInstructionsModuleParam,
        WarningModule warningModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.blitzerdeModule = blitzerdeModuleParam;
      this.mainActivityModule = mainActivityModuleParam;
      this.autoStartModule = autoStartModuleParam;
      this.audioModule = audioModuleParam;
      this.locationModule = locationModuleParam;
      this.mapModule = mapModuleParam;
      this.newsModule = newsModuleParam;
      this.drawerModule = drawerModuleParam;
      this.warningModule = warningModuleParam;
      this.batteryOptimizationModule = batteryOptimizationModuleParam;
      this.roadLabelModule = roadLabelModuleParam;
      this.navigationModule = navigationModuleParam;
      this.searchModule = searchModuleParam;
      this.historyModule = historyModuleParam;
      this.mapLayerModule = mapLayerModuleParam;
      this.cameraModule = cameraModuleParam;
      this.voiceInstructionsModule = voiceInstructionsModuleParam;
      this.miniAppModule = miniAppModuleParam;


      // Runs after every module field is set. The provider cases read modules through
      // singletonCImpl fields when get() runs, so the modules must be in place before any get()
      // call.
      initialize(applicationContextModuleParam, audioModuleParam, autoStartModuleParam, batteryOptimizationModuleParam, blitzerdeModuleParam, cameraModuleParam, drawerModuleParam, historyModuleParam, locationModuleParam, mainActivityModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, roadLabelModuleParam, searchModuleParam, voiceInstructionsModuleParam, warningModuleParam);

    }

    /**
     * Builds a new AndroidGpsStateProvider on each call. It is used only by case 15, whose cached
     * GpsStateProvider keeps the one built on first access.
     */
    private AndroidGpsStateProvider androidGpsStateProvider() {
      return new AndroidGpsStateProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Not cached. Each call wraps the same cached media player, text-to-speech and prerecorded
     * dispatchers and the text-to-speech handler in a new SelectedAudioWarningDispatcher. It is
     * called from defaultTestWarningDispatcher() and from case 75, so the test and real warning
     * paths hold separate wrappers over shared parts.
     */
    private SelectedAudioWarningDispatcher selectedAudioWarningDispatcher() {
      return new SelectedAudioWarningDispatcher(provideMediaPlayerDispatcherProvider.get(), provideTextToSpeechWarningDispatcherProvider.get(), provideClassicVoiceWarningDispatcherProvider.get(), providesTextToSpeechHandlerProvider.get());
    }

    /**
     * Called only from case 33, whose provider is cached, so it runs once per singleton component.
     */
    private DefaultTestWarningDispatcher defaultTestWarningDispatcher() {
      return new DefaultTestWarningDispatcher(provideContextProvider.get(), selectedAudioWarningDispatcher(), provideVibratingAudioWarningDispatcherProvider.get());
    }

    /**
     * Not cached: every call makes a new CameraComponent. NavigationFragment injection and case 62
     * each get their own instance, while the NavigationSdk and RouteDetachStateProvider inside
     * them are shared.
     */
    private CameraComponent cameraComponent() {
      return CameraModule_ProvideCameraComponentFactory.provideCameraComponent(cameraModule, provideContextProvider.get(), provideNavigationSdkProvider.get(), providerRouteDetachStateProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam, final AutoStartModule autoStartModuleParam,
        final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeModule blitzerdeModuleParam, final CameraModule cameraModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final LocationModule locationModuleParam, final MainActivityModule mainActivityModuleParam,
        final MapLayerModule mapLayerModuleParam, final MapModule mapModuleParam,
        final MiniAppModule miniAppModuleParam, final NavigationModule navigationModuleParam,
        final NewsModule newsModuleParam, final RoadLabelModule roadLabelModuleParam,
        final SearchModule searchModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      // All 81 providers are installed here without any being called. A SwitchingProvider reads
      // singletonCImpl fields only when get() runs, so the assignment order need not follow
      // dependencies as long as nothing calls get() during this method.
      this.provideInstanceIdProvider = DoubleCheck.provider(new SwitchingProvider<InstanceIdProvider>(singletonCImpl, 0));
      this.provideLocaleProvider = DoubleCheck.provider(new SwitchingProvider<LocaleProvider>(singletonCImpl, 1));
      this.provideHandlerProvider = DoubleCheck.provider(new SwitchingProvider<Handler>(singletonCImpl, 2));
      this.provideRequestCountInterceptorsProvider = DoubleCheck.provider(new SwitchingProvider<List<RequestCountInterceptor>>(singletonCImpl, 3));
      this.provideContextProvider = DoubleCheck.provider(new SwitchingProvider<ContextProvider>(singletonCImpl, 5));
      this.provideMeasurementInfoAttachmentProvider = DoubleCheck.provider(new SwitchingProvider<MeasurementInfoAttachmentProvider>(singletonCImpl, 4));
      this.providesAudioConfigProvider = DoubleCheck.provider(new SwitchingProvider<AudioConfigProvider>(singletonCImpl, 8));
      this.providesTextToSpeechHandlerProvider = DoubleCheck.provider(new SwitchingProvider<TextToSpeechHandler>(singletonCImpl, 9));
      this.providesAudioPlayerProvider = DoubleCheck.provider(new SwitchingProvider<AudioPlayer>(singletonCImpl, 7));
      this.provideAutoStartHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AutoStartHandler>(singletonCImpl, 6));
      this.provideContextProvider2 = DoubleCheck.provider(new SwitchingProvider<Context>(singletonCImpl, 11));
      this.backgroundLockProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundLock>(singletonCImpl, 10));
      this.provideFilterProvider = DoubleCheck.provider(new SwitchingProvider<FilterProvider>(singletonCImpl, 14));
      this.provideBlitzerdeClientProvider = DoubleCheck.provider(new SwitchingProvider<BlitzerdeClient>(singletonCImpl, 13));
      this.provideGpsStateProvider = DoubleCheck.provider(new SwitchingProvider<GpsStateProvider>(singletonCImpl, 15));
      this.provideSatelliteCountTrackerProvider = DoubleCheck.provider(new SwitchingProvider<FixedSatelliteCountTracker>(singletonCImpl, 18));
      this.provideAndroidGpsFixProvider = DoubleCheck.provider(new SwitchingProvider<AndroidGpsFixProvider>(singletonCImpl, 17));
      this.provideGpsFixProvider = DoubleCheck.provider(new SwitchingProvider<SchedulingGpsAccuracyNotifier.GpsFixProvider>(singletonCImpl, 16));
      // Example of a first access: get() enters case 12, which asks for Context (11), calls the
      // executor factory, then gets BlitzerdeClient (13, which needs ContextProvider 5,
      // FilterProvider 14 and LocaleProvider 1), InstanceIdProvider (0), GpsStateProvider (15) and
      // GpsFixProvider (16, then 17, then 18). Java evaluates arguments left to right, so that is
      // also the creation order.
      this.provideBlitzerdeSdkProvider = DoubleCheck.provider(new SwitchingProvider<BlitzerdeSdk>(singletonCImpl, 12));
      this.provideLocationProvider = DoubleCheck.provider(new SwitchingProvider<LocationProvider>(singletonCImpl, 19));
      this.provideIntentHandlerProvider = DoubleCheck.provider(new SwitchingProvider<IntentHandler>(singletonCImpl, 20));
      this.provideQueryParamProvider = DoubleCheck.provider(new SwitchingProvider<QueryParamProvider>(singletonCImpl, 21));
      this.provideBackgroundNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundNotificationHandler>(singletonCImpl, 22));
      this.provideLegacyWakeupHandlerProvider = DoubleCheck.provider(new SwitchingProvider<WakeupHandler>(singletonCImpl, 23));
      this.batterySavingModeNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<BatterySavingModeNotificationHandler>(singletonCImpl, 24));
      this.provideBlackModeHandlerProvider = DoubleCheck.provider(new SwitchingProvider<BlackModeHandler>(singletonCImpl, 25));
      this.provideStyleUrlsProvider = DoubleCheck.provider(new SwitchingProvider<StyleUris>(singletonCImpl, 27));
      this.provideTimeOfDayProvider = DoubleCheck.provider(new SwitchingProvider<TimeOfDayHandler>(singletonCImpl, 28));
      this.provideMapboxStyleProvider = DoubleCheck.provider(new SwitchingProvider<StyleProvider>(singletonCImpl, 26));
      this.provideNewsHandlerProvider = DoubleCheck.provider(new SwitchingProvider<NewsRepository>(singletonCImpl, 29));
      this.provideMainActivityModuleProvider = DoubleCheck.provider(new SwitchingProvider<DeveloperInfoViewModel>(singletonCImpl, 30));
      this.provideNewsNotificationDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<NewsNotificationDispatcher>(singletonCImpl, 31));
      this.provideDrawerGreetingProvider = DoubleCheck.provider(new SwitchingProvider<DrawerGreetingProvider>(singletonCImpl, 32));
      this.provideMediaPlayerDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<RawResourceMediaPlayerDispatcher>(singletonCImpl, 34));
      this.provideTextToSpeechWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<TextToSpeechWarningDispatcher>(singletonCImpl, 35));
      this.provideClassicVoiceWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<PrerecordedVoiceWarningDispatcher>(singletonCImpl, 36));
      this.provideVibratingAudioWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<VibratingAudioWarningDispatcher>(singletonCImpl, 37));
      // TestWarningDispatcher (id 33) reaches ids 34 to 37 through defaultTestWarningDispatcher()
      // and selectedAudioWarningDispatcher(), so those cached dispatchers also exist once a test
      // warning dispatcher is built.
      this.providerTestWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<TestWarningDispatcher>(singletonCImpl, 33));
      this.provideConfigurationsProvider = DoubleCheck.provider(new SwitchingProvider<List<OptimizationConfigurationFactory.Configuration>>(singletonCImpl, 38));
      this.provideMapCacheHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MapCacheHandler>(singletonCImpl, 39));
      this.sessionFileLoggerProvider = DoubleCheck.provider(new SwitchingProvider<SessionFileLogger>(singletonCImpl, 40));
      this.provideFilterRefresherProvider = DoubleCheck.provider(new SwitchingProvider<FilterRefresher>(singletonCImpl, 41));
      this.provideMapTileRoadNameProvider = DoubleCheck.provider(new SwitchingProvider<MapTileRoadLabelProvider>(singletonCImpl, 43));
      this.provideRoadNameProvider = DoubleCheck.provider(new SwitchingProvider<RoadLabelProvider>(singletonCImpl, 42));
      this.provideStatusBarViewHandlerProvider = DoubleCheck.provider(new SwitchingProvider<StatusBarViewHandler>(singletonCImpl, 44));
      this.provideNavigationSdkProvider = DoubleCheck.provider(new SwitchingProvider<NavigationSdk>(singletonCImpl, 46));
      this.providePreviewRouteProvider = DoubleCheck.provider(new SwitchingProvider<PreviewRouteProvider>(singletonCImpl, 45));
      this.provideManeuverResourceProvider = DoubleCheck.provider(new SwitchingProvider<ManeuverResourceProvider>(singletonCImpl, 47));
      this.provideDistanceConverterProvider = DoubleCheck.provider(new SwitchingProvider<DistanceConverter>(singletonCImpl, 49));
      this.provideHistoryStorageProvider = DoubleCheck.provider(new SwitchingProvider<HistoryStorage>(singletonCImpl, 51));
      this.provideHistoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HistoryRepository>(singletonCImpl, 50));
      this.provideHistorySearchItemProvider = DoubleCheck.provider(new SwitchingProvider<HistorySearchItemProvider>(singletonCImpl, 48));
      this.provideDurationConverterProvider = DoubleCheck.provider(new SwitchingProvider<DurationConverter>(singletonCImpl, 52));
      this.providerRouteDetachStateProvider = DoubleCheck.provider(new SwitchingProvider<RouteDetachStateProvider>(singletonCImpl, 55));
      this.provideRouteFeatureCreatorProvider = DoubleCheck.provider(new SwitchingProvider<RouteFeatureCreator>(singletonCImpl, 54));
      this.provideRouteLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RouteLayerHandler>(singletonCImpl, 53));
      this.provideManeuverLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ManeuverMapHandler>(singletonCImpl, 56));
      this.provideDestinationLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DestinationLayerHandler>(singletonCImpl, 57));
      this.provideTrackedWarningMapHandlerProvider = DoubleCheck.provider(new SwitchingProvider<TrackedWarningMapHandler>(singletonCImpl, 58));
      this.provideAutocompleteSearchClientProvider = DoubleCheck.provider(new SwitchingProvider<AutocompleteSearch>(singletonCImpl, 59));
      this.provideMapLocationProvider = DoubleCheck.provider(new SwitchingProvider<LocationProvider>(singletonCImpl, 61));
      this.provideLocationLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<LocationLayerHandler>(singletonCImpl, 60));
      this.provideLayerVisibilityHandlerProvider = DoubleCheck.provider(new SwitchingProvider<LayerVisibilityHandler>(singletonCImpl, 62));
      this.provideMapboxLocalizationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MapboxLocalizationHandler>(singletonCImpl, 63));
      this.provideVoiceInstructionDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<VoiceInstructionDispatcher>(singletonCImpl, 65));
      this.providerVoiceInstructionStringGeneratorProvider = DoubleCheck.provider(new SwitchingProvider<VoiceInstructionStringGenerator>(singletonCImpl, 66));
      this.provideVoiceInstructionHandlerProvider = DoubleCheck.provider(new SwitchingProvider<VoiceInstructionHandler>(singletonCImpl, 64));
      this.confirmationFinishedNotifierProvider = DoubleCheck.provider(new SwitchingProvider<ConfirmationFinishedNotifier>(singletonCImpl, 67));
      this.provideMiniAppBlackModeHandlerProvider = DoubleCheck.provider(new SwitchingProvider<BlackModeHandler>(singletonCImpl, 68));
      this.provideMiniAppSplashHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MiniAppSplashHandler>(singletonCImpl, 69));
      this.provideGeoCoderProvider = DoubleCheck.provider(new SwitchingProvider<GeoCoder>(singletonCImpl, 70));
      this.provideReportAutoCloseDurationProvider = DoubleCheck.provider(new SwitchingProvider<Duration>(singletonCImpl, 71));
      this.provideNotificationProvider = DoubleCheck.provider(new SwitchingProvider<NotificationProvider>(singletonCImpl, 72));
      this.providerAudioWarningGpsAccuracyHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AudioWarningGpsAccuracyHandler>(singletonCImpl, 73));
      this.provideNotificationWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<NotificationWarningDispatcher>(singletonCImpl, 76));
      // WarningDispatcher (id 75) reuses the cached vibrating and notification dispatchers but
      // builds its own audio wrapper through selectedAudioWarningDispatcher().
      this.provideWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<WarningDispatcher>(singletonCImpl, 75));
      this.provideWarningHandlerProvider = DoubleCheck.provider(new SwitchingProvider<WarningHandler>(singletonCImpl, 74));
      this.providerNavigationSessionIdTagProvider = DoubleCheck.provider(new SwitchingProvider<NavigationSessionIdTagProvider>(singletonCImpl, 78));
      this.provideTelemetryControllerProvider = DoubleCheck.provider(new SwitchingProvider<TelemetryController>(singletonCImpl, 77));
      this.startupAudioAnnouncementHandlerProvider = DoubleCheck.provider(new SwitchingProvider<StartupAudioAnnouncementHandler>(singletonCImpl, 79));
      this.provideServiceConnectionAudioNoficationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ServiceConnectionAudioNotificationHandler>(singletonCImpl, 80));
    }

    @Override
    public void injectBlitzerdeApplication(BlitzerdeApplication blitzerdeApplication) {
      // The application is injected through this component itself, since it is created before any
      // activity or service component exists.
      injectBlitzerdeApplication2(blitzerdeApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set on each call, so no binding contributes a value to this flag.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each retained component built from this builder gets its own lifecycle but shares all
      // singleton providers here.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services get a new component per build and reach only singletons plus their own Service.
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public void injectAutoStartStopBroadcastReceiver(
        AutoStartStopBroadcastReceiver autoStartStopBroadcastReceiver) {
      injectAutoStartStopBroadcastReceiver2(autoStartStopBroadcastReceiver);
    }

    @CanIgnoreReturnValue
    private BlitzerdeApplication injectBlitzerdeApplication2(BlitzerdeApplication instance) {
      // Fills application members in this order: instance id, locale, handler, request count
      // interceptors and attachment provider. The last one builds ContextProvider (case 5) first
      // if it does not exist yet.
      BlitzerdeApplication_MembersInjector.injectInstanceIdProvider(instance, provideInstanceIdProvider.get());
      BlitzerdeApplication_MembersInjector.injectLocaleProvider(instance, provideLocaleProvider.get());
      BlitzerdeApplication_MembersInjector.injectHandler(instance, provideHandlerProvider.get());
      // The interceptor list is cached at singleton scope, and the same list is later passed into
      // DeveloperInfoViewModel by case 30.
      BlitzerdeApplication_MembersInjector.injectRequestCountInterceptors(instance, provideRequestCountInterceptorsProvider.get());
      BlitzerdeApplication_MembersInjector.injectMeasurementInfoAttachmentProvider(instance, provideMeasurementInfoAttachmentProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private AutoStartStopBroadcastReceiver injectAutoStartStopBroadcastReceiver2(
        AutoStartStopBroadcastReceiver instance) {
      // AutoStartHandler (case 6) needs the Handler, AudioPlayer and attachment provider, so a
      // broadcast received before any activity still builds the audio stack.
      AutoStartStopBroadcastReceiver_MembersInjector.injectAutoStartHandler(instance, provideAutoStartHandlerProvider.get());
      return instance;
    }

    /**
     * Builds the singleton binding for its id. Dependencies are fetched through singletonCImpl
     * fields, so they hit the same DoubleCheck caches and each shared object is created once. Each
     * case returns a new object; the caching lives in the DoubleCheck wrapper, not here.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction; it picks exactly one case below.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // net.ixdavel.blitzerde.persistence.InstanceIdProvider 
          return (T) BlitzerdeModule_ProvideInstanceIdProviderFactory.provideInstanceIdProvider(singletonCImpl.blitzerdeModule);

          case 1: // net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider 
          return (T) BlitzerdeModule_ProvideLocaleProviderFactory.provideLocaleProvider(singletonCImpl.blitzerdeModule);

          case 2: // android.os.Handler 
          return (T) BlitzerdeModule_ProvideHandlerFactory.provideHandler(singletonCImpl.blitzerdeModule);

          case 3: // java.util.List<net.ixdavel.blitzerde.metrics.RequestCountInterceptor> 
          return (T) MainActivityModule_ProvideRequestCountInterceptorsFactory.provideRequestCountInterceptors(singletonCImpl.mainActivityModule);

          case 4: // net.ixdavel.blitzerde.MeasurementInfoAttachmentProvider 
          // Needs ContextProvider (case 5). Because id 4 is numbered before id 5, the numbers show
          // no dependency order; only the lazy get() calls fix the order.
          return (T) BlitzerdeModule_ProvideMeasurementInfoAttachmentProviderFactory.provideMeasurementInfoAttachmentProvider(singletonCImpl.blitzerdeModule, singletonCImpl.provideContextProvider.get());

          case 5: // net.ixdavel.blitzerde.core.common.ContextProvider 
          return (T) BlitzerdeModule_ProvideContextProviderFactory.provideContextProvider(singletonCImpl.blitzerdeModule);

          case 6: // net.ixdavel.blitzerde.autostart.AutoStartHandler 
          // AutoStartHandler gets the shared Handler, AudioPlayer and attachment provider.
          // Requesting it first builds the audio player, the audio config provider and the
          // text-to-speech handler.
          return (T) AutoStartModule_ProvideAutoStartHandlerFactory.provideAutoStartHandler(singletonCImpl.autoStartModule, singletonCImpl.provideHandlerProvider.get(), singletonCImpl.providesAudioPlayerProvider.get(), singletonCImpl.provideMeasurementInfoAttachmentProvider.get());

          case 7: // net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer 
          // The AudioPlayer is built on the same TextToSpeechHandler (case 9) that fragments and
          // the warning dispatchers receive directly.
          return (T) AudioModule_ProvidesAudioPlayerFactory.providesAudioPlayer(singletonCImpl.audioModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.providesAudioConfigProvider.get(), singletonCImpl.providesTextToSpeechHandlerProvider.get());

          case 8: // net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfigProvider 
          return (T) AudioModule_ProvidesAudioConfigProviderFactory.providesAudioConfigProvider(singletonCImpl.audioModule, singletonCImpl.provideContextProvider.get());

          case 9: // net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler 
          // Text-to-speech uses the shared LocaleProvider, the same one that drives the voice
          // instruction string generator.
          return (T) AudioModule_ProvidesTextToSpeechHandlerFactory.providesTextToSpeechHandler(singletonCImpl.audioModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.provideLocaleProvider.get());

          case 10: // net.ixdavel.blitzerde.core.common.BackgroundLock 
          // The only binding here that calls a constructor with the android Context (case 11);
          // most others use ContextProvider.
          return (T) new BackgroundLock(singletonCImpl.provideContextProvider2.get());

          case 11: // android.content.Context 
          return (T) BlitzerdeModule_ProvideContextFactory.provideContext(singletonCImpl.blitzerdeModule);

          case 12: // net.ixdavel.blitzerde.BlitzerdeSdk 
          // The executor comes from a direct factory call rather than a cached provider; whether
          // callers share one executor depends on that module method. The same call appears in
          // cases 13 and 61.
          return (T) BlitzerdeModule_ProvideBlitzerdeSdkFactory.provideBlitzerdeSdk(singletonCImpl.blitzerdeModule, singletonCImpl.provideContextProvider2.get(), BlitzerdeModule_ProvideExecutorFactory.provideExecutor(singletonCImpl.blitzerdeModule), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.provideGpsStateProvider.get(), singletonCImpl.provideGpsFixProvider.get());

          case 13: // net.ixdavel.blitzerde.communication.BlitzerdeClient 
          // The client is built before the SDK in case 12, and many later bindings (news, search,
          // navigation, previews) depend on this single instance.
          return (T) BlitzerdeModule_ProvideBlitzerdeClientFactory.provideBlitzerdeClient(singletonCImpl.blitzerdeModule, singletonCImpl.provideContextProvider.get(), BlitzerdeModule_ProvideExecutorFactory.provideExecutor(singletonCImpl.blitzerdeModule), singletonCImpl.provideFilterProvider.get(), singletonCImpl.provideLocaleProvider.get());

          case 14: // net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider 
          return (T) BlitzerdeModule_ProvideFilterProviderFactory.provideFilterProvider(singletonCImpl.blitzerdeModule);

          case 15: // net.ixdavel.blitzerde.reporting.GpsStateProvider 
          // Uses the uncached androidGpsStateProvider() helper. The wrapper returned here is
          // cached, so the helper effectively runs once.
          return (T) LocationModule_ProvideGpsStateProviderFactory.provideGpsStateProvider(singletonCImpl.locationModule, singletonCImpl.androidGpsStateProvider());

          case 16: // net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier.GpsFixProvider 
          // This is the end of a three-step chain. Case 16 wraps case 17, which needs case 18,
          // which needs the android Context, so the first request builds all three in that order.
          return (T) LocationModule_ProvideGpsFixProviderFactory.provideGpsFixProvider(singletonCImpl.locationModule, singletonCImpl.provideAndroidGpsFixProvider.get());

          case 17: // net.ixdavel.blitzerde.core.common.location.state.AndroidGpsFixProvider 
          return (T) LocationModule_ProvideAndroidGpsFixProviderFactory.provideAndroidGpsFixProvider(singletonCImpl.locationModule, singletonCImpl.provideSatelliteCountTrackerProvider.get());

          case 18: // net.ixdavel.blitzerde.core.common.location.state.fix.FixedSatelliteCountTracker 
          return (T) LocationModule_ProvideSatelliteCountTrackerFactory.provideSatelliteCountTracker(singletonCImpl.locationModule, singletonCImpl.provideContextProvider2.get());

          case 19: // net.ixdavel.multiplatform.core.location.LocationProvider 
          // This is the device LocationProvider from LocationModule. TimeOfDayHandler (case 28),
          // MainActivity and BlitzerdeService's locationProvider use it.
          return (T) LocationModule_ProvideLocationProviderFactory.provideLocationProvider(singletonCImpl.locationModule, singletonCImpl.provideContextProvider2.get());

          case 20: // net.ixdavel.blitzerde.intent.IntentHandler 
          return (T) BlitzerdeModule_ProvideIntentHandlerFactory.provideIntentHandler(singletonCImpl.blitzerdeModule);

          case 21: // net.ixdavel.blitzerde.activity.webview.QueryParamProvider 
          // Requesting QueryParamProvider builds the SDK if needed. The many preference fragments
          // that take it can therefore trigger the SDK's whole first-access chain.
          return (T) BlitzerdeModule_ProvideQueryParamProviderFactory.provideQueryParamProvider(singletonCImpl.blitzerdeModule, singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideLocaleProvider.get());

          case 22: // net.ixdavel.blitzerde.notification.lifecycle.BackgroundNotificationHandler 
          // Depends on the WakeupHandler (case 23), which depends on the SDK, so the first call
          // creates both before this handler.
          return (T) BlitzerdeModule_ProvideBackgroundNotificationHandlerFactory.provideBackgroundNotificationHandler(singletonCImpl.blitzerdeModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.providesAudioPlayerProvider.get(), singletonCImpl.provideLegacyWakeupHandlerProvider.get());

          case 23: // net.ixdavel.blitzerde.waking.WakeupHandler 
          return (T) BlitzerdeModule_ProvideLegacyWakeupHandlerFactory.provideLegacyWakeupHandler(singletonCImpl.blitzerdeModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 24: // net.ixdavel.blitzerde.notification.energy.BatterySavingModeNotificationHandler 
          return (T) new BatterySavingModeNotificationHandler(singletonCImpl.provideContextProvider.get(), singletonCImpl.providesAudioPlayerProvider.get());

          case 25: // net.ixdavel.blitzerde.blackmode.BlackModeHandler 
          // Built from the SDK. It is distinct from the mini app handler in case 68, even though
          // both are BlackModeHandler instances.
          return (T) BlitzerdeModule_ProvideBlackModeHandlerFactory.provideBlackModeHandler(singletonCImpl.blitzerdeModule, singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 26: // net.ixdavel.blitzerde.map.style.StyleProvider 
          // The style provider needs StyleUris (27) and TimeOfDayHandler (28). Case 28 uses the
          // device LocationProvider, so requesting the style provider also builds location access.
          return (T) MapModule_ProvideMapboxStyleProviderFactory.provideMapboxStyleProvider(singletonCImpl.mapModule, singletonCImpl.provideContextProvider2.get(), singletonCImpl.provideStyleUrlsProvider.get(), singletonCImpl.provideTimeOfDayProvider.get());

          case 27: // net.ixdavel.blitzerde.core.common.map.style.StyleUris 
          return (T) MapModule_ProvideStyleUrlsFactory.provideStyleUrls(singletonCImpl.mapModule);

          case 28: // net.ixdavel.blitzerde.map.style.timeofday.TimeOfDayHandler 
          return (T) MapModule_ProvideTimeOfDayProviderFactory.provideTimeOfDayProvider(singletonCImpl.mapModule, singletonCImpl.provideLocationProvider.get());

          case 29: // net.ixdavel.blitzerde.news.NewsRepository 
          return (T) NewsModule_ProvideNewsHandlerFactory.provideNewsHandler(singletonCImpl.newsModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          case 30: // net.ixdavel.blitzerde.activity.main.DeveloperInfoViewModel 
          // Needs the SDK, the client, the interceptor list and the Application from
          // ApplicationContextModule. The result is cached here and not through the view model
          // component.
          return (T) MainActivityModule_ProvideMainActivityModuleFactory.provideMainActivityModule(singletonCImpl.mainActivityModule, singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideRequestCountInterceptorsProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 31: // net.ixdavel.blitzerde.core.common.news.NewsNotificationDispatcher 
          // Shares the NewsRepository from case 29, the same object MainActivity receives as
          // newsRepository.
          return (T) NewsModule_ProvideNewsNotificationDispatcherFactory.provideNewsNotificationDispatcher(singletonCImpl.newsModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.provideNewsHandlerProvider.get());

          case 32: // net.ixdavel.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider 
          return (T) DrawerModule_ProvideDrawerGreetingProviderFactory.provideDrawerGreetingProvider(singletonCImpl.drawerModule, singletonCImpl.provideContextProvider.get());

          case 33: // net.ixdavel.blitzerde.core.common.warning.dispatcher.TestWarningDispatcher 
          // Wraps the result of defaultTestWarningDispatcher(). Since this provider is cached,
          // that helper and its fresh audio wrapper run once per singleton component.
          return (T) WarningModule_ProviderTestWarningDispatcherFactory.providerTestWarningDispatcher(singletonCImpl.warningModule, singletonCImpl.defaultTestWarningDispatcher());

          case 34: // net.ixdavel.blitzerde.warning.dispatcher.audio.RawResourceMediaPlayerDispatcher 
          // Cases 34, 35 and 36 all take the shared AudioPlayer. Cases 35 and 36 also take
          // ContextProvider, and together they form the parts that
          // selectedAudioWarningDispatcher() combines.
          return (T) WarningModule_ProvideMediaPlayerDispatcherFactory.provideMediaPlayerDispatcher(singletonCImpl.warningModule, singletonCImpl.providesAudioPlayerProvider.get());

          case 35: // net.ixdavel.blitzerde.warning.dispatcher.audio.TextToSpeechWarningDispatcher 
          return (T) WarningModule_ProvideTextToSpeechWarningDispatcherFactory.provideTextToSpeechWarningDispatcher(singletonCImpl.warningModule, singletonCImpl.providesAudioPlayerProvider.get(), singletonCImpl.provideContextProvider.get());

          case 36: // net.ixdavel.blitzerde.warning.dispatcher.audio.PrerecordedVoiceWarningDispatcher 
          return (T) WarningModule_ProvideClassicVoiceWarningDispatcherFactory.provideClassicVoiceWarningDispatcher(singletonCImpl.warningModule, singletonCImpl.providesAudioPlayerProvider.get(), singletonCImpl.provideContextProvider.get());

          case 37: // net.ixdavel.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher 
          // The vibrating dispatcher is shared by the test path (defaultTestWarningDispatcher) and
          // the real path (case 75).
          return (T) WarningModule_ProvideVibratingAudioWarningDispatcherFactory.provideVibratingAudioWarningDispatcher(singletonCImpl.warningModule, singletonCImpl.provideContextProvider.get());

          case 38: // java.util.List<net.ixdavel.blitzerde.battery.OptimizationConfigurationFactory.Configuration> 
          // Built once from the android Context and reused as the list for every
          // PermissionsPreferenceFragment.
          return (T) BatteryOptimizationModule_ProvideConfigurationsFactory.provideConfigurations(singletonCImpl.batteryOptimizationModule, singletonCImpl.provideContextProvider2.get());

          case 39: // net.ixdavel.blitzerde.views.navigation.map.cache.MapCacheHandler 
          return (T) MapModule_ProvideMapCacheHandlerFactory.provideMapCacheHandler(singletonCImpl.mapModule);

          case 40: // net.ixdavel.blitzerde.core.common.filelogging.SessionFileLogger 
          // Constructed directly with ContextProvider and the SDK. The same logger goes to
          // SupportPreferenceFragment and BlitzerdeService.
          return (T) new SessionFileLogger(singletonCImpl.provideContextProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 41: // net.ixdavel.blitzerde.core.common.warning.filter.FilterRefresher 
          return (T) BlitzerdeModule_ProvideFilterRefresherFactory.provideFilterRefresher(singletonCImpl.blitzerdeModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          case 42: // net.ixdavel.blitzerde.roadlabel.RoadLabelProvider 
          // RoadLabelProvider wraps MapTileRoadLabelProvider (case 43). That provider needs
          // ContextProvider, the SDK and the Handler, so this call can build the SDK.
          return (T) RoadLabelModule_ProvideRoadNameProviderFactory.provideRoadNameProvider(singletonCImpl.roadLabelModule, singletonCImpl.provideMapTileRoadNameProvider.get());

          case 43: // net.ixdavel.blitzerde.roadlabel.map.MapTileRoadLabelProvider 
          return (T) RoadLabelModule_ProvideMapTileRoadNameProviderFactory.provideMapTileRoadNameProvider(singletonCImpl.roadLabelModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideHandlerProvider.get());

          case 44: // net.ixdavel.blitzerde.views.StatusBarViewHandler 
          // Takes six dependencies, including the road label provider and the main
          // BlackModeHandler, so its first creation can pull in most of the map and SDK
          // singletons.
          return (T) BlitzerdeModule_ProvideStatusBarViewHandlerFactory.provideStatusBarViewHandler(singletonCImpl.blitzerdeModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.provideHandlerProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideRoadNameProvider.get(), singletonCImpl.provideBlackModeHandlerProvider.get());

          case 45: // net.ixdavel.blitzerde.views.navigation.preview.PreviewRouteProvider 
          // Depends on NavigationSdk (46). Both are cached, so PreviewRouteProvider always wraps
          // the one NavigationSdk that BlitzerdeService and the view models use.
          return (T) NavigationModule_ProvidePreviewRouteProviderFactory.providePreviewRouteProvider(singletonCImpl.navigationModule, singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get());

          case 46: // net.ixdavel.multiplatform.navigation.NavigationSdk 
          // The NavigationSdk is built from ContextProvider and the shared client. Many later
          // cases (50, 55, 60, 61, 64, 78) depend on it.
          return (T) NavigationModule_ProvideNavigationSdkFactory.provideNavigationSdk(singletonCImpl.navigationModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get());

          case 47: // net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider 
          return (T) NavigationModule_ProvideManeuverResourceProviderFactory.provideManeuverResourceProvider(singletonCImpl.navigationModule);

          case 48: // net.ixdavel.blitzerde.views.navigation.search.HistorySearchItemProvider 
          // History search items combine the distance converter, the SDK and the history
          // repository (case 50, which needs storage 51 and the NavigationSdk).
          return (T) SearchModule_ProvideHistorySearchItemProviderFactory.provideHistorySearchItemProvider(singletonCImpl.searchModule, singletonCImpl.provideDistanceConverterProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideHistoryRepositoryProvider.get());

          case 49: // net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter 
          return (T) NavigationModule_ProvideDistanceConverterFactory.provideDistanceConverter(singletonCImpl.navigationModule);

          case 50: // net.ixdavel.blitzerde.views.navigation.history.HistoryRepository 
          // Shares the NavigationSdk with the rest of the graph, and uses HistoryStorage from case
          // 51, which HistoryModule builds without other inputs.
          return (T) HistoryModule_ProvideHistoryRepositoryFactory.provideHistoryRepository(singletonCImpl.historyModule, singletonCImpl.provideHistoryStorageProvider.get(), singletonCImpl.provideNavigationSdkProvider.get());

          case 51: // net.ixdavel.blitzerde.views.navigation.history.HistoryStorage 
          return (T) HistoryModule_ProvideHistoryStorageFactory.provideHistoryStorage(singletonCImpl.historyModule);

          case 52: // net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter 
          return (T) NavigationModule_ProvideDurationConverterFactory.provideDurationConverter(singletonCImpl.navigationModule);

          case 53: // net.ixdavel.blitzerde.map.handler.RouteLayerHandler 
          // RouteLayerHandler needs RouteFeatureCreator (54), which needs the detach state
          // provider (55), which needs the NavigationSdk (46): a four-step chain on first access.
          return (T) NavigationModule_ProvideRouteLayerHandlerFactory.provideRouteLayerHandler(singletonCImpl.navigationModule, singletonCImpl.provideRouteFeatureCreatorProvider.get());

          case 54: // net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator 
          return (T) NavigationModule_ProvideRouteFeatureCreatorFactory.provideRouteFeatureCreator(singletonCImpl.navigationModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.providerRouteDetachStateProvider.get());

          case 55: // net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider 
          // Comes from MapModule, not NavigationModule. It is reused by the camera, the route
          // features, the location layer, the map location provider and voice instructions.
          return (T) MapModule_ProviderRouteDetachStateProviderFactory.providerRouteDetachStateProvider(singletonCImpl.mapModule, singletonCImpl.provideNavigationSdkProvider.get());

          case 56: // net.ixdavel.blitzerde.map.handler.ManeuverMapHandler 
          return (T) NavigationModule_ProvideManeuverLayerHandlerFactory.provideManeuverLayerHandler(singletonCImpl.navigationModule, singletonCImpl.provideContextProvider.get());

          case 57: // net.ixdavel.blitzerde.map.handler.DestinationLayerHandler 
          return (T) NavigationModule_ProvideDestinationLayerHandlerFactory.provideDestinationLayerHandler(singletonCImpl.navigationModule);

          case 58: // net.ixdavel.blitzerde.map.handler.TrackedWarningMapHandler 
          return (T) MapLayerModule_ProvideTrackedWarningMapHandlerFactory.provideTrackedWarningMapHandler(singletonCImpl.mapLayerModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideFilterProvider.get());

          case 59: // net.ixdavel.blitzerde.communication.search.AutocompleteSearch 
          return (T) SearchModule_ProvideAutocompleteSearchClientFactory.provideAutocompleteSearchClient(singletonCImpl.searchModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          case 60: // net.ixdavel.blitzerde.map.handler.LocationLayerHandler 
          // Needs the map LocationProvider (61), so requesting this handler first also creates
          // that provider.
          return (T) MapLayerModule_ProvideLocationLayerHandlerFactory.provideLocationLayerHandler(singletonCImpl.mapLayerModule, singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.providerRouteDetachStateProvider.get(), singletonCImpl.provideMapLocationProvider.get());

          case 61: // net.ixdavel.multiplatform.core.location.LocationProvider 
          // This is the map LocationProvider. It takes the executor from a direct factory call
          // along with the NavigationSdk and detach state, and it is distinct from the device
          // provider in case 19.
          return (T) MapModule_ProvideMapLocationProviderFactory.provideMapLocationProvider(singletonCImpl.mapModule, BlitzerdeModule_ProvideExecutorFactory.provideExecutor(singletonCImpl.blitzerdeModule), singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.providerRouteDetachStateProvider.get());

          case 62: // net.ixdavel.blitzerde.map.layer.LayerVisibilityHandler 
          // Receives a fresh CameraComponent from cameraComponent(). Because this handler is
          // cached, it keeps that one component for good, separate from the ones
          // NavigationFragment gets.
          return (T) MapModule_ProvideLayerVisibilityHandlerFactory.provideLayerVisibilityHandler(singletonCImpl.mapModule, singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideFilterProvider.get(), singletonCImpl.cameraComponent());

          case 63: // net.ixdavel.blitzerde.views.MapboxLocalizationHandler 
          return (T) MapModule_ProvideMapboxLocalizationHandlerFactory.provideMapboxLocalizationHandler(singletonCImpl.mapModule, singletonCImpl.provideLocaleProvider.get());

          case 64: // net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler 
          // Combines the NavigationSdk, a dispatcher on the shared AudioPlayer (65), a
          // locale-based string generator (66) and the detach state (55).
          return (T) VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory.provideVoiceInstructionHandler(singletonCImpl.voiceInstructionsModule, singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideVoiceInstructionDispatcherProvider.get(), singletonCImpl.providerVoiceInstructionStringGeneratorProvider.get(), singletonCImpl.providerRouteDetachStateProvider.get());

          case 65: // net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher 
          return (T) VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory.provideVoiceInstructionDispatcher(singletonCImpl.voiceInstructionsModule, singletonCImpl.providesAudioPlayerProvider.get());

          case 66: // net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator 
          return (T) VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory.providerVoiceInstructionStringGenerator(singletonCImpl.voiceInstructionsModule, singletonCImpl.provideLocaleProvider.get());

          case 67: // net.ixdavel.blitzerde.miniapp.ConfirmationFinishedNotifier 
          // Built directly from the SDK. The one notifier is shared by the mini app view models
          // and the main window handler.
          return (T) new ConfirmationFinishedNotifier(singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 68: // net.ixdavel.blitzerde.blackmode.BlackModeHandler 
          // This is the mini app BlackModeHandler. It is a separate object from case 25 and is
          // returned by ServiceCImpl.provideBlackModeHandler().
          return (T) BlitzerdeModule_ProvideMiniAppBlackModeHandlerFactory.provideMiniAppBlackModeHandler(singletonCImpl.blitzerdeModule, singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 69: // net.ixdavel.blitzerde.miniapp.MiniAppSplashHandler 
          return (T) MiniAppModule_ProvideMiniAppSplashHandlerFactory.provideMiniAppSplashHandler(singletonCImpl.miniAppModule);

          case 70: // net.ixdavel.blitzerde.communication.search.GeoCoder 
          return (T) SearchModule_ProvideGeoCoderFactory.provideGeoCoder(singletonCImpl.searchModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          case 71: // net.ixdavel.multiplatform.core.units.Duration 
          // The duration is computed from the application Context read directly from
          // ApplicationContextModule and cached, so later changes to that context's configuration
          // do not alter it.
          return (T) DrawerModule_ProvideReportAutoCloseDurationFactory.provideReportAutoCloseDuration(singletonCImpl.drawerModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 72: // net.ixdavel.blitzerde.core.common.service.notification.NotificationProvider 
          return (T) BlitzerdeModule_ProvideNotificationProviderFactory.provideNotificationProvider(singletonCImpl.blitzerdeModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 73: // net.ixdavel.blitzerde.core.common.audio.AudioWarningGpsAccuracyHandler 
          // Built on the shared AudioPlayer and SDK and injected into BlitzerdeService.
          return (T) BlitzerdeModule_ProviderAudioWarningGpsAccuracyHandlerFactory.providerAudioWarningGpsAccuracyHandler(singletonCImpl.blitzerdeModule, singletonCImpl.providesAudioPlayerProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 74: // net.ixdavel.blitzerde.core.common.warning.WarningHandler 
          // WarningHandler combines the WarningDispatcher (75) and the FilterProvider (14), the
          // same filter source used by the client and the map layers.
          return (T) WarningModule_ProvideWarningHandlerFactory.provideWarningHandler(singletonCImpl.warningModule, singletonCImpl.provideWarningDispatcherProvider.get(), singletonCImpl.provideFilterProvider.get());

          case 75: // net.ixdavel.blitzerde.core.common.warning.WarningDispatcher 
          // Uses a fresh SelectedAudioWarningDispatcher, the cached vibrating dispatcher and the
          // notification dispatcher (76). This provider is cached, so the wrapper is built once
          // for this path.
          return (T) WarningModule_ProvideWarningDispatcherFactory.provideWarningDispatcher(singletonCImpl.warningModule, singletonCImpl.selectedAudioWarningDispatcher(), singletonCImpl.provideVibratingAudioWarningDispatcherProvider.get(), singletonCImpl.provideNotificationWarningDispatcherProvider.get());

          case 76: // net.ixdavel.blitzerde.warning.dispatcher.NotificationWarningDispatcher 
          return (T) WarningModule_ProvideNotificationWarningDispatcherFactory.provideNotificationWarningDispatcher(singletonCImpl.warningModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 77: // net.ixdavel.telemetry.infrastructure.TelemetryController 
          // Needs the instance id and the navigation session tag provider (78). The first call
          // therefore builds the NavigationSdk if no navigation object existed yet.
          return (T) BlitzerdeModule_ProvideTelemetryControllerFactory.provideTelemetryController(singletonCImpl.blitzerdeModule, singletonCImpl.provideContextProvider.get(), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.providerNavigationSessionIdTagProvider.get());

          case 78: // net.ixdavel.blitzerde.core.common.telemetry.NavigationSessionIdTagProvider 
          return (T) BlitzerdeModule_ProviderNavigationSessionIdTagProviderFactory.providerNavigationSessionIdTagProvider(singletonCImpl.blitzerdeModule, singletonCImpl.provideNavigationSdkProvider.get());

          case 79: // net.ixdavel.blitzerde.core.common.audio.StartupAudioAnnouncementHandler 
          // Constructed directly with the shared AudioPlayer and Handler, and injected into
          // BlitzerdeService.
          return (T) new StartupAudioAnnouncementHandler(singletonCImpl.providesAudioPlayerProvider.get(), singletonCImpl.provideHandlerProvider.get());

          case 80: // net.ixdavel.blitzerde.core.common.audio.ServiceConnectionAudioNotificationHandler 
          // Built from the shared client and AudioPlayer. The provider field keeps the module
          // method's spelling, so searches for it must use that spelling.
          return (T) BlitzerdeModule_ProvideServiceConnectionAudioNoficationHandlerFactory.provideServiceConnectionAudioNoficationHandler(singletonCImpl.blitzerdeModule, singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.providesAudioPlayerProvider.get());

          // An id outside 0 to 80 means a field in initialize() and this switch disagree, and
          // fails fast with that id in the message.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
