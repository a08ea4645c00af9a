/*
 * Declares the Dagger component tree that Hilt uses for the app. SingletonC is the root, and each
 * child subcomponent is attached by a small module that names it under subcomponents and binds its
 * Builder to the matching Hilt builder interface. The tree runs from SingletonC to ServiceC and
 * ActivityRetainedC, from ActivityRetainedC to ActivityC and ViewModelC, from ActivityC to
 * FragmentC and ViewC, and from FragmentC to ViewWithFragmentC. A binding installed at one level
 * is visible to every level below it but not to any level above or beside it. Each component also
 * extends injector interfaces for the Android types it fills, and entry-point interfaces that hand
 * out its children's builders.
 */
package net.ixdavel.blitzerde;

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
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import net.ixdavel.blitzerde.activity.BaseActivity_GeneratedInjector;
import net.ixdavel.blitzerde.activity.main.MainActivityModule;
import net.ixdavel.blitzerde.activity.main.MainActivity_GeneratedInjector;
import net.ixdavel.blitzerde.activity.main.MainViewModel_HiltModules;
import net.ixdavel.blitzerde.activity.main.drawer.DrawerModule;
import net.ixdavel.blitzerde.activity.main.drawer.navigation.NavigationDrawerFragment_GeneratedInjector;
import net.ixdavel.blitzerde.activity.main.drawer.report.ReportDrawerFragment_GeneratedInjector;
import net.ixdavel.blitzerde.activity.main.drawer.report.ReportDrawerViewModel_HiltModules;
import net.ixdavel.blitzerde.activity.splash.SplashActivity_GeneratedInjector;
import net.ixdavel.blitzerde.activity.webview.LocationPublishingWebViewActivity_GeneratedInjector;
import net.ixdavel.blitzerde.activity.webview.WebViewActivity_GeneratedInjector;
import net.ixdavel.blitzerde.audio.AudioModule;
import net.ixdavel.blitzerde.audio.sheet.AudioBottomSheetViewModel_HiltModules;
import net.ixdavel.blitzerde.audio.sheet.AudioBottomSheet_GeneratedInjector;
import net.ixdavel.blitzerde.autostart.AutoStartModule;
import net.ixdavel.blitzerde.autostart.AutoStartStopBroadcastReceiver_GeneratedInjector;
import net.ixdavel.blitzerde.battery.BatteryOptimizationModule;
import net.ixdavel.blitzerde.core.common.service.BlitzerdeService_GeneratedInjector;
import net.ixdavel.blitzerde.location.LocationModule;
import net.ixdavel.blitzerde.map.MapLayerModule;
import net.ixdavel.blitzerde.map.MapModule;
import net.ixdavel.blitzerde.map.camera.CameraModule;
import net.ixdavel.blitzerde.miniapp.MiniAppService_GeneratedInjector;
import net.ixdavel.blitzerde.miniapp.di.HiltWrapper_ServiceViewModelEntryPoint;
import net.ixdavel.blitzerde.miniapp.di.MiniAppModule;
import net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerViewModel_HiltModules;
import net.ixdavel.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel_HiltModules;
import net.ixdavel.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel_HiltModules;
import net.ixdavel.blitzerde.miniapp.ui.screens.menu.MenuViewModel_HiltModules;
import net.ixdavel.blitzerde.miniapp.ui.screens.warning.WarningViewModel_HiltModules;
import net.ixdavel.blitzerde.news.NewsModule;
import net.ixdavel.blitzerde.preferences.AudioPreferenceFragment_GeneratedInjector;
import net.ixdavel.blitzerde.preferences.AutoStartPreferenceFragment_GeneratedInjector;
import net.ixdavel.blitzerde.preferences.DebugPreferenceFragment_GeneratedInjector;
import net.ixdavel.blitzerde.preferences.GeneralPreferenceFragment_GeneratedInjector;
import net.ixdavel.blitzerde.preferences.MiniAppPreferenceFragment_GeneratedInjector;
import net.ixdavel.blitzerde.preferences.PermissionsPreferenceFragment_GeneratedInjector;
import net.ixdavel.blitzerde.preferences.SupportPreferenceFragment_GeneratedInjector;
import net.ixdavel.blitzerde.preferences.ViewPreferenceFragment_GeneratedInjector;
import net.ixdavel.blitzerde.preferences.WarningsPreferenceFragment_GeneratedInjector;
import net.ixdavel.blitzerde.preferences.audio.OutputChannelPreferenceFragment_GeneratedInjector;
import net.ixdavel.blitzerde.preferences.audio.WarningSoundPreferenceFragment_GeneratedInjector;
import net.ixdavel.blitzerde.preferences.system.FeatureModule;
import net.ixdavel.blitzerde.rating.RatingFragment_GeneratedInjector;
import net.ixdavel.blitzerde.roadlabel.RoadLabelModule;
import net.ixdavel.blitzerde.views.classic.ClassicFragment_GeneratedInjector;
import net.ixdavel.blitzerde.views.classic.ClassicViewModel_HiltModules;
import net.ixdavel.blitzerde.views.navigation.NavigationFragment_GeneratedInjector;
import net.ixdavel.blitzerde.views.navigation.NavigationModule;
import net.ixdavel.blitzerde.views.navigation.NavigationViewModel_HiltModules;
import net.ixdavel.blitzerde.views.navigation.history.HistoryModule;
import net.ixdavel.blitzerde.views.navigation.instructions.VoiceInstructionsModule;
import net.ixdavel.blitzerde.views.navigation.search.SearchModule;
import net.ixdavel.blitzerde.viewsheet.ViewBottomSheetViewModel_HiltModules;
import net.ixdavel.blitzerde.viewsheet.ViewBottomSheet_GeneratedInjector;
import net.ixdavel.blitzerde.warning.WarningModule;

