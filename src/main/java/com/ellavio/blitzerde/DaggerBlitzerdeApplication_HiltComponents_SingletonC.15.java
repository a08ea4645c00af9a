package com.ellavio.blitzerde;

import android.app.Activity;

import com.ellavio.blitzerde.activity.BaseActivity;
import com.ellavio.blitzerde.activity.BaseActivity_MembersInjector;
import com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel_HiltModules;
import com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel_HiltModules;
import com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.activity.main.MainActivity;
import com.ellavio.blitzerde.activity.main.MainActivityViewModel_HiltModules;
import com.ellavio.blitzerde.activity.main.MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.activity.splash.SplashActivity;
import com.ellavio.blitzerde.activity.webview.LocationPublishingWebViewActivity;
import com.ellavio.blitzerde.activity.webview.WebViewActivity;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel_HiltModules;
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel_HiltModules;
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel_HiltModules;
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler;
import com.ellavio.blitzerde.preferences.system.FeatureModule;
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel_HiltModules;
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel_HiltModules;
import com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.views.classic.ClassicViewModel_HiltModules;
import com.ellavio.blitzerde.views.classic.ClassicViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.views.navigation.NavigationViewModel_HiltModules;
import com.ellavio.blitzerde.views.navigation.NavigationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel_HiltModules;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import de.valsavik.infotainment.ui.composables.ReportDialogViewModel_HiltModules;
import de.valsavik.infotainment.ui.composables.ReportDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel_HiltModules;
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel_HiltModules;
import de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import java.util.Map;

public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
  /**
   * Builds the retained-activity component. It must receive a SavedStateHandleHolder before
   * build() is called.
   */
  private static final class ActivityRetainedCBuilder implements BlitzerdeApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * This field is not final because it is set after construction through the fluent setter. It
     * stays null until that setter is called.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder fails here with a NullPointerException, so build() can only be left without
      // a holder when the setter was never called.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public BlitzerdeApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder() was never called. This stops a
      // component from being built without its holder.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Per-activity component. It holds the parent components so that the fragment, view and
   * view-model builders it hands out share the same singleton and retained scopes.
   */
  private static final class ActivityCImpl extends BlitzerdeApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Aliases this so it can be passed to child builders and switching providers in the same style
     * as the parent references.
     */
    private final ActivityCImpl activityCImpl = this;

    private final FeatureModule featureModule;

    private final Activity activity;

    Provider<FeatureActivationHandler> provideFeatureActivationHandlerProvider;

    /**
     * The fields are assigned before initialize() runs. The switching provider created there reads
     * singletonCImpl and activityRetainedCImpl, so those must already be set.
     */
    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, FeatureModule featureModuleParam,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.featureModule = featureModuleParam;
      this.activity = activityParam;

      initialize(featureModuleParam, activityParam);

    }

    /**
     * Only wraps the binding in a provider. No FeatureActivationHandler is built until the first
     * get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final FeatureModule featureModuleParam, final Activity activityParam) {
      // DoubleCheck memoizes the first result, so each activity component yields at most one
      // FeatureActivationHandler. The last argument (0) selects which binding the
      // SwitchingProvider produces.
      this.provideFeatureActivationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<FeatureActivationHandler>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
    }

    /**
     * Each public inject method delegates to a private helper that does the actual field
     * assignments.
     */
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
     * Pairs the view-model key set with a new ViewModelCBuilder. The factory can then tell which
     * view models this component can supply and build them in a fresh view-model component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * A new map is built on every call, not cached. Keys are class-name strings, so the view-model
     * classes are not referenced directly here.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(keySetMapOfClassOfAndBooleanBuilder());
    }

    /**
     * Returns a new builder on each call. It shares only the singleton and retained components,
     * not this activity component.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Fragment components built here get this activity component as their parent.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * View components built here also get this activity component as their parent.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * One entry per view model that this component can supply. Adding or removing a view model
     * means changing the puts and keeping the expected size in step.
     */
    ImmutableMap<String, Boolean> keySetMapOfClassOfAndBooleanBuilder() {
      // 33 matches the number of put calls below. The value is only a sizing hint, so a mismatch
      // costs reallocation rather than correctness.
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
      // build() throws IllegalArgumentException if any two entries share a key name. Two view
      // models resolving to the same class name would fail here, when the map is first requested.
      return mapBuilder.build();
    }

    /**
     * Field injection happens after the activity object exists, so none of these fields can be
     * used in its constructor. Each value is pulled from the application-wide component's
     * providers. Whether repeated activities share an instance depends on how those providers are
     * scoped.
     */
    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      BaseActivity_MembersInjector.injectBackgroundLock(instance, singletonCImpl.backgroundLockProvider.get());
      BaseActivity_MembersInjector.injectKeepScreenOnHandler(instance, singletonCImpl.keepScreenOnHandlerProvider.get());
      BaseActivity_MembersInjector.injectBatteryOptimizationNotificationHandler(instance, singletonCImpl.batteryOptimizationNotificationHandlerProvider.get());
      BaseActivity_MembersInjector.injectBackgroundVoiceNotificationHandler(instance, singletonCImpl.backgroundVoiceNotificationHandlerProvider.get());
      // Returns the same instance it was given, so the caller can chain without casting.
      return instance;
    }

  }
}
