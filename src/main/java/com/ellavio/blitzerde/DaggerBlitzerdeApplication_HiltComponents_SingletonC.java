package com.ellavio.blitzerde;
import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel;
import com.ellavio.blitzerde.activity.developer.DeveloperScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel;
import com.ellavio.blitzerde.activity.main.DeveloperInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.activity.main.MainActivityViewModel;
import com.ellavio.blitzerde.activity.main.MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel;
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel;
import com.ellavio.blitzerde.compose.components.stautsbar.StatusBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel;
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel;
import com.ellavio.blitzerde.feature.notification.compose.InAppNotificationRowViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel;
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel;
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel;
import com.ellavio.blitzerde.feature.report.ReportBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel;
import com.ellavio.blitzerde.screens.content.classic.ClassicScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel;
import com.ellavio.blitzerde.screens.content.components.NavigationCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel;
import com.ellavio.blitzerde.screens.content.components.OverlayButtonStripViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel;
import com.ellavio.blitzerde.screens.content.components.warningbar.WarningBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel;
import com.ellavio.blitzerde.screens.content.map.MapScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel;
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel;
import com.ellavio.blitzerde.screens.menu.MenuBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel;
import com.ellavio.blitzerde.screens.settings.DebugSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel;
import com.ellavio.blitzerde.screens.settings.GeneralMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.views.classic.ClassicViewModel;
import com.ellavio.blitzerde.views.classic.ClassicViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.views.navigation.NavigationViewModel;
import com.ellavio.blitzerde.views.navigation.NavigationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel;
import com.ellavio.blitzerde.viewsheet.ViewBottomSheetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import de.valsavik.infotainment.ui.composables.ReportDialogViewModel;
import de.valsavik.infotainment.ui.composables.ReportDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel;
import de.valsavik.infotainment.ui.composables.player.InfotainmentBottomPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel;
import de.valsavik.infotainment.ui.screens.channel.ChannelScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel;
import de.valsavik.infotainment.ui.screens.history.HistoryScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel;
import de.valsavik.infotainment.ui.screens.main.InfotainmentScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel;
import de.valsavik.infotainment.ui.screens.onboarding.OnboardingScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel;
import de.valsavik.infotainment.ui.screens.purchase.PurchaseFailedScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel;
import de.valsavik.infotainment.ui.screens.purchase.SubscriptionSelectionScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel;
import de.valsavik.infotainment.ui.screens.resource.ResourceScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel;
import de.valsavik.infotainment.ui.screens.settings.MyDriveCastScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel;
import de.valsavik.infotainment.ui.screens.settings.SettingsScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;

/**
 * Holds the nested component implementations of the singleton graph. The constructor is private,
 * so builder() is the only way in and the class itself is never instantiated.
 */
public final class DaggerBlitzerdeApplication_HiltComponents_SingletonC {
    private DaggerBlitzerdeApplication_HiltComponents_SingletonC() {}

    /**
     * Each call returns a fresh Builder, so separate callers never share builder state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * A child component for a view inside a fragment. It keeps references to every enclosing
     * component (singleton, retained activity, activity, fragment) so bindings from any outer
     * scope stay reachable from here.
     */
    private static final class ViewWithFragmentCImpl extends BlitzerdeApplication_HiltComponents.ViewWithFragmentC {
        /**
         * A self reference kept alongside the parent references so all components hold their links
         * in the same shape.
         */
        private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private final FragmentCImpl fragmentCImpl;

        /**
         * The view argument is accepted but not stored. Its only effect is the requirement that
         * the builder supplied one.
         */
        ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View viewParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * Builds ViewWithFragmentCImpl. The four parent components are fixed when the builder is made,
     * and only the view is set afterwards, so one builder belongs to exactly one fragment context.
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
            // A null view is rejected here at the call site rather than surfacing later inside
            // build().
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public BlitzerdeApplication_HiltComponents.ViewWithFragmentC build() {
            // Fails if view() was never called, so a ViewWithFragmentC cannot exist without a view
            // even though the view is not kept afterwards.
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
        }
    }

    /**
     * A child component created per view model, below the retained activity component. It exposes
     * one provider per view model type through the map below, and every provider field starts out
     * null until the initialize steps assign it.
     */
    private static final class ViewModelCImpl extends BlitzerdeApplication_HiltComponents.ViewModelC {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ViewModelCImpl viewModelCImpl = this;

        /**
         * These provider fields stay package-private and non-final because they are assigned
         * inside the initialize steps rather than in the constructor. Reading any of them before
         * both steps finish yields null.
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
         * The SavedStateHandle and ViewModelLifecycle are passed only to the initialize steps and
         * are not stored as fields. Anything that needs them must capture them during
         * initialization.
         */
        ViewModelCImpl(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
                ViewModelLifecycle viewModelLifecycleParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;

            // Runs before initialize2 and before any caller can reach the instance, because the
            // constructor has not yet returned.
            initialize(savedStateHandleParam, viewModelLifecycleParam);
            // Both initialize steps must complete before the map below is built. ImmutableMap
            // rejects null values, so an unassigned provider field would throw instead of
            // producing a partial map.
            initialize2(savedStateHandleParam, viewModelLifecycleParam);
        }

        // Maps each view model's lazy class key name to its provider.
        ImmutableMap hiltViewModelMapMapOfClassOfAndProviderOfViewModelBuilder() {
            // The expected size of 33 matches the number of put calls below. Adding a view model
            // without raising it only costs a resize and does not change the result. Because the
            // map is immutable, nothing can register extra view models later, so every new view
            // model type needs its own put here.
            ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(33);
            // Keys come from each view model's LazyMapKey holder rather than from the class
            // objects, so building the map does not require loading every view model class. Order
            // of insertion is alphabetical by type and is kept by ImmutableMap when iterating.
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
            // build() throws if two entries share the same key, so two view models resolving to
            // the same lazy class key name would fail here rather than silently overwrite each
            // other. A new map is built on every call and none is cached.
            return builder.build();
        }
    }
}
