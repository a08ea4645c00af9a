/*
 * Hosts the app's main screen and turns the main view model's state into fragments, dialogs,
 * bottom sheets and drawer moves, while sending user actions back to that view model. Data flows
 * one way: MainActivityViewModel exposes a state flow and a one-shot event flow, and updateUiState
 * and handleMessages render them. The activity looks up its fragments by tag instead of holding
 * them, so the same code works after the system rebuilds it. Incoming intents and deep links are
 * handled once per intent, tracked by a flag that is saved across recreation. Broadcast receivers
 * live between onStart and onStop, and listeners added in onResume are removed in onPause.
 */
package com.ellavio.blitzerde.activity.main

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.BackgroundLockException
import com.ellavio.blitzerde.activity.main.drawer.DrawerListenerDelegate
import com.ellavio.blitzerde.activity.main.drawer.OnCloseClickedListener
import com.ellavio.blitzerde.activity.main.drawer.SimpleDrawerListener
import com.ellavio.blitzerde.activity.main.drawer.navigation.MenuDrawerFragment
import com.ellavio.blitzerde.activity.main.drawer.navigation.MoreEntryFragment
import com.ellavio.blitzerde.activity.main.drawer.navigation.PremiumEntryFragment
import com.ellavio.blitzerde.activity.main.drawer.navigation.ServiceEntryFragment
import com.ellavio.blitzerde.activity.main.drawer.navigation.SettingsEntryFragment
import com.ellavio.blitzerde.activity.main.drawer.navigation.StartEntryFragment
import com.ellavio.blitzerde.activity.webview.InAppUrl
import com.ellavio.blitzerde.activity.webview.InAppUrls
import com.ellavio.blitzerde.activity.webview.LocationPublishingWebViewActivity
import com.ellavio.blitzerde.activity.webview.QueryParamProvider
import com.ellavio.blitzerde.activity.webview.WebViewActivity
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheet
import com.ellavio.blitzerde.compose.theme.BlitzerdeTheme
import com.ellavio.blitzerde.databinding.ActivityMainBinding
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.feature.drivecast.ui.InfotainmentBottomSheetWrapper
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.feature.notification.InAppNotificationRepository
import com.ellavio.blitzerde.feature.quicksettings.QuickSettingsBottomSheetWrapper
import com.ellavio.blitzerde.feature.radio.RadioBottomSheetWrapper
import com.ellavio.blitzerde.feature.rating.RatingFragment
import com.ellavio.blitzerde.feature.report.ReportBottomSheetWrapper
import com.ellavio.blitzerde.intent.IntentHandler
import com.ellavio.blitzerde.miniapp.MiniAppLifecycleObserver
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.navigation.NavigationListener
import com.ellavio.blitzerde.platform.PlatformHelper
import com.ellavio.blitzerde.preferences.AudioPreferenceFragment
import com.ellavio.blitzerde.preferences.AutoStartPreferenceFragment
import com.ellavio.blitzerde.preferences.BasePreferenceFragment
import com.ellavio.blitzerde.preferences.DebugPreferenceFragment
import com.ellavio.blitzerde.preferences.GeneralPreferenceFragment
import com.ellavio.blitzerde.preferences.MiniAppPreferenceFragment
import com.ellavio.blitzerde.preferences.PermissionsPreferenceFragment
import com.ellavio.blitzerde.preferences.ViewPreferenceFragment
import com.ellavio.blitzerde.preferences.WarningsPreferenceFragment
import com.ellavio.blitzerde.preferences.notifications.NotificationPreferenceFragment
import com.ellavio.blitzerde.preferences.system.Feature
import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler
import com.ellavio.blitzerde.screens.MainScreen
import com.ellavio.blitzerde.screens.content.map.MainViewSelection
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.media.interceptor.volume.VolumeTooLowWarningInterceptor
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler
import com.ellavio.blitzerde.shared.feature.confirmation.expirationDuration
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoFormatter
import com.ellavio.blitzerde.shared.feature.info.toView
import com.ellavio.blitzerde.shared.feature.news.NewsNotificationDispatcher
import com.ellavio.blitzerde.shared.feature.news.isNewsIntent
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.MapLibreInitializer
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.ellavio.blitzerde.shared.sendCloseAppBroadcast
import com.ellavio.blitzerde.shared.utils.LocationUtils
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.ViewUtils
import com.ellavio.blitzerde.shared.utils.WindowUtils
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.registerReceiverExported
import com.ellavio.blitzerde.shared.utils.showToast
import com.ellavio.blitzerde.shared.utils.unregisterReceiverSafe
import com.ellavio.blitzerde.shared.warning.dispatcher.RandomTestWarningDispatcher
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import com.ellavio.blitzerde.utils.SettingsUtils
import com.ellavio.blitzerde.utils.WebViewActivityUtils
import com.ellavio.blitzerde.views.BaseCenterFragment
import com.ellavio.blitzerde.views.classic.ClassicFragment
import com.ellavio.blitzerde.views.navigation.NavigationFragment
import com.ellavio.blitzerde.views.navigation.preview.NavigationIntentRequests
import com.ellavio.blitzerde.viewsheet.ViewBottomSheet
import com.ellavio.blitzerde.warning.dialog.WebViewBottomSheet
import com.ellavio.blitzerde.widget.helper.TouchBlockingViewHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import dagger.hilt.android.AndroidEntryPoint
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.DisableReasonDialog
import de.valsavik.infotainment.ui.composables.ComposeSelectionDialog
import java.io.Serializable
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlin.system.exitProcess
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.news.News
import net.ixdavel.blitzerde.news.NewsRepository
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.multiplatform.navigation.model.Routable
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.maplibre.android.camera.CameraPosition

