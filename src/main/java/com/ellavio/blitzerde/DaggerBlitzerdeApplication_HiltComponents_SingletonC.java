/*
 * Assembles the app's Hilt object graph. The public Builder collects module instances and creates
 * a default for each one left unset, except ApplicationContextModule, which is required. It then
 * constructs SingletonCImpl, whose SwitchingProvider maps each integer id to one constructor or
 * module-factory call. Most of those providers are wrapped in DoubleCheck, so an object is built
 * on the first get() and reused after that. Child components for retained activities, activities,
 * fragments, views, view models and services keep references to the singleton and to their
 * ancestors, and read its providers to inject members or build view models. Construction only
 * stores providers. Two dependency cycles are closed with DelegateFactory placeholders and Lazy
 * arguments.
 */
package com.ellavio.blitzerde;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.ellavio.blitzerde.activity.BaseActivity;
import com.ellavio.blitzerde.activity.BaseActivity_MembersInjector;
import com.ellavio.blitzerde.activity.developer.DeveloperInfoActivity;
import com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel;
import com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel_HiltModules;
import com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel;
import com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel_HiltModules;
import com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.activity.main.MainActivity;
import com.ellavio.blitzerde.activity.main.MainActivityViewModel;
import com.ellavio.blitzerde.activity.main.MainActivityViewModel_HiltModules;
import com.ellavio.blitzerde.activity.main.MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.activity.main.MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.activity.main.MainActivity_MembersInjector;
import com.ellavio.blitzerde.activity.main.MainViewSelectionHandler;
import com.ellavio.blitzerde.activity.main.drawer.DrawerModule;
import com.ellavio.blitzerde.activity.main.drawer.DrawerModule_ProvideDrawerGreetingProviderFactory;
import com.ellavio.blitzerde.activity.main.drawer.navigation.MenuDrawerFragment;
import com.ellavio.blitzerde.activity.main.drawer.navigation.MenuDrawerFragment_MainEntryFragment_MembersInjector;
import com.ellavio.blitzerde.activity.main.drawer.navigation.MenuDrawerFragment_MembersInjector;
import com.ellavio.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider;
import com.ellavio.blitzerde.activity.splash.SplashActivity;
import com.ellavio.blitzerde.activity.splash.SplashActivity_MembersInjector;
import com.ellavio.blitzerde.activity.splash.StartUpTypeProvider;
import com.ellavio.blitzerde.activity.webview.InAppUrlRedirectOverride;
import com.ellavio.blitzerde.activity.webview.LocationPublishingWebViewActivity;
import com.ellavio.blitzerde.activity.webview.LocationPublishingWebViewActivity_MembersInjector;
import com.ellavio.blitzerde.activity.webview.QueryParamProvider;
import com.ellavio.blitzerde.activity.webview.WebViewActivity;
import com.ellavio.blitzerde.activity.webview.WebViewActivity_MembersInjector;
import com.ellavio.blitzerde.androidauto.AndroidAutoService;
import com.ellavio.blitzerde.androidauto.AndroidAutoService_MembersInjector;
import com.ellavio.blitzerde.androidauto.AndroidAutoSession;
import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker;
import com.ellavio.blitzerde.androidauto.core.CarContextProvider;
import com.ellavio.blitzerde.androidauto.core.ForegroundServiceStarter;
import com.ellavio.blitzerde.androidauto.core.ItemProvider;
import com.ellavio.blitzerde.androidauto.core.SplitScreenTracker;
import com.ellavio.blitzerde.androidauto.core.UiModeTracker;
import com.ellavio.blitzerde.androidauto.core.audio.media.interceptor.attributes.AndroidAutoAttributesInterceptor;
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;
import com.ellavio.blitzerde.androidauto.core.location.AndroidAutoLocationProviderSwitcher;
import com.ellavio.blitzerde.androidauto.core.location.CarLocationProvider;
import com.ellavio.blitzerde.androidauto.core.map.CarMapFactory;
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver;
import com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController;
import com.ellavio.blitzerde.androidauto.core.map.data.DestinationCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.data.RouteCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.data.WarningCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider;
import com.ellavio.blitzerde.androidauto.core.map.mapbox.style.expression.MapboxExpressionProvider;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.MapLibreCarMapFactory;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.CustomLocationCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.LocationComponentCarMapDataHandler;
import com.ellavio.blitzerde.androidauto.di.CarMapModule;
import com.ellavio.blitzerde.androidauto.di.CarMapModule_ProvideAndroidAutoMapFactoryFactory;
import com.ellavio.blitzerde.androidauto.di.CarMapModule_ProvideCameraComponentFactory;
import com.ellavio.blitzerde.androidauto.di.CarMapModule_ProvideLayerVisibilityHandlerFactory;
import com.ellavio.blitzerde.androidauto.di.CarMapModule_ProvideStyleDelegateFactory;
import com.ellavio.blitzerde.androidauto.di.CarMapModule_ProvideStyleUrisFactory;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule_ProvideDestinationCarMapDataHandlerFactory;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule_ProvideRouteMapDataHandlerFactory;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule_ProviderCarMapLifecycleObserverFactory;
import com.ellavio.blitzerde.androidauto.feature.autostop.AutoConnectionAutoStopHandler;
import com.ellavio.blitzerde.androidauto.feature.confirmation.ConfirmationNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.feature.radio.RadioAutoStartNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider;
import com.ellavio.blitzerde.androidauto.feature.sleepmode.SleepModeHandler;
import com.ellavio.blitzerde.androidauto.feature.warning.notification.WarningNotificationExtenderProvider;
import com.ellavio.blitzerde.androidauto.screen.main.MainScreenViewModel;
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationManagerHandler;
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationNotificationHandler;
import com.ellavio.blitzerde.androidauto.screen.search.SearchViewModel;
import com.ellavio.blitzerde.androidauto.screen.settings.FaqDelegate;
import com.ellavio.blitzerde.androidauto.screen.settings.NotificationSettingsViewModel;
import com.ellavio.blitzerde.androidauto.usacases.IsNavigationFeatureEnabledUseCase;
import com.ellavio.blitzerde.androidauto.usacases.ShowVersionDeprecationUseCase;
import com.ellavio.blitzerde.androidauto.widget.DeveloperInfoWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.RoadDataWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SafeAreaWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SleepModeWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.SpeedWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetViewModel;
import com.ellavio.blitzerde.androidauto.widget.WatermarkWidgetHandler;
import com.ellavio.blitzerde.androidauto.widget.WidgetHandler;
import com.ellavio.blitzerde.audio.OutputTypeRepository;
import com.ellavio.blitzerde.audio.config.PreferencesAudioConfigProvider;
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsAudioFocusAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsDeviceSpeakerFallbackAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsHfpDelayAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsNavigationAttributeAvailableUseCase;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheet;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel;
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel_HiltModules;
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.di.AndroidAutoModule;
import com.ellavio.blitzerde.di.AndroidAutoModule_ProvideAndroidAutoSessionStateFactory;
import com.ellavio.blitzerde.di.AndroidAutoModule_ProvideCarConnectionStateFactory;
import com.ellavio.blitzerde.di.AndroidAutoModule_ProvideCarSessionStateFactory;
import com.ellavio.blitzerde.di.AndroidAutoModule_ProvideDeveloperInfoActivityOpenerFactory;
import com.ellavio.blitzerde.di.AndroidAutoModule_ProvideItemProviderFactory;
import com.ellavio.blitzerde.di.AndroidAutoModule_ProviderForegroundServiceStarterFactory;
import com.ellavio.blitzerde.di.AppModule;
import com.ellavio.blitzerde.di.AppModule_ProvideAppPreferenceInitializerFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideBlackModeHandlerFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideFaqDelegateFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideInstanceIdProviderFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideIntentHandlerFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideLocaleProviderFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideLocalizedContextFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideMetricHandlerFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideMiniAppBlackModeHandlerFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideNotificationProviderFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideProcessLifecycleFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideResourceProviderFactory;
import com.ellavio.blitzerde.di.AppModule_ProvideTelemetryControllerFactory;
import com.ellavio.blitzerde.di.AppModule_ProviderAppConfigRepositoryFactory;
import com.ellavio.blitzerde.di.AudioModule;
import com.ellavio.blitzerde.di.AudioModule_ProvideInterceptingMediaPlayerHandlerFactory;
import com.ellavio.blitzerde.di.AudioModule_ProvidesAudioConfigProviderFactory;
import com.ellavio.blitzerde.di.AudioModule_ProvidesAudioPlayerFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideBlitzerdeClientFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideBlitzerdeSdkFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideConfigurationProviderFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideFilterProviderFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideFilterRefresherFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideIdleConnectionTrackerFactory;
import com.ellavio.blitzerde.di.BlitzerdeSdkModule_ProvideWarningProviderDelegateFactory;
import com.ellavio.blitzerde.di.CameraModule;
import com.ellavio.blitzerde.di.CameraModule_ProvideCameraComponentFactory;
import com.ellavio.blitzerde.di.DeveloperInfoModule;
import com.ellavio.blitzerde.di.DeveloperInfoModule_ProvideRequestCountTrackerFactory;
import com.ellavio.blitzerde.di.HistoryModule;
import com.ellavio.blitzerde.di.HistoryModule_ProvideHistoryRepositoryFactory;
import com.ellavio.blitzerde.di.InfotainmentModule;
import com.ellavio.blitzerde.di.InfotainmentModule_ProvideActivityMapLayerFactory;
import com.ellavio.blitzerde.di.InfotainmentModule_ProvideDriveCastFeatureHandlerFactory;
import com.ellavio.blitzerde.di.InfotainmentModule_ProvideExternalPlaybackValidatorFactory;
import com.ellavio.blitzerde.di.InfotainmentModule_ProvideInfotainmentComponentFactory;
import com.ellavio.blitzerde.di.InfotainmentModule_ProvidePendingIntentProviderFactory;
import com.ellavio.blitzerde.di.LocationModule;
import com.ellavio.blitzerde.di.LocationModule_ProvideAndroidGpsFixProviderFactory;
import com.ellavio.blitzerde.di.LocationModule_ProvideGpsFixProviderFactory;
import com.ellavio.blitzerde.di.LocationModule_ProvideGpsStateProviderFactory;
import com.ellavio.blitzerde.di.LocationModule_ProvideLocationProviderFactory;
import com.ellavio.blitzerde.di.LocationModule_ProvideMultiSourceLocationProviderFactory;
import com.ellavio.blitzerde.di.LocationModule_ProvideSatelliteCountTrackerFactory;
import com.ellavio.blitzerde.di.MainScreenModule;
import com.ellavio.blitzerde.di.MainScreenModule_ProvideWidgetHandlersFactory;
import com.ellavio.blitzerde.di.MapLayerModule;
import com.ellavio.blitzerde.di.MapLayerModule_ProvideLocationLayerHandlerFactory;
import com.ellavio.blitzerde.di.MapLayerModule_ProvideTrackedWarningMapHandlerFactory;
import com.ellavio.blitzerde.di.MapModule;
import com.ellavio.blitzerde.di.MapModule_ProvideLayerVisibilityHandlerFactory;
import com.ellavio.blitzerde.di.MapModule_ProvideMapCacheHandlerFactory;
import com.ellavio.blitzerde.di.MapModule_ProvideMapLocationProviderFactory;
import com.ellavio.blitzerde.di.MapModule_ProvideMapboxLocalizationHandlerFactory;
import com.ellavio.blitzerde.di.MapModule_ProvideMetaDataInterceptorFactory;
import com.ellavio.blitzerde.di.MapModule_ProvideRoadClassProviderFactory;
import com.ellavio.blitzerde.di.MapModule_ProvideRoadNameProviderFactory;
import com.ellavio.blitzerde.di.MapModule_ProvideSpeedLimitProviderFactory;
import com.ellavio.blitzerde.di.MapModule_ProviderRouteDetachStateProviderFactory;
import com.ellavio.blitzerde.di.NavigationModule;
import com.ellavio.blitzerde.di.NavigationModule_ProvideDestinationLayerHandlerFactory;
import com.ellavio.blitzerde.di.NavigationModule_ProvideDistanceConverterFactory;
import com.ellavio.blitzerde.di.NavigationModule_ProvideDurationConverterFactory;
import com.ellavio.blitzerde.di.NavigationModule_ProvideManeuverLayerHandlerFactory;
import com.ellavio.blitzerde.di.NavigationModule_ProvideNavigationSdkFactory;
import com.ellavio.blitzerde.di.NavigationModule_ProvidePreviewRouteLayerHandlerFactory;
import com.ellavio.blitzerde.di.NavigationModule_ProvidePreviewRouteProviderFactory;
import com.ellavio.blitzerde.di.NavigationModule_ProvideRouteFeatureCreatorFactory;
import com.ellavio.blitzerde.di.NavigationModule_ProvideRouteLayerHandlerFactory;
import com.ellavio.blitzerde.di.NewsModule;
import com.ellavio.blitzerde.di.NewsModule_ProvideNewsRepositoryFactory;
import com.ellavio.blitzerde.di.RadioModule;
import com.ellavio.blitzerde.di.RadioModule_ProvideAutoStartNotificationHandlerFactory;
import com.ellavio.blitzerde.di.SearchModule;
import com.ellavio.blitzerde.di.SearchModule_ProvideAutocompleteSearchClientFactory;
import com.ellavio.blitzerde.di.SearchModule_ProvideGeoCoderFactory;
import com.ellavio.blitzerde.di.TextToSpeechModule;
import com.ellavio.blitzerde.di.TextToSpeechModule_ProvidesTextToSpeechHandlerFactory;
import com.ellavio.blitzerde.di.UseCaseModule;
import com.ellavio.blitzerde.di.UseCaseModule_ProvideNavigationFeatureEnabledUseCaseFactory;
import com.ellavio.blitzerde.di.UseCaseModule_ProvideShowVersionDeprecationUseCaseFactory;
import com.ellavio.blitzerde.di.VoiceInstructionsModule;
import com.ellavio.blitzerde.di.VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory;
import com.ellavio.blitzerde.di.VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory;
import com.ellavio.blitzerde.di.VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory;
import com.ellavio.blitzerde.di.WarningModule;
import com.ellavio.blitzerde.di.WarningModule_ProvideClassicVoiceWarningDispatcherFactory;
import com.ellavio.blitzerde.di.WarningModule_ProvideConfirmationNotificationHandlerFactory;
import com.ellavio.blitzerde.di.WarningModule_ProvideMediaPlayerDispatcherFactory;
import com.ellavio.blitzerde.di.WarningModule_ProvideWarningDispatcherFactory;
import com.ellavio.blitzerde.di.WarningModule_ProvideWarningHandlerFactory;
import com.ellavio.blitzerde.di.WarningModule_ProvideWarningNotificationHandlerFactory;
import com.ellavio.blitzerde.di.WarningModule_ProviderTestWarningDispatcherFactory;
import com.ellavio.blitzerde.di.WarningProviderDelegate;
import com.ellavio.blitzerde.feature.appicon.AppIconChanger;
import com.ellavio.blitzerde.feature.appicon.AppIconSelectionFragment;
import com.ellavio.blitzerde.feature.appicon.AppIconSelectionFragment_MembersInjector;
import com.ellavio.blitzerde.feature.autostart.AutoStartHandler;
import com.ellavio.blitzerde.feature.autostart.AutoStartStopBroadcastReceiver;
import com.ellavio.blitzerde.feature.autostart.AutoStartStopBroadcastReceiver_MembersInjector;
import com.ellavio.blitzerde.feature.autostart.AutoStopNotificationDispatcher;
import com.ellavio.blitzerde.feature.battery.BatteryOptimizationModule;
import com.ellavio.blitzerde.feature.battery.BatteryOptimizationModule_ProvideConfigurationsFactory;
import com.ellavio.blitzerde.feature.battery.BatteryOptimizationPreferenceProvider;
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.feature.drivecast.IsDriveCastAvailableUseCase;
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel;
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel_HiltModules;
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.feature.drivecast.ui.InfotainmentBottomSheetWrapper;
import com.ellavio.blitzerde.feature.drivecast.ui.InfotainmentBottomSheetWrapper_MembersInjector;
import com.ellavio.blitzerde.feature.drivecast.ui.IsInfotainmentNewBatchVisibleUseCase;
import com.ellavio.blitzerde.feature.notification.InAppNotificationRepository;
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel;
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel_HiltModules;
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.feature.notification.energy.BatteryOptimizationNotificationHandler;
import com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundVoiceNotificationHandler;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetWrapper;
import com.ellavio.blitzerde.feature.radio.IsRadioNewBatchVisibleUseCase;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetWrapper;
import com.ellavio.blitzerde.feature.rating.RatingFragment;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetWrapper;
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider;
import com.ellavio.blitzerde.feature.statusbar.StatusBarViewHandler;
import com.ellavio.blitzerde.feature.waking.KeepScreenOnHandler;
import com.ellavio.blitzerde.intent.GeoIntentHandler;
import com.ellavio.blitzerde.intent.IntentHandler;
import com.ellavio.blitzerde.location.BasicLocationPicker;
import com.ellavio.blitzerde.location.CombinedAndroidAutoLocationProvider;
import com.ellavio.blitzerde.map.MapFpsLimitObserver;
import com.ellavio.blitzerde.map.data.CustomLocationMapDataHandler;
import com.ellavio.blitzerde.map.data.DestinationMapDataHandler;
import com.ellavio.blitzerde.map.data.ManeuverMapDataHandler;
import com.ellavio.blitzerde.map.data.RouteMapDataHandler;
import com.ellavio.blitzerde.map.data.WarningMapDataHandler;
import com.ellavio.blitzerde.miniapp.MiniAppLifecycleObserver;
import com.ellavio.blitzerde.miniapp.MiniAppService;
import com.ellavio.blitzerde.miniapp.MiniAppService_MembersInjector;
import com.ellavio.blitzerde.miniapp.MiniAppSplashHandler;
import com.ellavio.blitzerde.miniapp.di.MiniAppModule;
import com.ellavio.blitzerde.miniapp.di.MiniAppModule_ProvideMiniAppSplashHandlerFactory;
import com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.menu.MenuViewModel;
import com.ellavio.blitzerde.miniapp.ui.screens.warning.WarningViewModel;
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler;
import com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler;
import com.ellavio.blitzerde.preferences.AppPreferenceInitializer;
import com.ellavio.blitzerde.preferences.AudioPreferenceFragment;
import com.ellavio.blitzerde.preferences.AudioPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.AutoStartPreferenceFragment;
import com.ellavio.blitzerde.preferences.AutoStartPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.DebugPreferenceFragment;
import com.ellavio.blitzerde.preferences.DebugPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.DynamicPreference;
import com.ellavio.blitzerde.preferences.GeneralMorePreferenceFragment;
import com.ellavio.blitzerde.preferences.GeneralMorePreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.GeneralPreferenceFragment;
import com.ellavio.blitzerde.preferences.GeneralPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.MiniAppPreferenceFragment;
import com.ellavio.blitzerde.preferences.MiniAppPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.PermissionsPreferenceFragment;
import com.ellavio.blitzerde.preferences.PermissionsPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.ViewPreferenceFragment;
import com.ellavio.blitzerde.preferences.WarningsPreferenceFragment;
import com.ellavio.blitzerde.preferences.WarningsPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.audio.OutputChannelPreferenceFragment;
import com.ellavio.blitzerde.preferences.audio.OutputChannelPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.audio.SoundPreferenceFragment;
import com.ellavio.blitzerde.preferences.audio.SoundPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.audio.WarningSoundPreferenceFragment;
import com.ellavio.blitzerde.preferences.audio.WarningSoundPreferenceFragment_MembersInjector;
import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler;
import com.ellavio.blitzerde.preferences.system.FeatureModule;
import com.ellavio.blitzerde.preferences.system.FeatureModule_ProvideFeatureActivationHandlerFactory;
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel;
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel;
import com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel;
import com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel;
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel;
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetWrapper;
import com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel;
import com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel;
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel_HiltModules;
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel;
import com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel_HiltModules;
import com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.shared.AppLifecycleLogger;
import com.ellavio.blitzerde.shared.ApplicationInitializer;
import com.ellavio.blitzerde.shared.ResourcesProvider;
import com.ellavio.blitzerde.shared.analytics.MetricHandler;
import com.ellavio.blitzerde.shared.audio.AudioRecordingMonitor;
import com.ellavio.blitzerde.shared.audio.AudioStateAwareJobCanceler;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.audio.AudioWarningGpsAccuracyHandler;
import com.ellavio.blitzerde.shared.audio.StartupAudioAnnouncementHandler;
import com.ellavio.blitzerde.shared.audio.config.AudioConfigProvider;
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerHandler;
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerJobFactory;
import com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeTooLowWarningInterceptor;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer;
import com.ellavio.blitzerde.shared.audio.tts.LifecycleAwareTextToSpeechInitializer;
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler;
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechJobFactory;
import com.ellavio.blitzerde.shared.audio.usecase.IsAppAudioEnabledUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.IsStreamMutedUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.IsTtsAvailableUseCase;
import com.ellavio.blitzerde.shared.audio.usecase.ObserveStreamMutedUseCase;
import com.ellavio.blitzerde.shared.car.CarConnectionState;
import com.ellavio.blitzerde.shared.car.CarSessionState;
import com.ellavio.blitzerde.shared.communication.grpc.BackwardsCompatibleSSLSocketFactoryProvider;
import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager;
import com.ellavio.blitzerde.shared.communication.grpc.ConnectionStatisticsHandler;
import com.ellavio.blitzerde.shared.communication.grpc.GrpcConfig;
import com.ellavio.blitzerde.shared.communication.grpc.InfoProvider;
import com.ellavio.blitzerde.shared.communication.grpc.LocalCertSSLSocketFactoryProvider;
import com.ellavio.blitzerde.shared.communication.grpc.PreferenceProvider;
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionResetter;
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker;
import com.ellavio.blitzerde.shared.config.AppConfigRepository;
import com.ellavio.blitzerde.shared.config.ServiceUrlUpdater;
import com.ellavio.blitzerde.shared.feature.confirmation.ConfirmationNotificationHandler;
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;
import com.ellavio.blitzerde.shared.feature.history.HistoryRepository;
import com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage;
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoActivityDelegate;
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider;
import com.ellavio.blitzerde.shared.feature.news.NewsNotificationDispatcher;
import com.ellavio.blitzerde.shared.feature.notification.ControlSoundAudioNotificationHandler;
import com.ellavio.blitzerde.shared.feature.notification.EnergySavingModeNotificationHandler;
import com.ellavio.blitzerde.shared.feature.notification.ServiceConnectionAudioNotificationHandler;
import com.ellavio.blitzerde.shared.feature.radio.IsRadioFeatureEnabledUseCase;
import com.ellavio.blitzerde.shared.feature.radio.IsRadioUiEnabledUseCase;
import com.ellavio.blitzerde.shared.feature.radio.RadioAutoStartNotificationHandler;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamStartStopHandler;
import com.ellavio.blitzerde.shared.feature.radio.SelectedStreamUrlProvider;
import com.ellavio.blitzerde.shared.feature.radio.StartDelayProvider;
import com.ellavio.blitzerde.shared.feature.radio.service.IcyMetaDataFetcher;
import com.ellavio.blitzerde.shared.feature.roaddata.RoadClassProvider;
import com.ellavio.blitzerde.shared.feature.roaddata.RoadLabelProvider;
import com.ellavio.blitzerde.shared.feature.roaddata.SpeedLimitProvider;
import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch;
import com.ellavio.blitzerde.shared.feature.search.GeoCoder;
import com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository;
import com.ellavio.blitzerde.shared.localization.LocaleProvider;
import com.ellavio.blitzerde.shared.location.provider.FusedGpsLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.FusedOnlyLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.LocationConverter;
import com.ellavio.blitzerde.shared.location.provider.LocationProvider;
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.SimulatingLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.filter.WeightedHeadingFilter;
import com.ellavio.blitzerde.shared.location.provider.filter.WeightedSpeedDependentHeadingFilter;
import com.ellavio.blitzerde.shared.location.state.AndroidGpsFixProvider;
import com.ellavio.blitzerde.shared.location.state.AndroidGpsStateProvider;
import com.ellavio.blitzerde.shared.location.state.fix.FixedSatelliteCountTracker;
import com.ellavio.blitzerde.shared.logging.file.LogHeaderProvider;
import com.ellavio.blitzerde.shared.logging.file.SessionFileLogger;
import com.ellavio.blitzerde.shared.map.MapLibreInitializer;
import com.ellavio.blitzerde.shared.map.camera.CameraComponent;
import com.ellavio.blitzerde.shared.map.location.maplibre.MapLibreLocationComponentDelegate;
import com.ellavio.blitzerde.shared.map.location.maplibre.MapLibreLocationEngine;
import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler;
import com.ellavio.blitzerde.shared.map.style.FilteringLayerVisibilityHandler;
import com.ellavio.blitzerde.shared.map.style.IsLightStyleActiveUseCase;
import com.ellavio.blitzerde.shared.map.style.LayerVisibilityHandler;
import com.ellavio.blitzerde.shared.map.style.StyleDelegate;
import com.ellavio.blitzerde.shared.map.style.StyleUris;
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider;
import com.ellavio.blitzerde.shared.map.style.expression.MapLibreExpressionProvider;
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider;
import com.ellavio.blitzerde.shared.metrics.MetaDataInterceptor;
import com.ellavio.blitzerde.shared.metrics.RequestCountTracker;
import com.ellavio.blitzerde.shared.monitoring.CpuAndBatteryLogger;
import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor;
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider;
import com.ellavio.blitzerde.shared.preferences.PreferenceInitializer;
import com.ellavio.blitzerde.shared.service.BlitzerdeService;
import com.ellavio.blitzerde.shared.service.BlitzerdeService_MembersInjector;
import com.ellavio.blitzerde.shared.service.LifecycleAwareServiceStarter;
import com.ellavio.blitzerde.shared.service.notification.ForegroundNotificationProvider;
import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase;
import com.ellavio.blitzerde.shared.usecases.IsGpsAccurateUseCase;
import com.ellavio.blitzerde.shared.usecases.IsRedesignEnabledUseCase;
import com.ellavio.blitzerde.shared.usecases.IsReportingAvailableUseCase;
import com.ellavio.blitzerde.shared.usecases.ObserveRichNewsUseCase;
import com.ellavio.blitzerde.shared.warning.WarningDispatcher;
import com.ellavio.blitzerde.shared.warning.WarningHandler;
import com.ellavio.blitzerde.shared.warning.dispatcher.DisplayBehaviorProvider;
import com.ellavio.blitzerde.shared.warning.dispatcher.FileTestWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.RandomTestWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.WarningNotificationHandler;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.PrerecordedVoiceWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.RawResourceMediaPlayerDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.SelectedAudioWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.TextToSpeechWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;
import com.ellavio.blitzerde.shared.warning.filter.FilterRefresher;
import com.ellavio.blitzerde.shared.web.WebBrowserUrlObserver;
import com.ellavio.blitzerde.views.BaseCenterFragment;
import com.ellavio.blitzerde.views.BaseCenterFragment_MembersInjector;
import com.ellavio.blitzerde.views.BaseMapFragment;
import com.ellavio.blitzerde.views.BaseMapFragment_MembersInjector;
import com.ellavio.blitzerde.views.MapboxLocalizationHandler;
import com.ellavio.blitzerde.views.classic.ClassicFragment;
import com.ellavio.blitzerde.views.classic.ClassicFragment_MembersInjector;
import com.ellavio.blitzerde.views.classic.ClassicViewModel;
import com.ellavio.blitzerde.views.classic.ClassicViewModel_HiltModules;
import com.ellavio.blitzerde.views.classic.ClassicViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.views.classic.ClassicViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.views.navigation.NavigationFragment;
import com.ellavio.blitzerde.views.navigation.NavigationFragment_MembersInjector;
import com.ellavio.blitzerde.views.navigation.NavigationViewModel;
import com.ellavio.blitzerde.views.navigation.NavigationViewModel_HiltModules;
import com.ellavio.blitzerde.views.navigation.NavigationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.views.navigation.NavigationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.views.navigation.preview.NavigationIntentRequests;
import com.ellavio.blitzerde.views.navigation.preview.PreviewRouteProvider;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheet;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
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
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import de.lordetor.preferences.AutoStartPreferenceConverter;
import de.lordetor.preferences.OutputChannelPreferenceConverter;
import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator;
import de.valsavik.infotainment.ui.billing.BillingRepository;
import de.valsavik.infotainment.ui.billing.IsPurchaseAcknowledgementRequiredUseCase;
import de.valsavik.infotainment.ui.billing.PlayStoreBillingManager;
import de.valsavik.infotainment.ui.composables.ReportDialogViewModel;
import de.valsavik.infotainment.ui.composables.ReportDialogViewModel_HiltModules;
import de.valsavik.infotainment.ui.composables.ReportDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.composables.ReportDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel;
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel_HiltModules;
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.map.InfotainmentMapLayer;
import de.valsavik.infotainment.ui.metrics.MetricDispatcherInitializer;
import de.valsavik.infotainment.ui.notification.ManualPlaybackNotificationHandler;
import de.valsavik.infotainment.ui.notification.PendingIntentProvider;
import de.valsavik.infotainment.ui.notification.PlaybackNotificationHandler;
import de.valsavik.infotainment.ui.notification.RemoteNotificationHandler;
import de.valsavik.infotainment.ui.notification.SurveyNotificationHandler;
import de.valsavik.infotainment.ui.player.InfotainmentPlayer;
import de.valsavik.infotainment.ui.player.InfotainmentPlayerService;
import de.valsavik.infotainment.ui.player.InfotainmentPlayerService_MembersInjector;
import de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel;
import de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel;
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel;
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel;
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel;
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel;
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel;
import de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel;
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel;
import de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase;
import de.valsavik.infotainment.ui.usecases.HasDriveCastPremiumUseCase;
import de.valsavik.infotainment.ui.usecases.IsVolumeTooLowForDriveCastUseCase;
import de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.news.NewsRepository;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter;
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator;
import net.ixdavel.telemetry.infrastructure.TelemetryController;

