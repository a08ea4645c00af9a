/*
 * Declares the Dagger component tree that Hilt uses to inject the app: an application-level root
 * with nested subcomponents for activity-retained state, activities, services, ViewModels,
 * fragments and views. A parent reaches a child only through a builder module that lists the child
 * under subcomponents and binds the child's Builder to Hilt's matching builder interface, so
 * Hilt's runtime component managers can create children from their parent on demand. A child sees
 * all bindings of its ancestors plus its own modules, which is why app-wide modules sit on
 * SingletonC and per-ViewModel bindings sit on ViewModelC. Components also serve as injectors and
 * entry points: each implements the injector interfaces of the classes it serves, so an activity,
 * fragment or service gets its fields filled by casting its component to that interface.
 */
package com.ellavio.blitzerde;

import com.ellavio.blitzerde.activity.BaseActivity_GeneratedInjector;
import com.ellavio.blitzerde.activity.developer.DeveloperInfoActivity_GeneratedInjector;
import com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel_HiltModules;
import com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel_HiltModules;
import com.ellavio.blitzerde.activity.main.MainActivityViewModel_HiltModules;
import com.ellavio.blitzerde.activity.main.MainActivity_GeneratedInjector;
import com.ellavio.blitzerde.activity.main.drawer.DrawerModule;
import com.ellavio.blitzerde.activity.main.drawer.navigation.MenuDrawerFragment_GeneratedInjector;
import com.ellavio.blitzerde.activity.main.drawer.navigation.MenuDrawerFragment_MainEntryFragment_GeneratedInjector;
import com.ellavio.blitzerde.activity.splash.SplashActivity_GeneratedInjector;
import com.ellavio.blitzerde.activity.webview.LocationPublishingWebViewActivity_GeneratedInjector;
import com.ellavio.blitzerde.activity.webview.WebViewActivity_GeneratedInjector;
import com.ellavio.blitzerde.androidauto.AndroidAutoService_GeneratedInjector;
import com.ellavio.blitzerde.androidauto.di.CarMapModule;
import com.ellavio.blitzerde.androidauto.di.MapDataHandlerModule;
import com.ellavio.blitzerde.androidauto.screen.main.MainScreen;
import com.ellavio.blitzerde.androidauto.screen.radio.RadioScreen;
import com.ellavio.blitzerde.androidauto.screen.search.SearchScreen;
import com.ellavio.blitzerde.androidauto.screen.settings.AudioSettingsScreen;
import com.ellavio.blitzerde.androidauto.screen.settings.GeneralMoreSettingsScreen;
import com.ellavio.blitzerde.androidauto.screen.settings.RootSettingsScreen;
import com.ellavio.blitzerde.androidauto.screen.settings.WarningSettingsScreen;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheet_GeneratedInjector;
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel_HiltModules;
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
import com.ellavio.blitzerde.feature.appicon.AppIconSelectionFragment_GeneratedInjector;
import com.ellavio.blitzerde.feature.autostart.AutoStartStopBroadcastReceiver_GeneratedInjector;
import com.ellavio.blitzerde.feature.battery.BatteryOptimizationModule;
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel_HiltModules;
import com.ellavio.blitzerde.feature.drivecast.ui.InfotainmentBottomSheetWrapper_GeneratedInjector;
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel_HiltModules;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetWrapper_GeneratedInjector;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetWrapper_GeneratedInjector;
import com.ellavio.blitzerde.feature.rating.RatingFragment_GeneratedInjector;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetWrapper_GeneratedInjector;
import com.ellavio.blitzerde.miniapp.MiniAppService_GeneratedInjector;
import com.ellavio.blitzerde.miniapp.di.HiltWrapper_ServiceViewModelEntryPoint;
import com.ellavio.blitzerde.miniapp.di.MiniAppModule;
import com.ellavio.blitzerde.preferences.AudioPreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.AutoStartPreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.DebugPreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.GeneralMorePreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.GeneralPreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.MiniAppPreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.PermissionsPreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.ViewPreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.WarningsPreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.audio.OutputChannelPreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.audio.SoundPreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.audio.WarningSoundPreferenceFragment_GeneratedInjector;
import com.ellavio.blitzerde.preferences.system.FeatureModule;
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetWrapper_GeneratedInjector;
import com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel_HiltModules;
import com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel_HiltModules;
import com.ellavio.blitzerde.shared.service.BlitzerdeService_GeneratedInjector;
import com.ellavio.blitzerde.views.BaseCenterFragment_GeneratedInjector;
import com.ellavio.blitzerde.views.BaseMapFragment_GeneratedInjector;
import com.ellavio.blitzerde.views.classic.ClassicFragment_GeneratedInjector;
import com.ellavio.blitzerde.views.classic.ClassicViewModel_HiltModules;
import com.ellavio.blitzerde.views.navigation.NavigationFragment_GeneratedInjector;
import com.ellavio.blitzerde.views.navigation.NavigationViewModel_HiltModules;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheet_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import de.valsavik.infotainment.ui.car.screens.InfotainmentCarScreen;
import de.valsavik.infotainment.ui.composables.ReportDialogViewModel_HiltModules;
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel_HiltModules;
import de.valsavik.infotainment.ui.player.InfotainmentPlayerService_GeneratedInjector;
import de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel_HiltModules;