/**
 * Serves only as an enclosing scope for the nested modules and components and has no state of its
 * own.
 */
public final class BlitzerdeApplication_HiltComponents {
  /**
   * The constructor is private and empty, so the holder can never be instantiated from outside.
   */
  private BlitzerdeApplication_HiltComponents() {
  }

  /**
   * Makes ServiceC a child of whichever component installs this module; here that is SingletonC.
   */
  @dagger.Module(
      subcomponents = BlitzerdeApplication_HiltComponents.ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(BlitzerdeApplication_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Attaches ActivityRetainedC beneath SingletonC, where this module is installed.
   */
  @dagger.Module(
      subcomponents = BlitzerdeApplication_HiltComponents.ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Anything that asks for ActivityRetainedComponentBuilder receives ActivityRetainedC's
     * builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(
        BlitzerdeApplication_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so ActivityC hangs under the retained component and not
   * directly under SingletonC.
   */
  @dagger.Module(
      subcomponents = BlitzerdeApplication_HiltComponents.ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Maps the generic ActivityComponentBuilder onto ActivityC.Builder.
     */
    @Binds
    ActivityComponentBuilder bind(BlitzerdeApplication_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC; bindings
   * that exist only in ActivityC are therefore not reachable from ViewModels.
   */
  @dagger.Module(
      subcomponents = BlitzerdeApplication_HiltComponents.ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Maps the generic ViewModelComponentBuilder onto ViewModelC.Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(BlitzerdeApplication_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, which places ViewC directly under the activity with no fragment in
   * between.
   */
  @dagger.Module(
      subcomponents = BlitzerdeApplication_HiltComponents.ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * Maps the generic ViewComponentBuilder onto ViewC.Builder.
     */
    @Binds
    ViewComponentBuilder bind(BlitzerdeApplication_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, which places FragmentC under the activity.
   */
  @dagger.Module(
      subcomponents = BlitzerdeApplication_HiltComponents.FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Maps the generic FragmentComponentBuilder onto FragmentC.Builder.
     */
    @Binds
    FragmentComponentBuilder bind(BlitzerdeApplication_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so ViewWithFragmentC can resolve fragment-level bindings as well as
   * activity-level ones.
   */
  @dagger.Module(
      subcomponents = BlitzerdeApplication_HiltComponents.ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Maps the generic ViewWithFragmentComponentBuilder onto ViewWithFragmentC.Builder.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(
        BlitzerdeApplication_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          MainActivityModule.class,
          AutoStartModule.class,
          AudioModule.class,
          CameraModule.class,
          MapModule.class,
          MapLayerModule.class,
          LocationModule.class,
          RoadLabelModule.class,
          SearchModule.class,
          HistoryModule.class,
          MiniAppModule.class,
          DrawerModule.class,
          NewsModule.class,
          BatteryOptimizationModule.class,
          NavigationModule.class,
          WarningModule.class,
          VoiceInstructionsModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          BlitzerdeModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements BlitzerdeApplication_GeneratedInjector,
      SingletonComponent,
      AutoStartStopBroadcastReceiver_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent {
  }

  /**
   * Service-level subcomponent with no modules of its own, so BlitzerdeService and MiniAppService
   * are injected only from bindings inherited from SingletonC. The
   * HiltWrapper_ServiceViewModelEntryPoint accessors are also resolved at this level.
   */
  @Subcomponent
  public abstract static class ServiceC implements BlitzerdeService_GeneratedInjector,
      MiniAppService_GeneratedInjector,
      ServiceComponent,
      HiltWrapper_ServiceViewModelEntryPoint,
      GeneratedComponent {
    /**
     * Takes its methods from ServiceComponentBuilder; ServiceCBuilderModule binds it to that type.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Activity-retained subcomponent, which in Hilt's model outlives configuration changes of an
   * activity. It holds the ViewModel KeyModules, and each ViewModel listed here has its
   * BindsModule in ViewModelC. Adding or removing a ViewModel therefore means changing both lists.
   * Installing ActivityCBuilderModule and ViewModelCBuilderModule gives it its two children.
   */
  @Subcomponent(
      modules = {
          AudioBottomSheetViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          ClassicViewModel_HiltModules.KeyModule.class,
          ConfirmationViewModel_HiltModules.KeyModule.class,
          FreeDriveViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MenuViewModel_HiltModules.KeyModule.class,
          MiniAppContainerViewModel_HiltModules.KeyModule.class,
          NavigationViewModel_HiltModules.KeyModule.class,
          ReportDrawerViewModel_HiltModules.KeyModule.class,
          ViewBottomSheetViewModel_HiltModules.KeyModule.class,
          WarningViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Reached as ActivityRetainedComponentBuilder through ActivityRetainedCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Per-ViewModel subcomponent that holds the BindsModules paired with ActivityRetainedC's
   * KeyModules, plus Hilt's ViewModel module. It is a child of ActivityRetainedC, so it sees
   * retained and singleton bindings but no activity or fragment ones. HiltViewModelFactory reads
   * the ViewModel bindings assembled here through ViewModelFactoriesEntryPoint.
   */
  @Subcomponent(
      modules = {
          AudioBottomSheetViewModel_HiltModules.BindsModule.class,
          ClassicViewModel_HiltModules.BindsModule.class,
          ConfirmationViewModel_HiltModules.BindsModule.class,
          FreeDriveViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MenuViewModel_HiltModules.BindsModule.class,
          MiniAppContainerViewModel_HiltModules.BindsModule.class,
          NavigationViewModel_HiltModules.BindsModule.class,
          ReportDrawerViewModel_HiltModules.BindsModule.class,
          ViewBottomSheetViewModel_HiltModules.BindsModule.class,
          WarningViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Reached as ViewModelComponentBuilder through ViewModelCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-level subcomponent under ActivityRetainedC. FeatureModule is installed only here, so
   * its bindings reach activities, fragments and views but not services, ViewModels or the root.
   * It injects BaseActivity and four other activity types. Its entry points hand out the FragmentC
   * and ViewC builders and the default ViewModel factory for activities.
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
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent,
      BaseActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      LocationPublishingWebViewActivity_GeneratedInjector,
      WebViewActivity_GeneratedInjector {
    // Reached as ActivityComponentBuilder through ActivityCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Fragment-level subcomponent under ActivityC. Its only module is the builder link to
   * ViewWithFragmentC, so every listed fragment, drawer and bottom sheet is injected from
   * ActivityC, ActivityRetainedC and SingletonC bindings.
   * DefaultViewModelFactories.FragmentEntryPoint supplies fragments with their ViewModel factory.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      GeneratedComponent,
      NavigationDrawerFragment_GeneratedInjector,
      ReportDrawerFragment_GeneratedInjector,
      AudioBottomSheet_GeneratedInjector,
      AudioPreferenceFragment_GeneratedInjector,
      AutoStartPreferenceFragment_GeneratedInjector,
      DebugPreferenceFragment_GeneratedInjector,
      GeneralPreferenceFragment_GeneratedInjector,
      MiniAppPreferenceFragment_GeneratedInjector,
      PermissionsPreferenceFragment_GeneratedInjector,
      SupportPreferenceFragment_GeneratedInjector,
      ViewPreferenceFragment_GeneratedInjector,
      WarningsPreferenceFragment_GeneratedInjector,
      OutputChannelPreferenceFragment_GeneratedInjector,
      WarningSoundPreferenceFragment_GeneratedInjector,
      RatingFragment_GeneratedInjector,
      ClassicFragment_GeneratedInjector,
      NavigationFragment_GeneratedInjector,
      ViewBottomSheet_GeneratedInjector,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    /**
     * Reached as FragmentComponentBuilder through FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Subcomponent for views tied to an activity. It has no modules and lists no injector, so any
   * binding it resolves comes from ActivityC or above.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Reached as ViewComponentBuilder through ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Like ViewC, but it sits under FragmentC, so views created with a fragment can also resolve
   * fragment-level bindings; it has no modules of its own.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Reached as ViewWithFragmentComponentBuilder through ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