/**
 * Holds only nested types and no state of its own. The private constructor below leaves builder()
 * as the only way in, and SingletonCImpl is reached only through the Builder that it returns.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  private DaggerBlitzerdeApplication_HiltComponents_SingletonC() {}

  /**
   * Returns a new Builder on every call. Modules set on one builder never reach another, and each
   * build() constructs a separate SingletonCImpl with its own set of scoped instances.
   */
  public static Builder builder() {
      return new Builder();
  }

  /**
   * Component for a view created inside a fragment. It binds nothing of its own here and only
   * carries the references to the singleton, retained, activity and fragment components that
   * created it through ViewWithFragmentCBuilder.
   */
  private static final class ViewWithFragmentCImpl extends BlitzerdeApplication_HiltComponents.ViewWithFragmentC {
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
            ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View viewParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Builder returned by FragmentCImpl.viewWithFragmentComponentBuilder(). The four ancestor
   * components are fixed when the builder is created; only the View is supplied afterwards.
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
        // Rejects a null view at the point where it is passed, so the error appears here rather
        // than later in build().
        this.view = Preconditions.checkNotNull(view);
        return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ViewWithFragmentC build() {
        // build() fails if view() was never called. Each successful call returns a new
        // ViewWithFragmentCImpl that shares the same ancestor components.
        Preconditions.checkBuilderRequirement(view, View.class);
        return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Component created once per view model. Its 33 providers are plain SwitchingProviders without
   * DoubleCheck, so every get() constructs a new view model. Every constructor argument is either
   * the application context or a provider read from the singleton component, so the dependencies
   * themselves are shared by all view models that take them.
   */
  private static final class ViewModelCImpl extends BlitzerdeApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Provider fields for ids 0 to 32, assigned in initialize and initialize2. The map built by
     * hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder reads them, so each one must be
     * assigned before getHiltViewModelMap() is called, or the map would hold null providers.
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
     * Stores both parent components before calling initialize. The SwitchingProviders created
     * there capture these fields as constructor arguments and would capture null otherwise.
     * Neither initialize method reads a provider, so no view model is built during construction.
     */
    ViewModelCImpl(SingletonCImpl singletonCImpl,
            ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
            ViewModelLifecycle viewModelLifecycleParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;

        initialize(savedStateHandleParam, viewModelLifecycleParam);
        initialize2(savedStateHandleParam, viewModelLifecycleParam);
    }

    // Maps each view model's lazy class key name to its provider.
    ImmutableMap hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder() {
        // 33 is a sizing hint that equals the number of put calls below. Guava's build() throws if
        // two entries share a key, so each view model may appear only once. A new view model needs
        // an entry here, a provider field, a SwitchingProvider case and a matching entry in
        // ActivityCImpl's key map.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(33);
        builder.put(AudioBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, audioBottomSheetViewModelProvider);
        builder.put(ChannelScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, channelScreenViewModelProvider);
        builder.put(ClassicScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, classicScreenViewModelProvider);
        builder.put(ClassicViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, classicViewModelProvider);
        builder.put(DebugSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, debugSettingsViewModelProvider);
        builder.put(DeveloperInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, developerInfoViewModelProvider);
        builder.put(DeveloperScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, developerScreenViewModelProvider);
        builder.put(DriveCastMapButtonViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, driveCastMapButtonViewModelProvider);
        builder.put(GeneralMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, generalMenuViewModelProvider);
        builder.put(HistoryScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, historyScreenViewModelProvider);
        builder.put(InAppNotificationRowViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, inAppNotificationRowViewModelProvider);
        builder.put(InfotainmentBottomPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, infotainmentBottomPlayerViewModelProvider);
        builder.put(InfotainmentScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, infotainmentScreenViewModelProvider);
        builder.put(MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, mainActivityViewModelProvider);
        builder.put(MapScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, mapScreenViewModelProvider);
        builder.put(MenuBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, menuBottomSheetViewModelProvider);
        builder.put(MyDriveCastScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, myDriveCastScreenViewModelProvider);
        builder.put(NavigationCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, navigationCardViewModelProvider);
        builder.put(NavigationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, navigationViewModelProvider);
        builder.put(OnboardingScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, onboardingScreenViewModelProvider);
        builder.put(OverlayButtonStripViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, overlayButtonStripViewModelProvider);
        builder.put(PurchaseFailedScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, purchaseFailedScreenViewModelProvider);
        builder.put(QuickSettingsBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, quickSettingsBottomSheetViewModelProvider);
        builder.put(RadioBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, radioBottomSheetViewModelProvider);
        builder.put(ReportBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, reportBottomSheetViewModelProvider);
        builder.put(ReportDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, reportDialogViewModelProvider);
        builder.put(ResourceScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, resourceScreenViewModelProvider);
        builder.put(SearchBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, searchBottomSheetViewModelProvider);
        builder.put(SettingsScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, settingsScreenViewModelProvider);
        builder.put(StatusBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, statusBarViewModelProvider);
        builder.put(SubscriptionSelectionScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, subscriptionSelectionScreenViewModelProvider);
        builder.put(ViewBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, viewBottomSheetViewModelProvider);
        builder.put(WarningBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, warningBarViewModelProvider);
        return builder.build();
    }

    /**
     * Assigns ids 0 to 24; initialize2 continues with ids 25 to 32. Each id must equal the case
     * label in SwitchingProvider.get() that builds the field's type. For example, id 14 selects
     * case 14, MapScreenViewModel. A mismatched id would yield an object of the wrong class, and
     * the unchecked cast would fail where the value is used.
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
     * Second part of the id range, 25 to 32. Splitting the assignments over two methods groups
     * them without changing what is built or when.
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
     * Builds a new map on each call and wraps it in LazyClassKeyMap, which looks up a Class key by
     * its name. The stored keys are therefore the class-name strings taken from the generated
     * LazyMapKey classes, and a view model class need not be loaded just to fill the map.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.of(hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder());
    }

    /**
     * Returns an empty map, so no view model is registered here for assisted creation. Every view
     * model in this component is reached through getHiltViewModelMap() instead.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Unscoped provider that builds the view model for its id on every get(). It holds the
     * singleton and retained components so each case can read their providers when it runs, not
     * when the provider is constructed.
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

      @Override
      public T get() {
        // Ids 0 to 32 follow the alphabetical order of the view model map. Any other id reaches
        // the default branch and throws AssertionError.
        switch (id) {
          // Builds AudioBottomSheetViewModel from the application context and three
          // singleton-scoped objects: the test warning dispatcher (singleton id 81), audio state
          // (36) and the output type repository (5). A second instance of this view model receives
          // the same three objects.
          case 0: // com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel 
          return (T) new AudioBottomSheetViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providerTestWarningDispatcherProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.outputTypeRepositoryProvider.get());

          // The channel, history, bottom player, DriveCast settings, onboarding, report dialog,
          // resource and settings view models (cases 1, 9, 11, 16, 19, 25, 26 and 28) each take
          // only the infotainment component, read through its DelegateFactory field.
          case 1: // de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel 
          return (T) new ChannelScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          // ClassicScreenViewModel receives the singleton MapLibreTileRoadDataProvider (id 56).
          // The speed limit, road class and road name providers are built from that same object,
          // so all four share one instance.
          case 2: // com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel 
          return (T) new ClassicScreenViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.isConnectedUseCaseProvider.get(), singletonCImpl.isGpsAccurateUseCaseProvider.get(), singletonCImpl.isReportingAvailableUseCaseProvider.get(), singletonCImpl.provideBlackModeHandlerProvider.get(), singletonCImpl.mapLibreTileRoadDataProvider.get(), singletonCImpl.styleUrlProvider.get(), singletonCImpl.audioStateRepositoryProvider.get());

          case 3: // com.ellavio.blitzerde.views.classic.ClassicViewModel 
          return (T) new ClassicViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideBlackModeHandlerProvider.get(), singletonCImpl.provideGpsStateProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.isRadioNewBatchVisibleUseCaseProvider.get());

          case 4: // com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel 
          return (T) new DebugSettingsViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get());

          // Cases 5 and 6 both receive the singleton DeveloperInfoProvider (id 52), so the two
          // developer screens share one instance of it.
          case 5: // com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel 
          return (T) new DeveloperInfoViewModel(singletonCImpl.developerInfoProvider.get());

          case 6: // com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel 
          return (T) new DeveloperScreenViewModel(singletonCImpl.developerInfoProvider.get());

          case 7: // com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel 
          return (T) new DriveCastMapButtonViewModel(singletonCImpl.provideInfotainmentComponentProvider.get(), singletonCImpl.provideDriveCastFeatureHandlerProvider.get(), singletonCImpl.isInfotainmentNewBatchVisibleUseCaseProvider.get());

          // GeneralMenuViewModel takes no arguments, so this case reads no provider at all.
          case 8: // com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel 
          return (T) new GeneralMenuViewModel();

          case 9: // de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel 
          return (T) new HistoryScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          // InAppNotificationRowViewModel shares the InAppNotificationRepository (singleton id
          // 150) that MainActivity and SplashActivity also receive.
          case 10: // com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel 
          return (T) new InAppNotificationRowViewModel(singletonCImpl.inAppNotificationRepositoryProvider.get());

          case 11: // de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel 
          return (T) new InfotainmentBottomPlayerViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          // InfotainmentScreenViewModel pulls eight singletons. If the DriveCast feature handler
          // (118) is not built yet, the first get() here also builds the infotainment component,
          // its notification handlers, billing repository and metric initializer.
          case 12: // de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel 
          return (T) new InfotainmentScreenViewModel(singletonCImpl.provideDriveCastFeatureHandlerProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get(), singletonCImpl.shouldShowOnboardingUseCaseProvider.get(), singletonCImpl.isPurchaseAcknowledgementRequiredUseCaseProvider.get(), singletonCImpl.isVolumeTooLowForDriveCastUseCaseProvider.get(), singletonCImpl.observeStreamMutedUseCaseProvider.get(), singletonCImpl.billingRepositoryProvider.get(), singletonCImpl.provideCarSessionStateProvider.get());

          case 13: // com.ellavio.blitzerde.activity.main.MainActivityViewModel 
          return (T) new MainActivityViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideGpsStateProvider.get(), singletonCImpl.provideBlackModeHandlerProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get(), singletonCImpl.isAppVolumeAvailableUseCaseProvider.get(), singletonCImpl.styleUrlProvider.get(), singletonCImpl.mainViewSelectionHandlerProvider.get());

          // MapScreenViewModel takes nineteen singletons. Its layer visibility handler is
          // MapModule's (provideLayerVisibilityHandlerProvider2, id 180), not CarMapModule's
          // FilteringLayerVisibilityHandler (id 46). Its route and preview route handlers (ids 171
          // and 187) are built from one shared RouteFeatureCreator (id 43).
          case 14: // com.ellavio.blitzerde.screens.content.map.MapScreenViewModel 
          return (T) new MapScreenViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.styleUrlProvider.get(), singletonCImpl.provideCameraComponentProvider.get(), singletonCImpl.isReportingAvailableUseCaseProvider.get(), singletonCImpl.provideLocationLayerHandlerProvider.get(), singletonCImpl.mapLibreTileRoadDataProvider.get(), singletonCImpl.provideTrackedWarningMapHandlerProvider.get(), singletonCImpl.provideRouteLayerHandlerProvider.get(), singletonCImpl.providePreviewRouteLayerHandlerProvider.get(), singletonCImpl.provideActivityMapLayerProvider.get(), singletonCImpl.provideDestinationLayerHandlerProvider.get(), singletonCImpl.provideLayerVisibilityHandlerProvider2.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.providePreviewRouteProvider.get(), singletonCImpl.navigationIntentRequestsProvider.get(), singletonCImpl.provideDistanceConverterProvider.get(), singletonCImpl.provideDurationConverterProvider.get(), singletonCImpl.mapFpsLimitObserverProvider.get());

          case 15: // com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel 
          return (T) new MenuBottomSheetViewModel(singletonCImpl.observeRichNewsUseCaseProvider.get());

          case 16: // de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel 
          return (T) new MyDriveCastScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          // NavigationCardViewModel and MapScreenViewModel receive the same scoped distance and
          // duration converters (ids 168 and 169).
          case 17: // com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel 
          return (T) new NavigationCardViewModel(singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideDistanceConverterProvider.get(), singletonCImpl.provideDurationConverterProvider.get());

          // NavigationViewModel gets the preview route provider (id 188) that MapScreenViewModel
          // also receives, so both hold one preview route instance.
          case 18: // com.ellavio.blitzerde.views.navigation.NavigationViewModel 
          return (T) new NavigationViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.providePreviewRouteProvider.get(), singletonCImpl.provideGeoCoderProvider.get(), singletonCImpl.audioStateRepositoryProvider.get());

          case 19: // de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel 
          return (T) new OnboardingScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          // The overlay strip reads both new-badge checks, 156 for infotainment and 175 for radio,
          // along with audio state and the infotainment component.
          case 20: // com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel 
          return (T) new OverlayButtonStripViewModel(singletonCImpl.isInfotainmentNewBatchVisibleUseCaseProvider.get(), singletonCImpl.isRadioNewBatchVisibleUseCaseProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get());

          // PurchaseFailedScreenViewModel and SubscriptionSelectionScreenViewModel (case 30) read
          // the same BillingRepository (id 124) that the DriveCast feature handler is built with.
          case 21: // de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel 
          return (T) new PurchaseFailedScreenViewModel(singletonCImpl.billingRepositoryProvider.get());

          // QuickSettingsBottomSheetViewModel shares the TestWarningDispatcher (id 81) with
          // AudioBottomSheetViewModel and the audio preference fragments. MainActivity instead
          // receives RandomTestWarningDispatcher (id 104) as its test dispatcher.
          case 22: // com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel 
          return (T) new QuickSettingsBottomSheetViewModel(singletonCImpl.providerTestWarningDispatcherProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.outputTypeRepositoryProvider.get(), singletonCImpl.isAppVolumeAvailableUseCaseProvider.get(), singletonCImpl.mainViewSelectionHandlerProvider.get());

          // RadioBottomSheetViewModel gets the same SelectedStreamUrlProvider (id 34) that the
          // scoped RadioStreamPlayer was built with, so the view model and the player hold one
          // instance.
          case 23: // com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel 
          return (T) new RadioBottomSheetViewModel(singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.selectedStreamUrlProvider.get());

          case 24: // com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel 
          return (T) new ReportBottomSheetViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 25: // de.valsavik.infotainment.ui.composables.ReportDialogViewModel 
          return (T) new ReportDialogViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          case 26: // de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel 
          return (T) new ResourceScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          // SearchBottomSheetViewModel shares the history repository (id 78) and the autocomplete
          // client (id 80) with the Android Auto SearchViewModel (id 77).
          case 27: // com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel 
          return (T) new SearchBottomSheetViewModel(singletonCImpl.provideAutocompleteSearchClientProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideHistoryRepositoryProvider.get(), singletonCImpl.provideDistanceConverterProvider.get(), singletonCImpl.isConnectedUseCaseProvider.get());

          case 28: // de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel 
          return (T) new SettingsScreenViewModel(singletonCImpl.provideInfotainmentComponentProvider.get());

          // This StatusBarViewModel is the compose type imported at the top. The singleton field
          // statusBarViewModelProvider holds a different class from the shared.feature.statusbar
          // package, built by singleton case 163. Both are built on the same road name provider
          // (id 164).
          case 29: // com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel 
          return (T) new StatusBarViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideRoadNameProvider.get());

          case 30: // de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel 
          return (T) new SubscriptionSelectionScreenViewModel(singletonCImpl.billingRepositoryProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get());

          // ViewBottomSheetViewModel depends only on the application context.
          case 31: // com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel 
          return (T) new ViewBottomSheetViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel 
          return (T) new WarningBarViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get());

          // Reached only if the constructor received an id outside 0 to 32; every id passed in
          // initialize and initialize2 has a case above.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * App-wide component. Its constructor stores the 26 modules and runs initialize through
   * initialize10, which only create providers. Objects are built lazily, when a getter, an inject
   * method or a child component first calls get(). Helper methods such as
   * fusedGpsLocationProvider() are unscoped and build a new object on every call, while
   * DoubleCheck-wrapped fields return one instance for the component's lifetime.
   */
  private static final class SingletonCImpl extends BlitzerdeApplication_HiltComponents.SingletonC {
    /**
     * Package-private provider fields, all assigned in the initialize methods. Child components
     * and the SwitchingProvider cases read them directly, so a field left unassigned would surface
     * as a null dereference inside a case.
     */
    Provider<DisplayBehaviorProvider> displayBehaviorProvider;

    Provider<AutoStartPreferenceConverter> autoStartPreferenceConverterProvider;

    Provider<OutputChannelPreferenceConverter> outputChannelPreferenceConverterProvider;

    Provider<AutoStartHandler> autoStartHandlerProvider;

    Provider<ApplicationInitializer> applicationInitializerProvider;

    Provider<AutoStopNotificationDispatcher> autoStopNotificationDispatcherProvider;

    Provider<MapboxExpressionProvider> mapboxExpressionProvider;

    Provider<InAppUrlRedirectOverride> inAppUrlRedirectOverrideProvider;

    Provider<GeoIntentHandler> geoIntentHandlerProvider;

    Provider<AppIconChanger> appIconChangerProvider;

    Provider<AutoConnectionAutoStopHandler> autoConnectionAutoStopHandlerProvider;

    Provider<AppLifecycleLogger> appLifecycleLoggerProvider;

    Provider<IsTtsAvailableUseCase> isTtsAvailableUseCaseProvider;

    Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider;

    Provider<AudioStateRepository> audioStateRepositoryProvider;

    Provider<LocalCertSSLSocketFactoryProvider> localCertSSLSocketFactoryProvider;

    Provider<BackwardsCompatibleSSLSocketFactoryProvider> backwardsCompatibleSSLSocketFactoryProvider;

    Provider<InfoProvider> infoProvider;

    Provider<PreferenceProvider> preferenceProvider;

    Provider<LogHeaderProvider> logHeaderProvider;

    Provider<CpuUsageMonitor> cpuUsageMonitorProvider;

    Provider<CpuAndBatteryLogger> cpuAndBatteryLoggerProvider;

    Provider<ConnectionStatisticsHandler> connectionStatisticsHandlerProvider;

    Provider<ChannelManager> channelManagerProvider;

    Provider<ObserveStreamMutedUseCase> observeStreamMutedUseCaseProvider;

    Provider<AudioRecordingMonitor> audioRecordingMonitorProvider;

    Provider<InAppNotificationRepository> inAppNotificationRepositoryProvider;

    Provider<OutputTypeRepository> outputTypeRepositoryProvider;

    Provider<IsReportingAvailableUseCase> isReportingAvailableUseCaseProvider;

    Provider<AudioStateAwareJobCanceler> audioStateAwareJobCancelerProvider;

    Provider<PreferencesAudioConfigProvider> preferencesAudioConfigProvider;

    Provider<IsAudioFocusAvailableUseCase> isAudioFocusAvailableUseCaseProvider;

    Provider<IsNavigationAttributeAvailableUseCase> isNavigationAttributeAvailableUseCaseProvider;

    Provider<IsHfpDelayAvailableUseCase> isHfpDelayAvailableUseCaseProvider;

    Provider<IsDeviceSpeakerFallbackAvailableUseCase> isDeviceSpeakerFallbackAvailableUseCaseProvider;

    Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider;

    Provider<ConfigurableAudioPlayer> configurableAudioPlayerProvider;

    Provider<ControlSoundAudioNotificationHandler> controlSoundAudioNotificationHandlerProvider;

    Provider<AudioWarningGpsAccuracyHandler> audioWarningGpsAccuracyHandlerProvider;

    Provider<MediaPlayerJobFactory> mediaPlayerJobFactoryProvider;

    Provider<LifecycleAwareTextToSpeechInitializer> lifecycleAwareTextToSpeechInitializerProvider;

    Provider<LocationConverter> locationConverterProvider;

    Provider<AndroidGpsFixProvider> provideAndroidGpsFixProvider;

    /**
     * BackgroundLock has no import, so it is a type in this file's package; case 135 builds it.
     */
    Provider<BackgroundLock> backgroundLockProvider;

    Provider<IcyMetaDataFetcher> icyMetaDataFetcherProvider;

    Provider<IsRadioFeatureEnabledUseCase> isRadioFeatureEnabledUseCaseProvider;

    Provider<IsRadioUiEnabledUseCase> isRadioUiEnabledUseCaseProvider;

    Provider<LifecycleAwareServiceStarter> lifecycleAwareServiceStarterProvider;

    Provider<InfotainmentPlayer> infotainmentPlayerProvider;

    Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider;

    Provider<PlayStoreBillingManager> playStoreBillingManagerProvider;

    Provider<BillingRepository> billingRepositoryProvider;

    Provider<IsPurchaseAcknowledgementRequiredUseCase> isPurchaseAcknowledgementRequiredUseCaseProvider;

    Provider<IsRadioNewBatchVisibleUseCase> isRadioNewBatchVisibleUseCaseProvider;

    Provider<InfotainmentMapLayer> provideActivityMapLayerProvider;

    Provider<DeveloperInfoProvider> developerInfoProvider;

    Provider<AndroidAutoBackgroundTracker> androidAutoBackgroundTrackerProvider;

    Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider;

    Provider<MapLibreLocationEngine> mapLibreLocationEngineProvider;

    Provider<LocationIconResProvider> locationIconResProvider;

    Provider<BasicLocationPicker> basicLocationPickerProvider;

    Provider<CombinedAndroidAutoLocationProvider> combinedAndroidAutoLocationProvider;

    Provider<AndroidAutoLocationProviderSwitcher> androidAutoLocationProviderSwitcherProvider;

    Provider<AndroidAutoCameraController> androidAutoCameraControllerProvider;

    Provider<CarContextProvider> carContextProvider;

    Provider<NavigationManagerHandler> navigationManagerHandlerProvider;

    Provider<NavigationNotificationHandler> navigationNotificationHandlerProvider;

    Provider<BatteryOptimizationPreferenceProvider> batteryOptimizationPreferenceProvider;

    Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider;

    Provider<MapFpsLimitObserver> mapFpsLimitObserverProvider;

    Provider<BatteryOptimizationNotificationHandler> batteryOptimizationNotificationHandlerProvider;

    Provider<HasDriveCastPremiumUseCase> hasDriveCastPremiumUseCaseProvider;

    Provider<IsVolumeTooLowForDriveCastUseCase> isVolumeTooLowForDriveCastUseCaseProvider;

    Provider<IsDriveCastAvailableUseCase> isDriveCastAvailableUseCaseProvider;

    Provider<GetOrFetchImageUseCase> getOrFetchImageUseCaseProvider;

    Provider<ObserveRichNewsUseCase> observeRichNewsUseCaseProvider;

    Provider<MainViewSelectionHandler> mainViewSelectionHandlerProvider;

    Provider<DeveloperInfoWidgetHandler> developerInfoWidgetHandlerProvider;

    Provider<ManualPlaybackNotificationHandler> manualPlaybackNotificationHandlerProvider;

    Provider<PlaybackNotificationHandler> playbackNotificationHandlerProvider;

    Provider<NewsNotificationDispatcher> newsNotificationDispatcherProvider;

    Provider<EnergySavingModeNotificationHandler> energySavingModeNotificationHandlerProvider;

    Provider<BackgroundVoiceNotificationHandler> backgroundVoiceNotificationHandlerProvider;

    Provider<LocationComponentCarMapDataHandler> locationComponentCarMapDataHandlerProvider;

    Provider<CustomLocationCarMapDataHandler> customLocationCarMapDataHandlerProvider;

    Provider<MapLibreExpressionProvider> mapLibreExpressionProvider;

    Provider<IsLightStyleActiveUseCase> isLightStyleActiveUseCaseProvider;

    Provider<MapLibreTileRoadDataProvider> mapLibreTileRoadDataProvider;

    Provider<CarMapTileRoadDataProvider> carMapTileRoadDataProvider;

    Provider<MapLibreCarMapFactory> mapLibreCarMapFactoryProvider;

    Provider<MapLibreInitializer> mapLibreInitializerProvider;

    Provider<AndroidAutoSessionState> provideAndroidAutoSessionStateProvider;

    Provider<ConfirmationNotificationExtenderProvider> confirmationNotificationExtenderProvider;

    Provider<IdleConnectionResetter> idleConnectionResetterProvider;

    Provider<IsConnectedUseCase> isConnectedUseCaseProvider;

    Provider<IsStreamMutedUseCase> isStreamMutedUseCaseProvider;

    Provider<AndroidAutoAttributesInterceptor> androidAutoAttributesInterceptorProvider;

    Provider<MetricDispatcherInitializer> metricDispatcherInitializerProvider;

    Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider;

    Provider<MiniAppLifecycleObserver> miniAppLifecycleObserverProvider;

    Provider<MiniAppContainerViewModel> miniAppContainerViewModelProvider;

    Provider<MenuViewModel> menuViewModelProvider;

    Provider<FreeDriveViewModel> freeDriveViewModelProvider;

    Provider<ConfirmationViewModel> confirmationViewModelProvider;

    Provider<NavigationIntentRequests> navigationIntentRequestsProvider;

    Provider<MainScreenViewModel> mainScreenViewModelProvider;

    Provider<NotificationSettingsViewModel> notificationSettingsViewModelProvider;

    /**
     * Self reference handed to every SwitchingProvider and to the child component builders, which
     * read this component's fields when get() runs.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Module instances kept for the factory calls in the SwitchingProvider cases.
     * applicationContextModule supplies the Context that most constructors receive.
     */
    private final ApplicationContextModule applicationContextModule;

    private final CarMapModule carMapModule;

    private final MapDataHandlerModule mapDataHandlerModule;

    private final BlitzerdeSdkModule blitzerdeSdkModule;

    private final UseCaseModule useCaseModule;

    private final AppModule appModule;

    private final NavigationModule navigationModule;

    private final SearchModule searchModule;

    private final AndroidAutoModule androidAutoModule;

    private final LocationModule locationModule;

    private final MapModule mapModule;

    private final DeveloperInfoModule developerInfoModule;

    private final MainScreenModule mainScreenModule;

    private final HistoryModule historyModule;

    /**
     * A Context that AppModule derives from the application context (case 85). ResourcesProvider,
     * the intercepting media player handler, the text-to-speech and random test dispatchers, news
     * notifications and the status bar view handler receive this Context rather than the plain
     * application context.
     */
    Provider<Context> provideLocalizedContextProvider;

    Provider<HistoryRepository> provideHistoryRepositoryProvider;

    Provider<RoomHistoryStorage> roomHistoryStorageProvider;

    Provider<ConfirmationNotificationHandler> provideConfirmationNotificationHandlerProvider;

    Provider<AutocompleteSearch> provideAutocompleteSearchClientProvider;

    Provider<StyleUris> provideStyleUrisProvider;

    Provider<NewsRepository> provideNewsRepositoryProvider;

    Provider<GeoCoder> provideGeoCoderProvider;

    Provider<InstanceIdProvider> provideInstanceIdProvider;

    Provider<GrpcConfig> provideConfigurationProvider;

    Provider<NavigationSdk> provideNavigationSdkProvider;

    Provider<ForegroundNotificationProvider> provideNotificationProvider;

    Provider<IdleConnectionTracker> provideIdleConnectionTrackerProvider;

    /**
     * One scoped array shared by DeveloperInfoProvider (case 52) and MapLibreInitializer (case
     * 151), so both hold the same RequestCountTracker elements.
     */
    Provider<RequestCountTracker[]> provideRequestCountTrackerProvider;

    Provider<GpsStateProvider> provideGpsStateProvider;

    /**
     * The GpsFixProvider type nested in SchedulingGpsAccuracyNotifier. Case 30 builds it from the
     * AndroidGpsFixProvider of case 31.
     */
    Provider<SchedulingGpsAccuracyNotifier.GpsFixProvider> provideGpsFixProvider;

    Provider<MetaDataInterceptor> provideMetaDataInterceptorProvider;

    Provider<BlitzerdeClient> provideBlitzerdeClientProvider;

    Provider<SessionFileLogger> sessionFileLoggerProvider;

    Provider<IsNavigationFeatureEnabledUseCase> provideNavigationFeatureEnabledUseCaseProvider;

    Provider<List<DynamicPreference>> provideConfigurationsProvider;

    Provider<ResourcesProvider> provideResourceProvider;

    Provider<LocaleProvider> provideLocaleProvider;

    Provider<BlitzerdeSdk> provideBlitzerdeSdkProvider;

    Provider<AppConfigRepository> providerAppConfigRepositoryProvider;

    Provider<DistanceConverter> provideDistanceConverterProvider;

    Provider<DurationConverter> provideDurationConverterProvider;

    Provider<BlackModeHandler> provideBlackModeHandlerProvider;

    Provider<InfotainmentComponent> provideInfotainmentComponentProvider;

    Provider<ExternalPlaybackValidator> provideExternalPlaybackValidatorProvider;

    Provider<MiniAppSplashHandler> provideMiniAppSplashHandlerProvider;

    Provider<StartDelayProvider> startDelayProvider;

    Provider<SelectedStreamUrlProvider> selectedStreamUrlProvider;

    Provider<TelemetryController> provideTelemetryControllerProvider;

    Provider<RadioStreamPlayer> radioStreamPlayerProvider;

    Provider<RadioStreamStartStopHandler> radioStreamStartStopHandlerProvider;

    Provider<StyleDelegate> provideStyleDelegateProvider;

    Provider<ShouldShowOnboardingUseCase> shouldShowOnboardingUseCaseProvider;

    Provider<VoiceInstructionHandler> provideVoiceInstructionHandlerProvider;

    Provider<AudioConfigProvider> providesAudioConfigProvider;

    Provider<SurveyNotificationHandler> surveyNotificationHandlerProvider;

    Provider<AudioPlayer> providesAudioPlayerProvider;

    Provider<RemoteNotificationHandler> remoteNotificationHandlerProvider;

    Provider<PendingIntentProvider> providePendingIntentProvider;

    Provider<InfotainmentFeatureHandler> provideDriveCastFeatureHandlerProvider;

    Provider<BlackModeHandler> provideMiniAppBlackModeHandlerProvider;

    Provider<MapboxLocalizationHandler> provideMapboxLocalizationHandlerProvider;

    Provider<MapCacheHandler> provideMapCacheHandlerProvider;

    Provider<PreviewRouteProvider> providePreviewRouteProvider;

    Provider<FilterProvider> provideFilterProvider;

    Provider<FilterRefresher> provideFilterRefresherProvider;

    Provider<SpeedLimitProvider> provideSpeedLimitProvider;

    Provider<RoadClassProvider> provideRoadClassProvider;

    Provider<RoadLabelProvider> provideRoadNameProvider;

    Provider<IntentHandler> provideIntentHandlerProvider;

    /**
     * provideMapLocationProvider (case 179, built from the navigation SDK) and
     * provideLocationProvider (case 59, built from the multi-source provider) share the
     * LocationProvider type but are separate objects. BlitzerdeService receives both, the first as
     * its predicted location provider.
     */
    Provider<LocationProvider> provideMapLocationProvider;

    Provider<LocationProvider> provideLocationProvider;

    Provider<MultiSourceLocationProvider> provideMultiSourceLocationProvider;

    /**
     * Two RouteMapDataHandler bindings: this one for preview routes (case 187) and
     * provideRouteLayerHandlerProvider for routes (case 171). Both come from the one
     * RouteFeatureCreator of case 43.
     */
    Provider<RouteMapDataHandler> providePreviewRouteLayerHandlerProvider;

    Provider<WarningNotificationExtenderProvider> warningNotificationExtenderProvider;

    Provider<RadioAutoStartNotificationHandler> provideAutoStartNotificationHandlerProvider;

    Provider<RadioAutoStartNotificationExtenderProvider> radioAutoStartNotificationExtenderProvider;

    Provider<RouteMapDataHandler> provideRouteLayerHandlerProvider;

    Provider<RouteFeatureCreator> provideRouteFeatureCreatorProvider;

    Provider<ServiceUrlUpdater> serviceUrlUpdaterProvider;

    Provider<MetricHandler> provideMetricHandlerProvider;

    Provider<VoiceInstructionDispatcher> provideVoiceInstructionDispatcherProvider;

    Provider<VoiceInstructionStringGenerator> providerVoiceInstructionStringGeneratorProvider;

    Provider<RouteDetachStateProvider> providerRouteDetachStateProvider;

    Provider<RandomTestWarningDispatcher> randomTestWarningDispatcherProvider;

    Provider<TestWarningDispatcher> providerTestWarningDispatcherProvider;

    Provider<WarningHandler> provideWarningHandlerProvider;

    Provider<WarningNotificationHandler> provideWarningNotificationHandlerProvider;

    Provider<RouteCarMapDataHandler> provideRouteMapDataHandlerProvider;

    Provider<DestinationMapDataHandler> provideDestinationLayerHandlerProvider;

    Provider<WarningMapDataHandler> provideTrackedWarningMapHandlerProvider;

    Provider<CustomLocationMapDataHandler> provideLocationLayerHandlerProvider;

    Provider<ManeuverMapDataHandler> provideManeuverLayerHandlerProvider;

    /**
     * CarMapModule's FilteringLayerVisibilityHandler (case 46). The MapModule
     * LayerVisibilityHandler is the separate field provideLayerVisibilityHandlerProvider2 (case
     * 180).
     */
    Provider<FilteringLayerVisibilityHandler> provideLayerVisibilityHandlerProvider;

    Provider<CameraComponent> provideCameraComponentProvider;

    Provider<StatusBarViewHandler> statusBarViewHandlerProvider;

    /**
     * Fully qualified because the compose StatusBarViewModel imported above has the same simple
     * name.
     */
    Provider<com.ellavio.blitzerde.shared.feature.statusbar.StatusBarViewModel> statusBarViewModelProvider;

    Provider<MediaPlayerHandler> provideInterceptingMediaPlayerHandlerProvider;

    Provider<TextToSpeechHandler> providesTextToSpeechHandlerProvider;

    Provider<TextToSpeechJobFactory> textToSpeechJobFactoryProvider;

    Provider<WarningViewModel> warningViewModelProvider;

    Provider<LayerVisibilityHandler> provideLayerVisibilityHandlerProvider2;

    Provider<StartupAudioAnnouncementHandler> startupAudioAnnouncementHandlerProvider;

    Provider<PreferenceInitializer> provideAppPreferenceInitializerProvider;

    Provider<WarningProviderDelegate> provideWarningProviderDelegateProvider;

    Provider<WarningDispatcher> provideWarningDispatcherProvider;

    Provider<PrerecordedVoiceWarningDispatcher> provideClassicVoiceWarningDispatcherProvider;

    Provider<RawResourceMediaPlayerDispatcher> provideMediaPlayerDispatcherProvider;

    Provider<TextToSpeechWarningDispatcher> textToSpeechWarningDispatcherProvider;

    Provider<VolumeTooLowWarningInterceptor> volumeTooLowWarningInterceptorProvider;

    Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider;

    Provider<DrawerGreetingProvider> provideDrawerGreetingProvider;

    Provider<FaqDelegate> provideFaqDelegateProvider;

    Provider<ServiceConnectionAudioNotificationHandler> serviceConnectionAudioNotificationHandlerProvider;

    Provider<SleepModeHandler> sleepModeHandlerProvider;

    Provider<StartUpTypeProvider> startUpTypeProvider;

    Provider<WebBrowserUrlObserver> webBrowserUrlObserverProvider;

    Provider<QueryParamProvider> queryParamProvider;

    Provider<StatusBarWidgetViewModel> statusBarWidgetViewModelProvider;

    Provider<WarningCarMapDataHandler> warningCarMapDataHandlerProvider;

    Provider<DestinationCarMapDataHandler> provideDestinationCarMapDataHandlerProvider;

    Provider<SimulatingLocationProvider> simulatingLocationProvider;

    Provider<SplitScreenTracker> splitScreenTrackerProvider;

    Provider<RoadDataWidgetHandler> roadDataWidgetHandlerProvider;

    Provider<SleepModeWidgetHandler> sleepModeWidgetHandlerProvider;

    Provider<SpeedWidgetHandler> speedWidgetHandlerProvider;

    Provider<SafeAreaWidgetHandler> safeAreaWidgetHandlerProvider;

    Provider<WatermarkWidgetHandler> watermarkWidgetHandlerProvider;

    Provider<StatusBarWidgetHandler> statusBarWidgetHandlerProvider;

    /**
     * Array of the seven Android Auto widget handlers, in the order that case 50 passes them to
     * MainScreenModule.
     */
    Provider<WidgetHandler[]> provideWidgetHandlersProvider;

    Provider<ItemProvider> provideItemProvider;

    Provider<CarSessionState> provideCarSessionStateProvider;

    Provider<UiModeTracker> uiModeTrackerProvider;

    Provider<CarConnectionState> provideCarConnectionStateProvider;

    Provider<ForegroundServiceStarter> providerForegroundServiceStarterProvider;

    /**
     * Array that MapDataHandlerModule builds from seven car map handlers and trackers (case 196).
     */
    Provider<CarMapLifecycleObserver[]> providerCarMapLifecycleObserverProvider;

    Provider<ShowVersionDeprecationUseCase> provideShowVersionDeprecationUseCaseProvider;

    Provider<ThermalInfoRepository> thermalInfoRepositoryProvider;

    Provider<SearchViewModel> searchViewModelProvider;

    Provider<StyleUrlProvider> styleUrlProvider;

    Provider<TimeOfDayProvider> timeOfDayProvider;

    Provider<FixedSatelliteCountTracker> provideSatelliteCountTrackerProvider;

    Provider<DeveloperInfoActivityDelegate> provideDeveloperInfoActivityOpenerProvider;

    private final WarningModule warningModule;

    private final TextToSpeechModule textToSpeechModule;

    private final AudioModule audioModule;

    private final InfotainmentModule infotainmentModule;

    private final VoiceInstructionsModule voiceInstructionsModule;

    private final NewsModule newsModule;

    private final DrawerModule drawerModule;

    private final BatteryOptimizationModule batteryOptimizationModule;

    private final CameraModule cameraModule;

    private final MapLayerModule mapLayerModule;

    private final MiniAppModule miniAppModule;

    private final RadioModule radioModule;

    /**
     * Stores all 26 modules, then runs the ten initialize methods in order. All of them must
     * finish before any provider is read, because the SwitchingProvider cases dereference the
     * fields directly and an unassigned field would be null.
     */
    SingletonCImpl(AndroidAutoModule androidAutoModuleParam, AppModule appModuleParam,
        ApplicationContextModule applicationContextModuleParam, AudioModule audioModuleParam,
        BatteryOptimizationModule batteryOptimizationModuleParam, BlitzerdeSdkModule blitzerdeSdkModuleParam,
        CameraModule cameraModuleParam, CarMapModule carMapModuleParam,
        DeveloperInfoModule developerInfoModuleParam, DrawerModule drawerModuleParam,
        HistoryModule historyModuleParam, InfotainmentModule infotainmentModuleParam,
        LocationModule locationModuleParam, MainScreenModule mainScreenModuleParam,
        MapDataHandlerModule mapDataHandlerModuleParam, MapLayerModule mapLayerModuleParam,
        MapModule mapModuleParam, MiniAppModule miniAppModuleParam, NavigationModule navigationModuleParam,
        NewsModule newsModuleParam, RadioModule radioModuleParam, SearchModule searchModuleParam,
        TextToSpeechModule textToSpeechModuleParam, UseCaseModule useCaseModuleParam,
        VoiceInstructionsModule voiceInstructionsModuleParam, WarningModule warningModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.appModule = appModuleParam;
      this.blitzerdeSdkModule = blitzerdeSdkModuleParam;
      this.androidAutoModule = androidAutoModuleParam;
      this.navigationModule = navigationModuleParam;
      this.locationModule = locationModuleParam;
      this.mapModule = mapModuleParam;
      this.useCaseModule = useCaseModuleParam;
      this.mapDataHandlerModule = mapDataHandlerModuleParam;
      this.carMapModule = carMapModuleParam;
      this.mainScreenModule = mainScreenModuleParam;
      this.developerInfoModule = developerInfoModuleParam;
      this.historyModule = historyModuleParam;
      this.searchModule = searchModuleParam;
      this.warningModule = warningModuleParam;
      this.audioModule = audioModuleParam;
      this.textToSpeechModule = textToSpeechModuleParam;
      this.infotainmentModule = infotainmentModuleParam;
      this.voiceInstructionsModule = voiceInstructionsModuleParam;
      this.newsModule = newsModuleParam;
      this.drawerModule = drawerModuleParam;
      this.batteryOptimizationModule = batteryOptimizationModuleParam;
      this.cameraModule = cameraModuleParam;
      this.mapLayerModule = mapLayerModuleParam;
      this.miniAppModule = miniAppModuleParam;
      this.radioModule = radioModuleParam;
      // The ten calls pass the same long parameter list and only divide the assignments into
      // groups. Nothing is constructed here, so the order in which objects are built is set later
      // by the first get() calls, not by this sequence. The one order that matters is that the two
      // DelegateFactory fields get their delegates, at the end of initialize4 and inside
      // initialize5, before anything reads them.
      initialize(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize2(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize3(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize4(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize5(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize6(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize7(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize8(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize9(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
      initialize10(androidAutoModuleParam, appModuleParam, applicationContextModuleParam, audioModuleParam, batteryOptimizationModuleParam, blitzerdeSdkModuleParam, cameraModuleParam, carMapModuleParam, developerInfoModuleParam, drawerModuleParam, historyModuleParam, infotainmentModuleParam, locationModuleParam, mainScreenModuleParam, mapDataHandlerModuleParam, mapLayerModuleParam, mapModuleParam, miniAppModuleParam, navigationModuleParam, newsModuleParam, radioModuleParam, searchModuleParam, textToSpeechModuleParam, useCaseModuleParam, voiceInstructionsModuleParam, warningModuleParam);
    }

    /**
     * Unscoped: each call builds a new AppPreferenceInitializer from the two preference converters
     * and the classic voice check. Its only caller is case 3, whose result is DoubleCheck-cached,
     * so one instance ends up in provideAppPreferenceInitializerProvider.
     */
    AppPreferenceInitializer appPreferenceInitializer() {
      return new AppPreferenceInitializer(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), outputChannelPreferenceConverterProvider.get(), autoStartPreferenceConverterProvider.get(), isClassicVoiceAvailableUseCaseProvider.get());
    }

    /**
     * Unscoped. Its only caller, case 29, passes the result through LocationModule and the
     * DoubleCheck on id 29 caches it.
     */
    AndroidGpsStateProvider androidGpsStateProvider() {
      return new AndroidGpsStateProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * CarMapModule's camera component, distinct from the scoped CameraModule one in
     * provideCameraComponentProvider (case 165). It is unscoped and its only caller is case 45,
     * which builds AndroidAutoCameraController.
     */
    CameraComponent namedCameraComponent() {
      return CarMapModule_ProvideCameraComponentFactory.provideCameraComponent(carMapModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideNavigationSdkProvider.get());
    }

    /**
     * Builds a new delegate per call, but each delegate gets the single scoped
     * MapLibreLocationEngine (case 194). Its caller is case 193.
     */
    MapLibreLocationComponentDelegate mapLibreLocationComponentDelegate() {
      return new MapLibreLocationComponentDelegate(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), mapLibreLocationEngineProvider.get());
    }

    /**
     * Unscoped; only case 60 reads it, as one of the multi-source provider's inputs.
     */
    FusedOnlyLocationProvider fusedOnlyLocationProvider() {
      return new FusedOnlyLocationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Unscoped and called by both case 60 and case 63, so the multi-source provider and
     * CombinedAndroidAutoLocationProvider each hold their own FusedGpsLocationProvider.
     */
    FusedGpsLocationProvider fusedGpsLocationProvider() {
      return new FusedGpsLocationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Also called by cases 60 and 63, giving two CarLocationProvider objects that share the one
     * scoped CarContextProvider (case 61).
     */
    CarLocationProvider carLocationProvider() {
      return new CarLocationProvider(carContextProvider.get());
    }

    /**
     * Unscoped; only case 81 calls it. It receives the audio player through the DelegateFactory
     * field, whose delegate initialize5 has set before any case can run.
     */
    FileTestWarningDispatcher fileTestWarningDispatcher() {
      return new FileTestWarningDispatcher(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), providesAudioPlayerProvider.get());
    }

    /**
     * Combines the media player, text-to-speech and prerecorded voice dispatchers (cases 105 to
     * 107) with the TTS and classic voice availability checks. Cases 104 and 216 each call it, so
     * two SelectedAudioWarningDispatcher objects exist, built on the same scoped parts.
     */
    SelectedAudioWarningDispatcher selectedAudioWarningDispatcher() {
      return new SelectedAudioWarningDispatcher(provideMediaPlayerDispatcherProvider.get(), textToSpeechWarningDispatcherProvider.get(), provideClassicVoiceWarningDispatcherProvider.get(), isTtsAvailableUseCaseProvider.get(), isClassicVoiceAvailableUseCaseProvider.get());
    }

    /**
     * Unscoped wrapper over the scoped AudioStateRepository; only RemoteNotificationHandler (case
     * 120) calls it.
     */
    IsAppAudioEnabledUseCase isAppAudioEnabledUseCase() {
      return new IsAppAudioEnabledUseCase(audioStateRepositoryProvider.get());
    }

    /**
     * Called each time ServiceCImpl.androidAutoSession() builds a session. Every session therefore
     * gets a new CarMapFactory from CarMapModule, wrapping the same scoped MapLibreCarMapFactory
     * (case 193).
     */
    CarMapFactory carMapFactory() {
      return CarMapModule_ProvideAndroidAutoMapFactoryFactory.provideAndroidAutoMapFactory(carMapModule, mapLibreCarMapFactoryProvider.get());
    }

    /**
     * Covers ids 0 to 24. The ids are case labels, not creation order. For example,
     * applicationInitializerProvider (id 0) is assigned last here, which is harmless because its
     * case reads the other fields only when get() is first called.
     */
    private void initialize(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam,
        final MapDataHandlerModule mapDataHandlerModuleParam, final MapLayerModule mapLayerModuleParam,
        final MapModule mapModuleParam, final MiniAppModule miniAppModuleParam,
        final NavigationModule navigationModuleParam, final NewsModule newsModuleParam,
        final RadioModule radioModuleParam, final SearchModule searchModuleParam,
        final TextToSpeechModule textToSpeechModuleParam, final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      // DoubleCheck.provider builds the value once, under a lock, on the first get() and returns
      // that same object afterwards. The id passed to SwitchingProvider, 1 here, selects the case
      // in get0().
      this.provideLocaleProvider = DoubleCheck.provider(new SwitchingProvider<LocaleProvider>(singletonCImpl, 1));
      this.provideInstanceIdProvider = DoubleCheck.provider(new SwitchingProvider<InstanceIdProvider>(singletonCImpl, 2));
      this.outputTypeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<OutputTypeRepository>(singletonCImpl, 5));
      this.outputChannelPreferenceConverterProvider = DoubleCheck.provider(new SwitchingProvider<OutputChannelPreferenceConverter>(singletonCImpl, 4));
      this.autoStartPreferenceConverterProvider = DoubleCheck.provider(new SwitchingProvider<AutoStartPreferenceConverter>(singletonCImpl, 6));
      this.isClassicVoiceAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsClassicVoiceAvailableUseCase>(singletonCImpl, 7));
      // Id 3 is bound to the PreferenceInitializer type; its case passes the unscoped
      // appPreferenceInitializer() result through AppModule.
      this.provideAppPreferenceInitializerProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceInitializer>(singletonCImpl, 3));
      this.provideFilterProvider = DoubleCheck.provider(new SwitchingProvider<FilterProvider>(singletonCImpl, 10));
      this.provideAndroidAutoSessionStateProvider = DoubleCheck.provider(new SwitchingProvider<AndroidAutoSessionState>(singletonCImpl, 13));
      this.provideCarSessionStateProvider = DoubleCheck.provider(new SwitchingProvider<CarSessionState>(singletonCImpl, 12));
      this.provideConfigurationProvider = DoubleCheck.provider(new SwitchingProvider<GrpcConfig>(singletonCImpl, 11));
      this.infoProvider = DoubleCheck.provider(new SwitchingProvider<InfoProvider>(singletonCImpl, 14));
      this.preferenceProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceProvider>(singletonCImpl, 15));
      this.localCertSSLSocketFactoryProvider = DoubleCheck.provider(new SwitchingProvider<LocalCertSSLSocketFactoryProvider>(singletonCImpl, 18));
      this.backwardsCompatibleSSLSocketFactoryProvider = DoubleCheck.provider(new SwitchingProvider<BackwardsCompatibleSSLSocketFactoryProvider>(singletonCImpl, 17));
      this.channelManagerProvider = DoubleCheck.provider(new SwitchingProvider<ChannelManager>(singletonCImpl, 16));
      this.provideIdleConnectionTrackerProvider = DoubleCheck.provider(new SwitchingProvider<IdleConnectionTracker>(singletonCImpl, 19));
      this.provideWarningProviderDelegateProvider = DoubleCheck.provider(new SwitchingProvider<WarningProviderDelegate>(singletonCImpl, 20));
      // The client, id 9, underlies most network-facing objects: the metric handler, navigation
      // SDK, news repository, search, geocoder, filter refresher and several notification handlers
      // all take it.
      this.provideBlitzerdeClientProvider = DoubleCheck.provider(new SwitchingProvider<BlitzerdeClient>(singletonCImpl, 9));
      this.provideMetricHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MetricHandler>(singletonCImpl, 8));
      this.logHeaderProvider = DoubleCheck.provider(new SwitchingProvider<LogHeaderProvider>(singletonCImpl, 22));
      this.sessionFileLoggerProvider = DoubleCheck.provider(new SwitchingProvider<SessionFileLogger>(singletonCImpl, 21));
      this.provideCarConnectionStateProvider = DoubleCheck.provider(new SwitchingProvider<CarConnectionState>(singletonCImpl, 23));
      // If nothing has been built yet, the first get() here (from injectBlitzerdeApplication2)
      // builds ids 1 to 23 except 5. Case 4 receives OutputTypeRepository only as a Lazy, so that
      // repository waits until the output channel converter first asks for it.
      this.applicationInitializerProvider = DoubleCheck.provider(new SwitchingProvider<ApplicationInitializer>(singletonCImpl, 0));
      // LifecycleAwareServiceStarter (id 24) takes the application context and AppModule's process
      // lifecycle. It is injected into the application right after the initializer.
      this.lifecycleAwareServiceStarterProvider = DoubleCheck.provider(new SwitchingProvider<LifecycleAwareServiceStarter>(singletonCImpl, 24));
    }

    /**
     * Covers ids 25 to 49, including the navigation SDK (27) and BlitzerdeSdk (28), which most
     * screens, services and Android Auto handlers read.
     */
    private void initialize2(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam,
        final MapDataHandlerModule mapDataHandlerModuleParam, final MapLayerModule mapLayerModuleParam,
        final MapModule mapModuleParam, final MiniAppModule miniAppModuleParam,
        final NavigationModule navigationModuleParam, final NewsModule newsModuleParam,
        final RadioModule radioModuleParam, final SearchModule searchModuleParam,
        final TextToSpeechModule textToSpeechModuleParam, final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      this.appLifecycleLoggerProvider = DoubleCheck.provider(new SwitchingProvider<AppLifecycleLogger>(singletonCImpl, 25));
      this.provideNavigationSdkProvider = DoubleCheck.provider(new SwitchingProvider<NavigationSdk>(singletonCImpl, 27));
      this.provideGpsStateProvider = DoubleCheck.provider(new SwitchingProvider<GpsStateProvider>(singletonCImpl, 29));
      this.provideSatelliteCountTrackerProvider = DoubleCheck.provider(new SwitchingProvider<FixedSatelliteCountTracker>(singletonCImpl, 32));
      this.provideAndroidGpsFixProvider = DoubleCheck.provider(new SwitchingProvider<AndroidGpsFixProvider>(singletonCImpl, 31));
      this.provideGpsFixProvider = DoubleCheck.provider(new SwitchingProvider<SchedulingGpsAccuracyNotifier.GpsFixProvider>(singletonCImpl, 30));
      this.provideBlitzerdeSdkProvider = DoubleCheck.provider(new SwitchingProvider<BlitzerdeSdk>(singletonCImpl, 28));
      this.selectedStreamUrlProvider = DoubleCheck.provider(new SwitchingProvider<SelectedStreamUrlProvider>(singletonCImpl, 34));
      this.icyMetaDataFetcherProvider = DoubleCheck.provider(new SwitchingProvider<IcyMetaDataFetcher>(singletonCImpl, 35));
      this.radioStreamPlayerProvider = DoubleCheck.provider(new SwitchingProvider<RadioStreamPlayer>(singletonCImpl, 33));
      this.audioStateRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AudioStateRepository>(singletonCImpl, 36));
      this.sleepModeHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SleepModeHandler>(singletonCImpl, 37));
      this.providerRouteDetachStateProvider = DoubleCheck.provider(new SwitchingProvider<RouteDetachStateProvider>(singletonCImpl, 38));
      this.provideNavigationFeatureEnabledUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsNavigationFeatureEnabledUseCase>(singletonCImpl, 39));
      this.isRadioFeatureEnabledUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsRadioFeatureEnabledUseCase>(singletonCImpl, 41));
      this.isRadioUiEnabledUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsRadioUiEnabledUseCase>(singletonCImpl, 40));
      // Android Auto main screen view model, exposed by getMainScreenViewModel(). Unlike the view
      // models in ViewModelCImpl it is singleton-scoped, so every caller gets one instance.
      this.mainScreenViewModelProvider = DoubleCheck.provider(new SwitchingProvider<MainScreenViewModel>(singletonCImpl, 26));
      this.provideRouteFeatureCreatorProvider = DoubleCheck.provider(new SwitchingProvider<RouteFeatureCreator>(singletonCImpl, 43));
      this.provideRouteMapDataHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RouteCarMapDataHandler>(singletonCImpl, 42));
      this.provideDestinationCarMapDataHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DestinationCarMapDataHandler>(singletonCImpl, 44));
      this.androidAutoCameraControllerProvider = DoubleCheck.provider(new SwitchingProvider<AndroidAutoCameraController>(singletonCImpl, 45));
      this.mapLibreExpressionProvider = DoubleCheck.provider(new SwitchingProvider<MapLibreExpressionProvider>(singletonCImpl, 47));
      this.mapboxExpressionProvider = DoubleCheck.provider(new SwitchingProvider<MapboxExpressionProvider>(singletonCImpl, 48));
      this.provideLayerVisibilityHandlerProvider = DoubleCheck.provider(new SwitchingProvider<FilteringLayerVisibilityHandler>(singletonCImpl, 46));
      this.provideStyleDelegateProvider = DoubleCheck.provider(new SwitchingProvider<StyleDelegate>(singletonCImpl, 49));
    }

    /**
     * Covers ids 50 to 75: developer info, location sources, road data and the Android Auto widget
     * handlers with their trackers.
     */
    private void initialize3(final AndroidAutoModule androidAutoModuleParam,
    final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
    final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
    final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
    final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
    final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
    final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
    final MainScreenModule mainScreenModuleParam, final MapDataHandlerModule mapDataHandlerModuleParam,
    final MapLayerModule mapLayerModuleParam, final MapModule mapModuleParam,
    final MiniAppModule miniAppModuleParam, final NavigationModule navigationModuleParam,
    final NewsModule newsModuleParam, final RadioModule radioModuleParam,
    final SearchModule searchModuleParam, final TextToSpeechModule textToSpeechModuleParam,
    final UseCaseModule useCaseModuleParam,
    final VoiceInstructionsModule voiceInstructionsModuleParam, final WarningModule warningModuleParam) {
      this.provideRequestCountTrackerProvider = DoubleCheck.provider(new SwitchingProvider<RequestCountTracker[]>(singletonCImpl, 53));
      this.connectionStatisticsHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ConnectionStatisticsHandler>(singletonCImpl, 54));
      this.mapLibreTileRoadDataProvider = DoubleCheck.provider(new SwitchingProvider<MapLibreTileRoadDataProvider>(singletonCImpl, 56));
      this.provideSpeedLimitProvider = DoubleCheck.provider(new SwitchingProvider<SpeedLimitProvider>(singletonCImpl, 55));
      this.provideRoadClassProvider = DoubleCheck.provider(new SwitchingProvider<RoadClassProvider>(singletonCImpl, 57));
      this.thermalInfoRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ThermalInfoRepository>(singletonCImpl, 58));
      this.carContextProvider = DoubleCheck.provider(new SwitchingProvider<CarContextProvider>(singletonCImpl, 61));
      this.simulatingLocationProvider = DoubleCheck.provider(new SwitchingProvider<SimulatingLocationProvider>(singletonCImpl, 62));
      this.basicLocationPickerProvider = DoubleCheck.provider(new SwitchingProvider<BasicLocationPicker>(singletonCImpl, 64));
      this.combinedAndroidAutoLocationProvider = DoubleCheck.provider(new SwitchingProvider<CombinedAndroidAutoLocationProvider>(singletonCImpl, 63));
      // Id 60 combines five location sources, and id 59 is LocationModule's LocationProvider built
      // from it. DeveloperInfoProvider, InfotainmentComponent, TimeOfDayProvider and
      // BlitzerdeService all read id 59.
      this.provideMultiSourceLocationProvider = DoubleCheck.provider(new SwitchingProvider<MultiSourceLocationProvider>(singletonCImpl, 60));
      this.provideLocationProvider = DoubleCheck.provider(new SwitchingProvider<LocationProvider>(singletonCImpl, 59));
      this.cpuUsageMonitorProvider = DoubleCheck.provider(new SwitchingProvider<CpuUsageMonitor>(singletonCImpl, 65));
      this.developerInfoProvider = DoubleCheck.provider(new SwitchingProvider<DeveloperInfoProvider>(singletonCImpl, 52));
      this.carMapTileRoadDataProvider = DoubleCheck.provider(new SwitchingProvider<CarMapTileRoadDataProvider>(singletonCImpl, 66));
      this.developerInfoWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DeveloperInfoWidgetHandler>(singletonCImpl, 51));
      this.splitScreenTrackerProvider = DoubleCheck.provider(new SwitchingProvider<SplitScreenTracker>(singletonCImpl, 68));
      this.uiModeTrackerProvider = DoubleCheck.provider(new SwitchingProvider<UiModeTracker>(singletonCImpl, 69));
      this.safeAreaWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SafeAreaWidgetHandler>(singletonCImpl, 67));
      this.statusBarWidgetViewModelProvider = DoubleCheck.provider(new SwitchingProvider<StatusBarWidgetViewModel>(singletonCImpl, 71));
      this.statusBarWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<StatusBarWidgetHandler>(singletonCImpl, 70));
      this.speedWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SpeedWidgetHandler>(singletonCImpl, 72));
      this.watermarkWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<WatermarkWidgetHandler>(singletonCImpl, 73));
      this.sleepModeWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SleepModeWidgetHandler>(singletonCImpl, 74));
      this.roadDataWidgetHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RoadDataWidgetHandler>(singletonCImpl, 75));
    }

    /**
     * Covers id 50 and ids 76 to 103, and opens the two cycles by storing DelegateFactory
     * placeholders whose delegates are set later.
     */
    private void initialize4(final AndroidAutoModule androidAutoModuleParam,
    final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
    final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
    final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
    final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
    final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
    final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
    final MainScreenModule mainScreenModuleParam, final MapDataHandlerModule mapDataHandlerModuleParam,
    final MapLayerModule mapLayerModuleParam, final MapModule mapModuleParam,
    final MiniAppModule miniAppModuleParam, final NavigationModule navigationModuleParam,
    final NewsModule newsModuleParam, final RadioModule radioModuleParam,
    final SearchModule searchModuleParam, final TextToSpeechModule textToSpeechModuleParam,
    final UseCaseModule useCaseModuleParam,
    final VoiceInstructionsModule voiceInstructionsModuleParam, final WarningModule warningModuleParam) {
      this.provideWidgetHandlersProvider = DoubleCheck.provider(new SwitchingProvider<WidgetHandler[]>(singletonCImpl, 50));
      this.startDelayProvider = DoubleCheck.provider(new SwitchingProvider<StartDelayProvider>(singletonCImpl, 76));
      this.roomHistoryStorageProvider = DoubleCheck.provider(new SwitchingProvider<RoomHistoryStorage>(singletonCImpl, 79));
      this.provideHistoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HistoryRepository>(singletonCImpl, 78));
      this.provideAutocompleteSearchClientProvider = DoubleCheck.provider(new SwitchingProvider<AutocompleteSearch>(singletonCImpl, 80));
      this.searchViewModelProvider = DoubleCheck.provider(new SwitchingProvider<SearchViewModel>(singletonCImpl, 77));
      this.provideLocalizedContextProvider = DoubleCheck.provider(new SwitchingProvider<Context>(singletonCImpl, 85));
      this.provideResourceProvider = DoubleCheck.provider(new SwitchingProvider<ResourcesProvider>(singletonCImpl, 84));
      this.isAppVolumeAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsAppVolumeAvailableUseCase>(singletonCImpl, 88));
      this.isNavigationAttributeAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsNavigationAttributeAvailableUseCase>(singletonCImpl, 89));
      this.preferencesAudioConfigProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesAudioConfigProvider>(singletonCImpl, 87));
      this.providesAudioConfigProvider = DoubleCheck.provider(new SwitchingProvider<AudioConfigProvider>(singletonCImpl, 86));
      this.providesTextToSpeechHandlerProvider = DoubleCheck.provider(new SwitchingProvider<TextToSpeechHandler>(singletonCImpl, 91));
      this.androidAutoAttributesInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AndroidAutoAttributesInterceptor>(singletonCImpl, 94));
      this.isStreamMutedUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsStreamMutedUseCase>(singletonCImpl, 96));
      this.volumeTooLowWarningInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<VolumeTooLowWarningInterceptor>(singletonCImpl, 95));
      // Placeholder for a cyclic dependency; its delegate is set once its dependents exist.
      this.provideInfotainmentComponentProvider = new DelegateFactory<>();
      this.getOrFetchImageUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetOrFetchImageUseCase>(singletonCImpl, 99));
      this.infotainmentPlayerProvider = DoubleCheck.provider(new SwitchingProvider<InfotainmentPlayer>(singletonCImpl, 98));
      this.manualPlaybackNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ManualPlaybackNotificationHandler>(singletonCImpl, 100));
      // Placeholder for the audio player, id 82; initialize5 sets its delegate. The cycle it
      // closes runs through ids 82, 83, 92, 93, 97 and 101 in turn. Case 101 takes the audio
      // player only as a Lazy, so nothing calls get() on 82 while 82 is still being built.
      this.providesAudioPlayerProvider = new DelegateFactory<>();
      this.audioRecordingMonitorProvider = DoubleCheck.provider(new SwitchingProvider<AudioRecordingMonitor>(singletonCImpl, 102));
      this.isVolumeTooLowForDriveCastUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsVolumeTooLowForDriveCastUseCase>(singletonCImpl, 103));
      this.provideExternalPlaybackValidatorProvider = DoubleCheck.provider(new SwitchingProvider<ExternalPlaybackValidator>(singletonCImpl, 101));
      // Sets the delegate for id 97 last in this method. The cycle it closes: the component needs
      // InfotainmentPlayer (98), which needs GetOrFetchImageUseCase (99), which receives a Lazy of
      // this same field. A get() on the field before this line would find no delegate to forward
      // to.
      DelegateFactory.setDelegate(provideInfotainmentComponentProvider, DoubleCheck.provider(new SwitchingProvider<InfotainmentComponent>(singletonCImpl, 97)));
    }

    /**
     * Covers ids 81 to 125, starting with the job factories and media handler the audio player is
     * built from, then the dispatchers that play through it.
     */
    @SuppressWarnings("unchecked")
    private void initialize5(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam, final MapDataHandlerModule mapDataHandlerModuleParam,
        final MapLayerModule mapLayerModuleParam, final MapModule mapModuleParam,
        final MiniAppModule miniAppModuleParam, final NavigationModule navigationModuleParam,
        final NewsModule newsModuleParam, final RadioModule radioModuleParam,
        final SearchModule searchModuleParam, final TextToSpeechModule textToSpeechModuleParam,
        final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      this.provideInterceptingMediaPlayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MediaPlayerHandler>(singletonCImpl, 93));
      this.mediaPlayerJobFactoryProvider = DoubleCheck.provider(new SwitchingProvider<MediaPlayerJobFactory>(singletonCImpl, 92));
      this.textToSpeechJobFactoryProvider = DoubleCheck.provider(new SwitchingProvider<TextToSpeechJobFactory>(singletonCImpl, 90));
      this.configurableAudioPlayerProvider = DoubleCheck.provider(new SwitchingProvider<ConfigurableAudioPlayer>(singletonCImpl, 83));
      // Completes the audio player placeholder opened in initialize4. Every case that reads
      // providesAudioPlayerProvider goes through this delegate and gets the single instance built
      // by case 82.
      DelegateFactory.setDelegate(this.providesAudioPlayerProvider, DoubleCheck.provider(new SwitchingProvider<AudioPlayer>(singletonCImpl, 82)));
      this.provideMediaPlayerDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<RawResourceMediaPlayerDispatcher>(singletonCImpl, 105));
      this.textToSpeechWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<TextToSpeechWarningDispatcher>(singletonCImpl, 106));
      this.provideClassicVoiceWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<PrerecordedVoiceWarningDispatcher>(singletonCImpl, 107));
      this.isTtsAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsTtsAvailableUseCase>(singletonCImpl, 108));
      this.randomTestWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<RandomTestWarningDispatcher>(singletonCImpl, 104));
      this.vibratingAudioWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<VibratingAudioWarningDispatcher>(singletonCImpl, 109));
      // Id 81 is the TestWarningDispatcher handed to AudioBottomSheetViewModel,
      // QuickSettingsBottomSheetViewModel, the audio and output channel preference fragments and
      // getTestWarningDispatcher().
      this.providerTestWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<TestWarningDispatcher>(singletonCImpl, 81));
      this.provideVoiceInstructionDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<VoiceInstructionDispatcher>(singletonCImpl, 111));
      this.providerVoiceInstructionStringGeneratorProvider = DoubleCheck.provider(new SwitchingProvider<VoiceInstructionStringGenerator>(singletonCImpl, 112));
      this.provideVoiceInstructionHandlerProvider = DoubleCheck.provider(new SwitchingProvider<VoiceInstructionHandler>(singletonCImpl, 110));
      this.provideDeveloperInfoActivityOpenerProvider = DoubleCheck.provider(new SwitchingProvider<DeveloperInfoActivityDelegate>(singletonCImpl, 113));
      this.provideMapCacheHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MapCacheHandler>(singletonCImpl, 115));
      this.notificationSettingsViewModelProvider = DoubleCheck.provider(new SwitchingProvider<NotificationSettingsViewModel>(singletonCImpl, 114));
      this.provideFaqDelegateProvider = DoubleCheck.provider(new SwitchingProvider<FaqDelegate>(singletonCImpl, 116));
      this.playbackNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<PlaybackNotificationHandler>(singletonCImpl, 119));
      this.remoteNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RemoteNotificationHandler>(singletonCImpl, 120));
      this.webBrowserUrlObserverProvider = DoubleCheck.provider(new SwitchingProvider<WebBrowserUrlObserver>(singletonCImpl, 122));
      this.providePendingIntentProvider = DoubleCheck.provider(new SwitchingProvider<PendingIntentProvider>(singletonCImpl, 123));
      this.surveyNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SurveyNotificationHandler>(singletonCImpl, 121));
      this.playStoreBillingManagerProvider = DoubleCheck.provider(new SwitchingProvider<PlayStoreBillingManager>(singletonCImpl, 125));
    }

    /**
     * Covers ids 117 to 148: DriveCast feature handling, item provider, auto start, intents, black
     * mode and news.
     */
    @SuppressWarnings("unchecked")
    private void initialize6(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam, final MapDataHandlerModule mapDataHandlerModuleParam,
        final MapLayerModule mapLayerModuleParam, final MapModule mapModuleParam,
        final MiniAppModule miniAppModuleParam, final NavigationModule navigationModuleParam,
        final NewsModule newsModuleParam, final RadioModule radioModuleParam,
        final SearchModule searchModuleParam, final TextToSpeechModule textToSpeechModuleParam,
        final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      this.billingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BillingRepository>(singletonCImpl, 124));
      this.metricDispatcherInitializerProvider = DoubleCheck.provider(new SwitchingProvider<MetricDispatcherInitializer>(singletonCImpl, 126));
      this.isDriveCastAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsDriveCastAvailableUseCase>(singletonCImpl, 127));
      // Id 118 combines the infotainment component with the playback, remote and survey
      // notification handlers, billing, metrics and the availability check. The menu drawer
      // fragments, BlitzerdeService, ItemProvider and several view models share it.
      this.provideDriveCastFeatureHandlerProvider = DoubleCheck.provider(new SwitchingProvider<InfotainmentFeatureHandler>(singletonCImpl, 118));
      this.shouldShowOnboardingUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ShouldShowOnboardingUseCase>(singletonCImpl, 128));
      this.provideItemProvider = DoubleCheck.provider(new SwitchingProvider<ItemProvider>(singletonCImpl, 117));
      this.provideFilterRefresherProvider = DoubleCheck.provider(new SwitchingProvider<FilterRefresher>(singletonCImpl, 129));
      this.startUpTypeProvider = DoubleCheck.provider(new SwitchingProvider<StartUpTypeProvider>(singletonCImpl, 131));
      this.autoStopNotificationDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<AutoStopNotificationDispatcher>(singletonCImpl, 132));
      this.backgroundVoiceNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundVoiceNotificationHandler>(singletonCImpl, 134));
      this.keepScreenOnHandlerProvider = DoubleCheck.provider(new SwitchingProvider<KeepScreenOnHandler>(singletonCImpl, 133));
      // Id 130 takes most of its dependencies as Lazy values. Injecting
      // AutoStartStopBroadcastReceiver therefore builds only AutoStartHandler and
      // StartUpTypeProvider (131); the audio player, the auto stop notification dispatcher, car
      // connection state and the screen-on handler wait until the handler first asks for them.
      this.autoStartHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AutoStartHandler>(singletonCImpl, 130));
      this.isRedesignEnabledUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsRedesignEnabledUseCase>(singletonCImpl, 136));
      this.backgroundLockProvider = DoubleCheck.provider(new SwitchingProvider<BackgroundLock>(singletonCImpl, 135));
      this.batteryOptimizationNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<BatteryOptimizationNotificationHandler>(singletonCImpl, 137));
      this.geoIntentHandlerProvider = DoubleCheck.provider(new SwitchingProvider<GeoIntentHandler>(singletonCImpl, 139));
      this.provideIntentHandlerProvider = DoubleCheck.provider(new SwitchingProvider<IntentHandler>(singletonCImpl, 138));
      this.navigationIntentRequestsProvider = DoubleCheck.provider(new SwitchingProvider<NavigationIntentRequests>(singletonCImpl, 140));
      this.hasDriveCastPremiumUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<HasDriveCastPremiumUseCase>(singletonCImpl, 142));
      this.queryParamProvider = DoubleCheck.provider(new SwitchingProvider<QueryParamProvider>(singletonCImpl, 141));
      this.provideBlackModeHandlerProvider = DoubleCheck.provider(new SwitchingProvider<BlackModeHandler>(singletonCImpl, 143));
      this.provideNewsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NewsRepository>(singletonCImpl, 144));
      this.newsNotificationDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<NewsNotificationDispatcher>(singletonCImpl, 145));
      this.miniAppLifecycleObserverProvider = DoubleCheck.provider(new SwitchingProvider<MiniAppLifecycleObserver>(singletonCImpl, 146));
      this.timeOfDayProvider = DoubleCheck.provider(new SwitchingProvider<TimeOfDayProvider>(singletonCImpl, 148));
    }

    /**
     * Covers ids 147 to 172: style URLs, app config, in-app notifications, status bar, camera,
     * converters and the phone map's route and maneuver layers.
     */
    private void initialize7(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam,
        final MapDataHandlerModule mapDataHandlerModuleParam, final MapLayerModule mapLayerModuleParam,
        final MapModule mapModuleParam, final MiniAppModule miniAppModuleParam,
        final NavigationModule navigationModuleParam, final NewsModule newsModuleParam,
        final RadioModule radioModuleParam, final SearchModule searchModuleParam,
        final TextToSpeechModule textToSpeechModuleParam, final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      this.providerAppConfigRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AppConfigRepository>(singletonCImpl, 149));
      this.styleUrlProvider = DoubleCheck.provider(new SwitchingProvider<StyleUrlProvider>(singletonCImpl, 147));
      this.inAppNotificationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<InAppNotificationRepository>(singletonCImpl, 150));
      this.provideMetaDataInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<MetaDataInterceptor>(singletonCImpl, 152));
      this.mapLibreInitializerProvider = DoubleCheck.provider(new SwitchingProvider<MapLibreInitializer>(singletonCImpl, 151));
      this.appIconChangerProvider = DoubleCheck.provider(new SwitchingProvider<AppIconChanger>(singletonCImpl, 153));
      this.inAppUrlRedirectOverrideProvider = DoubleCheck.provider(new SwitchingProvider<InAppUrlRedirectOverride>(singletonCImpl, 154));
      this.provideDrawerGreetingProvider = DoubleCheck.provider(new SwitchingProvider<DrawerGreetingProvider>(singletonCImpl, 155));
      this.isInfotainmentNewBatchVisibleUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsInfotainmentNewBatchVisibleUseCase>(singletonCImpl, 156));
      this.batteryOptimizationPreferenceProvider = DoubleCheck.provider(new SwitchingProvider<BatteryOptimizationPreferenceProvider>(singletonCImpl, 158));
      this.provideConfigurationsProvider = DoubleCheck.provider(new SwitchingProvider<List<DynamicPreference>>(singletonCImpl, 157));
      this.isHfpDelayAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsHfpDelayAvailableUseCase>(singletonCImpl, 159));
      this.isAudioFocusAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsAudioFocusAvailableUseCase>(singletonCImpl, 160));
      this.isDeviceSpeakerFallbackAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsDeviceSpeakerFallbackAvailableUseCase>(singletonCImpl, 161));
      this.provideRoadNameProvider = DoubleCheck.provider(new SwitchingProvider<RoadLabelProvider>(singletonCImpl, 164));
      this.statusBarViewModelProvider = DoubleCheck.provider(new SwitchingProvider<com.ellavio.blitzerde.shared.feature.statusbar.StatusBarViewModel>(singletonCImpl, 163));
      this.statusBarViewHandlerProvider = DoubleCheck.provider(new SwitchingProvider<StatusBarViewHandler>(singletonCImpl, 162));
      this.provideCameraComponentProvider = DoubleCheck.provider(new SwitchingProvider<CameraComponent>(singletonCImpl, 165));
      this.provideMapboxLocalizationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MapboxLocalizationHandler>(singletonCImpl, 166));
      this.mapFpsLimitObserverProvider = DoubleCheck.provider(new SwitchingProvider<MapFpsLimitObserver>(singletonCImpl, 167));
      this.provideDistanceConverterProvider = DoubleCheck.provider(new SwitchingProvider<DistanceConverter>(singletonCImpl, 168));
      this.provideDurationConverterProvider = DoubleCheck.provider(new SwitchingProvider<DurationConverter>(singletonCImpl, 169));
      this.provideActivityMapLayerProvider = DoubleCheck.provider(new SwitchingProvider<InfotainmentMapLayer>(singletonCImpl, 170));
      this.provideRouteLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RouteMapDataHandler>(singletonCImpl, 171));
      this.provideManeuverLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ManeuverMapDataHandler>(singletonCImpl, 172));
    }

    /**
     * Covers ids 173 to 198: phone map layer handlers, availability and state use cases, and the
     * Android Auto car map factory with its data handlers.
     */
    private void initialize8(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam, final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam,
        final MapDataHandlerModule mapDataHandlerModuleParam, final MapLayerModule mapLayerModuleParam,
        final MapModule mapModuleParam, final MiniAppModule miniAppModuleParam,
        final NavigationModule navigationModuleParam, final NewsModule newsModuleParam,
        final RadioModule radioModuleParam, final SearchModule searchModuleParam,
        final TextToSpeechModule textToSpeechModuleParam, final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      this.provideDestinationLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DestinationMapDataHandler>(singletonCImpl, 173));
      this.provideTrackedWarningMapHandlerProvider = DoubleCheck.provider(new SwitchingProvider<WarningMapDataHandler>(singletonCImpl, 174));
      this.isRadioNewBatchVisibleUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsRadioNewBatchVisibleUseCase>(singletonCImpl, 175));
      this.isLightStyleActiveUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsLightStyleActiveUseCase>(singletonCImpl, 178));
      this.locationIconResProvider = DoubleCheck.provider(new SwitchingProvider<LocationIconResProvider>(singletonCImpl, 177));
      this.provideMapLocationProvider = DoubleCheck.provider(new SwitchingProvider<LocationProvider>(singletonCImpl, 179));
      this.provideLocationLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<CustomLocationMapDataHandler>(singletonCImpl, 176));
      this.provideLayerVisibilityHandlerProvider2 = DoubleCheck.provider(new SwitchingProvider<LayerVisibilityHandler>(singletonCImpl, 180));
      this.isConnectedUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsConnectedUseCase>(singletonCImpl, 181));
      this.isGpsAccurateUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsGpsAccurateUseCase>(singletonCImpl, 182));
      this.isReportingAvailableUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsReportingAvailableUseCase>(singletonCImpl, 183));
      this.isPurchaseAcknowledgementRequiredUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<IsPurchaseAcknowledgementRequiredUseCase>(singletonCImpl, 184));
      this.observeStreamMutedUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ObserveStreamMutedUseCase>(singletonCImpl, 185));
      this.mainViewSelectionHandlerProvider = DoubleCheck.provider(new SwitchingProvider<MainViewSelectionHandler>(singletonCImpl, 186));
      this.providePreviewRouteLayerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RouteMapDataHandler>(singletonCImpl, 187));
      this.providePreviewRouteProvider = DoubleCheck.provider(new SwitchingProvider<PreviewRouteProvider>(singletonCImpl, 188));
      this.observeRichNewsUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ObserveRichNewsUseCase>(singletonCImpl, 189));
      this.provideGeoCoderProvider = DoubleCheck.provider(new SwitchingProvider<GeoCoder>(singletonCImpl, 190));
      this.androidAutoBackgroundTrackerProvider = DoubleCheck.provider(new SwitchingProvider<AndroidAutoBackgroundTracker>(singletonCImpl, 191));
      this.navigationManagerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<NavigationManagerHandler>(singletonCImpl, 192));
      this.mapLibreLocationEngineProvider = DoubleCheck.provider(new SwitchingProvider<MapLibreLocationEngine>(singletonCImpl, 194));
      this.provideStyleUrisProvider = DoubleCheck.provider(new SwitchingProvider<StyleUris>(singletonCImpl, 195));
      this.mapLibreCarMapFactoryProvider = DoubleCheck.provider(new SwitchingProvider<MapLibreCarMapFactory>(singletonCImpl, 193));
      this.warningCarMapDataHandlerProvider = DoubleCheck.provider(new SwitchingProvider<WarningCarMapDataHandler>(singletonCImpl, 197));
      this.locationComponentCarMapDataHandlerProvider = DoubleCheck.provider(new SwitchingProvider<LocationComponentCarMapDataHandler>(singletonCImpl, 198));
    }

    /**
     * Covers ids 196 and 199 to 222. The diamond in SwitchingProvider<> takes its type from the
     * field being assigned, so each id must still match that field's type, or the unchecked cast
     * in the case fails where the value is used.
     */
    @SuppressWarnings("unchecked")
    private void initialize9(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam,
        final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam,
        final MapDataHandlerModule mapDataHandlerModuleParam,
        final MapLayerModule mapLayerModuleParam, final MapModule mapModuleParam,
        final MiniAppModule miniAppModuleParam, final NavigationModule navigationModuleParam,
        final NewsModule newsModuleParam, final RadioModule radioModuleParam,
        final SearchModule searchModuleParam, final TextToSpeechModule textToSpeechModuleParam,
        final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      this.customLocationCarMapDataHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 199));
      this.providerCarMapLifecycleObserverProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 196));
      this.navigationNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 200));
      this.provideShowVersionDeprecationUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 201));
      this.providerForegroundServiceStarterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 202));
      this.autoConnectionAutoStopHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 203));
      this.androidAutoLocationProviderSwitcherProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 204));
      this.provideMiniAppSplashHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 205));
      this.miniAppContainerViewModelProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 206));
      this.menuViewModelProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 207));
      this.provideMiniAppBlackModeHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 209));
      this.warningViewModelProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 208));
      this.freeDriveViewModelProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 210));
      this.confirmationViewModelProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 211));
      this.provideNotificationProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 212));
      this.audioWarningGpsAccuracyHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 213));
      this.idleConnectionResetterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 214));
      // The warning handler (215) is built from this dispatcher (216) and the filter provider.
      // Assignment order here does not matter, since neither provider is read until get().
      this.provideWarningDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 216));
      this.provideWarningHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 215));
      this.displayBehaviorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 218));
      this.warningNotificationExtenderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 219));
      this.provideWarningNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 217));
      this.confirmationNotificationExtenderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 221));
      this.provideConfirmationNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 220));
      this.locationConverterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 222));
    }

    /**
     * Covers ids 223 to 234, the last group, most of which BlitzerdeService injection reads.
     */
    @SuppressWarnings("unchecked")
    private void initialize10(final AndroidAutoModule androidAutoModuleParam,
        final AppModule appModuleParam, final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam,
        final BatteryOptimizationModule batteryOptimizationModuleParam,
        final BlitzerdeSdkModule blitzerdeSdkModuleParam, final CameraModule cameraModuleParam,
        final CarMapModule carMapModuleParam, final DeveloperInfoModule developerInfoModuleParam,
        final DrawerModule drawerModuleParam, final HistoryModule historyModuleParam,
        final InfotainmentModule infotainmentModuleParam, final LocationModule locationModuleParam,
        final MainScreenModule mainScreenModuleParam,
        final MapDataHandlerModule mapDataHandlerModuleParam,
        final MapLayerModule mapLayerModuleParam, final MapModule mapModuleParam,
        final MiniAppModule miniAppModuleParam, final NavigationModule navigationModuleParam,
        final NewsModule newsModuleParam, final RadioModule radioModuleParam,
        final SearchModule searchModuleParam, final TextToSpeechModule textToSpeechModuleParam,
        final UseCaseModule useCaseModuleParam,
        final VoiceInstructionsModule voiceInstructionsModuleParam,
        final WarningModule warningModuleParam) {
      this.provideTelemetryControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 223));
      this.lifecycleAwareTextToSpeechInitializerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 224));
      this.startupAudioAnnouncementHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 225));
      this.serviceConnectionAudioNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 226));
      this.audioStateAwareJobCancelerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 227));
      this.serviceUrlUpdaterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 228));
      this.controlSoundAudioNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 229));
      this.cpuAndBatteryLoggerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 230));
      this.radioAutoStartNotificationExtenderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 233));
      this.provideAutoStartNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 232));
      this.radioStreamStartStopHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 231));
      this.energySavingModeNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 234));
    }

    /**
     * Entry point for the application object. It delegates to injectBlitzerdeApplication2, which
     * sets three members.
     */
    @Override
    public void injectBlitzerdeApplication(BlitzerdeApplication blitzerdeApplication) {
      injectBlitzerdeApplication2(blitzerdeApplication);
    }

    /**
     * Entry-point getters for code that is not itself injected. Each returns its field's
     * DoubleCheck value, so repeated calls return the same object.
     */
    @Override
    public MainScreenViewModel getMainScreenViewModel() {
      return mainScreenViewModelProvider.get();
    }

    @Override
    public RouteCarMapDataHandler getRouteMapDataHandler() {
      return provideRouteMapDataHandlerProvider.get();
    }

    @Override
    public DestinationCarMapDataHandler getDestinationMapHandler() {
      return provideDestinationCarMapDataHandlerProvider.get();
    }

    @Override
    public AndroidAutoCameraController getAndroidAutoCameraController() {
      return androidAutoCameraControllerProvider.get();
    }

    @Override
    public FilteringLayerVisibilityHandler getLayerVisibilityHandler() {
      return provideLayerVisibilityHandlerProvider.get();
    }

    @Override
    public StyleDelegate getStyleDelegate() {
      return provideStyleDelegateProvider.get();
    }

    /**
     * Returns the same scoped array on every call, so all callers share one array and its seven
     * handlers.
     */
    @Override
    public WidgetHandler[] getWidgetHandlers() {
      return provideWidgetHandlersProvider.get();
    }

    @Override
    public RadioStreamPlayer getRadioStreamPlayer() {
      return radioStreamPlayerProvider.get();
    }

    @Override
    public SelectedStreamUrlProvider getSelectedStreamUrlProvider() {
      return selectedStreamUrlProvider.get();
    }

    @Override
    public StartDelayProvider getStartDelayProvider() {
      return startDelayProvider.get();
    }

    @Override
    public SearchViewModel getSearchViewModel() {
      return searchViewModelProvider.get();
    }

    @Override
    public TestWarningDispatcher getTestWarningDispatcher() {
      return providerTestWarningDispatcherProvider.get();
    }

    @Override
    public VoiceInstructionHandler getVoiceInstructionHandler() {
      return provideVoiceInstructionHandlerProvider.get();
    }

    @Override
    public IsClassicVoiceAvailableUseCase isClassicVoiceAvailableUseCase() {
      return isClassicVoiceAvailableUseCaseProvider.get();
    }

    @Override
    public IsTtsAvailableUseCase isTtsAvailableUseCase() {
      return isTtsAvailableUseCaseProvider.get();
    }

    @Override
    public AudioStateRepository getAudioStateRepository() {
      return audioStateRepositoryProvider.get();
    }

    @Override
    public IsNavigationFeatureEnabledUseCase isNavigationFeatureEnabledUseCase() {
      return provideNavigationFeatureEnabledUseCaseProvider.get();
    }

    @Override
    public DeveloperInfoActivityDelegate getDeveloperInfoActivityDelegate() {
      return provideDeveloperInfoActivityOpenerProvider.get();
    }

    @Override
    public NotificationSettingsViewModel getNotificationSettingsViewModel() {
      return notificationSettingsViewModelProvider.get();
    }

    @Override
    public NavigationSdk getNavigationSdk() {
      return provideNavigationSdkProvider.get();
    }

    @Override
    public FaqDelegate getFaqDelegate() {
      return provideFaqDelegateProvider.get();
    }

    @Override
    public ItemProvider getItemProvider() {
      return provideItemProvider.get();
    }

    /**
     * Empty set: this graph binds no value for this Hilt flag.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    @Override
    public IsRadioFeatureEnabledUseCase isRadioFeatureEnabledUseCase(
        ) {
      return isRadioFeatureEnabledUseCaseProvider.get();
    }

    /**
     * Reads through the DelegateFactory field, whose delegate initialize4 has set before this
     * getter can be called.
     */
    @Override
    public InfotainmentComponent getInfotainmentComponent() {
      return provideInfotainmentComponentProvider.get();
    }

    @Override
    public FilterRefresher getFilterRefresher() {
      return provideFilterRefresherProvider.get();
    }

    /**
     * Returns a new builder on every call; the retained component it builds references this
     * singleton.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Returns a new builder on every call, so each service gets its own ServiceCImpl and, with it,
     * its own window handlers.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public void injectAutoStartStopBroadcastReceiver(
        AutoStartStopBroadcastReceiver autoStartStopBroadcastReceiver) {
      injectAutoStartStopBroadcastReceiver2(autoStartStopBroadcastReceiver);
    }

    /**
     * Injection order is initializer, service starter, lifecycle logger. Each value is
     * singleton-scoped, so the application holds the same objects that other components receive.
     */
    private BlitzerdeApplication injectBlitzerdeApplication2(BlitzerdeApplication instance) {
      BlitzerdeApplication_MembersInjector.injectApplicationInitializer(instance, applicationInitializerProvider.get());
      BlitzerdeApplication_MembersInjector.injectLifecycleAwareServiceStarter(instance, lifecycleAwareServiceStarterProvider.get());
      BlitzerdeApplication_MembersInjector.injectAppLifecycleLogger(instance, appLifecycleLoggerProvider.get());
      return instance;
    }

    /**
     * Only AutoStartHandler is set here. Its Lazy arguments keep the rest of its graph unbuilt
     * until the handler uses them.
     */
    private AutoStartStopBroadcastReceiver injectAutoStartStopBroadcastReceiver2(AutoStartStopBroadcastReceiver instance) {
      AutoStartStopBroadcastReceiver_MembersInjector.injectAutoStartHandler(instance, autoStartHandlerProvider.get());
      return instance;
    }

    // Builds the binding that belongs to the given id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Binding id from 0 to 234; get() picks get0, get1 or get2 from its hundreds digit.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Ids 0 to 99. Each case reads other providers through singletonCImpl when it runs, so
       * nested get() calls build the dependencies depth-first before this object is constructed.
       */
      private T get0() {
        switch (id) {
          // ApplicationInitializer receives the application context plus seven singletons: locale,
          // instance id, preference initializer, metric handler, session file logger, and car
          // session and car connection state.
          case 0: // com.ellavio.blitzerde.shared.ApplicationInitializer 
          return (T) new ApplicationInitializer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLocaleProvider.get(), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.provideAppPreferenceInitializerProvider.get(), singletonCImpl.provideMetricHandlerProvider.get(), singletonCImpl.sessionFileLoggerProvider.get(), singletonCImpl.provideCarSessionStateProvider.get(), singletonCImpl.provideCarConnectionStateProvider.get());

          // AppModule derives the LocaleProvider from the application context. The text-to-speech
          // handler, voice instruction string generator, classic voice check, gRPC config and
          // infotainment component all share it.
          case 1:
          return (T) AppModule_ProvideLocaleProviderFactory.provideLocaleProvider(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2:
          return (T) AppModule_ProvideInstanceIdProviderFactory.provideInstanceIdProvider(singletonCImpl.appModule);

          // PreferenceInitializer is built by AppModule from a new AppPreferenceInitializer; the
          // DoubleCheck on id 3 keeps the result.
          case 3:
          return (T) AppModule_ProvideAppPreferenceInitializerFactory.provideAppPreferenceInitializer(singletonCImpl.appModule, singletonCImpl.appPreferenceInitializer());

          // The converter receives OutputTypeRepository as a Lazy backed by the scoped id 5.
          // Building preferences therefore does not build the repository; the first Lazy.get()
          // does, and it yields the same shared instance.
          case 4: // de.lordetor.preferences.OutputChannelPreferenceConverter 
          return (T) new OutputChannelPreferenceConverter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DoubleCheck.lazy(singletonCImpl.outputTypeRepositoryProvider));

          // Takes no arguments. The output-type use cases (ids 88, 89 and 159 to 161), the
          // preferences audio config provider, two bottom sheet view models and the output channel
          // fragment share this one repository.
          case 5: // com.ellavio.blitzerde.audio.OutputTypeRepository 
          return (T) new OutputTypeRepository();

          case 6: // de.lordetor.preferences.AutoStartPreferenceConverter 
          return (T) new AutoStartPreferenceConverter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase 
          return (T) new IsClassicVoiceAvailableUseCase(singletonCImpl.provideLocaleProvider.get());

          // The metric handler is built from the client, so the first access to it also constructs
          // the client and its network stack (ids 9 to 20).
          case 8:
          return (T) AppModule_ProvideMetricHandlerFactory.provideMetricHandler(singletonCImpl.appModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          // Building the client needs filters, gRPC config, info, preferences, the channel
          // manager, the idle connection tracker and the warning delegate. The tracker (19) is
          // itself built from the channel manager (16), so both use one ChannelManager.
          case 9:
          return (T) BlitzerdeSdkModule_ProvideBlitzerdeClientFactory.provideBlitzerdeClient(singletonCImpl.blitzerdeSdkModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFilterProvider.get(), singletonCImpl.provideConfigurationProvider.get(), singletonCImpl.infoProvider.get(), singletonCImpl.preferenceProvider.get(), singletonCImpl.channelManagerProvider.get(), singletonCImpl.provideIdleConnectionTrackerProvider.get(), singletonCImpl.provideWarningProviderDelegateProvider.get());

          case 10:
          return (T) BlitzerdeSdkModule_ProvideFilterProviderFactory.provideFilterProvider(singletonCImpl.blitzerdeSdkModule);

          // GrpcConfig depends on locale and car session state, and InfoProvider (14) reads this
          // same config.
          case 11:
          return (T) BlitzerdeSdkModule_ProvideConfigurationProviderFactory.provideConfigurationProvider(singletonCImpl.blitzerdeSdkModule, singletonCImpl.provideLocaleProvider.get(), singletonCImpl.provideCarSessionStateProvider.get());

          // Car session state is AndroidAutoModule's result over the Android Auto session state
          // (13). Both are scoped, so every CarSessionState user sees one object built on one
          // AndroidAutoSessionState.
          case 12:
          return (T) AndroidAutoModule_ProvideCarSessionStateFactory.provideCarSessionState(singletonCImpl.androidAutoModule, singletonCImpl.provideAndroidAutoSessionStateProvider.get());

          case 13:
          return (T) AndroidAutoModule_ProvideAndroidAutoSessionStateFactory.provideAndroidAutoSessionState(singletonCImpl.androidAutoModule);

          case 14:
          return (T) new InfoProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideConfigurationProvider.get());

          case 15:
          return (T) new PreferenceProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // TLS chain: ChannelManager (16) takes BackwardsCompatibleSSLSocketFactoryProvider (17),
          // which takes LocalCertSSLSocketFactoryProvider (18), which needs only the context.
          case 16:
          return (T) new ChannelManager(singletonCImpl.backwardsCompatibleSSLSocketFactoryProvider.get());

          case 17:
          return (T) new BackwardsCompatibleSSLSocketFactoryProvider(singletonCImpl.localCertSSLSocketFactoryProvider.get());

          case 18:
          return (T) new LocalCertSSLSocketFactoryProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19:
          return (T) BlitzerdeSdkModule_ProvideIdleConnectionTrackerFactory.provideIdleConnectionTracker(singletonCImpl.blitzerdeSdkModule, singletonCImpl.channelManagerProvider.get());

          case 20:
          return (T) BlitzerdeSdkModule_ProvideWarningProviderDelegateFactory.provideWarningProviderDelegate(singletonCImpl.blitzerdeSdkModule);

          case 21: // com.ellavio.blitzerde.shared.logging.file.SessionFileLogger 
          return (T) new SessionFileLogger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.logHeaderProvider.get());

          case 22: // com.ellavio.blitzerde.shared.logging.file.LogHeaderProvider 
          return (T) new LogHeaderProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.preferenceProvider.get(), singletonCImpl.provideInstanceIdProvider.get());

          // CarConnectionState comes from AndroidAutoModule and the application context, separate
          // from the session state of cases 12 and 13.
          case 23:
          return (T) AndroidAutoModule_ProvideCarConnectionStateFactory.provideCarConnectionState(singletonCImpl.androidAutoModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // This starter and AppLifecycleLogger (25) each call AppModule's process lifecycle
          // factory directly, without scoping, every time their case runs.
          case 24: // com.ellavio.blitzerde.shared.service.LifecycleAwareServiceStarter 
          return (T) new LifecycleAwareServiceStarter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), AppModule_ProvideProcessLifecycleFactory.provideProcessLifecycle(singletonCImpl.appModule));

          case 25: // com.ellavio.blitzerde.shared.AppLifecycleLogger 
          return (T) new AppLifecycleLogger(AppModule_ProvideProcessLifecycleFactory.provideProcessLifecycle(singletonCImpl.appModule));

          // MainScreenViewModel for Android Auto takes eight singletons. The sleep mode handler
          // (37) and route detach state (38) are themselves built on the navigation SDK (27) that
          // it also takes, so all three share one SDK.
          case 26: // com.ellavio.blitzerde.androidauto.screen.main.MainScreenViewModel 
          return (T) new MainScreenViewModel(singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.sleepModeHandlerProvider.get(), singletonCImpl.providerRouteDetachStateProvider.get(), singletonCImpl.provideNavigationFeatureEnabledUseCaseProvider.get(), singletonCImpl.isRadioUiEnabledUseCaseProvider.get());

          // NavigationModule builds the navigation SDK from the client (9). Camera components, the
          // simulating and map location providers, history, telemetry and the Android Auto
          // handlers take it.
          case 27:
          return (T) NavigationModule_ProvideNavigationSdkFactory.provideNavigationSdk(singletonCImpl.navigationModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          // Case 28 gets the client built by case 9 and the warning delegate of case 20, the same
          // delegate object the client was built with, so both hold one WarningProviderDelegate
          // instance.
          case 28:
          // The Lordetor.de SDK takes the same client and warning delegate fields as case 9, plus
          // GPS state and fix providers (cases 29 and 30).
          return (T) BlitzerdeSdkModule_ProvideBlitzerdeSdkFactory.provideBlitzerdeSdk(singletonCImpl.blitzerdeSdkModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.provideGpsStateProvider.get(), singletonCImpl.provideGpsFixProvider.get(), singletonCImpl.provideWarningProviderDelegateProvider.get());

          // Builds a new AndroidGpsStateProvider each time this case runs, but the DoubleCheck on
          // id 29 lets it run only once.
          case 29:
          return (T) LocationModule_ProvideGpsStateProviderFactory.provideGpsStateProvider(singletonCImpl.locationModule, singletonCImpl.androidGpsStateProvider());

          // The SDK's GpsFixProvider (30) is built from AndroidGpsFixProvider (31), which is built
          // from FixedSatelliteCountTracker (32) and the context. BlitzerdeService receives 31
          // directly.
          case 30:
          return (T) LocationModule_ProvideGpsFixProviderFactory.provideGpsFixProvider(singletonCImpl.locationModule, singletonCImpl.provideAndroidGpsFixProvider.get());

          case 31:
          return (T) LocationModule_ProvideAndroidGpsFixProviderFactory.provideAndroidGpsFixProvider(singletonCImpl.locationModule, singletonCImpl.provideSatelliteCountTrackerProvider.get());

          case 32:
          return (T) LocationModule_ProvideSatelliteCountTrackerFactory.provideSatelliteCountTracker(singletonCImpl.locationModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // RadioStreamPlayer is built from the selected stream URL provider (34) and
          // IcyMetaDataFetcher (35). Sleep mode, developer info, the status bar widget, the radio
          // bottom sheet, the debug fragment and RadioStreamStartStopHandler share it.
          case 33: // com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer 
          return (T) new RadioStreamPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.selectedStreamUrlProvider.get(), singletonCImpl.icyMetaDataFetcherProvider.get());

          case 34: // com.ellavio.blitzerde.shared.feature.radio.SelectedStreamUrlProvider 
          return (T) new SelectedStreamUrlProvider();

          case 35: // com.ellavio.blitzerde.shared.feature.radio.service.IcyMetaDataFetcher 
          return (T) new IcyMetaDataFetcher();

          case 36: // com.ellavio.blitzerde.shared.audio.AudioStateRepository 
          return (T) new AudioStateRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // SleepModeHandler takes both SDK objects, the radio player, audio state, and car
          // session and car connection state.
          case 37: // com.ellavio.blitzerde.androidauto.feature.sleepmode.SleepModeHandler 
          return (T) new SleepModeHandler(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.provideCarSessionStateProvider.get(), singletonCImpl.provideCarConnectionStateProvider.get());

          case 38:
          return (T) MapModule_ProviderRouteDetachStateProviderFactory.providerRouteDetachStateProvider(singletonCImpl.mapModule, singletonCImpl.provideNavigationSdkProvider.get());

          case 39:
          return (T) UseCaseModule_ProvideNavigationFeatureEnabledUseCaseFactory.provideNavigationFeatureEnabledUseCase(singletonCImpl.useCaseModule);

          case 40: // com.ellavio.blitzerde.shared.feature.radio.IsRadioUiEnabledUseCase 
          return (T) new IsRadioUiEnabledUseCase(singletonCImpl.isRadioFeatureEnabledUseCaseProvider.get());

          case 41: // com.ellavio.blitzerde.shared.feature.radio.IsRadioFeatureEnabledUseCase 
          return (T) new IsRadioFeatureEnabledUseCase();

          // The car map route handler (42) is built from RouteFeatureCreator (43), which is built
          // from route detach state (38). The phone route and preview route handlers (171 and 187)
          // use the same creator.
          case 42:
          return (T) MapDataHandlerModule_ProvideRouteMapDataHandlerFactory.provideRouteMapDataHandler(singletonCImpl.mapDataHandlerModule, singletonCImpl.provideRouteFeatureCreatorProvider.get());

          case 43:
          return (T) NavigationModule_ProvideRouteFeatureCreatorFactory.provideRouteFeatureCreator(singletonCImpl.navigationModule, singletonCImpl.providerRouteDetachStateProvider.get());

          // Needs nothing besides its module.
          case 44:
          return (T) MapDataHandlerModule_ProvideDestinationCarMapDataHandlerFactory.provideDestinationCarMapDataHandler(singletonCImpl.mapDataHandlerModule);

          // Uses the unscoped CarMapModule camera component, so this controller holds a camera
          // component separate from provideCameraComponentProvider (165).
          case 45: // com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController 
          return (T) new AndroidAutoCameraController(singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.namedCameraComponent());

          // CarMapModule combines the SDK, filters and both expression providers into the
          // FilteringLayerVisibilityHandler that getLayerVisibilityHandler() returns.
          case 46:
          return (T) CarMapModule_ProvideLayerVisibilityHandlerFactory.provideLayerVisibilityHandler(singletonCImpl.carMapModule, singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideFilterProvider.get(), singletonCImpl.mapLibreExpressionProvider.get(), singletonCImpl.mapboxExpressionProvider.get());

          case 47: // com.ellavio.blitzerde.shared.map.style.expression.MapLibreExpressionProvider 
          return (T) new MapLibreExpressionProvider(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideFilterProvider.get());

          case 48: // com.ellavio.blitzerde.androidauto.core.map.mapbox.style.expression.MapboxExpressionProvider 
          return (T) new MapboxExpressionProvider(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideFilterProvider.get());

          case 49:
          return (T) CarMapModule_ProvideStyleDelegateFactory.provideStyleDelegate(singletonCImpl.carMapModule);

          // The seven handlers are passed in this order: developer info, safe area, status bar,
          // speed, watermark, sleep mode, road data. MainScreenModule turns them into the array
          // that getWidgetHandlers() returns.
          case 50:
          return (T) MainScreenModule_ProvideWidgetHandlersFactory.provideWidgetHandlers(singletonCImpl.mainScreenModule, singletonCImpl.developerInfoWidgetHandlerProvider.get(), singletonCImpl.safeAreaWidgetHandlerProvider.get(), singletonCImpl.statusBarWidgetHandlerProvider.get(), singletonCImpl.speedWidgetHandlerProvider.get(), singletonCImpl.watermarkWidgetHandlerProvider.get(), singletonCImpl.sleepModeWidgetHandlerProvider.get(), singletonCImpl.roadDataWidgetHandlerProvider.get());

          case 51: // com.ellavio.blitzerde.androidauto.widget.DeveloperInfoWidgetHandler 
          return (T) new DeveloperInfoWidgetHandler(singletonCImpl.developerInfoProvider.get(), singletonCImpl.carMapTileRoadDataProvider.get());

          // DeveloperInfoProvider takes eleven arguments: the context, SDK, client, request
          // counters, connection statistics, speed limit, road class, thermal info, location,
          // radio player and CPU monitor. Its first construction builds any of them not yet built.
          case 52: // com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider 
          return (T) new DeveloperInfoProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideRequestCountTrackerProvider.get(), singletonCImpl.connectionStatisticsHandlerProvider.get(), singletonCImpl.provideSpeedLimitProvider.get(), singletonCImpl.provideRoadClassProvider.get(), singletonCImpl.thermalInfoRepositoryProvider.get(), singletonCImpl.provideLocationProvider.get(), singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.cpuUsageMonitorProvider.get());

          case 53:
          return (T) DeveloperInfoModule_ProvideRequestCountTrackerFactory.provideRequestCountTracker(singletonCImpl.developerInfoModule);

          case 54: // com.ellavio.blitzerde.shared.communication.grpc.ConnectionStatisticsHandler 
          return (T) new ConnectionStatisticsHandler(singletonCImpl.provideBlitzerdeClientProvider.get());

          // Speed limit (55), road class (57) and road name (164) are each MapModule factory
          // results over the one MapLibreTileRoadDataProvider (56).
          case 55:
          return (T) MapModule_ProvideSpeedLimitProviderFactory.provideSpeedLimitProvider(singletonCImpl.mapModule, singletonCImpl.mapLibreTileRoadDataProvider.get());

          case 56: // com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider 
          return (T) new MapLibreTileRoadDataProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 57:
          return (T) MapModule_ProvideRoadClassProviderFactory.provideRoadClassProvider(singletonCImpl.mapModule, singletonCImpl.mapLibreTileRoadDataProvider.get());

          case 58: // com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository 
          return (T) new ThermalInfoRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // The app-wide LocationProvider is LocationModule's result over the multi-source
          // provider (60).
          case 59:
          return (T) LocationModule_ProvideLocationProviderFactory.provideLocationProvider(singletonCImpl.locationModule, singletonCImpl.provideMultiSourceLocationProvider.get());

          // Five sources feed the multi-source provider: fused-only, fused GPS and car location
          // (new instances from the unscoped helpers), plus the scoped simulating provider (62)
          // and CombinedAndroidAutoLocationProvider (63).
          case 60:
          return (T) LocationModule_ProvideMultiSourceLocationProviderFactory.provideMultiSourceLocationProvider(singletonCImpl.locationModule, singletonCImpl.fusedOnlyLocationProvider(), singletonCImpl.fusedGpsLocationProvider(), singletonCImpl.carLocationProvider(), singletonCImpl.simulatingLocationProvider.get(), singletonCImpl.combinedAndroidAutoLocationProvider.get());

          case 61: // com.ellavio.blitzerde.androidauto.core.CarContextProvider 
          return (T) new CarContextProvider();

          case 62: // com.ellavio.blitzerde.shared.location.provider.SimulatingLocationProvider 
          return (T) new SimulatingLocationProvider(singletonCImpl.provideNavigationSdkProvider.get());

          // CombinedAndroidAutoLocationProvider gets its own car and fused GPS providers from the
          // unscoped helpers, separate from those passed to case 60, together with the Android
          // Auto session state and BasicLocationPicker (64).
          case 63: // com.ellavio.blitzerde.location.CombinedAndroidAutoLocationProvider 
          return (T) new CombinedAndroidAutoLocationProvider(singletonCImpl.provideAndroidAutoSessionStateProvider.get(), singletonCImpl.carLocationProvider(), singletonCImpl.fusedGpsLocationProvider(), singletonCImpl.basicLocationPickerProvider.get());

          case 64: // com.ellavio.blitzerde.location.BasicLocationPicker 
          return (T) new BasicLocationPicker();

          case 65: // com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor 
          return (T) new CpuUsageMonitor();

          // CarMapTileRoadDataProvider is a separate object from the phone's
          // MapLibreTileRoadDataProvider (56), though both take the same context and SDK. The car
          // widgets and car map observers use this one.
          case 66: // com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider 
          return (T) new CarMapTileRoadDataProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get());

          // The safe area handler and UiModeTracker (69) share one SplitScreenTracker (68);
          // UiModeTracker also reads the car context provider (61).
          case 67: // com.ellavio.blitzerde.androidauto.widget.SafeAreaWidgetHandler 
          return (T) new SafeAreaWidgetHandler(singletonCImpl.splitScreenTrackerProvider.get(), singletonCImpl.uiModeTrackerProvider.get());

          case 68: // com.ellavio.blitzerde.androidauto.core.SplitScreenTracker 
          return (T) new SplitScreenTracker();

          case 69: // com.ellavio.blitzerde.androidauto.core.UiModeTracker 
          return (T) new UiModeTracker(singletonCImpl.splitScreenTrackerProvider.get(), singletonCImpl.carContextProvider.get());

          case 70: // com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetHandler 
          return (T) new StatusBarWidgetHandler(singletonCImpl.statusBarWidgetViewModelProvider.get());

          // The car status bar widget view model reads the car tile road data (66) and the radio
          // player, not the phone road name provider.
          case 71: // com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetViewModel 
          return (T) new StatusBarWidgetViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.carMapTileRoadDataProvider.get(), singletonCImpl.radioStreamPlayerProvider.get());

          case 72: // com.ellavio.blitzerde.androidauto.widget.SpeedWidgetHandler 
          return (T) new SpeedWidgetHandler(singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 73: // com.ellavio.blitzerde.androidauto.widget.WatermarkWidgetHandler 
          return (T) new WatermarkWidgetHandler();

          case 74: // com.ellavio.blitzerde.androidauto.widget.SleepModeWidgetHandler 
          return (T) new SleepModeWidgetHandler();

          case 75: // com.ellavio.blitzerde.androidauto.widget.RoadDataWidgetHandler 
          return (T) new RoadDataWidgetHandler(singletonCImpl.carMapTileRoadDataProvider.get());

          case 76: // com.ellavio.blitzerde.shared.feature.radio.StartDelayProvider 
          return (T) new StartDelayProvider();

          // The Android Auto SearchViewModel shares history (78) and autocomplete (80) with the
          // phone search bottom sheet.
          case 77: // com.ellavio.blitzerde.androidauto.screen.search.SearchViewModel 
          return (T) new SearchViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideHistoryRepositoryProvider.get(), singletonCImpl.provideAutocompleteSearchClientProvider.get());

          // The history repository combines Room storage (79) with the navigation SDK.
          case 78:
          return (T) HistoryModule_ProvideHistoryRepositoryFactory.provideHistoryRepository(singletonCImpl.historyModule, singletonCImpl.roomHistoryStorageProvider.get(), singletonCImpl.provideNavigationSdkProvider.get());

          case 79: // com.ellavio.blitzerde.shared.feature.history.room.RoomHistoryStorage 
          return (T) new RoomHistoryStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 80:
          return (T) SearchModule_ProvideAutocompleteSearchClientFactory.provideAutocompleteSearchClient(singletonCImpl.searchModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          // TestWarningDispatcher combines a new FileTestWarningDispatcher, the scoped random
          // (104) and vibrating (109) dispatchers and the classic voice availability check.
          case 81:
          return (T) WarningModule_ProviderTestWarningDispatcherFactory.providerTestWarningDispatcher(singletonCImpl.warningModule, singletonCImpl.fileTestWarningDispatcher(), singletonCImpl.randomTestWarningDispatcherProvider.get(), singletonCImpl.vibratingAudioWarningDispatcherProvider.get(), singletonCImpl.isClassicVoiceAvailableUseCaseProvider.get());

          // AudioModule builds the AudioPlayer that the DelegateFactory field serves from
          // ConfigurableAudioPlayer (83) and the context.
          case 82:
          return (T) AudioModule_ProvidesAudioPlayerFactory.providesAudioPlayer(singletonCImpl.audioModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.configurableAudioPlayerProvider.get());

          // ConfigurableAudioPlayer needs localized resources, the audio config, audio state and
          // both job factories. TextToSpeechJobFactory (90) also takes MediaPlayerJobFactory (92),
          // so both paths use one media player job factory.
          case 83: // com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer 
          return (T) new ConfigurableAudioPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideResourceProvider.get(), singletonCImpl.providesAudioConfigProvider.get(), singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.textToSpeechJobFactoryProvider.get(), singletonCImpl.mediaPlayerJobFactoryProvider.get());

          // ResourcesProvider is built from the localized context (85), not the plain application
          // context.
          case 84:
          return (T) AppModule_ProvideResourceProviderFactory.provideResourceProvider(singletonCImpl.appModule, singletonCImpl.provideLocalizedContextProvider.get());

          case 85:
          return (T) AppModule_ProvideLocalizedContextFactory.provideLocalizedContext(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // AudioConfigProvider is AudioModule's result over PreferencesAudioConfigProvider (87).
          case 86:
          return (T) AudioModule_ProvidesAudioConfigProviderFactory.providesAudioConfigProvider(singletonCImpl.audioModule, singletonCImpl.preferencesAudioConfigProvider.get());

          // The preferences audio config reads the output type repository directly and through the
          // app volume (88) and navigation attribute (89) checks, which are built on that same
          // repository.
          case 87: // com.ellavio.blitzerde.audio.config.PreferencesAudioConfigProvider 
          return (T) new PreferencesAudioConfigProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.outputTypeRepositoryProvider.get(), singletonCImpl.isAppVolumeAvailableUseCaseProvider.get(), singletonCImpl.isNavigationAttributeAvailableUseCaseProvider.get(), singletonCImpl.provideCarSessionStateProvider.get(), singletonCImpl.provideCarConnectionStateProvider.get());

          case 88: // com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase 
          return (T) new IsAppVolumeAvailableUseCase(singletonCImpl.outputTypeRepositoryProvider.get());

          case 89: // com.ellavio.blitzerde.audio.config.usecases.IsNavigationAttributeAvailableUseCase 
          return (T) new IsNavigationAttributeAvailableUseCase(singletonCImpl.outputTypeRepositoryProvider.get());

          case 90: // com.ellavio.blitzerde.shared.audio.tts.TextToSpeechJobFactory 
          return (T) new TextToSpeechJobFactory(singletonCImpl.providesTextToSpeechHandlerProvider.get(), singletonCImpl.mediaPlayerJobFactoryProvider.get());

          // TextToSpeechHandler (91) is shared by TextToSpeechJobFactory, IsTtsAvailableUseCase
          // (108), LifecycleAwareTextToSpeechInitializer (224) and MainActivity.
          case 91:
          return (T) TextToSpeechModule_ProvidesTextToSpeechHandlerFactory.providesTextToSpeechHandler(singletonCImpl.textToSpeechModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLocaleProvider.get());

          case 92: // com.ellavio.blitzerde.shared.audio.media.MediaPlayerJobFactory 
          return (T) new MediaPlayerJobFactory(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideInterceptingMediaPlayerHandlerProvider.get());

          // The intercepting media player handler reads the infotainment component through its
          // DelegateFactory. When the audio player is built before the component, this is where
          // that construction reaches case 97.
          case 93:
          return (T) AudioModule_ProvideInterceptingMediaPlayerHandlerFactory.provideInterceptingMediaPlayerHandler(singletonCImpl.audioModule, singletonCImpl.provideLocalizedContextProvider.get(), singletonCImpl.androidAutoAttributesInterceptorProvider.get(), singletonCImpl.volumeTooLowWarningInterceptorProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get());

          case 94: // com.ellavio.blitzerde.androidauto.core.audio.media.interceptor.attributes.AndroidAutoAttributesInterceptor 
          return (T) new AndroidAutoAttributesInterceptor(singletonCImpl.provideCarConnectionStateProvider.get());

          case 95: // com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeTooLowWarningInterceptor 
          return (T) new VolumeTooLowWarningInterceptor(singletonCImpl.isStreamMutedUseCaseProvider.get());

          case 96: // com.ellavio.blitzerde.shared.audio.usecase.IsStreamMutedUseCase 
          return (T) new IsStreamMutedUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // InfotainmentComponent takes the context and eight singletons. Its player (98) leads
          // back to this component and its playback validator (101) leads back to the audio
          // player. Both back references arrive as Lazy values, so this construction finishes
          // before either is resolved.
          case 97: // de.valsavik.infotainment.core.InfotainmentComponent 
          return (T) InfotainmentModule_ProvideInfotainmentComponentFactory.provideInfotainmentComponent(singletonCImpl.infotainmentModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.provideLocationProvider.get(), singletonCImpl.provideLocaleProvider.get(), singletonCImpl.provideCarConnectionStateProvider.get(), singletonCImpl.provideCarSessionStateProvider.get(), singletonCImpl.infotainmentPlayerProvider.get(), singletonCImpl.manualPlaybackNotificationHandlerProvider.get(), singletonCImpl.provideExternalPlaybackValidatorProvider.get());

          // InfotainmentPlayer and ManualPlaybackNotificationHandler (100) share the one
          // GetOrFetchImageUseCase (99).
          case 98: // de.valsavik.infotainment.ui.player.InfotainmentPlayer 
          return (T) new InfotainmentPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getOrFetchImageUseCaseProvider.get());

          // Takes the component as a Lazy, which lets case 97 build its player without re-entering
          // its own provider. The Lazy resolves to the single component instance once that exists.
          case 99: // de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase 
          return (T) new GetOrFetchImageUseCase(DoubleCheck.lazy(singletonCImpl.provideInfotainmentComponentProvider));

          // get() routes only ids 0 to 99 here; an id in that range with no case throws.
          default: throw new AssertionError(id);
        }
      }

      /**
       * Ids 100 to 199.
       */
      @SuppressWarnings("unchecked")
      private T get1() {
        switch (id) {
          case 100: // de.valsavik.infotainment.ui.notification.ManualPlaybackNotificationHandler
          return (T) new ManualPlaybackNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getOrFetchImageUseCaseProvider.get());

          // The validator receives the audio player as a Lazy. When case 82 is still building at
          // this point, a direct get() would call back into a provider that has not finished.
          case 101:
          return (T) InfotainmentModule_ProvideExternalPlaybackValidatorFactory.provideExternalPlaybackValidator(singletonCImpl.infotainmentModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DoubleCheck.lazy(singletonCImpl.providesAudioPlayerProvider), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.audioRecordingMonitorProvider.get(), singletonCImpl.isVolumeTooLowForDriveCastUseCaseProvider.get());

          case 102: // com.ellavio.blitzerde.shared.audio.AudioRecordingMonitor
          return (T) new AudioRecordingMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 103: // de.valsavik.infotainment.ui.usecases.IsVolumeTooLowForDriveCastUseCase
          return (T) new IsVolumeTooLowForDriveCastUseCase(singletonCImpl.isStreamMutedUseCaseProvider.get(), singletonCImpl.provideCarSessionStateProvider.get());

          // RandomTestWarningDispatcher builds on its own SelectedAudioWarningDispatcher and the
          // localized context. MainActivity gets this object as its test warning dispatcher.
          case 104: // com.ellavio.blitzerde.shared.warning.dispatcher.RandomTestWarningDispatcher
          return (T) new RandomTestWarningDispatcher(singletonCImpl.provideLocalizedContextProvider.get(), singletonCImpl.selectedAudioWarningDispatcher());

          case 105:
          return (T) WarningModule_ProvideMediaPlayerDispatcherFactory.provideMediaPlayerDispatcher(singletonCImpl.warningModule, singletonCImpl.providesAudioPlayerProvider.get());

          case 106: // com.ellavio.blitzerde.shared.warning.dispatcher.audio.TextToSpeechWarningDispatcher
          return (T) new TextToSpeechWarningDispatcher(singletonCImpl.provideLocalizedContextProvider.get(), singletonCImpl.providesAudioPlayerProvider.get());

          // The prerecorded voice dispatcher uses the localized ResourcesProvider (84) together
          // with the application context and the audio player.
          case 107:
          return (T) WarningModule_ProvideClassicVoiceWarningDispatcherFactory.provideClassicVoiceWarningDispatcher(singletonCImpl.warningModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesAudioPlayerProvider.get(), singletonCImpl.provideResourceProvider.get());

          case 108: // com.ellavio.blitzerde.shared.audio.usecase.IsTtsAvailableUseCase
          return (T) new IsTtsAvailableUseCase(singletonCImpl.providesTextToSpeechHandlerProvider.get());

          case 109: // com.ellavio.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher
          return (T) new VibratingAudioWarningDispatcher(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // The voice instruction handler joins the navigation SDK, the dispatcher (111) that
          // plays through the audio player and the string generator (112) built from the locale.
          // BlitzerdeService, NavigationFragment and getVoiceInstructionHandler() share it.
          case 110:
          return (T) VoiceInstructionsModule_ProvideVoiceInstructionHandlerFactory.provideVoiceInstructionHandler(singletonCImpl.voiceInstructionsModule, singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideVoiceInstructionDispatcherProvider.get(), singletonCImpl.providerVoiceInstructionStringGeneratorProvider.get());

          case 111:
          return (T) VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory.provideVoiceInstructionDispatcher(singletonCImpl.voiceInstructionsModule, singletonCImpl.providesAudioPlayerProvider.get());

          case 112:
          return (T) VoiceInstructionsModule_ProviderVoiceInstructionStringGeneratorFactory.providerVoiceInstructionStringGenerator(singletonCImpl.voiceInstructionsModule, singletonCImpl.provideLocaleProvider.get());

          case 113:
          return (T) AndroidAutoModule_ProvideDeveloperInfoActivityOpenerFactory.provideDeveloperInfoActivityOpener(singletonCImpl.androidAutoModule);

          // Singleton view model for the Android Auto notification settings, built on the map
          // cache handler (115) that the preference and map fragments also receive.
          case 114: // com.ellavio.blitzerde.androidauto.screen.settings.NotificationSettingsViewModel
          return (T) new NotificationSettingsViewModel(singletonCImpl.provideMapCacheHandlerProvider.get());

          case 115:
          return (T) MapModule_ProvideMapCacheHandlerFactory.provideMapCacheHandler(singletonCImpl.mapModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 116:
          return (T) AppModule_ProvideFaqDelegateFactory.provideFaqDelegate(singletonCImpl.appModule);

          // ItemProvider combines the car context provider, the DriveCast feature handler (118)
          // and the onboarding check (128).
          case 117:
          return (T) AndroidAutoModule_ProvideItemProviderFactory.provideItemProvider(singletonCImpl.androidAutoModule, singletonCImpl.carContextProvider.get(), singletonCImpl.provideDriveCastFeatureHandlerProvider.get(), singletonCImpl.shouldShowOnboardingUseCaseProvider.get());

          // When nothing is built yet, the first get() here builds ids 119 to 124, 126 and 127
          // along with the component. PlayStoreBillingManager (125) stays behind
          // BillingRepository's Lazy.
          case 118:
          return (T) InfotainmentModule_ProvideDriveCastFeatureHandlerFactory.provideDriveCastFeatureHandler(singletonCImpl.infotainmentModule, singletonCImpl.provideInfotainmentComponentProvider.get(), singletonCImpl.playbackNotificationHandlerProvider.get(), singletonCImpl.remoteNotificationHandlerProvider.get(), singletonCImpl.surveyNotificationHandlerProvider.get(), singletonCImpl.billingRepositoryProvider.get(), singletonCImpl.metricDispatcherInitializerProvider.get(), singletonCImpl.isDriveCastAvailableUseCaseProvider.get());

          case 119: // de.valsavik.infotainment.ui.notification.PlaybackNotificationHandler
          return (T) new PlaybackNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.carContextProvider.get(), singletonCImpl.provideInfotainmentComponentProvider.get());

          case 120: // de.valsavik.infotainment.ui.notification.RemoteNotificationHandler
          return (T) new RemoteNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideInfotainmentComponentProvider.get(), singletonCImpl.isAppAudioEnabledUseCase());

          case 121: // de.valsavik.infotainment.ui.notification.SurveyNotificationHandler
          return (T) new SurveyNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideInfotainmentComponentProvider.get(), singletonCImpl.webBrowserUrlObserverProvider.get(), singletonCImpl.providePendingIntentProvider.get());

          case 122: // com.ellavio.blitzerde.shared.web.WebBrowserUrlObserver
          return (T) new WebBrowserUrlObserver();

          case 123:
          return (T) InfotainmentModule_ProvidePendingIntentProviderFactory.providePendingIntentProvider(singletonCImpl.infotainmentModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // BillingRepository takes PlayStoreBillingManager as a Lazy, so the billing manager
          // (125) is built only when the repository first uses it.
          case 124: // de.valsavik.infotainment.ui.billing.BillingRepository
          return (T) new BillingRepository(DoubleCheck.lazy(singletonCImpl.playStoreBillingManagerProvider), singletonCImpl.provideInfotainmentComponentProvider.get());

          case 125: // de.valsavik.infotainment.ui.billing.PlayStoreBillingManager
          return (T) new PlayStoreBillingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideInstanceIdProvider.get());

          case 126: // de.valsavik.infotainment.ui.metrics.MetricDispatcherInitializer
          return (T) new MetricDispatcherInitializer(singletonCImpl.provideInfotainmentComponentProvider.get(), singletonCImpl.provideCarConnectionStateProvider.get(), singletonCImpl.provideCarSessionStateProvider.get());

          case 127: // com.ellavio.blitzerde.feature.drivecast.IsDriveCastAvailableUseCase
          return (T) new IsDriveCastAvailableUseCase(singletonCImpl.provideInfotainmentComponentProvider.get());

          case 128: // de.valsavik.infotainment.ui.usecases.ShouldShowOnboardingUseCase
          return (T) new ShouldShowOnboardingUseCase();

          case 129:
          return (T) BlitzerdeSdkModule_ProvideFilterRefresherFactory.provideFilterRefresher(singletonCImpl.blitzerdeSdkModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          // Four of the five arguments are Lazy wrappers over scoped providers. Each Lazy yields
          // the same instance that other components receive.
          case 130: // com.ellavio.blitzerde.feature.autostart.AutoStartHandler
          return (T) new AutoStartHandler(singletonCImpl.startUpTypeProvider.get(), DoubleCheck.lazy(singletonCImpl.providesAudioPlayerProvider), DoubleCheck.lazy(singletonCImpl.autoStopNotificationDispatcherProvider), DoubleCheck.lazy(singletonCImpl.provideCarConnectionStateProvider), DoubleCheck.lazy(singletonCImpl.keepScreenOnHandlerProvider));

          case 131: // com.ellavio.blitzerde.activity.splash.StartUpTypeProvider
          return (T) new StartUpTypeProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 132: // com.ellavio.blitzerde.feature.autostart.AutoStopNotificationDispatcher
          return (T) new AutoStopNotificationDispatcher(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // KeepScreenOnHandler takes BackgroundVoiceNotificationHandler (134), which plays
          // through the audio player. Building it therefore builds the audio player chain if that
          // does not exist yet.
          case 133: // com.ellavio.blitzerde.feature.waking.KeepScreenOnHandler
          return (T) new KeepScreenOnHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.backgroundVoiceNotificationHandlerProvider.get(), singletonCImpl.provideAndroidAutoSessionStateProvider.get());

          case 134: // com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundVoiceNotificationHandler
          return (T) new BackgroundVoiceNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), AppModule_ProvideProcessLifecycleFactory.provideProcessLifecycle(singletonCImpl.appModule), singletonCImpl.providesAudioPlayerProvider.get());

          // BackgroundLock combines the Android Auto session state with the redesign flag (136).
          // Every activity injected with BaseActivity members receives this one object.
          case 135: // com.ellavio.blitzerde.BackgroundLock
          return (T) new BackgroundLock(singletonCImpl.provideAndroidAutoSessionStateProvider.get(), singletonCImpl.isRedesignEnabledUseCaseProvider.get());

          case 136: // com.ellavio.blitzerde.shared.usecases.IsRedesignEnabledUseCase
          return (T) new IsRedesignEnabledUseCase();

          case 137: // com.ellavio.blitzerde.feature.notification.energy.BatteryOptimizationNotificationHandler
          return (T) new BatteryOptimizationNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // IntentHandler is AppModule's result over GeoIntentHandler (139); in this file only
          // MainActivity receives it.
          case 138:
          return (T) AppModule_ProvideIntentHandlerFactory.provideIntentHandler(singletonCImpl.appModule, singletonCImpl.geoIntentHandlerProvider.get());

          case 139: // com.ellavio.blitzerde.intent.GeoIntentHandler
          return (T) new GeoIntentHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 140: // com.ellavio.blitzerde.views.navigation.preview.NavigationIntentRequests
          return (T) new NavigationIntentRequests();

          // QueryParamProvider reads the locale, the SDK and the DriveCast premium check (142),
          // which is built on the infotainment component. The web view activities, MainActivity
          // and the center fragments share it.
          case 141: // com.ellavio.blitzerde.activity.webview.QueryParamProvider
          return (T) new QueryParamProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLocaleProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.hasDriveCastPremiumUseCaseProvider.get());

          case 142: // de.valsavik.infotainment.ui.usecases.HasDriveCastPremiumUseCase
          return (T) new HasDriveCastPremiumUseCase(singletonCImpl.provideInfotainmentComponentProvider.get());

          // Black mode handler for the phone app. The mini app has its own from case 209, also
          // built on the SDK.
          case 143:
          return (T) AppModule_ProvideBlackModeHandlerFactory.provideBlackModeHandler(singletonCImpl.appModule, singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 144:
          return (T) NewsModule_ProvideNewsRepositoryFactory.provideNewsRepository(singletonCImpl.newsModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          case 145: // com.ellavio.blitzerde.shared.feature.news.NewsNotificationDispatcher
          return (T) new NewsNotificationDispatcher(singletonCImpl.provideLocalizedContextProvider.get(), singletonCImpl.provideNewsRepositoryProvider.get());

          case 146: // com.ellavio.blitzerde.miniapp.MiniAppLifecycleObserver
          return (T) new MiniAppLifecycleObserver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), AppModule_ProvideProcessLifecycleFactory.provideProcessLifecycle(singletonCImpl.appModule), singletonCImpl.provideAndroidAutoSessionStateProvider.get());

          // StyleUrlProvider reads TimeOfDayProvider (148, built on the app-wide LocationProvider)
          // and AppConfigRepository (149). The light-style check (178) is built on it.
          case 147: // com.ellavio.blitzerde.shared.map.style.StyleUrlProvider
          return (T) new StyleUrlProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.timeOfDayProvider.get(), singletonCImpl.providerAppConfigRepositoryProvider.get());

          case 148: // com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider
          return (T) new TimeOfDayProvider(singletonCImpl.provideLocationProvider.get());

          case 149:
          return (T) AppModule_ProviderAppConfigRepositoryFactory.providerAppConfigRepository(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 150: // com.ellavio.blitzerde.feature.notification.InAppNotificationRepository
          return (T) new InAppNotificationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideGpsStateProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get());

          // MapLibreInitializer combines the metadata interceptor (152, built from the instance
          // id) with the shared request counter array (53).
          case 151: // com.ellavio.blitzerde.shared.map.MapLibreInitializer
          return (T) new MapLibreInitializer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideMetaDataInterceptorProvider.get(), singletonCImpl.provideRequestCountTrackerProvider.get());

          case 152:
          return (T) MapModule_ProvideMetaDataInterceptorFactory.provideMetaDataInterceptor(singletonCImpl.mapModule, singletonCImpl.provideInstanceIdProvider.get());

          case 153: // com.ellavio.blitzerde.feature.appicon.AppIconChanger
          return (T) new AppIconChanger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 154: // com.ellavio.blitzerde.activity.webview.InAppUrlRedirectOverride
          return (T) new InAppUrlRedirectOverride(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 155:
          return (T) DrawerModule_ProvideDrawerGreetingProviderFactory.provideDrawerGreetingProvider(singletonCImpl.drawerModule, singletonCImpl.provideResourceProvider.get());

          case 156: // com.ellavio.blitzerde.feature.drivecast.ui.IsInfotainmentNewBatchVisibleUseCase
          return (T) new IsInfotainmentNewBatchVisibleUseCase(singletonCImpl.provideDriveCastFeatureHandlerProvider.get());

          // BatteryOptimizationModule builds the list of dynamic preferences from the context and
          // the preference provider (158). PermissionsPreferenceFragment receives this same scoped
          // list on every injection.
          case 157:
          return (T) BatteryOptimizationModule_ProvideConfigurationsFactory.provideConfigurations(singletonCImpl.batteryOptimizationModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.batteryOptimizationPreferenceProvider.get());

          case 158: // com.ellavio.blitzerde.feature.battery.BatteryOptimizationPreferenceProvider
          return (T) new BatteryOptimizationPreferenceProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 159: // com.ellavio.blitzerde.audio.config.usecases.IsHfpDelayAvailableUseCase
          return (T) new IsHfpDelayAvailableUseCase(singletonCImpl.outputTypeRepositoryProvider.get());

          case 160: // com.ellavio.blitzerde.audio.config.usecases.IsAudioFocusAvailableUseCase
          return (T) new IsAudioFocusAvailableUseCase(singletonCImpl.outputTypeRepositoryProvider.get());

          case 161: // com.ellavio.blitzerde.audio.config.usecases.IsDeviceSpeakerFallbackAvailableUseCase
          return (T) new IsDeviceSpeakerFallbackAvailableUseCase(singletonCImpl.outputTypeRepositoryProvider.get());

          // The status bar view handler combines the localized context, the
          // shared.feature.statusbar view model (163) and the phone black mode handler (143).
          case 162: // com.ellavio.blitzerde.feature.statusbar.StatusBarViewHandler
          return (T) new StatusBarViewHandler(singletonCImpl.provideLocalizedContextProvider.get(), singletonCImpl.statusBarViewModelProvider.get(), singletonCImpl.provideBlackModeHandlerProvider.get());

          case 163: // com.ellavio.blitzerde.shared.feature.statusbar.StatusBarViewModel
          return (T) new com.ellavio.blitzerde.shared.feature.statusbar.StatusBarViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideRoadNameProvider.get());

          case 164:
          return (T) MapModule_ProvideRoadNameProviderFactory.provideRoadNameProvider(singletonCImpl.mapModule, singletonCImpl.mapLibreTileRoadDataProvider.get());

          // CameraModule's scoped camera component. MapScreenViewModel and the map fragments share
          // it, while the car camera controller uses the CarMapModule variant.
          case 165:
          return (T) CameraModule_ProvideCameraComponentFactory.provideCameraComponent(singletonCImpl.cameraModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideNavigationSdkProvider.get());

          case 166:
          return (T) MapModule_ProvideMapboxLocalizationHandlerFactory.provideMapboxLocalizationHandler(singletonCImpl.mapModule, singletonCImpl.provideLocaleProvider.get());

          case 167: // com.ellavio.blitzerde.map.MapFpsLimitObserver
          return (T) new MapFpsLimitObserver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.thermalInfoRepositoryProvider.get());

          case 168:
          return (T) NavigationModule_ProvideDistanceConverterFactory.provideDistanceConverter(singletonCImpl.navigationModule);

          case 169:
          return (T) NavigationModule_ProvideDurationConverterFactory.provideDurationConverter(singletonCImpl.navigationModule);

          // InfotainmentMapLayer is built on the component; NavigationFragment and
          // MapScreenViewModel share it.
          case 170:
          return (T) InfotainmentModule_ProvideActivityMapLayerFactory.provideActivityMapLayer(singletonCImpl.infotainmentModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideInfotainmentComponentProvider.get());

          case 171:
          return (T) NavigationModule_ProvideRouteLayerHandlerFactory.provideRouteLayerHandler(singletonCImpl.navigationModule, singletonCImpl.provideRouteFeatureCreatorProvider.get());

          case 172:
          return (T) NavigationModule_ProvideManeuverLayerHandlerFactory.provideManeuverLayerHandler(singletonCImpl.navigationModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 173:
          return (T) NavigationModule_ProvideDestinationLayerHandlerFactory.provideDestinationLayerHandler(singletonCImpl.navigationModule);

          case 174:
          return (T) MapLayerModule_ProvideTrackedWarningMapHandlerFactory.provideTrackedWarningMapHandler(singletonCImpl.mapLayerModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideFilterProvider.get());

          case 175: // com.ellavio.blitzerde.feature.radio.IsRadioNewBatchVisibleUseCase
          return (T) new IsRadioNewBatchVisibleUseCase();

          // The phone map's location layer handler uses the navigation-SDK location provider
          // (179), not the app-wide provider (59), together with the icon resource provider (177).
          case 176:
          return (T) MapLayerModule_ProvideLocationLayerHandlerFactory.provideLocationLayerHandler(singletonCImpl.mapLayerModule, singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.locationIconResProvider.get(), singletonCImpl.provideMapLocationProvider.get());

          // Icon resources depend on the redesign flag and on the light-style check (178), which
          // is built on StyleUrlProvider. The car map location handlers (198 and 199) use this
          // same object.
          case 177: // com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider
          return (T) new LocationIconResProvider(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.isRedesignEnabledUseCaseProvider.get(), singletonCImpl.isLightStyleActiveUseCaseProvider.get());

          case 178: // com.ellavio.blitzerde.shared.map.style.IsLightStyleActiveUseCase
          return (T) new IsLightStyleActiveUseCase(singletonCImpl.styleUrlProvider.get());

          case 179:
          return (T) MapModule_ProvideMapLocationProviderFactory.provideMapLocationProvider(singletonCImpl.mapModule, singletonCImpl.provideNavigationSdkProvider.get());

          // MapModule's handler reads the filter provider, the MapLibre expression provider (47,
          // shared with case 46) and the SDK.
          case 180:
          return (T) MapModule_ProvideLayerVisibilityHandlerFactory.provideLayerVisibilityHandler(singletonCImpl.mapModule, singletonCImpl.provideFilterProvider.get(), singletonCImpl.mapLibreExpressionProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 181: // com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase
          return (T) new IsConnectedUseCase(singletonCImpl.provideBlitzerdeClientProvider.get());

          case 182: // com.ellavio.blitzerde.shared.usecases.IsGpsAccurateUseCase
          return (T) new IsGpsAccurateUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 183: // com.ellavio.blitzerde.shared.usecases.IsReportingAvailableUseCase
          return (T) new IsReportingAvailableUseCase(singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 184: // de.valsavik.infotainment.ui.billing.IsPurchaseAcknowledgementRequiredUseCase
          return (T) new IsPurchaseAcknowledgementRequiredUseCase(singletonCImpl.billingRepositoryProvider.get());

          case 185: // com.ellavio.blitzerde.shared.audio.usecase.ObserveStreamMutedUseCase
          return (T) new ObserveStreamMutedUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // MainViewSelectionHandler joins the redesign flag with car session state.
          // MainActivityViewModel and QuickSettingsBottomSheetViewModel share it.
          case 186: // com.ellavio.blitzerde.activity.main.MainViewSelectionHandler
          return (T) new MainViewSelectionHandler(singletonCImpl.isRedesignEnabledUseCaseProvider.get(), singletonCImpl.provideCarSessionStateProvider.get());

          case 187:
          return (T) NavigationModule_ProvidePreviewRouteLayerHandlerFactory.providePreviewRouteLayerHandler(singletonCImpl.navigationModule, singletonCImpl.provideRouteFeatureCreatorProvider.get());

          case 188:
          return (T) NavigationModule_ProvidePreviewRouteProviderFactory.providePreviewRouteProvider(singletonCImpl.navigationModule, singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get());

          case 189: // com.ellavio.blitzerde.shared.usecases.ObserveRichNewsUseCase
          return (T) new ObserveRichNewsUseCase(singletonCImpl.provideBlitzerdeClientProvider.get());

          case 190:
          return (T) SearchModule_ProvideGeoCoderFactory.provideGeoCoder(singletonCImpl.searchModule, singletonCImpl.provideBlitzerdeClientProvider.get());

          case 191: // com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker
          return (T) new AndroidAutoBackgroundTracker();

          case 192: // com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationManagerHandler
          return (T) new NavigationManagerHandler(singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideMultiSourceLocationProvider.get());

          // The MapLibre car map factory combines the MapLibre initializer, a new location
          // component delegate, time of day and the car style URIs (195, built from
          // AppConfigRepository).
          case 193: // com.ellavio.blitzerde.androidauto.core.map.maplibre.MapLibreCarMapFactory
          return (T) new MapLibreCarMapFactory(singletonCImpl.mapLibreInitializerProvider.get(), singletonCImpl.mapLibreLocationComponentDelegate(), singletonCImpl.timeOfDayProvider.get(), singletonCImpl.provideStyleUrisProvider.get());

          case 194: // com.ellavio.blitzerde.shared.map.location.maplibre.MapLibreLocationEngine
          return (T) new MapLibreLocationEngine();

          case 195:
          return (T) CarMapModule_ProvideStyleUrisFactory.provideStyleUris(singletonCImpl.carMapModule, singletonCImpl.providerAppConfigRepositoryProvider.get());

          // Seven objects are passed in this order: warning, route, destination, location
          // component, custom location, camera controller and car tile road data. The route,
          // destination and camera objects are the same ones returned by the component's getters.
          case 196:
          return (T) MapDataHandlerModule_ProviderCarMapLifecycleObserverFactory.providerCarMapLifecycleObserver(singletonCImpl.mapDataHandlerModule, singletonCImpl.warningCarMapDataHandlerProvider.get(), singletonCImpl.provideRouteMapDataHandlerProvider.get(), singletonCImpl.provideDestinationCarMapDataHandlerProvider.get(), singletonCImpl.locationComponentCarMapDataHandlerProvider.get(), singletonCImpl.customLocationCarMapDataHandlerProvider.get(), singletonCImpl.androidAutoCameraControllerProvider.get(), singletonCImpl.carMapTileRoadDataProvider.get());

          case 197: // com.ellavio.blitzerde.androidauto.core.map.data.WarningCarMapDataHandler
          return (T) new WarningCarMapDataHandler(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideFilterProvider.get());

          case 198: // com.ellavio.blitzerde.androidauto.core.map.maplibre.data.LocationComponentCarMapDataHandler
          return (T) new LocationComponentCarMapDataHandler(singletonCImpl.provideMapLocationProvider.get(), singletonCImpl.locationIconResProvider.get());

          case 199: // com.ellavio.blitzerde.androidauto.core.map.maplibre.data.CustomLocationCarMapDataHandler
          return (T) new CustomLocationCarMapDataHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideMapLocationProvider.get(), singletonCImpl.locationIconResProvider.get());

          // An id from 100 to 199 with no case throws here.
          default: throw new AssertionError(id);
        }
      }

      /**
       * Ids 200 to 234; any other id in the 200s throws from the default branch.
       */
      private T get2() {
        switch (id) {
          case 200: // com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationNotificationHandler 
          return (T) new NavigationNotificationHandler(singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.provideDistanceConverterProvider.get());

          case 201:
          return (T) UseCaseModule_ProvideShowVersionDeprecationUseCaseFactory.provideShowVersionDeprecationUseCase(singletonCImpl.useCaseModule);

          case 202:
          return (T) AndroidAutoModule_ProviderForegroundServiceStarterFactory.providerForegroundServiceStarter(singletonCImpl.androidAutoModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 203: // com.ellavio.blitzerde.androidauto.feature.autostop.AutoConnectionAutoStopHandler 
          return (T) new AutoConnectionAutoStopHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCarConnectionStateProvider.get());

          // The switcher joins the multi-source location provider (60) with the Android Auto
          // session state; only AndroidAutoService receives it.
          case 204: // com.ellavio.blitzerde.androidauto.core.location.AndroidAutoLocationProviderSwitcher 
          return (T) new AndroidAutoLocationProviderSwitcher(singletonCImpl.provideMultiSourceLocationProvider.get(), singletonCImpl.provideAndroidAutoSessionStateProvider.get());

          case 205:
          return (T) MiniAppModule_ProvideMiniAppSplashHandlerFactory.provideMiniAppSplashHandler(singletonCImpl.miniAppModule);

          // The mini app view models (206 to 211) are singleton-scoped, unlike those in
          // ViewModelCImpl, so every ServiceCImpl returns the same instances.
          case 206: // com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel 
          return (T) new MiniAppContainerViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get());

          case 207: // com.ellavio.blitzerde.miniapp.ui.screens.menu.MenuViewModel 
          return (T) new MenuViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 208: // com.ellavio.blitzerde.miniapp.ui.screens.warning.WarningViewModel 
          return (T) new WarningViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideMiniAppBlackModeHandlerProvider.get());

          // The mini app black mode handler is separate from the phone one of case 143 but built
          // from the same SDK. WarningViewModel and FreeDriveViewModel share it.
          case 209:
          return (T) AppModule_ProvideMiniAppBlackModeHandlerFactory.provideMiniAppBlackModeHandler(singletonCImpl.appModule, singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 210: // com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel 
          return (T) new FreeDriveViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideMiniAppBlackModeHandlerProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideMiniAppSplashHandlerProvider.get());

          case 211: // com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel 
          return (T) new ConfirmationViewModel(singletonCImpl.provideBlitzerdeSdkProvider.get());

          // The foreground notification provider reads the SDK and the CPU usage monitor (65); in
          // this file BlitzerdeService is its only receiver.
          case 212:
          return (T) AppModule_ProvideNotificationProviderFactory.provideNotificationProvider(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.cpuUsageMonitorProvider.get());

          case 213: // com.ellavio.blitzerde.shared.audio.AudioWarningGpsAccuracyHandler 
          return (T) new AudioWarningGpsAccuracyHandler(singletonCImpl.providesAudioPlayerProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get());

          case 214: // com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionResetter 
          return (T) new IdleConnectionResetter(singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.provideIdleConnectionTrackerProvider.get());

          // The warning handler joins the dispatcher (216) with the filter provider. The
          // dispatcher builds its own SelectedAudioWarningDispatcher and adds the vibrating
          // dispatcher (109).
          case 215:
          return (T) WarningModule_ProvideWarningHandlerFactory.provideWarningHandler(singletonCImpl.warningModule, singletonCImpl.provideWarningDispatcherProvider.get(), singletonCImpl.provideFilterProvider.get());

          case 216:
          return (T) WarningModule_ProvideWarningDispatcherFactory.provideWarningDispatcher(singletonCImpl.warningModule, singletonCImpl.selectedAudioWarningDispatcher(), singletonCImpl.vibratingAudioWarningDispatcherProvider.get());

          // The warning notification handler uses DisplayBehaviorProvider (218, built from car
          // session state) and the extender (219, built from the Android Auto background tracker).
          case 217:
          return (T) WarningModule_ProvideWarningNotificationHandlerFactory.provideWarningNotificationHandler(singletonCImpl.warningModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.displayBehaviorProvider.get(), singletonCImpl.warningNotificationExtenderProvider.get());

          case 218: // com.ellavio.blitzerde.shared.warning.dispatcher.DisplayBehaviorProvider 
          return (T) new DisplayBehaviorProvider(singletonCImpl.provideCarSessionStateProvider.get());

          case 219: // com.ellavio.blitzerde.androidauto.feature.warning.notification.WarningNotificationExtenderProvider 
          return (T) new WarningNotificationExtenderProvider(singletonCImpl.androidAutoBackgroundTrackerProvider.get());

          // Confirmation notifications use an extender built from UiModeTracker and the same
          // background tracker as case 219.
          case 220:
          return (T) WarningModule_ProvideConfirmationNotificationHandlerFactory.provideConfirmationNotificationHandler(singletonCImpl.warningModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.confirmationNotificationExtenderProvider.get());

          case 221: // com.ellavio.blitzerde.androidauto.feature.confirmation.ConfirmationNotificationExtenderProvider 
          return (T) new ConfirmationNotificationExtenderProvider(singletonCImpl.uiModeTrackerProvider.get(), singletonCImpl.androidAutoBackgroundTrackerProvider.get());

          // Both heading filters are created inline, so they belong to this one scoped
          // LocationConverter.
          case 222: // com.ellavio.blitzerde.shared.location.provider.LocationConverter 
          return (T) new LocationConverter(new WeightedHeadingFilter(), new WeightedSpeedDependentHeadingFilter());

          case 223:
          return (T) AppModule_ProvideTelemetryControllerFactory.provideTelemetryController(singletonCImpl.appModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideInstanceIdProvider.get(), singletonCImpl.provideNavigationSdkProvider.get());

          case 224: // com.ellavio.blitzerde.shared.audio.tts.LifecycleAwareTextToSpeechInitializer 
          return (T) new LifecycleAwareTextToSpeechInitializer(AppModule_ProvideProcessLifecycleFactory.provideProcessLifecycle(singletonCImpl.appModule), singletonCImpl.providesTextToSpeechHandlerProvider.get());

          case 225: // com.ellavio.blitzerde.shared.audio.StartupAudioAnnouncementHandler 
          return (T) new StartupAudioAnnouncementHandler(singletonCImpl.providesAudioPlayerProvider.get());

          case 226: // com.ellavio.blitzerde.shared.feature.notification.ServiceConnectionAudioNotificationHandler 
          return (T) new ServiceConnectionAudioNotificationHandler(singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.providesAudioPlayerProvider.get());

          case 227: // com.ellavio.blitzerde.shared.audio.AudioStateAwareJobCanceler 
          return (T) new AudioStateAwareJobCanceler(singletonCImpl.audioStateRepositoryProvider.get(), singletonCImpl.providesAudioPlayerProvider.get());

          case 228: // com.ellavio.blitzerde.shared.config.ServiceUrlUpdater 
          return (T) new ServiceUrlUpdater(singletonCImpl.provideBlitzerdeClientProvider.get(), singletonCImpl.providerAppConfigRepositoryProvider.get());

          case 229: // com.ellavio.blitzerde.shared.feature.notification.ControlSoundAudioNotificationHandler 
          return (T) new ControlSoundAudioNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesAudioPlayerProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideBlitzerdeClientProvider.get());

          case 230: // com.ellavio.blitzerde.shared.monitoring.CpuAndBatteryLogger 
          return (T) new CpuAndBatteryLogger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.cpuUsageMonitorProvider.get());

          // RadioStreamStartStopHandler reads car session state, the radio player, the start delay
          // and the auto-start notification handler (232). That handler takes the same radio
          // player and the extender provider (233).
          case 231: // com.ellavio.blitzerde.shared.feature.radio.RadioStreamStartStopHandler 
          return (T) new RadioStreamStartStopHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCarSessionStateProvider.get(), singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.startDelayProvider.get(), singletonCImpl.provideAutoStartNotificationHandlerProvider.get());

          case 232:
          return (T) RadioModule_ProvideAutoStartNotificationHandlerFactory.provideAutoStartNotificationHandler(singletonCImpl.radioModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.radioStreamPlayerProvider.get(), singletonCImpl.radioAutoStartNotificationExtenderProvider.get());

          case 233: // com.ellavio.blitzerde.androidauto.feature.radio.RadioAutoStartNotificationExtenderProvider 
          return (T) new RadioAutoStartNotificationExtenderProvider();

          case 234: // com.ellavio.blitzerde.shared.feature.notification.EnergySavingModeNotificationHandler 
          return (T) new EnergySavingModeNotificationHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesAudioPlayerProvider.get());

          // An id from 200 to 299 with no case throws here.
          default: throw new AssertionError(id);
        }
      }

      // Ids are grouped by hundreds, each group handled by its own getter.
      @Override
      public T get() {
        // Example: id 147 gives i = 1, so get1() runs and reaches the StyleUrlProvider case. Id
        // 234 gives 2 and get2(). Id 300 gives 3 and throws AssertionError, as does any id from
        // 235 to 299 inside get2().
        int i = id / 100;
        if (i != 0) {
          if (i != 1) {
            if (i != 2) {
              throw new AssertionError(id);
            }
            return get2();
          }
          return get1();
        }
        return get0();
      }
    }
  }

  /**
   * Builder for ViewModelCImpl, created by ActivityCImpl. The two parent components are fixed at
   * creation, and both setters must be called before build().
   */
  private static final class ViewModelCBuilder implements BlitzerdeApplication_HiltComponents.ViewModelC.Builder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle is rejected here rather than at build().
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
      // Both requirements are checked before the component is constructed, so a missing handle or
      // lifecycle fails here rather than inside a view model.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Component for a view attached to an activity. It carries its three ancestor references and
   * binds nothing of its own here.
   */
  private static final class ViewCImpl extends BlitzerdeApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Builder created by ActivityCImpl.viewComponentBuilder(); the ancestors are fixed and only the
   * view is set later.
   */
  private static final class ViewCBuilder implements BlitzerdeApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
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
      // Fails if view() was not called; each successful build returns a new ViewCImpl.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Component created once per service. Its two window handlers are scoped to this component, so
   * each service component gets its own pair. Everything else it injects comes from the singleton.
   */
  private static final class ServiceCImpl extends BlitzerdeApplication_HiltComponents.ServiceC {
    Provider<MiniAppMainWindowHandler> miniAppMainWindowHandlerProvider;

    Provider<MiniAppMenuWindowHandler> miniAppMenuWindowHandlerProvider;

    private final ServiceCImpl serviceCImpl = this;

    private final SingletonCImpl singletonCImpl;

    /**
     * The Service this component was built for; the window handler cases pass it to their
     * constructors.
     */
    private final Service service;

    /**
     * Stores the service, then creates the two scoped window handler providers. Neither handler is
     * built until a MiniAppService is injected.
     */
    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
      service = serviceParam;
      initialize(serviceParam);
    }

    /**
     * Unscoped: every call builds a new AndroidAutoSession with a new CarMapFactory. The other
     * thirteen arguments are shared singletons.
     */
    AndroidAutoSession androidAutoSession() {
      return new AndroidAutoSession(singletonCImpl.carContextProvider.get(), singletonCImpl.provideBlitzerdeSdkProvider.get(), singletonCImpl.provideNavigationSdkProvider.get(), singletonCImpl.androidAutoBackgroundTrackerProvider.get(), singletonCImpl.navigationManagerHandlerProvider.get(), singletonCImpl.androidAutoCameraControllerProvider.get(), singletonCImpl.carMapFactory(), singletonCImpl.providerCarMapLifecycleObserverProvider.get(), singletonCImpl.navigationNotificationHandlerProvider.get(), singletonCImpl.uiModeTrackerProvider.get(), singletonCImpl.splitScreenTrackerProvider.get(), singletonCImpl.sleepModeHandlerProvider.get(), singletonCImpl.providerAppConfigRepositoryProvider.get(), singletonCImpl.provideShowVersionDeprecationUseCaseProvider.get());
    }

    private void initialize(final Service serviceParam) {
      miniAppMainWindowHandlerProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, serviceCImpl, 0));
      miniAppMenuWindowHandlerProvider = DoubleCheck.provider(new SwitchingProvider(singletonCImpl, serviceCImpl, 1));
    }

    @Override
    public void injectAndroidAutoService(AndroidAutoService androidAutoService) {
      injectAndroidAutoService2(androidAutoService);
    }

    @Override
    public void injectMiniAppService(MiniAppService miniAppService) {
      injectMiniAppService2(miniAppService);
    }

    /**
     * Reads the singleton's provider, so no view model is created per service component.
     */
    @Override
    public MiniAppContainerViewModel provideMiniAppContainerViewModel() {
      return singletonCImpl.miniAppContainerViewModelProvider.get();
    }

    @Override
    public MenuViewModel provideMenuViewModel() {
      return singletonCImpl.menuViewModelProvider.get();
    }

    @Override
    public WarningViewModel provideWarningViewModel() {
      return singletonCImpl.warningViewModelProvider.get();
    }

    @Override
    public FreeDriveViewModel provideFreeDriveViewModel() {
      return singletonCImpl.freeDriveViewModelProvider.get();
    }

    @Override
    public ConfirmationViewModel provideConfirmationViewModel() {
      return singletonCImpl.confirmationViewModelProvider.get();
    }

    @Override
    public void injectBlitzerdeService(BlitzerdeService blitzerdeService) {
      injectBlitzerdeService2(blitzerdeService);
    }

    @Override
    public void injectInfotainmentPlayerService(InfotainmentPlayerService infotainmentPlayerService) {
      injectInfotainmentPlayerService2(infotainmentPlayerService);
    }

    /**
     * AndroidAutoService gets a new session on each injection, plus the scoped foreground service
     * starter, auto stop handler, session state, location switcher and developer info delegate.
     */
    private AndroidAutoService injectAndroidAutoService2(AndroidAutoService instance) {
      AndroidAutoService_MembersInjector.injectAndroidAutoSession(instance, androidAutoSession());
      AndroidAutoService_MembersInjector.injectForegroundServiceStarter(instance, singletonCImpl.providerForegroundServiceStarterProvider.get());
      AndroidAutoService_MembersInjector.injectAutoConnectionAutoStopHandler(instance, singletonCImpl.autoConnectionAutoStopHandlerProvider.get());
      AndroidAutoService_MembersInjector.injectAndroidAutoSessionState(instance, singletonCImpl.provideAndroidAutoSessionStateProvider.get());
      AndroidAutoService_MembersInjector.injectAndroidAutoLocationProviderSwitcher(instance, singletonCImpl.androidAutoLocationProviderSwitcherProvider.get());
      AndroidAutoService_MembersInjector.injectDeveloperInfoActivityDelegate(instance, singletonCImpl.provideDeveloperInfoActivityOpenerProvider.get());
      return instance;
    }

    /**
     * MiniAppService gets this component's two window handlers and three singletons; the audio
     * player comes through the DelegateFactory field.
     */
    private MiniAppService injectMiniAppService2(MiniAppService instance) {
      MiniAppService_MembersInjector.injectMainWindowHandler(instance, miniAppMainWindowHandlerProvider.get());
      MiniAppService_MembersInjector.injectMenuWindowHandler(instance, miniAppMenuWindowHandlerProvider.get());
      MiniAppService_MembersInjector.injectMiniAppSplashHandler(instance, singletonCImpl.provideMiniAppSplashHandlerProvider.get());
      MiniAppService_MembersInjector.injectAndroidAutoSessionState(instance, singletonCImpl.provideAndroidAutoSessionStateProvider.get());
      MiniAppService_MembersInjector.injectAudioPlayer(instance, singletonCImpl.providesAudioPlayerProvider.get());
      return instance;
    }

    /**
     * BlitzerdeService receives twenty-nine singletons. Its first injection builds any of them not
     * yet built, including the warning, telemetry, radio and notification graphs.
     */
    private BlitzerdeService injectBlitzerdeService2(BlitzerdeService instance) {
      BlitzerdeService_MembersInjector.injectForegroundNotificationProvider(instance, singletonCImpl.provideNotificationProvider.get());
      BlitzerdeService_MembersInjector.injectAudioWarningGpsAccuracyHandler(instance, singletonCImpl.audioWarningGpsAccuracyHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      BlitzerdeService_MembersInjector.injectNavigationSdk(instance, singletonCImpl.provideNavigationSdkProvider.get());
      BlitzerdeService_MembersInjector.injectIdleConnectionResetter(instance, singletonCImpl.idleConnectionResetterProvider.get());
      BlitzerdeService_MembersInjector.injectWarningHandler(instance, singletonCImpl.provideWarningHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectWarningNotificationHandler(instance, singletonCImpl.provideWarningNotificationHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectConfirmationNotificationHandler(instance, singletonCImpl.provideConfirmationNotificationHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectLocationProvider(instance, singletonCImpl.provideLocationProvider.get());
      BlitzerdeService_MembersInjector.injectLocationConverter(instance, singletonCImpl.locationConverterProvider.get());
      // The predicted location comes from the navigation-SDK provider (179), distinct from the
      // multi-source provider set just above.
      BlitzerdeService_MembersInjector.injectPredictedLocationProvider(instance, singletonCImpl.provideMapLocationProvider.get());
      // Receives AndroidGpsFixProvider (31) itself, the object the SDK's GpsFixProvider (30) is
      // built from.
      BlitzerdeService_MembersInjector.injectGpsFixProvider(instance, singletonCImpl.provideAndroidGpsFixProvider.get());
      BlitzerdeService_MembersInjector.injectTelemetryController(instance, singletonCImpl.provideTelemetryControllerProvider.get());
      BlitzerdeService_MembersInjector.injectLifecycleAwareTextToSpeechInitializer(instance, singletonCImpl.lifecycleAwareTextToSpeechInitializerProvider.get());
      BlitzerdeService_MembersInjector.injectAudioPlayer(instance, singletonCImpl.providesAudioPlayerProvider.get());
      BlitzerdeService_MembersInjector.injectNewsNotificationDispatcher(instance, singletonCImpl.newsNotificationDispatcherProvider.get());
      BlitzerdeService_MembersInjector.injectVoiceInstructionHandler(instance, singletonCImpl.provideVoiceInstructionHandlerProvider.get());
      // The soundcheck member receives StartupAudioAnnouncementHandler (225).
      BlitzerdeService_MembersInjector.injectSoundcheckAudioAnnouncementHandler(instance, singletonCImpl.startupAudioAnnouncementHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectServiceConnectionAudioNotificationHandler(instance, singletonCImpl.serviceConnectionAudioNotificationHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectAudioStateAwareJobCanceler(instance, singletonCImpl.audioStateAwareJobCancelerProvider.get());
      BlitzerdeService_MembersInjector.injectAppConfigRepository(instance, singletonCImpl.providerAppConfigRepositoryProvider.get());
      BlitzerdeService_MembersInjector.injectCarSessionState(instance, singletonCImpl.provideCarSessionStateProvider.get());
      BlitzerdeService_MembersInjector.injectServiceUrlUpdater(instance, singletonCImpl.serviceUrlUpdaterProvider.get());
      BlitzerdeService_MembersInjector.injectCpuUsageMonitor(instance, singletonCImpl.cpuUsageMonitorProvider.get());
      BlitzerdeService_MembersInjector.injectControlSoundAudioNotificationHandler(instance, singletonCImpl.controlSoundAudioNotificationHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectInfotainmentFeatureHandler(instance, singletonCImpl.provideDriveCastFeatureHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectCpuAndBatteryLogger(instance, singletonCImpl.cpuAndBatteryLoggerProvider.get());
      BlitzerdeService_MembersInjector.injectRadioStreamStartStopHandler(instance, singletonCImpl.radioStreamStartStopHandlerProvider.get());
      BlitzerdeService_MembersInjector.injectEnergySavingModeNotificationHandler(instance, singletonCImpl.energySavingModeNotificationHandlerProvider.get());
      return instance;
    }

    /**
     * Only the infotainment component is injected, read through its DelegateFactory field.
     */
    private InfotainmentPlayerService injectInfotainmentPlayerService2(
        InfotainmentPlayerService instance) {
      InfotainmentPlayerService_MembersInjector.injectInfotainmentComponent(instance, singletonCImpl.provideInfotainmentComponentProvider.get());
      return instance;
    }

    /**
     * Scoped per ServiceCImpl through DoubleCheck in initialize. Ids 0 and 1 are the two window
     * handlers; any other id throws.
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

      @Override
      public T get() {
        switch (id) {
          case 0: // com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler 
          // Both handlers receive the application context and the Service that built this
          // component.
          return (T) new MiniAppMainWindowHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), serviceCImpl.service);

          case 1: // com.ellavio.blitzerde.miniapp.windowhandler.MiniAppMenuWindowHandler 
          return (T) new MiniAppMenuWindowHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), serviceCImpl.service);

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder returned by SingletonCImpl.serviceComponentBuilder(); one is needed per service.
   */
  private static final class ServiceCBuilder implements BlitzerdeApplication_HiltComponents.ServiceC.Builder {
    private Service service;

    private final SingletonCImpl singletonCImpl;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Null services are rejected here rather than at build().
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ServiceC build() {
      // build() fails if service() was not called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Component created once per fragment. It injects fragment members from the singleton and, for
   * the preference fragments that take it, the activity's FeatureActivationHandler. View models
   * are reached through the activity's factory.
   */
  private static final class FragmentCImpl extends BlitzerdeApplication_HiltComponents.FragmentC {
    private final FragmentCImpl fragmentCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Child view components get this fragment component together with its ancestors.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectMenuDrawerFragment(MenuDrawerFragment arg0) {
      injectMenuDrawerFragment2(arg0);
    }

    @Override
    public void injectMenuDrawerFragment_MainEntryFragment(
        MenuDrawerFragment.MainEntryFragment arg0) {
      injectMainEntryFragment(arg0);
    }

    @Override
    public void injectAppIconSelectionFragment(AppIconSelectionFragment arg0) {
      injectAppIconSelectionFragment2(arg0);
    }

    @Override
    public void injectInfotainmentBottomSheetWrapper(InfotainmentBottomSheetWrapper arg0) {
      injectInfotainmentBottomSheetWrapper2(arg0);
    }

    @Override
    public void injectAudioPreferenceFragment(AudioPreferenceFragment arg0) {
      injectAudioPreferenceFragment2(arg0);
    }

    @Override
    public void injectAutoStartPreferenceFragment(AutoStartPreferenceFragment arg0) {
      injectAutoStartPreferenceFragment2(arg0);
    }

    @Override
    public void injectDebugPreferenceFragment(DebugPreferenceFragment arg0) {
      injectDebugPreferenceFragment2(arg0);
    }

    @Override
    public void injectGeneralMorePreferenceFragment(GeneralMorePreferenceFragment arg0) {
      injectGeneralMorePreferenceFragment2(arg0);
    }

    @Override
    public void injectGeneralPreferenceFragment(GeneralPreferenceFragment arg0) {
      injectGeneralPreferenceFragment2(arg0);
    }

    @Override
    public void injectMiniAppPreferenceFragment(MiniAppPreferenceFragment arg0) {
      injectMiniAppPreferenceFragment2(arg0);
    }

    @Override
    public void injectPermissionsPreferenceFragment(PermissionsPreferenceFragment arg0) {
      injectPermissionsPreferenceFragment2(arg0);
    }

    @Override
    public void injectWarningsPreferenceFragment(WarningsPreferenceFragment arg0) {
      injectWarningsPreferenceFragment2(arg0);
    }

    @Override
    public void injectOutputChannelPreferenceFragment(OutputChannelPreferenceFragment arg0) {
      injectOutputChannelPreferenceFragment2(arg0);
    }

    @Override
    public void injectSoundPreferenceFragment(SoundPreferenceFragment arg0) {
      injectSoundPreferenceFragment2(arg0);
    }

    @Override
    public void injectWarningSoundPreferenceFragment(WarningSoundPreferenceFragment arg0) {
      injectWarningSoundPreferenceFragment2(arg0);
    }

    @Override
    public void injectBaseCenterFragment(BaseCenterFragment arg0) {
      injectBaseCenterFragment2(arg0);
    }

    @Override
    public void injectBaseMapFragment(BaseMapFragment arg0) {
      injectBaseMapFragment2(arg0);
    }

    @Override
    public void injectClassicFragment(ClassicFragment arg0) {
      injectClassicFragment2(arg0);
    }

    @Override
    public void injectNavigationFragment(NavigationFragment arg0) {
      injectNavigationFragment2(arg0);
    }

    /**
     * Uses the activity's factory, so a fragment's Hilt view models are created with the same key
     * set and ViewModelCBuilder setup as the activity's.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * The drawer fragment takes the greeting provider (155) and the DriveCast feature handler
     * (118).
     */
    private MenuDrawerFragment injectMenuDrawerFragment2(MenuDrawerFragment instance) {
      MenuDrawerFragment_MembersInjector.injectDrawerGreetingProvider(instance, singletonCImpl.provideDrawerGreetingProvider.get());
      MenuDrawerFragment_MembersInjector.injectInfotainmentFeatureHandler(instance, singletonCImpl.provideDriveCastFeatureHandlerProvider.get());
      return instance;
    }

    /**
     * The nested MainEntryFragment shares the feature handler with its outer drawer fragment and
     * adds the new-badge check (156) built on that handler.
     */
    private MenuDrawerFragment.MainEntryFragment injectMainEntryFragment(
        MenuDrawerFragment.MainEntryFragment instance) {
      MenuDrawerFragment_MainEntryFragment_MembersInjector.injectIsInfotainmentNewBatchVisibleUseCase(instance, singletonCImpl.isInfotainmentNewBatchVisibleUseCaseProvider.get());
      MenuDrawerFragment_MainEntryFragment_MembersInjector.injectInfotainmentFeatureHandler(instance, singletonCImpl.provideDriveCastFeatureHandlerProvider.get());
      return instance;
    }

    private AppIconSelectionFragment injectAppIconSelectionFragment2(
        AppIconSelectionFragment instance) {
      AppIconSelectionFragment_MembersInjector.injectAppIconChanger(instance, singletonCImpl.appIconChangerProvider.get());
      return instance;
    }

    private InfotainmentBottomSheetWrapper injectInfotainmentBottomSheetWrapper2(
        InfotainmentBottomSheetWrapper instance) {
      InfotainmentBottomSheetWrapper_MembersInjector.injectInfotainmentComponent(instance, singletonCImpl.provideInfotainmentComponentProvider.get());
      return instance;
    }

    /**
     * Audio preferences share the test warning dispatcher (81), audio state and the radio start
     * delay with other components.
     */
    private AudioPreferenceFragment injectAudioPreferenceFragment2(
        AudioPreferenceFragment instance) {
      AudioPreferenceFragment_MembersInjector.injectTestWarningDispatcher(instance, singletonCImpl.providerTestWarningDispatcherProvider.get());
      AudioPreferenceFragment_MembersInjector.injectAudioStateRepository(instance, singletonCImpl.audioStateRepositoryProvider.get());
      AudioPreferenceFragment_MembersInjector.injectStartDelayProvider(instance, singletonCImpl.startDelayProvider.get());
      return instance;
    }

    /**
     * FeatureActivationHandler is scoped to the activity component, so the fragments of one
     * activity share one handler bound to that activity.
     */
    private AutoStartPreferenceFragment injectAutoStartPreferenceFragment2(
        AutoStartPreferenceFragment instance) {
      AutoStartPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      return instance;
    }

    /**
     * The debug fragment mixes singleton objects with the activity-scoped
     * FeatureActivationHandler.
     */
    private DebugPreferenceFragment injectDebugPreferenceFragment2(DebugPreferenceFragment instance) {
      DebugPreferenceFragment_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      DebugPreferenceFragment_MembersInjector.injectInstanceIdProvider(instance, singletonCImpl.provideInstanceIdProvider.get());
      DebugPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      DebugPreferenceFragment_MembersInjector.injectInfotainmentComponent(instance, singletonCImpl.provideInfotainmentComponentProvider.get());
      DebugPreferenceFragment_MembersInjector.injectRadioStreamPlayer(instance, singletonCImpl.radioStreamPlayerProvider.get());
      return instance;
    }

    private GeneralMorePreferenceFragment injectGeneralMorePreferenceFragment2(
        GeneralMorePreferenceFragment instance) {
      GeneralMorePreferenceFragment_MembersInjector.injectMapCacheHandler(instance, singletonCImpl.provideMapCacheHandlerProvider.get());
      GeneralMorePreferenceFragment_MembersInjector.injectSessionFileLogger(instance, singletonCImpl.sessionFileLoggerProvider.get());
      return instance;
    }

    private GeneralPreferenceFragment injectGeneralPreferenceFragment2(
        GeneralPreferenceFragment instance) {
      GeneralPreferenceFragment_MembersInjector.injectLocaleProvider(instance, singletonCImpl.provideLocaleProvider.get());
      GeneralPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      return instance;
    }

    private MiniAppPreferenceFragment injectMiniAppPreferenceFragment2(
        MiniAppPreferenceFragment instance) {
      MiniAppPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      return instance;
    }

    private PermissionsPreferenceFragment injectPermissionsPreferenceFragment2(
        PermissionsPreferenceFragment instance) {
      PermissionsPreferenceFragment_MembersInjector.injectFeatureActivationHandler(instance, activityCImpl.provideFeatureActivationHandlerProvider.get());
      // Receives the same scoped battery optimization preference list (157) on every injection.
      PermissionsPreferenceFragment_MembersInjector.injectBatteryOptimizationDynamicPreferences(instance, singletonCImpl.provideConfigurationsProvider.get());
      return instance;
    }

    private WarningsPreferenceFragment injectWarningsPreferenceFragment2(
        WarningsPreferenceFragment instance) {
      WarningsPreferenceFragment_MembersInjector.injectFilterRefresher(instance, singletonCImpl.provideFilterRefresherProvider.get());
      return instance;
    }

    /**
     * The output channel fragment reads the output type repository and five availability checks,
     * each of which is built on that same repository.
     */
    private OutputChannelPreferenceFragment injectOutputChannelPreferenceFragment2(
        OutputChannelPreferenceFragment instance) {
      OutputChannelPreferenceFragment_MembersInjector.injectTestWarningDispatcher(instance, singletonCImpl.providerTestWarningDispatcherProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectOutputTypeRepository(instance, singletonCImpl.outputTypeRepositoryProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectIsAppVolumeAvailableUseCase(instance, singletonCImpl.isAppVolumeAvailableUseCaseProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectIsHfpDelayAvailableUseCase(instance, singletonCImpl.isHfpDelayAvailableUseCaseProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectIsNavigationAttributeAvailableUseCase(instance, singletonCImpl.isNavigationAttributeAvailableUseCaseProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectIsAudioFocusAvailableUseCase(instance, singletonCImpl.isAudioFocusAvailableUseCaseProvider.get());
      OutputChannelPreferenceFragment_MembersInjector.injectIsDeviceSpeakerFallbackAvailableUseCase(instance, singletonCImpl.isDeviceSpeakerFallbackAvailableUseCaseProvider.get());
      return instance;
    }

    private SoundPreferenceFragment injectSoundPreferenceFragment2(SoundPreferenceFragment instance) {
      SoundPreferenceFragment_MembersInjector.injectAudioStateRepository(instance, singletonCImpl.audioStateRepositoryProvider.get());
      return instance;
    }

    /**
     * These fragment types get no members from this component; the overrides exist to satisfy the
     * component interface.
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

    private WarningSoundPreferenceFragment injectWarningSoundPreferenceFragment2(
        WarningSoundPreferenceFragment instance) {
      WarningSoundPreferenceFragment_MembersInjector.injectIsTtsAvailableUseCase(instance, singletonCImpl.isTtsAvailableUseCaseProvider.get());
      WarningSoundPreferenceFragment_MembersInjector.injectIsClassicVoiceAvailableUseCase(instance, singletonCImpl.isClassicVoiceAvailableUseCaseProvider.get());
      return instance;
    }

    /**
     * Base center fragment members: status bar handler, MapLibre road data provider and query
     * parameters.
     */
    private BaseCenterFragment injectBaseCenterFragment2(BaseCenterFragment instance) {
      BaseCenterFragment_MembersInjector.injectStatusBarViewHandler(instance, singletonCImpl.statusBarViewHandlerProvider.get());
      BaseCenterFragment_MembersInjector.injectMapLibreRoadDataProvider(instance, singletonCImpl.mapLibreTileRoadDataProvider.get());
      BaseCenterFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
      return instance;
    }

    /**
     * A BaseMapFragment is injected with the BaseCenterFragment members first and then its own
     * five. Passing it to BaseCenterFragment_MembersInjector shows that it is a
     * BaseCenterFragment.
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
     * ClassicFragment takes the base center members plus the style URL provider.
     */
    private ClassicFragment injectClassicFragment2(ClassicFragment instance) {
      BaseCenterFragment_MembersInjector.injectStatusBarViewHandler(instance, singletonCImpl.statusBarViewHandlerProvider.get());
      BaseCenterFragment_MembersInjector.injectMapLibreRoadDataProvider(instance, singletonCImpl.mapLibreTileRoadDataProvider.get());
      BaseCenterFragment_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
      ClassicFragment_MembersInjector.injectStyleUrlProvider(instance, singletonCImpl.styleUrlProvider.get());
      return instance;
    }

    /**
     * NavigationFragment repeats both base injections, then adds eleven navigation members. Its
     * layer visibility handler is the MapModule one (180) that MapScreenViewModel also receives.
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
   * Collects optional module instances for the singleton component. Each setter stores a non-null
   * module and returns this, so calls can be chained.
   */
  public static final class Builder {
    /**
     * Fields stay null until set; build() replaces each null, except applicationContextModule,
     * with a new default module.
     */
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

    private Builder() {
    }

    /**
     * Rejects null; a later call replaces a module set earlier.
     */
    public Builder androidAutoModule(AndroidAutoModule androidAutoModule) {
      this.androidAutoModule = Preconditions.checkNotNull(androidAutoModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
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
     * Fills unset modules with defaults and constructs the singleton component. Calling build()
     * twice gives two components that share this builder's module objects but not their scoped
     * instances.
     */
    public BlitzerdeApplication_HiltComponents.SingletonC build() {
      if(androidAutoModule == null) {
        this.androidAutoModule = new AndroidAutoModule();
      }
      if(appModule == null) {
        this.appModule = new AppModule();
      }
      // applicationContextModule has no default: build() throws here if it was never set, since
      // most bindings read the Context it provides.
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
      // Arguments are in alphabetical module order, matching the SingletonCImpl constructor.
      return new SingletonCImpl(androidAutoModule, appModule, applicationContextModule, audioModule, batteryOptimizationModule, blitzerdeSdkModule, cameraModule, carMapModule, developerInfoModule, drawerModule, historyModule, infotainmentModule, locationModule, mainScreenModule, mapDataHandlerModule, mapLayerModule, mapModule, miniAppModule, navigationModule, newsModule, radioModule, searchModule, textToSpeechModule, useCaseModule, voiceInstructionsModule, warningModule);
    }
  }

  /**
   * Builder returned by ActivityCImpl.fragmentComponentBuilder(); the ancestors are fixed at
   * creation.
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
      // Rejects a null fragment here rather than at build().
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.FragmentC build() {
      // Fails if fragment() was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Component that outlives a single activity instance. It supplies the ActivityRetainedLifecycle
   * and the builder for activity components.
   */
  private static final class ActivityRetainedCImpl extends BlitzerdeApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Scoped per retained component, so every activity component built from one retained component
     * shares one lifecycle object.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Returns a new ActivityCBuilder on every call, bound to this retained component.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Id 0 is the only binding; any other id throws.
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

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder returned by SingletonCImpl.retainedComponentBuilder().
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
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ActivityRetainedC build() {
      // build() fails if savedStateHandleHolder() was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Component created once per activity. It owns a FeatureModule and the Activity, scopes
   * FeatureActivationHandler to that pair, injects BaseActivity members for every activity type
   * and hands out builders for fragments, views and view models.
   */
  private static final class ActivityCImpl extends BlitzerdeApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * A new FeatureModule comes from ActivityCBuilder.build() for every activity.
     */
    private final FeatureModule featureModule;

    private final Activity activity;

    /**
     * DoubleCheck-wrapped in initialize, so there is one handler per activity component; fragments
     * read it through activityCImpl.
     */
    Provider<FeatureActivationHandler> provideFeatureActivationHandlerProvider;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, FeatureModule featureModuleParam,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.featureModule = featureModuleParam;
      this.activity = activityParam;

      initialize(featureModuleParam, activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final FeatureModule featureModuleParam, final Activity activityParam) {
      this.provideFeatureActivationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<FeatureActivationHandler>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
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

    /**
     * Creates a view model factory from the 33 view model keys and a new ViewModelCBuilder; both
     * are built afresh on every call.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Keys are looked up by class name through LazyClassKeyMap, the same as in the view model
     * provider map.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(keySetMapOfClassOfAndBooleanBuilder());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Marks each of the 33 view models that ViewModelCImpl can build. The entries must list the
     * same view models as hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder, or a view
     * model would be known to one map and missing from the other.
     */
    ImmutableMap<String, Boolean> keySetMapOfClassOfAndBooleanBuilder() {
      ImmutableMap.Builder<String, Boolean> mapBuilder = ImmutableMap.builderWithExpectedSize(33);
      mapBuilder.put(AudioBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AudioBottomSheetViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(ChannelScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChannelScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(ClassicScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ClassicScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(ClassicViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ClassicViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(DebugSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DebugSettingsViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(DeveloperInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeveloperInfoViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(DeveloperScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeveloperScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(DriveCastMapButtonViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DriveCastMapButtonViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(GeneralMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GeneralMenuViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(HistoryScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HistoryScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(InAppNotificationRowViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, InAppNotificationRowViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(InfotainmentBottomPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, InfotainmentBottomPlayerViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(InfotainmentScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, InfotainmentScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainActivityViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(MapScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MapScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(MenuBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MenuBottomSheetViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(MyDriveCastScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MyDriveCastScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(NavigationCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NavigationCardViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(NavigationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NavigationViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(OnboardingScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnboardingScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(OverlayButtonStripViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OverlayButtonStripViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(PurchaseFailedScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PurchaseFailedScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(QuickSettingsBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, QuickSettingsBottomSheetViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(RadioBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RadioBottomSheetViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(ReportBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReportBottomSheetViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(ReportDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReportDialogViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(ResourceScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ResourceScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(SearchBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchBottomSheetViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(SettingsScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(StatusBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatusBarViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(SubscriptionSelectionScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SubscriptionSelectionScreenViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(ViewBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ViewBottomSheetViewModel_HiltModules.KeyModule.provide());
      mapBuilder.put(WarningBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WarningBarViewModel_HiltModules.KeyModule.provide());
      return mapBuilder.build();
    }

    /**
     * Sets the four BaseActivity members; the subclass injectors below repeat these calls before
     * setting their own.
     */
    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
      BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, singletonCImpl.keepScreenOnHandlerProvider.get());
      BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, singletonCImpl.batteryOptimizationNotificationHandlerProvider.get());
      BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, singletonCImpl.backgroundVoiceNotificationHandlerProvider.get());
      return instance;
    }

    /**
     * Activity-level switching provider; only id 0 exists.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.ellavio.blitzerde.preferences.system.FeatureActivationHandler
          // Builds FeatureActivationHandler from this component's FeatureModule and Activity, so
          // each handler is tied to the activity it was created for.
          return (T) FeatureModule_ProvideFeatureActivationHandlerFactory.provideFeatureActivationHandler(activityCImpl.featureModule, activityCImpl.activity);

          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * This component injects no members into DeveloperInfoActivity.
     */
    @Override
    public void injectDeveloperInfoActivity(DeveloperInfoActivity developerInfoActivity) {
    }

    /**
     * MainActivity gets the four BaseActivity members and sixteen of its own. Its test warning
     * dispatcher is RandomTestWarningDispatcher (104), not the TestWarningDispatcher (81) used by
     * the audio screens.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
      BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, singletonCImpl.keepScreenOnHandlerProvider.get());
      BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, singletonCImpl.batteryOptimizationNotificationHandlerProvider.get());
      BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, singletonCImpl.backgroundVoiceNotificationHandlerProvider.get());
      MainActivity_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      MainActivity_MembersInjector.injectIntentHandler(instance, singletonCImpl.provideIntentHandlerProvider.get());
      MainActivity_MembersInjector.injectNavigationIntentRequests(instance, singletonCImpl.navigationIntentRequestsProvider.get());
      MainActivity_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
      MainActivity_MembersInjector.injectAudioPlayer(instance, singletonCImpl.providesAudioPlayerProvider.get());
      MainActivity_MembersInjector.injectTextToSpeechHandler(instance, singletonCImpl.providesTextToSpeechHandlerProvider.get());
      MainActivity_MembersInjector.injectBlackModeHandler(instance, singletonCImpl.provideBlackModeHandlerProvider.get());
      MainActivity_MembersInjector.injectFeatureActivationHandler(instance, provideFeatureActivationHandlerProvider.get());
      MainActivity_MembersInjector.injectNewsRepository(instance, singletonCImpl.provideNewsRepositoryProvider.get());
      MainActivity_MembersInjector.injectNewsNotificationDispatcher(instance, singletonCImpl.newsNotificationDispatcherProvider.get());
      MainActivity_MembersInjector.injectMiniAppLifecycleObserver(instance, singletonCImpl.miniAppLifecycleObserverProvider.get());
      MainActivity_MembersInjector.injectStyleUrlProvider(instance, singletonCImpl.styleUrlProvider.get());
      MainActivity_MembersInjector.injectTestWarningDispatcher(instance, singletonCImpl.randomTestWarningDispatcherProvider.get());
      MainActivity_MembersInjector.injectVolumeTooLowWarningInterceptor(instance, singletonCImpl.volumeTooLowWarningInterceptorProvider.get());
      MainActivity_MembersInjector.injectInAppNotificationRepository(instance, singletonCImpl.inAppNotificationRepositoryProvider.get());
      MainActivity_MembersInjector.injectMapLibreInitializer(instance, singletonCImpl.mapLibreInitializerProvider.get());
      return instance;
    }

    /**
     * SplashActivity adds the startup type provider, the app icon changer and the in-app
     * notification repository to the BaseActivity members.
     */
    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
      BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, singletonCImpl.keepScreenOnHandlerProvider.get());
      BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, singletonCImpl.batteryOptimizationNotificationHandlerProvider.get());
      BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, singletonCImpl.backgroundVoiceNotificationHandlerProvider.get());
      SplashActivity_MembersInjector.injectStartUpTypeProvider(instance, singletonCImpl.startUpTypeProvider.get());
      SplashActivity_MembersInjector.injectAppIconChanger(instance, singletonCImpl.appIconChangerProvider.get());
      SplashActivity_MembersInjector.injectInAppNotificationRepository(instance, singletonCImpl.inAppNotificationRepositoryProvider.get());
      return instance;
    }

    /**
     * LocationPublishingWebViewActivity is injected with the BaseActivity members, then the
     * WebViewActivity members, then its own SDK member, following its type hierarchy.
     */
    private LocationPublishingWebViewActivity injectLocationPublishingWebViewActivity2(LocationPublishingWebViewActivity instance) {
      BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
      BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, singletonCImpl.keepScreenOnHandlerProvider.get());
      BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, singletonCImpl.batteryOptimizationNotificationHandlerProvider.get());
      BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, singletonCImpl.backgroundVoiceNotificationHandlerProvider.get());
      WebViewActivity_MembersInjector.injectWebBrowserUrlObserver(instance, singletonCImpl.webBrowserUrlObserverProvider.get());
      WebViewActivity_MembersInjector.injectInAppUrlRedirectOverride(instance, singletonCImpl.inAppUrlRedirectOverrideProvider.get());
      WebViewActivity_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
      LocationPublishingWebViewActivity_MembersInjector.injectBlitzerdeSdk(instance, singletonCImpl.provideBlitzerdeSdkProvider.get());
      return instance;
    }

    private WebViewActivity injectWebViewActivity2(WebViewActivity instance) {
      BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
      BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, singletonCImpl.keepScreenOnHandlerProvider.get());
      BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, singletonCImpl.batteryOptimizationNotificationHandlerProvider.get());
      BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, singletonCImpl.backgroundVoiceNotificationHandlerProvider.get());
      WebViewActivity_MembersInjector.injectWebBrowserUrlObserver(instance, singletonCImpl.webBrowserUrlObserverProvider.get());
      WebViewActivity_MembersInjector.injectInAppUrlRedirectOverride(instance, singletonCImpl.inAppUrlRedirectOverrideProvider.get());
      WebViewActivity_MembersInjector.injectQueryParamProvider(instance, singletonCImpl.queryParamProvider.get());
      return instance;
    }
  }

  /**
   * Builder returned by ActivityRetainedCImpl.activityComponentBuilder().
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
      // Rejects a null activity here rather than at build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build creates a new FeatureModule, so a FeatureActivationHandler is never shared
      // between activity components.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, new FeatureModule(), activity);
    }
  }
}