import jakarta.inject.Singleton;

/**
 * Holds the nested components and builder modules; all state lives in the component
 * implementations Dagger builds from these abstract classes, not in this holder.
 */
public final class BlitzerdeApplication_HiltComponents {
  /**
   * Private and empty so the holder cannot be instantiated; only its nested types are used.
   */
  private BlitzerdeApplication_HiltComponents() {
  }

  /**
   * Root of the tree: modules listed here are installed once per application, and
   * ActivityRetainedCBuilderModule and ServiceCBuilderModule attach ActivityRetainedC and ServiceC
   * beneath it. Carrying both the jakarta and javax Singleton scopes lets bindings marked with
   * either annotation be scoped here; without the matching one, Dagger rejects such a binding.
   * Besides the application injector, it implements entry points for the car screens and the
   * auto-start receiver, so those reach only application-wide bindings, never activity or fragment
   * ones. Module order has no effect, but two modules binding the same key fail the build.
   */
  @Component(
      modules = {
          AndroidAutoModule.class,
          AppModule.class,
          ApplicationContextModule.class,
          AudioModule.class,
          BatteryOptimizationModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          CarMapModule.class,
          DeveloperInfoModule.class,
          DrawerModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HistoryModule.class,
          InfotainmentModule.class,
          LocationModule.class,
          MainScreenModule.class,
          MapDataHandlerModule.class,
          MapLayerModule.class,
          MapModule.class,
          MiniAppModule.class,
          NavigationModule.class,
          NewsModule.class,
          RadioModule.class,
          SearchModule.class,
          TextToSpeechModule.class,
          UseCaseModule.class,
          VoiceInstructionsModule.class,
          WarningModule.class,
          BlitzerdeSdkModule.class,
          CameraModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements BlitzerdeApplication_GeneratedInjector,
      MainScreen.MainScreenEntryPoint,
      RadioScreen.RadioScreenEntryPoint,
      SearchScreen.SearchScreenEntryPoint,
      AudioSettingsScreen.AudioSettingsScreenEntryPoint,
      GeneralMoreSettingsScreen.GeneralMoreSettingsScreenEntryPoint,
      RootSettingsScreen.RootSettingsScreenEntryPoint,
      WarningSettingsScreen.WarningSettingsScreenEntryPoint,
      AutoStartStopBroadcastReceiver_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent, InfotainmentCarScreen.DriveCastScreenEntryPoint {
  }

  /**
   * Lives across configuration changes of an activity and is the parent of both ActivityC and
   * ViewModelC, so ViewModels can share its bindings without depending on one activity instance.
   * The KeyModule entries only record which ViewModel classes Hilt creates, letting
   * HiltViewModelFactory decide per class whether to take the injected path; the ViewModel
   * bindings themselves come from the BindsModule entries in ViewModelC. The two lists name the
   * same ViewModels, and a new ViewModel must be added to both.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AudioBottomSheetViewModel_HiltModules.KeyModule.class,
          ChannelScreenViewModel_HiltModules.KeyModule.class,
          ClassicScreenViewModel_HiltModules.KeyModule.class,
          ClassicViewModel_HiltModules.KeyModule.class,
          DebugSettingsViewModel_HiltModules.KeyModule.class,
          DeveloperInfoViewModel_HiltModules.KeyModule.class,
          DeveloperScreenViewModel_HiltModules.KeyModule.class,
          DriveCastMapButtonViewModel_HiltModules.KeyModule.class,
          GeneralMenuViewModel_HiltModules.KeyModule.class,
          HistoryScreenViewModel_HiltModules.KeyModule.class,
          InAppNotificationRowViewModel_HiltModules.KeyModule.class,
          InfotainmentBottomPlayerViewModel_HiltModules.KeyModule.class,
          InfotainmentScreenViewModel_HiltModules.KeyModule.class,
          MainActivityViewModel_HiltModules.KeyModule.class,
          MapScreenViewModel_HiltModules.KeyModule.class,
          MenuBottomSheetViewModel_HiltModules.KeyModule.class,
          MyDriveCastScreenViewModel_HiltModules.KeyModule.class,
          NavigationCardViewModel_HiltModules.KeyModule.class,
          NavigationViewModel_HiltModules.KeyModule.class,
          OnboardingScreenViewModel_HiltModules.KeyModule.class,
          OverlayButtonStripViewModel_HiltModules.KeyModule.class,
          PurchaseFailedScreenViewModel_HiltModules.KeyModule.class,
          QuickSettingsBottomSheetViewModel_HiltModules.KeyModule.class,
          RadioBottomSheetViewModel_HiltModules.KeyModule.class,
          ReportBottomSheetViewModel_HiltModules.KeyModule.class,
          ReportDialogViewModel_HiltModules.KeyModule.class,
          ResourceScreenViewModel_HiltModules.KeyModule.class,
          SearchBottomSheetViewModel_HiltModules.KeyModule.class,
          SettingsScreenViewModel_HiltModules.KeyModule.class,
          StatusBarViewModel_HiltModules.KeyModule.class,
          SubscriptionSelectionScreenViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          ViewBottomSheetViewModel_HiltModules.KeyModule.class,
          WarningBarViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Reached by Hilt's retained component manager through the builder entry point on SingletonC,
    // via the binding in ActivityRetainedCBuilderModule; it declares no setters of its own and
    // inherits whatever the Hilt builder interface requires.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One instance per activity, created from ActivityRetainedC; the first two modules make
   * FragmentC and ViewC its children. FeatureModule is installed at this level, so its bindings
   * can use the activity but are invisible to ViewModelC, which is a sibling rather than a child.
   * Each activity injector listed lets that activity be injected by casting its component, and the
   * DefaultViewModelFactories entry point supplies the factory that sends ViewModel creation
   * through Hilt.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          FeatureModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements BaseActivity_GeneratedInjector,
      DeveloperInfoActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      LocationPublishingWebViewActivity_GeneratedInjector,
      WebViewActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound to ActivityComponentBuilder by ActivityCBuilderModule; Hilt's ActivityComponentManager
    // reaches it through the builder entry point on ActivityRetainedC and hands it the activity
    // before building.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules of its own, so services injected here see only
   * application-wide bindings plus the service binding Hilt adds to a ServiceComponent. Each
   * injector interface matches one service class, and each service's component manager builds its
   * own ServiceC.
   */
  @Subcomponent
  public abstract static class ServiceC implements AndroidAutoService_GeneratedInjector,
      MiniAppService_GeneratedInjector,
      HiltWrapper_ServiceViewModelEntryPoint,
      BlitzerdeService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent,
      InfotainmentPlayerService_GeneratedInjector {
    /**
     * Bound to ServiceComponentBuilder in ServiceCBuilderModule and reached by services through
     * the ServiceComponentBuilderEntryPoint on SingletonC; no activity or fragment component takes
     * part in creating it.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Built by HiltViewModelFactory for each ViewModel it creates, as a child of ActivityRetainedC,
   * so a ViewModel can depend on activity-retained and application bindings but not on an
   * Activity, Fragment or View. Each BindsModule adds one ViewModel's provider to the map the
   * factory looks up by class, which is why every class marked by a KeyModule in ActivityRetainedC
   * needs its BindsModule here.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          AudioBottomSheetViewModel_HiltModules.BindsModule.class,
          ChannelScreenViewModel_HiltModules.BindsModule.class,
          ClassicScreenViewModel_HiltModules.BindsModule.class,
          ClassicViewModel_HiltModules.BindsModule.class,
          DebugSettingsViewModel_HiltModules.BindsModule.class,
          DeveloperInfoViewModel_HiltModules.BindsModule.class,
          DeveloperScreenViewModel_HiltModules.BindsModule.class,
          DriveCastMapButtonViewModel_HiltModules.BindsModule.class,
          GeneralMenuViewModel_HiltModules.BindsModule.class,
          HistoryScreenViewModel_HiltModules.BindsModule.class,
          InAppNotificationRowViewModel_HiltModules.BindsModule.class,
          InfotainmentBottomPlayerViewModel_HiltModules.BindsModule.class,
          InfotainmentScreenViewModel_HiltModules.BindsModule.class,
          MainActivityViewModel_HiltModules.BindsModule.class,
          MapScreenViewModel_HiltModules.BindsModule.class,
          MenuBottomSheetViewModel_HiltModules.BindsModule.class,
          MyDriveCastScreenViewModel_HiltModules.BindsModule.class,
          NavigationCardViewModel_HiltModules.BindsModule.class,
          NavigationViewModel_HiltModules.BindsModule.class,
          OnboardingScreenViewModel_HiltModules.BindsModule.class,
          OverlayButtonStripViewModel_HiltModules.BindsModule.class,
          PurchaseFailedScreenViewModel_HiltModules.BindsModule.class,
          QuickSettingsBottomSheetViewModel_HiltModules.BindsModule.class,
          RadioBottomSheetViewModel_HiltModules.BindsModule.class,
          ReportBottomSheetViewModel_HiltModules.BindsModule.class,
          ReportDialogViewModel_HiltModules.BindsModule.class,
          ResourceScreenViewModel_HiltModules.BindsModule.class,
          SearchBottomSheetViewModel_HiltModules.BindsModule.class,
          SettingsScreenViewModel_HiltModules.BindsModule.class,
          StatusBarViewModel_HiltModules.BindsModule.class,
          SubscriptionSelectionScreenViewModel_HiltModules.BindsModule.class,
          ViewBottomSheetViewModel_HiltModules.BindsModule.class,
          WarningBarViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule; the factory supplies the
    // ViewModel's SavedStateHandle and lifecycle through the inherited builder methods before
    // calling build.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * One per fragment and a child of ActivityC, so fragments see activity, activity-retained and
   * application bindings. Its only module attaches ViewWithFragmentC, which gives views created
   * inside a fragment access to fragment bindings as well. The bottom sheet wrappers, preference
   * screens and map fragments get their fields through the injector interfaces listed, and the
   * FragmentEntryPoint supplies the fragment's ViewModel factory.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  public abstract static class FragmentC implements MenuDrawerFragment_GeneratedInjector,
      MenuDrawerFragment_MainEntryFragment_GeneratedInjector,
      AudioBottomSheet_GeneratedInjector,
      AppIconSelectionFragment_GeneratedInjector,
      InfotainmentBottomSheetWrapper_GeneratedInjector,
      QuickSettingsBottomSheetWrapper_GeneratedInjector,
      RadioBottomSheetWrapper_GeneratedInjector,
      RatingFragment_GeneratedInjector,
      ReportBottomSheetWrapper_GeneratedInjector,
      AudioPreferenceFragment_GeneratedInjector,
      AutoStartPreferenceFragment_GeneratedInjector,
      DebugPreferenceFragment_GeneratedInjector,
      GeneralMorePreferenceFragment_GeneratedInjector,
      GeneralPreferenceFragment_GeneratedInjector,
      MiniAppPreferenceFragment_GeneratedInjector,
      PermissionsPreferenceFragment_GeneratedInjector,
      ViewPreferenceFragment_GeneratedInjector,
      WarningsPreferenceFragment_GeneratedInjector,
      OutputChannelPreferenceFragment_GeneratedInjector,
      SoundPreferenceFragment_GeneratedInjector,
      WarningSoundPreferenceFragment_GeneratedInjector,
      SearchBottomSheetWrapper_GeneratedInjector,
      BaseCenterFragment_GeneratedInjector,
      BaseMapFragment_GeneratedInjector,
      ClassicFragment_GeneratedInjector,
      NavigationFragment_GeneratedInjector,
      ViewBottomSheet_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound to FragmentComponentBuilder by FragmentCBuilderModule and reached through the entry
    // point on ActivityC, so a fragment can only be injected when its host activity is itself
    // injected by Hilt.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of FragmentC for views whose context belongs to a fragment; it adds no modules and
   * implements no injector interfaces, so it exposes only the bindings of its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Bound to ViewWithFragmentComponentBuilder in ViewWithFragmentCBuilderModule; the builder
     * entry point on FragmentC lets a view obtain it from its fragment.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC for views attached directly to an activity; it sees activity-level bindings
   * but, unlike ViewWithFragmentC, none from a fragment, and it adds no modules or injector
   * interfaces.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder in ViewCBuilderModule and reached through the
     * ViewComponentBuilderEntryPoint on ActivityC; Hilt passes the view in before building.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Listing ActivityRetainedC under subcomponents is what lets SingletonC create it, because
   * Dagger then makes its Builder injectable in the parent; installing this module in a different
   * component would move ActivityRetainedC under that one instead.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, making ActivityC its child; a recreated activity keeps the
   * same retained parent and gets a fresh ActivityC.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Lets ActivityComponentManager request an ActivityComponentBuilder without knowing the
     * concrete ActivityC type.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services hang directly off the application component with no
   * activity in between.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Aliases the ServiceC builder to ServiceComponentBuilder, the type requested through the
     * service builder entry point.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so ViewModels built through this child
   * outlast activity recreation and cannot be injected with the Activity itself.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Aliases the concrete builder so the factory, which knows only ViewModelComponentBuilder, can
     * build ViewModelC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, making FragmentC a child of the activity's component rather than the
   * retained one, so fragments see the current activity instance.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Aliases FragmentC's builder to FragmentComponentBuilder, the type FragmentComponentManager
     * requests.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, which places ViewWithFragmentC one level below fragments.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Aliases the builder to ViewWithFragmentComponentBuilder so ViewComponentManager can build it
     * for views inside fragments.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC next to FragmentCBuilderModule, so ViewC and FragmentC are siblings and
   * neither sees the other's bindings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Aliases ViewC's builder to ViewComponentBuilder, the type ViewComponentManager asks for
     * through the builder entry point on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }
}