/**
 * The single main activity, injected by Hilt. It is the callback target for the center fragments,
 * the drawer, preference navigation, news, volume and report sheets, and it forwards most of those
 * callbacks to the view model instead of acting on them directly.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(),
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
    SharedPreferences.OnSharedPreferenceChangeListener,
    BaseCenterFragment.OnDrawerClickedListener,
    BaseCenterFragment.OnRadioClickedListener,
    SimpleDrawerListener,
    NewsRepository.OnUnreadNewsAvailableListener,
    NavigationFragment.OnNunavInfoClickedListener,
    BaseCenterFragment.OnQuickSettingsClickListener,
    NavigationFragment.OnCameraMovedListener,
    BaseCenterFragment.ReportButtonOccupationListener,
    VolumeTooLowWarningInterceptor.OnVolumeTooLowListener,
    ReportBottomSheetWrapper.ReportResultListener {

    /**
     * Supplies the developer info overlay. onCameraMoved feeds it the map camera, and onCreate
     * collects its UI state into updateDeveloperInfo.
     */
    private val developerInfoViewModel: DeveloperInfoViewModel by viewModels()

    /**
     * Assigned in onCreate right after super.onCreate, so every member that touches views depends
     * on onCreate having reached that point.
     */
    private lateinit var binding: ActivityMainBinding

    @Inject
    lateinit var mapLibreInitializer: MapLibreInitializer
    @Inject
    lateinit var miniAppLifecycleObserver: MiniAppLifecycleObserver
    @Inject
    lateinit var audioPlayer: AudioPlayer
    @Inject
    lateinit var textToSpeechHandler: TextToSpeechHandler
    @Inject
    lateinit var blackModeHandler: BlackModeHandler
    @Inject
    lateinit var newsRepository: NewsRepository
    @Inject
    lateinit var newsNotificationDispatcher: NewsNotificationDispatcher
    @Inject
    lateinit var inAppNotificationRepository: InAppNotificationRepository
    @Inject
    lateinit var featureActivationHandler: FeatureActivationHandler
    @Inject
    lateinit var intentHandler: IntentHandler
    @Inject
    lateinit var blitzerdeSdk: BlitzerdeSdk
    @Inject
    lateinit var volumeTooLowWarningInterceptor: VolumeTooLowWarningInterceptor
    @Inject
    lateinit var testWarningDispatcher: RandomTestWarningDispatcher
    @Inject
    lateinit var navigationIntentRequests: NavigationIntentRequests
    @Inject
    lateinit var styleUrlProvider: StyleUrlProvider
    @Inject
    lateinit var queryParamProvider: QueryParamProvider


    /**
     * The source of the screen state. The activity only renders its state and reports clicks back,
     * so most visible changes happen in a later updateUiState call, not inside the click handler.
     */
    val viewModel: MainActivityViewModel by viewModels()

    /**
     * Read from preferences on every access. The choice between the composed screen and the
     * fragment layout is still made only once, in onCreate.
     */
    private val newDesignEnabled
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_new_design)

    /**
     * Looked up by tag on every access instead of cached, so it always points at the instance the
     * fragment manager holds, including one it restored.
     */
    private val centerFragment: BaseCenterFragment?
        get() = supportFragmentManager.findFragmentByTag(CENTER_FRAGMENT_TAG) as? BaseCenterFragment
    private val preferenceFragment: BasePreferenceFragment?
        get() = supportFragmentManager.findFragmentByTag(PREFERENCE_FRAGMENT_TAG) as? BasePreferenceFragment
    /**
     * Counts every settings page currently in the fragment manager, tagged or not. Back handling
     * uses it to tell a nested page from the last one.
     */
    private val preferenceFragmentStack: List<Fragment>
        get() = supportFragmentManager.fragments.filterIsInstance<BasePreferenceFragment>()
    private val ratingFragment: Fragment?
        get() = supportFragmentManager.findFragmentByTag(RATING_FRAGMENT_TAG)
    private val drawerFragment: Fragment?
        get() = supportFragmentManager.findFragmentByTag(DRAWER_FRAGMENT_TAG)
    /**
     * The drawer leaves a 60 dp strip uncovered along the screen's current short side. For
     * example, a portrait screen 1080 px wide at 3 px per dp gives 1080 − 180 = 900 px; landscape
     * uses the screen height instead.
     */
    private val drawerWidth: Int
        get() {
            val orientation = SystemUtils.getOrientation(applicationContext)
            return when (orientation) {
                SystemUtils.Orientation.LANDSCAPE -> WindowUtils.getScreenHeight(this) -
                    WindowUtils.dpToPixel(this, 60f)
                SystemUtils.Orientation.PORTRAIT -> WindowUtils.getScreenWidth(this) -
                    WindowUtils.dpToPixel(this, 60f)
            }
        }
    /**
     * True while any preference fragment is attached. It suppresses the quick poll and the warning
     * confirmation dialog.
     */
    private val preferencesShowing: Boolean
        get() = supportFragmentManager.fragments.any { it is PreferenceFragmentCompat }
    /**
     * Class name of the last center fragment, written by setCenterFragment. It falls back to
     * NavigationFragment when nothing has been stored yet.
     */
    private val activeCenterView: String
        get() = PreferenceDelegate.getString(PERSISTED_FRAGMENT_NAME_KEY)
            ?: NavigationFragment::class.java.name

    /**
     * Limits the permission request to once per activity instance. It is not put in the saved
     * state, so a recreated activity asks again.
     */
    private var permissionsRequested = false
    /**
     * Only clearDrawerView sets this, and onReportButtonUnoccupied reads it to decide whether the
     * report button comes back.
     */
    private var internalReportButtonVisibility = true
    /**
     * Set when a report deep link came from MiniAppService. The report completion and cancel paths
     * and a fling-closed drawer read it once, reset it and relaunch the mini app.
     */
    private var reopenMiniApp = false
    /**
     * A non-null value blocks canShowQuickPoll, so a repeated state with the same poll does not
     * stack a second dialog. It is cleared when the state no longer holds a poll.
     */
    private var quickPollDialog: DialogFragment? = null
    /**
     * Gates canShowQuickPoll and is dismissed in onPause.
     */
    private var newsDialog: DialogInterface? = null
    private var warningConfirmationDialog: AlertDialog? = null
    /**
     * Drives the seconds display of the confirmation dialog. The dialog's dismiss and cancel
     * listeners stop it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var enableGpsDialog: InfoSheet? = null
    /**
     * Held weakly so the activity keeps no bottom sheet alive after the fragment manager has let
     * it go. showDriveCast checks whether the referenced sheet is still visible.
     */
    private var driveCastBottomSheet: WeakReference<InfotainmentBottomSheetWrapper>?
        = null
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so a recreated activity does not run
     * the launching intent again. onNewIntent resets it for each new intent.
     */
    private var intentHandled = false
    /**
     * The current report sheet. updateUiState dismisses it once reporting is no longer in
     * progress.
     */
    private var reportBottomSheet: DialogFragment? = null

    /**
     * Only informs the view model. The drawer actually closes when the next state has no side view
     * and updateUiState calls closeDrawer.
     */
    private val onClosedClickedListener = object : OnCloseClickedListener {
        override fun onCloseClicked() {
            viewModel.onSideViewClosedClicked()
        }
    }

    /**
     * Stores whether the user picked the mini app as start mode, true only for MINI_APP. It then
     * closes the drawer and waits for its animation before opening the chosen screen, so the two
     * transitions do not overlap.
     */
    private val onStartEntryClickListener = object : StartEntryFragment.OnStartEntryClickListener {
        override fun onStartEntryClicked(entry: StartEntryFragment.Entry) {
            PreferenceDelegate.putBoolean(
                PERSISTED_MODE_MINI_APP,
                entry == StartEntryFragment.Entry.MINI_APP,
            )
            lifecycleScope.launch {
                closeDrawer()
                delay(DRAWER_ANIMATION_DURATION_MS)
                when (entry) {
                    StartEntryFragment.Entry.MINI_APP -> showMiniApp(true)
                    StartEntryFragment.Entry.CLASSIC -> viewModel.onOpenClassicViewClicked()
                    StartEntryFragment.Entry.MAP -> viewModel.onOpenMapViewClicked()
                    // Goes through handleSettingsDestination, which opens the traffic page in the
                    // location-publishing web view.
                    StartEntryFragment.Entry.TRAFFIC -> handleSettingsDestination("traffic")
                    StartEntryFragment.Entry.STATUS -> openWebView(InAppUrls.status, showCustomError = true)
                    StartEntryFragment.Entry.POI_SEARCH -> openWebView(InAppUrls.poiSearch)
                }
            }
        }
    }

    /**
     * Passes the enum name, for example "GENERAL". updateUiState later turns that name back into
     * the entry with valueOf.
     */
    private val onSettingsEntryClickListener =
        object : SettingsEntryFragment.OnSettingsEntryClickListener {
            override fun onSettingsEntryClicked(entry: SettingsEntryFragment.Entry) {
                viewModel.onSettingsClicked(entry.name)
            }
        }

    /**
     * Only records a click metric. No navigation follows.
     */
    private val onPremiumEntryClickedListener = object : PremiumEntryFragment.OnPremiumEntryClickedListener {
        override fun onPremiumEntryClicked(entry: PremiumEntryFragment.Entry) {
            MetricDispatcher.click("MenuDrawer", entry.name.lowercase())
        }
    }

    /**
     * The entry name is lowercased to match handleSettingsDestination's keys, so an entry named
     * HELP would become "help". The drawer is closed first and given its animation time.
     */
    private val onServiceEntryClickedListener = object : ServiceEntryFragment.OnServiceEntryClickedListener {
        override fun onServiceEntryClicked(entry: ServiceEntryFragment.Entry) {
            lifecycleScope.launch {
                closeDrawer()
                delay(DRAWER_ANIMATION_DURATION_MS)
                handleSettingsDestination(entry.name.lowercase())
            }
        }
    }

    /**
     * Same drawer-close-then-navigate sequence as the service entries, using the lowercased entry
     * name.
     */
    private val onMoreEntryClickedListener = object : MoreEntryFragment.OnMoreEntryClickedListener {
        override fun onMoreEntryClicked(entry: MoreEntryFragment.Entry) {
            lifecycleScope.launch {
                closeDrawer()
                delay(DRAWER_ANIMATION_DURATION_MS)
                handleSettingsDestination(entry.name.lowercase())
            }
        }
    }

    /**
     * Finishes this activity when the internal finish action arrives. It is registered only
     * between onStart and onStop.
     */
    private val finishActivityBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    /**
     * Moves the whole task to the background instead of finishing, so the activity keeps its
     * state.
     */
    private val moveToBackgroundBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@MainActivity.moveTaskToBack(true)
        }
    }

    /**
     * Fires on the airplane mode action and lets the view model recompute connection-related
     * notifications.
     */
    private val connectionStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            viewModel.onConnectionStateChanged()
        }
    }

    /**
     * Given to each center fragment. Tapping the speed display switches between the classic and
     * map views through the view model.
     */
    private val onSpeedClickedListener = object : BaseCenterFragment.OnSpeedClickedListener {
        override fun onSpeedClicked() {
            viewModel.onToggleViewClicked()
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity starts. Only the web view's dedicated close result is passed on to the
     * view model. Other results, such as a plain back, are ignored.
     */
    private val webViewActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == WebViewActivity.RESULT_CODE_CLOSE) {
            viewModel.onWebViewClosedClicked()
        }
    }

    /**
     * Construction happens in a fixed order: super, then map setup, then views, then flow
     * collection. Injected fields and binding are only usable after their own steps have run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
        } catch (e: BackgroundLockException) {
            AppLogger.e { e.toString() }
            return
        } catch (e: Exception) {
            AppLogger.e(e)
        }

        try {
            // A missing native map library shows up as UnsatisfiedLinkError. It is reported and
            // shown as a toast, and the activity still starts without a working map.
            mapLibreInitializer.init()
        } catch (e: UnsatisfiedLinkError) {
            AppAnalytics.postError(Exception("MapLibre initialization failed", e))
            BlitzerdeNotification.showToast(R.string.android_map_loading_error_message)
        }

        // A fresh launch has no saved state and so starts with false, which lets onResume process
        // the launching intent.
        intentHandled = savedInstanceState?.getBoolean(INTENT_HANDLED_KEY) ?: false

        // Applied before the content view is set, so the first layout already uses the stored
        // orientation.
        applyOrientation()

        // Keeps the persisted start mode in step with the mini app. Showing it from here passes
        // false, so this activity is not finished.
        miniAppLifecycleObserver.startObserving(
            onShowMiniApp = {
                PreferenceDelegate.putBoolean(PERSISTED_MODE_MINI_APP, true)
                showMiniApp(false)
            },
            onCloseMiniApp = {
                PreferenceDelegate.putBoolean(PERSISTED_MODE_MINI_APP, false)
                closeMiniApp()
            },
        )

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The delegate turns raw drawer events into the SimpleDrawerListener callbacks
        // onDrawerOpened, onDrawerClosed and onDrawerFlingClosed further down.
        binding.drawerLayout.addDrawerListener(DrawerListenerDelegate(this))

        // The drawer width is computed once here. The existing top margin is handed to the inset
        // helper so the top inset is applied together with it.
        ViewUtils.setWidth(binding.drawerLeftContainer, drawerWidth)
        val params = binding.drawerLeftContainer.layoutParams as? ViewGroup.MarginLayoutParams
        ViewUtils.applyWindowInsetTop(binding.drawerLeftContainer, params?.topMargin ?: 0)
        val fitSystemWindows = PlatformHelper.shouldFitSystemWindows
        binding.root.fitsSystemWindows = fitSystemWindows
        binding.drawerLayout.fitsSystemWindows = fitSystemWindows

        // Asks at startup only. updateUiState dismisses the dialog on a later state once location
        // is enabled.
        checkLocationServiceState()

        binding.report.setOnClickListener { viewModel.onReportClicked() }
        binding.screenLockIndicator.setOnClickListener { moveTaskToBack(true) }
        TouchBlockingViewHelper.init(binding.touchBlockingView)
        // Removed again in onDestroy, matching this registration.
        newsRepository.addOnUnreadNewsAvailableListener(this)

        // Developer info is collected for the whole lifetime of lifecycleScope. The main state
        // below is gated on RESUMED.
        lifecycleScope.launchAndCollect(developerInfoViewModel.developerInfoUiState) {
            updateDeveloperInfo(it)
        }
        lifecycleScope.launch {
            // State is rendered only while resumed and the collector restarts on each resume.
            // onResume also renders the current value once by itself.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.state.collect { updateUiState(it) }
            }
        }
        lifecycleScope.launch {
            // Events are collected for as long as lifecycleScope lives, not only while resumed.
            // collectLatest would cancel an unfinished handler, but handleMessages never suspends.
            viewModel.events.collectLatest { handleMessages(it) }
        }
        // After a pop, the page on top may be a restored or revealed settings page without this
        // activity's lambdas, so the listeners are applied again.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.fragments.lastOrNull()
            if (fragment is BasePreferenceFragment) {
                applyPreferenceFragmentListeners(fragment)
            }
        }
        // The notification helper is bound to the activity before its views are given to it.
        // onResume binds it again, this time with the in-app repository.
        BlitzerdeNotification.init(this)
        BlitzerdeNotification.initViews(
            binding.notification,
            binding.notificationSticky,
        )


        // The new design draws everything in the compose view and hides the fragment container,
        // the notification wrapper and the report button. The theme recomposes whenever the
        // state's lightTheme flag changes.
        if (newDesignEnabled) {
            binding.notificationWrapper.visibility = View.GONE
            binding.centerFragmentContainer.visibility = View.GONE
            binding.composeView.setContent {
                BlitzerdeTheme(viewModel.state.collectAsStateWithLifecycle().value.lightTheme) {
                    MainScreen(
                        onQuickSettingsClicked = { viewModel.onQuickSettingsClicked() },
                        onDriveCastClicked = {
                            PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_map_button_clicked_once, true)
                            showDriveCast("map_button")
                        },
                        onRadioClicked = {
                            PreferenceDelegate.putBoolean(R.string.key_settings_radio_map_button_clicked_once, true)
                            showRadio()
                        },
                        onOpenStatus = { openWebView(InAppUrls.status, showCustomError = true) },
                        onWarningSelected = { id ->
                            blitzerdeSdk.warningRepository.getWarningById(id)?.detailsUrl?.let { showWarningWebDialog(it) }
                        },
                        onWarningDetailsClicked = { showWarningWebDialog(it) },
                        onStatusClicked = { openWebView(InAppUrls.status, showCustomError = true) },
                        onSettingsDestinationClicked = { handleSettingsDestination(it) },
                    )
                }
            }
            binding.report.visibility = View.GONE
        } else {
            // The classic layout shows the fragment container and the view-based notifications and
            // hides the compose view.
            binding.notificationWrapper.visibility = View.VISIBLE
            binding.report.visibility = View.VISIBLE
            binding.composeView.visibility = View.GONE
            binding.centerFragmentContainer.visibility = View.VISIBLE
        }
    }


    /**
     * Maps a lowercase destination key to an action. Keys in the set are settings pages and go to
     * the view model uppercased, for example "audio" becomes "AUDIO", which updateUiState later
     * resolves with SettingsEntryFragment.Entry.valueOf. Any key not listed here does nothing.
     */
    private fun handleSettingsDestination(destination: String) {
        val mainScreenHandled = setOf("mini_app", "general", "auto_start", "view",
            "audio", "debug", "warnings", "permissions", "notifications")
        if (destination in mainScreenHandled) {
            viewModel.onSettingsClicked(destination.uppercase())
            return
        }
        when (destination) {
            "system" -> BlitzerdeNotification.showToast("Not yet implemented")
            "help" -> openWebView(InAppUrls.help)
            "news" -> openNewsWebView()
            "contact" -> openWebView(InAppUrls.contact, disableNavigationBack = true)
            "traffic" -> openWebView(InAppUrls.traffic, publishLocation = true, showCustomError = true)
            "rate" -> openRatingFragment()
            "thanks" -> openWebView(InAppUrls.thanks)
            "share" -> openWebView(InAppUrls.share)
        }
    }

    /**
     * Adds source=drawer to the news URL, so a news page opened from the drawer can be told apart
     * from the popup, which adds source=popup.
     */
    private fun openNewsWebView() {
        val title = getString(InAppUrls.news.title)
        val url = getString(InAppUrls.news.url).toHttpUrlOrNull()
            ?.newBuilder()
            ?.addEncodedQueryParameter(NEWS_SOURCE, NEWS_SOURCE_DRAWER)
            ?.build()
            .toString()

        openWebView(
            title = title,
            url = url,
        )
    }

    /**
     * The receivers are active only while the activity is started. Finish or move-to-background
     * broadcasts sent while it is stopped are not received.
     */
    override fun onStart() {
        super.onStart()
        registerReceiverExported(finishActivityBroadcastReceiver, INTERNAL_INTENT_FINISH_ACTIVITY)
        registerReceiverExported(moveToBackgroundBroadcastReceiver, INTERNAL_INTENT_MOVE_TO_BACKGROUND)
        registerReceiverExported(connectionStateBroadcastReceiver, "android.intent.action.AIRPLANE_MODE")
    }

    /**
     * Unregistered with the safe variant, which tolerates receivers that are no longer registered.
     */
    override fun onStop() {
        super.onStop()
        unregisterReceiverSafe(moveToBackgroundBroadcastReceiver)
        unregisterReceiverSafe(finishActivityBroadcastReceiver)
        unregisterReceiverSafe(connectionStateBroadcastReceiver)
    }

    /**
     * Renders the whole state every time and is called both by the collector and by onResume. Each
     * step therefore has to cope with being repeated, which is why the show helpers check for an
     * existing instance before creating one.
     */
    internal fun updateUiState(state: MainActivityViewModel.State) {
        if (!newDesignEnabled) {
            // Only the fragment layout chooses a center fragment. setCenterFragment returns
            // without change when a fragment of the same type is already active.
            when (state.mainView) {
                MainViewSelection.CLASSIC -> showClassicFragment()
                MainViewSelection.MAP -> showNavigationFragment()
            }
        }
        try {
            when (val sideView = state.sideView) {
                is MainActivityViewModel.State.SideView.Menu -> {
                    if (!newDesignEnabled) {
                        showNavigationDrawer(
                            category = if (sideView.entry == "SETTINGS") {
                                MenuDrawerFragment.MainEntryFragment.Category.SETTINGS
                            } else {
                                null
                            },
                        )
                    }
                }

                // A null side view closes the drawer, or cleans it up at once if it is already
                // closed.
                null -> {
                    closeDrawer()
                }
            }
        } catch (e: Exception) {
            AppLogger.e(e)
        }
        val settings = state.settings
        AppLogger.d { "Updating $state: $settings" }
        // The settings string must match an Entry constant exactly, for example "WARNINGS". A null
        // value pops every settings page.
        if (settings != null) {
            showSettingsFragment(
                entry = SettingsEntryFragment.Entry.valueOf(settings),
            )
        } else {
            closePreferenceFragments()
        }
        // Listeners are attached again on every render, so fragments restored by the system also
        // get them.
        preferenceFragment?.let { attachNavigationListener(it) }
        ratingFragment?.let { attachNavigationListener(it) }
        (drawerFragment as? MenuDrawerFragment)?.let { attachNavigationDrawerListener(it) }

        updateInAppStatusNotifications(state.notification)
        updateReportButtonState(state)

        val confirmationRequest = state.confirmationRequest
        // The dialog is shown only while no side view and no settings page is on screen, and
        // dismissed otherwise. For example, opening the drawer dismisses it, and the next state
        // without a side view shows it again with a new countdown.
        if (confirmationRequest != null && canDisplayConfirmationDialog(state)) {
            AppLogger.d { "${confirmationRequest.warning.id} ${confirmationRequest.expirationDuration}" }
            showConfirmation(confirmationRequest.warning, confirmationRequest.expirationDuration)
        } else {
            dismissConfirmationDialog()
        }

        // Closes the startup location dialog once the user has enabled location by some other
        // route.
        if (LocationUtils.isLocationEnabled(this)) {
            enableGpsDialog?.dismiss()
        }

        // The lock indicator only shows while the screen lock is active. Tapping it sends the task
        // to the background, as set in onCreate.
        binding.screenLockIndicator.visibility =
            if (state.screenLockActive) View.VISIBLE else View.GONE

        val quickSetting = state.quickSetting
        // showQuickSettings does nothing when a quick settings sheet already exists, so repeated
        // states do not stack sheets.
        if (quickSetting != null) {
            showQuickSettings(quickSetting)
        } else {
            dismissBottomSheet()
        }
        if (state.radioVisible) {
            showRadio()
        } else {
            dismissBottomSheet()
        }

        // showReportBottomSheet guards against duplicates itself. The stored sheet is dismissed
        // once reporting ends.
        if (state.reportingInProgress) {
            showReportBottomSheet()
        } else {
            reportBottomSheet?.dismiss()
        }

        val poll = state.quickPoll
        if (poll != null) {
            // This return ends the render. The poll is the last section, so nothing else is
            // skipped, and the poll is shown on a later state once nothing blocks it.
            if (!canShowQuickPoll()) {
                AppLogger.d { "Cannot show quick poll" }
                return
            }
            val options = poll.options
            quickPollDialog = ComposeSelectionDialog.show(
                fragmentManager = supportFragmentManager,
                id = "QuickPollDialog",
                title = poll.title,
                items = options.map { it.text },
                onDismiss = { viewModel.onQuickPollDismissed() },
                onFeedbackClick = { idx: Int ->
                    viewModel.onQuickPollAnswerSelected(poll.id, options[idx].id)
                },
            )
        } else {
            // Dismissing and clearing the reference allows the next poll to be shown.
            quickPollDialog?.let {
                AppLogger.d { "Dismiss quick poll dialog" }
                it.dismiss()
            }
            quickPollDialog = null
        }
    }

    /**
     * A poll waits while another poll, the news dialog or a settings page is on screen.
     */
    private fun canShowQuickPoll() =
        quickPollDialog == null && newsDialog == null && !preferencesShowing

    /**
     * Used by updateUiState to decide whether a pending confirmation is shown now or dismissed
     * until the state allows it.
     */
    private fun canDisplayConfirmationDialog(state: MainActivityViewModel.State) =
        state.confirmationRequest != null && state.sideView == null && !preferencesShowing

    /**
     * Handles one-shot events, which are shown once and not kept in state. Reporting availability
     * states that have no specific text fall back to the generic message.
     */
    internal fun handleMessages(message: MainActivityViewModel.Message) = when (message) {
        MainActivityViewModel.Message.ReportingInitiated ->
            BlitzerdeNotification.showSuccess(R.string.report_position_saved)
        MainActivityViewModel.Message.WarningConfirmationAcknowledged ->
            BlitzerdeNotification.showSuccess(R.string.toast_confirmation_success)
        is MainActivityViewModel.Message.AppVolumeEnabled ->
            BlitzerdeNotification.showInfo(R.string.toast_user_volume_active)
        is MainActivityViewModel.Message.ReportingNotAvailable -> {
            val messageRes = when (message.availabilityState) {
                ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_NO_YET_MOVED -> R.string.error_report_not_yet_moved
                ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_DISABLED -> R.string.error_report_gps_disabled
                ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_INACCURATE -> R.string.error_report_gps_inaccurate
                ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_NO_INTERNET -> R.string.error_report_no_internet
                else -> R.string.error_report_not_possible
            }
            BlitzerdeNotification.showInfo(messageRes)
        }
    }

    /**
     * Reads the stored orientation and falls back to sensor-driven rotation. It runs again from
     * onSharedPreferenceChanged when the setting changes.
     */
    private fun applyOrientation() {
        requestedOrientation = PreferenceDelegate.getInt(
            R.string.key_settings_general_orientation_selection,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR,
        )
    }

    /**
     * Keeps intentHandled across recreation, so onResume after a rotation does not process the
     * launching intent a second time.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CENTER_FRAGMENT_TAG, activeCenterView)
        outState.putBoolean(INTENT_HANDLED_KEY, intentHandled)
    }

    /**
     * Configuration changes are handled by this activity and passed on so the map style URL can
     * follow them.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        styleUrlProvider.onConfigurationChanged(newConfig)
    }

    /**
     * Runs on every return to the foreground. It binds the notification helper to the in-app
     * repository, gives a restored center fragment its listeners again, and renders the current
     * state at once without waiting for the collector.
     */
    override fun onResume() {
        super.onResume()
        BlitzerdeNotification.init(this, inAppNotificationRepository)
        centerFragment?.apply {
            onDrawerClickedListener = this@MainActivity
            onRadioClickedListener = this@MainActivity
            onSpeedClickedListener = this@MainActivity.onSpeedClickedListener
        }

        if (!newDesignEnabled) {
            // Black mode follows what the active center fragment supports. When there is no center
            // fragment, it is disabled.
            blackModeHandler.enabled = centerFragment?.supportBlackMode ?: false
        }

        requestPermissionsIfNeeded()
        checkUnreadNews()
        checkBatteryOptimization()

        // The launching intent is processed until a matching branch marks it handled. An intent
        // that matches no branch leaves the flag false and is passed through again on the next
        // resume.
        if (!intentHandled) {
            intent?.let { handleIntent(it) }
        }
        updateUiState(viewModel.state.value)
        // Paired with the removal in onPause, so the volume warning only appears while this screen
        // is in front.
        volumeTooLowWarningInterceptor.addOnVolumeTooLowListener(this)
        // Set on every resume, so the new design keeps the report button invisible even though it
        // stays in the layout.
        binding.report.alpha = if (newDesignEnabled) 0f else 1f
    }

    /**
     * Gives the drawer fragment every click listener. It runs when the drawer is created and again
     * on each render for a drawer the fragment manager kept.
     */
    private fun attachNavigationDrawerListener(menuDrawerFragment: MenuDrawerFragment) {
        menuDrawerFragment.onCloseClickedListener = onClosedClickedListener
        menuDrawerFragment.onStartEntryClickedListener = onStartEntryClickListener
        menuDrawerFragment.onSettingsEntryClickListener = onSettingsEntryClickListener
        menuDrawerFragment.onPremiumEntryClickedListener = onPremiumEntryClickedListener
        menuDrawerFragment.onServiceEntryClickedListener = onServiceEntryClickedListener
        menuDrawerFragment.onMoreEntryClickedListener = onMoreEntryClickedListener
        menuDrawerFragment.onDriveCastEntryClickedListener = object : MenuDrawerFragment.OnDriveCastEntryClickedListener {
            override fun onClick() {
                PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_drawer_button_clicked_once, true)
                MetricDispatcher.click("MenuDrawer", "drivecast_entry")
                // The drawer is closed and given its animation time before the bottom sheet opens,
                // so both do not animate at once.
                lifecycleScope.launch {
                    closeDrawer()
                    delay(DRAWER_ANIMATION_DURATION_MS)
                    showDriveCast("drawer")
                }
            }
        }
    }

    /**
     * Resets the handled flag so the new intent is processed even if an earlier one was already
     * handled.
     */
    override fun onNewIntent(intent: Intent) {
        AppLogger.i { "$this onNewIntent $intent" }
        super.onNewIntent(intent)
        intentHandled = false
        handleIntent(intent)
    }

    /**
     * Intents are checked in order: navigation targets from IntentHandler first, then news, then
     * the exact deep link strings. The first match wins and marks the intent handled.
     */
    private fun handleIntent(intent: Intent) {
        AppLogger.i { "$this Handling [${intent.dataString}]" }
        val result = intentHandler.process(intent)
        if (result != null) {
            // The flag is set when this coroutine runs, not at once. The short delay lets the
            // activity settle before the drawer closes and the route or search is passed on.
            lifecycleScope.launch(Dispatchers.Main) {
                intentHandled = true
                delay(DRAWER_ANIMATION_DURATION_MS)
                closeDrawer()

                if (newDesignEnabled) {
                    handleNavigationIntentInNewDesign(result)
                } else {
                    handleNavigationIntentInFragment(result)
                }
            }
            return
        }
        if (intent.isNewsIntent()) {
            // Waits one second before reading the unread news and opens it only when there is
            // some.
            lifecycleScope.launch {
                delay(1.seconds)
                val news = newsRepository.readNews()
                if (news != null) {
                    openWebView("News", news.url, showCustomError = true)
                }
            }
            intentHandled = true
            return
        }
        // Deep links are compared as whole strings. A link with extra path or query parts falls
        // through and stays unhandled.
        when (intent.dataString) {
            "blitzerdex://report" -> {
                AppLogger.d { "$this handling REPORT_WARNING_INTENT_DATA" }
                // Remembers whether the report came from the mini app, so the report callbacks can
                // relaunch it. An intent without the origin extra leaves the flag unchanged.
                intent.extras?.getString(INTENT_ORIGIN_KEY)?.let {
                    reopenMiniApp = it == "MiniAppService"
                }
                viewModel.onReportClicked()
                intentHandled = true
            }
            "blitzerdepro://drivecast/premium" -> {
                lifecycleScope.launch {
                    delay(1.seconds)
                    // Opening is delayed and wrapped in runCatching, so a failure to show the
                    // sheet right after launch is dropped instead of crashing.
                    runCatching { showDriveCast("deep_link", openPremium = true) }
                }
                intentHandled = true
            }
            "blitzerdepro://drivecast" -> {
                lifecycleScope.launch {
                    delay(1.seconds)
                    runCatching { showDriveCast(intent.getStringExtra(INTENT_ORIGIN_KEY) ?: "deep_link") }
                }
                intentHandled = true
            }
            "blitzerdepro://radio" -> {
                lifecycleScope.launch {
                    delay(1.seconds)
                    runCatching { showRadio() }
                }
                intentHandled = true
            }
        }
    }

    /**
     * A route takes precedence over a search query. With neither, nothing is requested.
     */
    private fun handleNavigationIntentInNewDesign(result: IntentHandler.Result) {
        if (result.routable != null) {
            navigationIntentRequests.request(NavigationIntentRequests.Request.Preview(result.routable))
        } else if (result.searchQuery != null) {
            navigationIntentRequests.request(NavigationIntentRequests.Request.Search(result.searchQuery))
        }
    }

    /**
     * An active navigation fragment gets the route or query directly. Otherwise a new one is
     * created with them as arguments.
     */
    private fun handleNavigationIntentInFragment(result: IntentHandler.Result) {
        val navigationFragment = centerFragment as? NavigationFragment
        when {
            result.routable != null -> {
                if (navigationFragment != null) {
                    navigationFragment.showPreview(result.routable)
                } else {
                    showNavigationFragment(destination = result.routable)
                }
            }
            result.searchQuery != null -> {
                if (navigationFragment != null) {
                    navigationFragment.handleSearchIntent(result.searchQuery)
                } else {
                    showNavigationFragment(searchQuery = result.searchQuery)
                }
            }
        }
    }

    /**
     * The news dialog is dismissed and an open report is cancelled whenever the activity leaves
     * the foreground.
     */
    public override fun onPause() {
        super.onPause()
        newsDialog?.dismiss()
        viewModel.onReportingCanceled()
        volumeTooLowWarningInterceptor.removeOnVolumeTooLowListener(this)
    }

    /**
     * Undoes the registrations made in onCreate and removes any confirmation dialog before the
     * window goes away.
     */
    override fun onDestroy() {
        AppLogger.i(TAG) { "onDestroy" }
        clearBlackModeListeners()
        miniAppLifecycleObserver.stopObserving()
        newsRepository.removeOnUnreadNewsAvailableListener(this)
        warningConfirmationDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Touches are passed to the black mode handler.
     */
    override fun onTouchDetected() {
        super.onTouchDetected()
        blackModeHandler.onTouch()
    }

    /**
     * Only a center fragment that is itself a black mode listener is removed from the handler.
     */
    private fun clearBlackModeListeners() {
        (centerFragment as? BlackModeHandler.BlackModeListener)?.let {
            blackModeHandler.removeBlackModeListener(it)
        }
    }

    /**
     * Only listeners that are still null are filled in. A fragment that set its own listener keeps
     * it, for example the rating fragment's back handler, which is set before this call.
     */
    private fun attachNavigationListener(fragment: Fragment) {
        if (fragment is NavigationListener && fragment.onCloseClickedListener == null) {
            fragment.onCloseClickedListener = { dismissAllFragments() }
        }
        if (fragment is NavigationListener && fragment.onBackClickedListener == null) {
            fragment.onBackClickedListener = { supportFragmentManager.popBackStackImmediate() }
        }
    }

    /**
     * The entry count is read once and each pop runs synchronously. With three entries, exactly
     * three pops run and the back stack is empty afterwards.
     */
    private fun dismissAllFragments() {
        repeat(supportFragmentManager.backStackEntryCount) {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Maps each settings entry to a fresh page. The when expression covers every constant, so a
     * new entry makes this fail to compile until it is mapped.
     */
    private fun showSettingsFragment(entry: SettingsEntryFragment.Entry) =
        when (entry) {
            SettingsEntryFragment.Entry.GENERAL ->
                showSettingsFragment(GeneralPreferenceFragment())
            SettingsEntryFragment.Entry.AUTO_START ->
                showSettingsFragment(AutoStartPreferenceFragment())
            SettingsEntryFragment.Entry.AUDIO ->
                showSettingsFragment(AudioPreferenceFragment())
            SettingsEntryFragment.Entry.WARNINGS ->
                showSettingsFragment(WarningsPreferenceFragment())
            SettingsEntryFragment.Entry.VIEW ->
                showSettingsFragment(ViewPreferenceFragment())
            SettingsEntryFragment.Entry.DEBUG ->
                showSettingsFragment(DebugPreferenceFragment())
            SettingsEntryFragment.Entry.MINI_APP ->
                showSettingsFragment(MiniAppPreferenceFragment())
            SettingsEntryFragment.Entry.NOTIFICATIONS ->
                showSettingsFragment(NotificationPreferenceFragment())
            SettingsEntryFragment.Entry.PERMISSIONS ->
                showSettingsFragment(PermissionsPreferenceFragment())
        }

    /**
     * When a tagged settings page already exists, the new instance is discarded and only the
     * listeners of the existing page are refreshed. Otherwise the page is added under the named
     * back stack entry that closePreferenceFragments pops. Committing allowing state loss lets
     * this run from a render after the state was saved.
     */
    private fun showSettingsFragment(
        preferenceFragment: BasePreferenceFragment,
        onCloseClicked: (() -> Unit)? = null,
        onBackClicked: (() -> Unit)? = null,
    ) {
        AppLogger.d { "showSettingsFragment ${preferenceFragment.javaClass.simpleName}" }
        val existingFragment = supportFragmentManager.findFragmentByTag(PREFERENCE_FRAGMENT_TAG)
        if (existingFragment is BasePreferenceFragment) {
            AppLogger.d {
                "Fragment of type ${preferenceFragment.javaClass.simpleName} already present"
            }
            applyPreferenceFragmentListeners(
                existingFragment,
                onCloseClicked,
                onBackClicked,
            )
            return
        }
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, 0)
            .add(R.id.preference_fragment_container, preferenceFragment, PREFERENCE_FRAGMENT_TAG)
            .addToBackStack(PREFERENCE_BACKSTACK)
            .commitAllowingStateLoss()
    }

    /**
     * Without explicit callbacks, close goes to the view model. Back pops a nested page, for
     * example from Audio to General when two pages are stacked. On the last page it pops and then
     * clears the settings state after a short delay, so the close animation is not cut off by
     * closePreferenceFragments.
     */
    private fun applyPreferenceFragmentListeners(
        fragment: BasePreferenceFragment,
        onCloseClicked: (() -> Unit)? = null,
        onBackClicked: (() -> Unit)? = null,
    ) {
        fragment.onCloseClickedListener =
            onCloseClicked
                ?: { viewModel.onSettingsCloseClicked() }
        fragment.onBackClickedListener =
            onBackClicked
                ?: {
                    if (preferenceFragmentStack.size > 1) {
                        supportFragmentManager.popBackStack()
                    } else {
                        supportFragmentManager.popBackStack()
                        lifecycleScope.launch {
                            // Let the close animation of the last settings page finish first
                            delay(PREFERENCE_FRAGMENT_CLOSE_DURATION_MS)
                            viewModel.onSettingsCloseClicked()
                        }
                    }
                }
    }

    /**
     * popBackStack is asynchronous. One pop is queued that removes the root settings entry and
     * every page above it.
     */
    private fun closePreferenceFragments() {
        // Only the root page carries the tag, but nested pages sit above it in the back stack, so
        // the single inclusive pop removes them too.
        if (preferenceFragment != null) {
            supportFragmentManager.popBackStack(
                PREFERENCE_BACKSTACK,
                FragmentManager.POP_BACK_STACK_INCLUSIVE,
            )
        }
    }

    /**
     * Exactly one sticky notice is shown for the current info, with a tap action that leads to the
     * matching system setting or permission prompt. A null or other value removes the sticky
     * notice.
     */
    private fun updateInAppStatusNotifications(notification: MainActivityViewModel.State.Notification?) {
        when (notification) {
            MainActivityViewModel.State.Notification.Info.NoNotificationPermission ->
                BlitzerdeNotification.showSticky(R.string.android_notification_notification_permission_needed) {
                    // The lambda opens the app's system settings page and is given to
                    // PermissionUtils together with the permission request.
                    PermissionUtils.requestPermission(this, POST_NOTIFICATIONS) {
                        SystemUtils.openDeviceAppSettings(this)
                    }
                }
            MainActivityViewModel.State.Notification.Info.NoLocationPermission ->
                BlitzerdeNotification.showSticky(R.string.notification_location_permission_needed) {
                    PermissionUtils.requestPermission(this, ACCESS_FINE_LOCATION) {
                        SystemUtils.openDeviceAppSettings(this)
                    }
                }
            MainActivityViewModel.State.Notification.Info.LocationDisabled ->
                BlitzerdeNotification.showSticky(R.string.notification_enable_gps_location) {
                    SystemUtils.openLocationSettings(this)
                }
            MainActivityViewModel.State.Notification.Info.LocationImprecise ->
                BlitzerdeNotification.showSticky(R.string.location_inaccurate)
            MainActivityViewModel.State.Notification.Info.AirplaneModeEnabled ->
                BlitzerdeNotification.showSticky(
                    R.string.notification_disable_air_place_mode,
                    BlitzerdeNotification.Style.STICKY_WHITE,
                ) {
                    SystemUtils.openAirPlaneModeSettings(this)
                }
            MainActivityViewModel.State.Notification.Info.EnableMobileData ->
                BlitzerdeNotification.showSticky(
                    R.string.notification_enable_mobile_data,
                    BlitzerdeNotification.Style.STICKY_WHITE,
                ) {
                    // Some devices have no mobile data settings screen. The helper then returns
                    // false and a toast explains why nothing opened.
                    if (!SystemUtils.openMobileDataSettings(this)) {
                        BlitzerdeNotification.showToast(R.string.error_settings_side_not_found)
                    }
                }
            else -> BlitzerdeNotification.removeSticky()
        }
    }

    /**
     * Only checks whether location is enabled. A missing permission is handled by the sticky
     * notices instead.
     */
    private fun checkLocationServiceState() {
        if (!LocationUtils.isLocationEnabled(this)) {
            showEnableGpsDialog()
        }
    }

    /**
     * Keeps a reference to the sheet so updateUiState can dismiss it once location is on. The
     * negative button just closes it.
     */
    private fun showEnableGpsDialog() {
        enableGpsDialog = InfoSheet().show(this) {
            style(SheetStyle.DIALOG)
            title(R.string.enable_gps_dialog_title)
            content(R.string.enable_gps_dialog_message)
            onPositive(R.string.enable_gps_dialog_positive_button) {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
            onNegative { }
        }
    }

    /**
     * Builds the list by API level: fine location always, notifications from API 33, Bluetooth
     * connect from API 31. On an API 31 device, for example, the list is location and Bluetooth.
     */
    private fun requestPermissionsIfNeeded() {
        if (permissionsRequested) {
            AppLogger.d { "Permissions already requested once" }
            return
        }
        val permissions = listOfNotNull(
            ACCESS_FINE_LOCATION,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) POST_NOTIFICATIONS else null,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) BLUETOOTH_CONNECT else null,
        )
        PermissionUtils.requestPermissions(this, permissions)
        permissionsRequested = true
    }

    /**
     * The battery feature is activated only when it is not active yet and the user has never seen
     * its dialog.
     */
    private fun checkBatteryOptimization() {
        if (!featureActivationHandler.isFeatureActivated(Feature.BATTERY) &&
            !PreferenceDelegate.getBoolean(R.string.key_settings_battery_optimization_dialog_seen)
        ) {
            featureActivationHandler.activateFeature(Feature.BATTERY)
        }
    }

    /**
     * Up navigation first pops the fragment back stack and only falls back to the default behavior
     * when there is nothing to pop.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (supportFragmentManager.popBackStackImmediate()) {
            return true
        }
        return super.onSupportNavigateUp()
    }

    /**
     * The view model is told about volume key presses, and the key still reaches super so the
     * system changes the volume as usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
            keyCode == KeyEvent.KEYCODE_VOLUME_UP
        ) {
            viewModel.onVolumeButtonsClicked()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Back is offered in order to the view model, the center fragment and registered dispatcher
     * callbacks. Only then does the quit confirmation apply. With confirmation on, the first press
     * shows a hint and records the time, and a second press within 3000 ms closes the app. Since
     * lastBackPress starts at 0, the first press always shows the hint.
     */
    override fun onBackPressed() {
        if (viewModel.onBackPressed()) {
            return
        }
        if (centerFragment?.onBackPressed() == true) {
            return
        }
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            onBackPressedDispatcher.onBackPressed()
            return
        }
        if (PreferenceDelegate.getBoolean(R.string.key_settings_general_confirm_app_close, true) &&
            System.currentTimeMillis() - lastBackPress > MIN_BACK_PRESS_DELAY_MS
        ) {
            BlitzerdeNotification.showInfo(R.string.toast_press_again_to_quit)
            lastBackPress = System.currentTimeMillis()
            return
        }
        closeApp()
    }

    /**
     * A close-app intent only closes the UI. It does not send the close broadcast again.
     */
    override fun onCloseAppIntentReceived() {
        closeUi()
    }

    /**
     * Time of the last back press that showed the quit hint, in milliseconds.
     */
    private var lastBackPress = 0L

    /**
     * Sends the app-wide close broadcast with a one-second delay, then stops the mini app and
     * finishes. If that fails, the process is ended directly.
     */
    private fun closeApp() {
        AppLogger.d { "Closing app" }
        try {
            sendCloseAppBroadcast(
                closeDelay = 1.seconds,
            )
            closeUi()
        } catch (e: Exception) {
            AppLogger.e(e)
            exitProcess(0)
        }
    }

    /**
     * The mini app service is stopped before finishing, so no overlay remains after the UI has
     * closed.
     */
    private fun closeUi() {
        closeMiniApp()
        finish()
    }

    /**
     * Builds the page named by the preference through the fragment factory and passes the
     * preference extras as arguments. The new page replaces the one in the container on an unnamed
     * back stack entry. A missing class name or failed creation returns false.
     */
    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference,
    ): Boolean {
        return try {
            val newFragment =
                supportFragmentManager.fragmentFactory
                    .instantiate(classLoader, checkNotNull(pref.fragment) { "Fragment not found" })
                    .apply {
                        arguments = pref.extras
                        @Suppress("DEPRECATION")
                        setTargetFragment(caller, 0)
                    }
            // Navigation listeners are attached before the commit, so the page has its close and
            // back handlers from its first frame.
            attachNavigationListener(newFragment)
            supportFragmentManager.beginTransaction()
                .replace(R.id.preference_fragment_container, newFragment)
                .addToBackStack(null)
                .commit()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Reacts to only three keys: the background mode key restarts the service, black mode is
     * switched, and orientation is applied again. Other keys are ignored.
     */
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?,
    ) {
        when (key) {
            getString(R.string.key_settings_allow_background_mode) ->
                BlitzerdeService.startService(this)

            getString(R.string.key_settings_view_black_mode) ->
                blackModeHandler.enabled = PreferenceDelegate.getBoolean(key)

            getString(R.string.key_settings_general_orientation_selection) ->
                applyOrientation()
        }
    }

    override fun onDrawerClicked() {
        viewModel.onDrawerClicked()
    }

    /**
     * An open drawer is closed with animation and locked, and cleanup follows in onDrawerClosed. A
     * drawer that is already closed is cleaned up at once.
     */
    internal fun closeDrawer() {
        val drawerLayout = binding.drawerLayout
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            clearDrawerView()
        }
    }

    /**
     * Creates the drawer fragment and opens the drawer only once the fragment reports it is ready.
     * A null category is stored as the string "null". Committing now puts the fragment in place
     * before this method returns, so drawerFragment finds it right away.
     */
    private fun showNavigationDrawer(
        category: MenuDrawerFragment.MainEntryFragment.Category? = null,
    ) {
        // Returns early when the fragment manager is destroyed or a drawer fragment is already
        // added, so repeated renders open the drawer only once.
        if (supportFragmentManager.isDestroyed) {
            AppLogger.i { "Menu drawer not available [FRAGMENT_MANAGER_DESTROYED] for $this" }
            return
        }
        drawerFragment?.let {
            if (it.isAdded) {
                AppLogger.i { "Menu drawer already attached for $this" }
                return
            }
        }
        val fragment = MenuDrawerFragment()
        attachNavigationDrawerListener(fragment)
        fragment.arguments = Bundle().apply {
            putString("category", category.toString())
        }
        fragment.addOnReadyCallback {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.drawer_left_container, fragment, DRAWER_FRAGMENT_TAG)
            .commitNowAllowingStateLoss()
    }

    /**
     * Opens the report sheet at the SDK's current location. An already visible sheet or an unknown
     * location is posted to analytics and nothing opens.
     */
    private fun showReportBottomSheet() {
        val currentReportBottomSheet = supportFragmentManager.fragments.find { it is ReportBottomSheetWrapper }
        if (currentReportBottomSheet != null) {
            AppAnalytics.postError(
                Exception("Attempted to show report bottom sheet when already visible"),
                mapOf("object::reportBottomSheet" to reportBottomSheet.toString()),
            )
            return
        }
        val reportLocation = blitzerdeSdk.location
        if (reportLocation == null) {
            val exception = Exception("Location is null when showing report bottom sheet")
            AppAnalytics.postError(exception)
            return
        }
        reportBottomSheet = ReportBottomSheetWrapper.show(reportLocation, supportFragmentManager)
    }

    /**
     * After a successful report, thanks are shown and reporting ends in the view model. The mini
     * app comes back when the report started there.
     */
    override fun onWarningReported() {
        BlitzerdeNotification.showSuccess(R.string.report_thank_you)
        viewModel.onReportingDone()
        if (reopenMiniApp) {
            reopenMiniApp = false
            showMiniApp(true)
        }
    }

    /**
     * Cancelling a report also relaunches the mini app when the report started there.
     */
    override fun onReportDismissed() {
        viewModel.onReportingCanceled()
        if (reopenMiniApp) {
            reopenMiniApp = false
            showMiniApp(true)
        }
    }

    /**
     * Creates a navigation fragment with the optional route and search query as arguments. When
     * one is already active the new instance is not used, and only the active instance is wired to
     * this activity.
     */
    private fun showNavigationFragment(
        destination: Routable? = null,
        searchQuery: String? = null,
    ) {
        val fragment = NavigationFragment()
        fragment.onNunavInfoClickedListener = this
        fragment.onQuickSettingsClickListener = this
        fragment.onCameraMovedListener = this
        fragment.reportButtonOccupationListener = this
        fragment.arguments = Bundle().apply {
            putSerializable("destination", destination as Serializable?)
            putSerializable("search-query", searchQuery)
        }
        if (!setCenterFragment(fragment)) {
            // The fragment is already shown, so wire the listeners into the active instance
            (supportFragmentManager.findFragmentByTag(CENTER_FRAGMENT_TAG) as? NavigationFragment)?.apply {
                onNunavInfoClickedListener = this@MainActivity
                onQuickSettingsClickListener = this@MainActivity
                onCameraMovedListener = this@MainActivity
                reportButtonOccupationListener = this@MainActivity
            }
        }
    }

    /**
     * An active center fragment is allowed to close gracefully before the classic fragment
     * replaces it. The developer overlay is given no camera, because the classic view has no map.
     */
    private fun showClassicFragment() {
        val fragment = ClassicFragment()
        val currentFragment = centerFragment
        if (currentFragment != null) {
            currentFragment.closeGracefully {
                setCenterFragment(fragment)
            }
        } else {
            setCenterFragment(fragment)
        }
        fragment.reportButtonOccupationListener = this
        fragment.onQuickSettingsClickListener = this
        (supportFragmentManager.findFragmentByTag(CENTER_FRAGMENT_TAG) as? ClassicFragment)?.apply {
            onQuickSettingsClickListener = this@MainActivity
            reportButtonOccupationListener = this@MainActivity
        }
        developerInfoViewModel.onCameraUpdated(null)
    }

    /**
     * Returns true only when a replacement was committed. It returns false when the manager is
     * destroyed, a fragment of the same type is active, or the commit throws. On success it
     * records the class name and sets black mode from the new fragment.
     */
    private fun setCenterFragment(fragment: BaseCenterFragment): Boolean {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isDestroyed) {
            AppLogger.d { "Fragment manager destroyed" }
            return false
        }
        if (centerFragment?.javaClass?.simpleName == fragment.javaClass.simpleName) {
            AppLogger.d { "Fragment of type [${fragment.javaClass.simpleName}] already active" }
            return false
        }
        if (centerFragment?.javaClass == fragment.javaClass) {
            fragmentManager.findFragmentByTag(CENTER_FRAGMENT_TAG)?.let {
                fragmentManager.beginTransaction().remove(it).commit()
            }
        }
        // The container takes the outgoing fragment's background before the replacement. The enter
        // animation is used only when a fragment is already there.
        binding.centerFragmentContainer.background = centerFragment?.background
        fragment.onDrawerClickedListener = this
        fragment.onRadioClickedListener = this
        fragment.onSpeedClickedListener = onSpeedClickedListener
        try {
            val transaction = fragmentManager.beginTransaction()
            if (centerFragment != null) {
                transaction.setCustomAnimations(R.anim.enter_from_right, 0)
            }
            transaction.replace(R.id.center_fragment_container, fragment, CENTER_FRAGMENT_TAG).commit()
        } catch (e: Exception) {
            AppLogger.e { e.toString() }
            return false
        }
        blackModeHandler.enabled = fragment.supportBlackMode
        PreferenceDelegate.putString(PERSISTED_FRAGMENT_NAME_KEY, fragment.javaClass.name)
        return true
    }

    /**
     * Opens the rating page above settings. Its back action clears every fragment and reopens the
     * drawer on the service category, and close comes from attachNavigationListener.
     */
    internal fun openRatingFragment() {
        val fragment = RatingFragment()
        fragment.onBackClickedListener = {
            dismissAllFragments()
            showNavigationDrawer(MenuDrawerFragment.MainEntryFragment.Category.SERVICE)
        }
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, 0)
            .replace(R.id.preference_fragment_container, fragment, RATING_FRAGMENT_TAG)
            .addToBackStack(null)
            .commit()
        attachNavigationListener(fragment)
    }

    /**
     * Only the fragment layout shows this dialog, and only one at a time. It cannot be cancelled
     * by the user. Each button sends a confirmation status to the view model, and the dialog
     * closes from updateUiState once the state no longer allows it.
     */
    private fun showConfirmation(warning: Warning, countdown: Duration) {
        if (newDesignEnabled) {
            AppLogger.d(TAG) { "Skipping confirmation dialog in new design" }
            return
        }
        if (warningConfirmationDialog?.isShowing == true) {
            AppLogger.d { "Confirmation is already showing - skipping confirmation" }
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_warning_confirmation, null)
        val dialog = MaterialAlertDialogBuilder(this)
            .setOnDismissListener { countDownTimer?.cancel() }
            .setOnCancelListener { countDownTimer?.cancel() }
            .setView(view)
            .setCancelable(false)
            .show()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        warningConfirmationDialog = dialog

        view.findViewById<View>(R.id.seenYes)?.setOnClickListener {
            viewModel.onWarningConfirmed(warning.id, BlitzerdeClient.ConfirmationStatus.SEEN)
        }
        view.findViewById<View>(R.id.seenNo)?.setOnClickListener {
            viewModel.onWarningConfirmed(warning.id, BlitzerdeClient.ConfirmationStatus.NOT_SEEN)
        }
        view.findViewById<View>(R.id.cancel)?.setOnClickListener {
            viewModel.onWarningConfirmed(warning.id, BlitzerdeClient.ConfirmationStatus.DISCARDED)
        }
        val countdownView = view.findViewById<TextView>(R.id.countdown)
        countdownView?.setOnClickListener {
            viewModel.onWarningConfirmed(warning.id, BlitzerdeClient.ConfirmationStatus.DISCARDED)
        }
        view.findViewById<ImageView>(R.id.icon)?.setImageResource(
            WarningIconProvider.getIconResource(this, warning),
        )

        // Ticks every second and shows whole seconds left, for example 7400 ms remaining shows
        // "7".
        countDownTimer = object : CountDownTimer(countdown.inWholeMilliseconds, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                countdownView?.text = (millisUntilFinished / 1000L).toString()
            }

            override fun onFinish() {
            }
        }.apply { start() }
    }

    private fun dismissConfirmationDialog() {
        warningConfirmationDialog?.dismiss()
    }

    @Deprecated("Use ReportBottomSheetWrapper instead")
    /**
     * Create warning report
     *
     * @param type the warning type that the user reported
     * @param reportLocation the location where the user report the warning
     */
    fun onReportReady(type: Warning.Type, reportLocation: Location) {
        // Reporting ends in the view model before the SDK call. The thanks message in finally
        // appears whether the call succeeds or throws. When the mini app is relaunched, which
        // finishes this activity, it is shown as a toast instead of an in-app notice.
        viewModel.onReportingDone()
        try {
            blitzerdeSdk.reportWarning(
                reportLocation,
                type,
                object : BlitzerdeClient.Callback {
                    override fun onSuccess() {
                    }

                    override fun onError(e: Exception) {
                        AppLogger.e(e)
                    }
                },
            )
        } catch (e: Exception) {
            AppLogger.e(e)
        } finally {
            if (reopenMiniApp) {
                reopenMiniApp = false
                showMiniApp(true)
                BlitzerdeNotification.showToast(R.string.report_thank_you)
            } else {
                BlitzerdeNotification.showInfo(R.string.report_thank_you)
            }
        }
    }

    @Deprecated("Use ReportBottomSheetWrapper instead")
    fun onReportCanceled() {
        viewModel.onReportingCanceled()
        if (reopenMiniApp) {
            reopenMiniApp = false
            showMiniApp(true)
        }
    }

    /**
     * Unlocks the drawer once fully open so the user can swipe it closed. clearDrawerView locks it
     * again.
     */
    override fun onDrawerOpened() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * A drawer swiped closed during a report from the mini app relaunches the mini app before the
     * view model learns the side view was dragged closed.
     */
    override fun onDrawerFlingClosed() {
        AppLogger.d { "onDrawerFlingClosed ${viewModel.state.value.reportingInProgress} $reopenMiniApp" }
        if (viewModel.state.value.reportingInProgress && reopenMiniApp) {
            reopenMiniApp = false
            showMiniApp(true)
        }

        viewModel.onSideViewDraggedClosed()
    }

    /**
     * The view model learns the drawer is closed first, then the drawer fragment is removed.
     */
    override fun onDrawerClosed() {
        viewModel.onSideViewClosed()
        clearDrawerView()
    }

    /**
     * Locks the drawer closed, shows the report button again unless the center fragment occupies
     * its spot, and removes the drawer fragment, so the next open builds a new one.
     */
    private fun clearDrawerView() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        if (centerFragment?.reportButtonOccupied == false) {
            binding.report.visibility = View.VISIBLE
            internalReportButtonVisibility = true
        }

        drawerFragment?.let { fragment ->
            try {
                AppLogger.d { "Drawer closed -> removing ${fragment.javaClass.simpleName}" }
                supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
            } catch (e: Exception) {
                AppLogger.e { "$e" }
            }
        }
    }

    /**
     * Black mode takes precedence: in black mode the black-mode icon shows even when reporting is
     * unavailable.
     */
    private fun updateReportButtonState(state: MainActivityViewModel.State) {
        val icon = when {
            state.blackMode -> R.drawable.ic_report_black_mode
            !state.reportingAvailable -> R.drawable.ic_report_disabled
            else -> R.drawable.ic_report
        }
        binding.report.setImageResource(icon)
    }

    /**
     * The mini app needs the overlay permission. Without it, the settings prompt only appears
     * while the activity is in the foreground. With it, the service starts, and the activity
     * finishes only when finishActivity is true.
     */
    internal fun showMiniApp(finishActivity: Boolean) {
        if (isFinishing || isDestroyed) {
            // If the MainActivity is already finishing or destroyed, we cannot show the mini app.
            AppLogger.d { "MainActivity is already finishing or destroyed, cannot show mini app." }
            return
        }
        if (!SystemUtils.canDrawOverlays(this)) {
            if (inForeground) {
                val message = getString(R.string.overlay_request_needed_dialog_miniapp_summary)
                SettingsUtils.openOverlayPermissionsDialog(this, message)
            }
        } else {
            MiniAppService.startService(this, finishActivity)
            if (finishActivity) {
                finish()
            }
        }
    }

    private fun closeMiniApp() {
        MiniAppService.stopService(this)
    }

    /**
     * Resolves an in-app URL's title, URL and optional top bar color from resources and passes
     * them to the general overload.
     */
    private fun openWebView(
        inAppUrl: InAppUrl,
        publishLocation: Boolean = false,
        showCustomError: Boolean = false,
        disableNavigationBack: Boolean = false,
    ) {
        openWebView(
            title = getString(inAppUrl.title),
            url = getString(inAppUrl.url),
            topBarColor = inAppUrl.color?.let(::getColor),
            publishLocation = publishLocation,
            showCustomError = showCustomError,
            disableNavigationBack = disableNavigationBack,
        )
    }

    /**
     * Picks the location-publishing web view when requested, adds the shared query parameters to
     * the URL, and launches through the result launcher so a close result reaches the view model.
     */
    private fun openWebView(
        title: String,
        url: String,
        topBarColor: Int? = null,
        publishLocation: Boolean = false,
        showCustomError: Boolean = false,
        disableNavigationBack: Boolean = false,
    ) {
        Intent(
            this,
            if (publishLocation) {
                LocationPublishingWebViewActivity::class.java
            } else {
                WebViewActivity::class.java
            },
        ).apply {
            putExtra("title", title)
            topBarColor?.let { putExtra("top-bar-color", it) }
            putExtra("use-custom-error-ui", showCustomError)
            putExtra("disable-navigation-back", disableNavigationBack)
            putExtra(
                "url",
                WebViewActivityUtils.applyQueryParameters(url, queryParamProvider.getQueryParams()),
            )
            webViewActivityLauncher.launch(this)
        }
    }

    /**
     * The classic view gets no camera data, so the overlay shows none even when a map fragment
     * reports a move.
     */
    override fun onCameraMoved(cameraPosition: CameraPosition) {
        if (centerFragment is ClassicFragment) {
            developerInfoViewModel.onCameraUpdated(null)
            return
        }
        developerInfoViewModel.onCameraUpdated(cameraPosition)
    }

    /**
     * Rebuilds the overlay from scratch on every state. A null developer info hides it.
     */
    private fun updateDeveloperInfo(uiState: DeveloperInfoViewModel.UiState) {
        val developerInfo = uiState.developerInfo
        if (developerInfo == null) {
            binding.developerInfoOverlay.visibility = View.GONE
            return
        }
        binding.developerInfoOverlay.visibility = View.VISIBLE
        binding.developerInfoOverlay.removeAllViews()
        val entries = DeveloperInfoFormatter.format(developerInfo)
        entries.forEach { entry ->
            val entryView = entry.toView(this)
            binding.developerInfoOverlay.addView(entryView)
        }
    }

    /**
     * Opens the info page whose title and URL come from string resources.
     */
    override fun onNunavInfoClicked() {
        openWebView(
            title = getString(R.string.nunav),
            url = getString(R.string.url_nunav),
        )
    }

    /**
     * News arriving while not resumed is not shown here. onResume checks for unread news again.
     */
    override fun onUnreadNewsAvailable() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            checkUnreadNews()
        }
    }

    private fun checkUnreadNews() {
        val news = newsRepository.readNews() ?: return
        showNewsPopUp(news)
    }

    /**
     * Shows the news as a timed web sheet tagged with source=popup. Its display time in
     * milliseconds is turned into a Duration. Failures are only logged.
     */
    private fun showNewsPopUp(news: News) {
        try {
            val additionalParams = queryParamProvider.getQueryParams() +
                mapOf(NEWS_SOURCE to NEWS_SOURCE_POPUP)
            val url = WebViewActivityUtils.applyQueryParameters(
                news.url,
                additionalParams,
            )
            WebViewBottomSheet.show(
                supportFragmentManager,
                url,
                news.displayDurationMs.toDuration(DurationUnit.MILLISECONDS),
            )
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    override fun onQuickSettingsClicked() {
        viewModel.onQuickSettingsClicked()
    }

    /**
     * Opens the quick settings sheet on the tab for the selection: audio is tab 0, view is tab 1,
     * and any other selection uses the sheet's default. It does nothing when a sheet already
     * exists.
     */
    private fun showQuickSettings(selection: MainActivityViewModel.State.QuickSetting) {
        val fragmentManager = supportFragmentManager
        val existingDialog = fragmentManager.fragments.find { it is QuickSettingsBottomSheetWrapper }
        if (existingDialog != null) {
            return
        }

        val defaultPosition = when (selection) {
            MainActivityViewModel.State.QuickSetting.AUDIO -> 0
            MainActivityViewModel.State.QuickSetting.VIEW -> 1
            else -> null
        }
        QuickSettingsBottomSheetWrapper.show(
            fragmentManager = fragmentManager,
            tabIndex = defaultPosition,
            onShowAllAudioSettingsClick = {
                it.dismiss()
                viewModel.onSettingsClicked("AUDIO")
            },
            onShowAllViewSettingsClick = {
                it.dismiss()
                viewModel.onSettingsClicked("VIEW")
            },
            onShowMiniAppClick = { showMiniApp(true) },
            onDismissCallback = viewModel::onQuickSettingsDismissed,
        )
    }

    override fun onRadioClicked() {
        viewModel.onRadioClicked()
    }

    /**
     * The radio sheet is opened only once, and its dismissal is reported to the view model.
     */
    private fun showRadio() {
        val fragmentManager = supportFragmentManager
        val existingDialog = fragmentManager.fragments.find { it is RadioBottomSheetWrapper }
        if (existingDialog != null) {
            return
        }
        RadioBottomSheetWrapper.show(fragmentManager) {
            viewModel.onRadioDismissed()
        }
    }

    /**
     * Removes the audio and view bottom sheets by the class-name tags they are stored under.
     */
    private fun dismissBottomSheet() {
        supportFragmentManager.findFragmentByTag(AudioBottomSheet::class.java.name)?.let {
            supportFragmentManager
                .beginTransaction()
                .remove(it)
                .commit()
        }
        supportFragmentManager.findFragmentByTag(ViewBottomSheet::class.java.name)?.let {
            supportFragmentManager
                .beginTransaction()
                .remove(it)
                .commit()
        }
    }

    /**
     * A center fragment that uses the report button's spot hides the button.
     */
    override fun onReportButtonOccupied() {
        binding.report.visibility = View.GONE
    }

    /**
     * When the spot is free, the button comes back only if the last drawer cleanup allowed it.
     */
    override fun onReportButtonUnoccupied() {
        binding.report.visibility =
            if (internalReportButtonVisibility) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    companion object {
        private const val TAG = "MainActivity"
        const val INTENT_ORIGIN_KEY = "intent-origin"
        /**
         * Action strings for the internal broadcasts received between onStart and onStop.
         */
        const val INTERNAL_INTENT_FINISH_ACTIVITY = "net.ixdavel.blitzerde.FINISH_ACTIVITY"
        const val INTERNAL_INTENT_MOVE_TO_BACKGROUND = "net.ixdavel.blitzerde.MOVE_TO_BACKGROUND"
        const val PREFERENCE_FRAGMENT_TAG = "preference-fragment"
        /**
         * Name of the back stack entry that closePreferenceFragments pops inclusively.
         */
        const val PREFERENCE_BACKSTACK = "preference-backstack"
        const val PERSISTED_FRAGMENT_NAME_KEY = "persisted-fragment-name-key"
        const val PERSISTED_MODE_MINI_APP = "persisted-fragment-mini-app"
        private const val NEWS_SOURCE = "source"
        private const val NEWS_SOURCE_DRAWER = "drawer"
        private const val NEWS_SOURCE_POPUP = "popup"

        private const val INTENT_HANDLED_KEY = "intent-handled"
        private const val CENTER_FRAGMENT_TAG = "center-fragment"
        private const val RATING_FRAGMENT_TAG = "rating-fragment"
        private const val DRAWER_FRAGMENT_TAG = "drawer-fragment"
        /**
         * Window for a second back press to close the app.
         */
        private const val MIN_BACK_PRESS_DELAY_MS = 3000L
        /**
         * Wait before navigating after a drawer close, so the drawer animation can finish.
         */
        private const val DRAWER_ANIMATION_DURATION_MS = 300L
        /**
         * Wait before clearing settings state after the last page is popped, so its close
         * animation can finish.
         */
        private const val PREFERENCE_FRAGMENT_CLOSE_DURATION_MS = 100L
    }

    /**
     * While a settings page is showing, the warning is a system toast. Otherwise it is an in-app
     * error notice.
     */
    override fun onVolumeTooLow() {
        val isPreferenceVisible = preferenceFragmentStack.isNotEmpty()
        if (!isPreferenceVisible) {
            BlitzerdeNotification.showError(R.string.toast_low_volume)
        } else {
            showToast(R.string.toast_low_volume)
        }
    }

    /**
     * Opens the infotainment sheet unless the one still referenced is visible. Sound settings
     * close the sheet and open quick settings on the audio tab. The disable survey leads to a
     * contact web page.
     */
    private fun showDriveCast(source: String, openPremium: Boolean = false) {
        val isShowing = driveCastBottomSheet?.get()?.isVisible == true

        if (isShowing) {
            AppLogger.d { "DriveCast already visible, skipping show." }
            return
        }

        val bottomSheet = InfotainmentBottomSheetWrapper.show(
            fragmentManager = supportFragmentManager,
            source = source,
            openPremium = openPremium,
            onShowDisableSurvey = {
                DisableReasonDialog.show(supportFragmentManager) {
                    WebViewActivity.show(
                        context = this,
                        url = "https://links.example/drivecast-contact/",
                        title = "DriveCast",
                    )
                }
            },
            onSoundSettingsClick = {
                it.dismiss()
                viewModel.onQuickSettingsClicked(MainActivityViewModel.State.QuickSetting.AUDIO)
            },
        )

        // Only a weak reference is kept, so a sheet the fragment manager has dropped no longer
        // counts as showing.
        driveCastBottomSheet = WeakReference(bottomSheet)
    }

    /**
     * Opens the warning details web sheet with the shared query parameters, unless one is already
     * visible.
     */
    private fun showWarningWebDialog(url: String) {
        val manager = supportFragmentManager

        val isDialogAlreadyVisible = manager.fragments.any { it is WebViewBottomSheet }
        if (isDialogAlreadyVisible) return

        val finalUrl = WebViewActivityUtils.applyQueryParameters(url, queryParamProvider.getQueryParams())

        WebViewBottomSheet.show(manager, finalUrl)
    }
}
