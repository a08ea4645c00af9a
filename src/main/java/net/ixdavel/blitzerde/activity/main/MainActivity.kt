/*
 * Runs the app's main screen: a center view (NavigationFragment or ClassicFragment), a left drawer
 * that holds either the navigation menu or the report flow, a full-screen container for settings
 * and rating screens, sticky in-app banners and a debug overlay. Most visible state comes from
 * MainViewModel. onCreate collects its uiState and messageState flows, updateUiState maps each
 * snapshot onto fragments and drawers, and user actions travel back to the view model through
 * listener callbacks. Fragments are found by tag rather than held in fields, and onResume
 * re-attaches this activity's listeners to whatever fragments the FragmentManager has restored.
 * Receivers, the preference listener, the confirmation listener and the background service are
 * started and stopped in matching lifecycle callbacks, while a process-lifecycle observer starts
 * or stops the mini app.
 */
package net.ixdavel.blitzerde.activity.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.format.DateUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.maxkeppeler.sheets.info.InfoSheet
import com.squareup.okhttp.HttpUrl
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collectLatest
import net.ixdavel.blitzerde.BlitzerdeApplication
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.BackgroundLockException
import net.ixdavel.blitzerde.activity.main.drawer.DrawerListenerDelegate
import net.ixdavel.blitzerde.activity.main.drawer.OnCloseClickedListener
import net.ixdavel.blitzerde.activity.main.drawer.SimpleDrawerListener
import net.ixdavel.blitzerde.activity.main.drawer.navigation.MoreEntryFragment
import net.ixdavel.blitzerde.activity.main.drawer.navigation.NavigationDrawerFragment
import net.ixdavel.blitzerde.activity.main.drawer.navigation.PremiumEntryFragment
import net.ixdavel.blitzerde.activity.main.drawer.navigation.ServiceEntryFragment
import net.ixdavel.blitzerde.activity.main.drawer.navigation.SettingsEntryFragment
import net.ixdavel.blitzerde.activity.main.drawer.navigation.StartEntryFragment
import net.ixdavel.blitzerde.activity.main.drawer.report.ReportDrawerFragment
import net.ixdavel.blitzerde.activity.webview.LocationPublishingWebViewActivity
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider
import net.ixdavel.blitzerde.activity.webview.WebViewActivity
import net.ixdavel.blitzerde.audio.sheet.AudioBottomSheet
import net.ixdavel.blitzerde.blackmode.BlackModeHandler
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.core.common.car.CarConnection
import net.ixdavel.blitzerde.core.common.news.NewsNotificationDispatcher
import net.ixdavel.blitzerde.core.common.service.BlitzerdeService
import net.ixdavel.blitzerde.core.common.utils.registerReceiverExported
import net.ixdavel.blitzerde.core.common.utils.unregisterReceiverSafe
import net.ixdavel.blitzerde.core.common.utils.LocationUtils
import net.ixdavel.blitzerde.core.common.warning.resources.WarningIconProvider
import net.ixdavel.blitzerde.databinding.ActivityMainBinding
import net.ixdavel.blitzerde.intent.IntentHandler
import net.ixdavel.blitzerde.map.style.StyleProvider
import net.ixdavel.blitzerde.miniapp.MiniAppService
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.navigation.NavigationListener
import net.ixdavel.blitzerde.news.News
import net.ixdavel.blitzerde.news.NewsRepository
import net.ixdavel.blitzerde.news.dialog.NewsWebViewDialogHandler
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.notification.energy.BatterySavingModeNotificationHandler
import net.ixdavel.blitzerde.notification.lifecycle.BackgroundNotificationHandler
import net.ixdavel.blitzerde.platform.PlatformHelper
import net.ixdavel.blitzerde.preferences.AudioPreferenceFragment
import net.ixdavel.blitzerde.preferences.AutoStartPreferenceFragment
import net.ixdavel.blitzerde.preferences.BasePreferenceFragment
import net.ixdavel.blitzerde.preferences.DebugPreferenceFragment
import net.ixdavel.blitzerde.preferences.GeneralPreferenceFragment
import net.ixdavel.blitzerde.preferences.MiniAppPreferenceFragment
import net.ixdavel.blitzerde.preferences.PermissionsPreferenceFragment
import net.ixdavel.blitzerde.preferences.ViewPreferenceFragment
import net.ixdavel.blitzerde.preferences.WarningsPreferenceFragment
import net.ixdavel.blitzerde.preferences.system.Feature
import net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler
import net.ixdavel.blitzerde.rating.RatingFragment
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.utils.PermissionUtils
import net.ixdavel.blitzerde.utils.SettingsUtils
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.blitzerde.utils.ViewUtils
import net.ixdavel.blitzerde.utils.LocaleUtils
import net.ixdavel.blitzerde.utils.WebViewActivityUtils
import net.ixdavel.blitzerde.views.BaseCenterFragment
import net.ixdavel.blitzerde.views.classic.ClassicFragment
import net.ixdavel.blitzerde.views.navigation.NavigationFragment
import net.ixdavel.blitzerde.viewsheet.ViewBottomSheet
import net.ixdavel.blitzerde.waking.WakeupHandler
import net.ixdavel.blitzerde.warning.dialog.WarningWebViewDialogHandler
import net.ixdavel.blitzerde.widget.helper.TouchBlockingViewHelper
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.core.utils.ServiceUtils
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils

/**
 * Implements many callback interfaces so that center fragments, drawers, repositories, bottom
 * sheets and the preference library can call back into the activity. Those references are set when
 * fragments are created and set again in onResume, because restored fragments come back without
 * them.
 */
@AndroidEntryPoint
class MainActivity : BaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    BaseCenterFragment.OnDrawerClickedListener, ConfirmationRepository.ConfirmationListener,
    ReportDrawerFragment.ReportListener, SimpleDrawerListener, NewsRepository.OnUnreadNewsAvailableListener,
    NavigationFragment.OnNunavInfoClickedListener, NavigationFragment.OnOpenSoundSettingsListener,
    NavigationFragment.OnOpenViewSettingsListener, NavigationFragment.OnCameraMovedListener,
    BaseCenterFragment.ReportButtonOccupationListener, PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Activity-scoped view model whose uiState drives the center view, the drawer, the settings
     * screens, the banners and the report icon. Besides being collected, its current value is read
     * directly in onBackPressed, onDrawerFlingClosed and canDisplayConfirmationDialog.
     */
    private val mainViewModel by viewModels<MainViewModel>()

    private lateinit var binding: ActivityMainBinding

    /**
     * Shared handler for delayed UI work such as drawer entry actions and intent routing. finish()
     * clears everything queued on it.
     */
    @Inject
    lateinit var handler: Handler

    @Inject
    lateinit var blackModeHandler: BlackModeHandler

    @Inject
    lateinit var newsRepository: NewsRepository

    @Inject
    lateinit var wakeupHandler: WakeupHandler

    @Inject
    lateinit var blitzerdeClient: BlitzerdeClient

    @Inject
    lateinit var intentHandler: IntentHandler

    @Inject
    lateinit var backgroundNotificationHandler: BackgroundNotificationHandler

    @Inject
    lateinit var audioPlayer: AudioPlayer

    @Inject
    lateinit var newsNotificationDispatcher: NewsNotificationDispatcher

    @Inject
    lateinit var locationProvider: LocationProvider

    @Inject
    lateinit var batterySavingModeNotificationHandler: BatterySavingModeNotificationHandler

    @Inject
    lateinit var styleProvider: StyleProvider

    @Inject
    lateinit var blitzerdeSdk: BlitzerdeSdk

    @Inject
    lateinit var textToSpeechHandler: TextToSpeechHandler

    @Inject
    lateinit var featureActivationHandler: FeatureActivationHandler

    @Inject
    lateinit var developerInfoViewModel: DeveloperInfoViewModel

    @Inject
    lateinit var queryParamProvider: QueryParamProvider

    /**
     * Any runnable stored here is removed from the handler in onPause, so it cannot run while the
     * activity is not in the foreground.
     */
    private var scheduledShowReportDrawer: Runnable? = null

    /**
     * Set from the intent-origin extra of the report deep link. After a report is sent or
     * cancelled, or after the drawer is flung shut during reporting, it is cleared and the mini
     * app is started again with the activity finishing.
     */
    private var reopenMiniApp = false

    /**
     * Handle of the news pop-up, dismissed in onPause so the dialog does not stay open after the
     * activity is paused.
     */
    private var newsDialog: DialogInterface? = null

    /**
     * Timer of the currently shown confirmation dialog. The dialog's dismiss and cancel listeners
     * stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Time of the last back press that only showed the "press again" hint. It starts at 0, so the
     * difference from the current time is always large on the first press and the hint is shown.
     */
    private var lastBackPress: Long = 0

    /**
     * Runs during construction, before the framework attaches a base context and before onCreate.
     */
    init {
        LocaleUtils.applyUserLocale(this)
    }

    /**
     * Looked up by tag on every access rather than cached. It therefore reflects fragments
     * restored after recreation, and it yields null when nothing carries the tag or the tagged
     * fragment is not a BaseCenterFragment.
     */
    private val currentCenterFragment: BaseCenterFragment?
        get() = supportFragmentManager.findFragmentByTag(
            CENTER_FRAGMENT_TAG
        ) as? BaseCenterFragment

    private val currentPreferenceFragment: BasePreferenceFragment?
        get() = supportFragmentManager.findFragmentByTag(
            PREFERENCE_FRAGMENT_TAG
        ) as? BasePreferenceFragment

    private val ratingFragment: Fragment?
        get() = supportFragmentManager.findFragmentByTag(RATING_FRAGMENT_TAG)

    /**
     * Class name that setCenterFragment last persisted. It falls back to NavigationFragment's name
     * when nothing is stored, and onSaveInstanceState writes it into the bundle under
     * CENTER_FRAGMENT_TAG.
     */
    private val activeCenterView: String
        get() = PreferenceDelegate.getString(PERSISTED_FRAGMENT_NAME_KEY) ?: NavigationFragment::class.java.name

    private val drawerFragment: Fragment?
        get() = supportFragmentManager.findFragmentByTag(DRAWER_FRAGMENT_TAG)

    /**
     * Creates a new ReportDrawerFragment on every read, with this activity as its report listener.
     * A caller must keep the returned instance, because a second read yields a different fragment.
     */
    private val reportDrawerFragment: ReportDrawerFragment
        get() {
            val fragment = ReportDrawerFragment()
            fragment.setReportListener(this)
            return fragment
        }

    /**
     * Bottom sheets are found by their class name, the same tag that showAudioBottomSheet and
     * showViewBottomSheet pass to show().
     */
    private val audioBottomSheetFromStack: AudioBottomSheet?
        get() = supportFragmentManager
            .findFragmentByTag(AudioBottomSheet::class.java.name) as? AudioBottomSheet

    private val viewBottomSheetFromStack: ViewBottomSheet?
        get() = supportFragmentManager
            .findFragmentByTag(ViewBottomSheet::class.java.name) as? ViewBottomSheet

    /**
     * Like reportDrawerFragment, each read builds a new drawer with all five entry listeners and
     * its close listener already attached.
     */
    private val navigationDrawerFragment: NavigationDrawerFragment
        get() = NavigationDrawerFragment().also { attachNavigationDrawerListener(it) }

    /**
     * Leaves a 60dp strip next to the drawer. In landscape it subtracts from the screen height
     * instead of the width. For example, if the height is reported as 1080 px and 60dp converts to
     * 165 px at density 2.75, the drawer gets 915 px.
     */
    private val drawerWidth: Int
        get() = when (SystemUtils.getOrientation(applicationContext)) {
            SystemUtils.Orientation.LANDSCAPE -> {
                WindowUtils.getScreenHeight(this) - WindowUtils.dpToPixel(this, 60f)
            }
            SystemUtils.Orientation.PORTRAIT -> {
                WindowUtils.getScreenWidth(this) - WindowUtils.dpToPixel(
                    this,
                    60f
                )
            }
        }

    /**
     * True only when no confirmation dialog is showing, the ui state has no side view (menu or
     * report drawer), and no preference screen is in the fragment manager. In any other case
     * onConfirmationNeeded drops the request instead of queuing it.
     */
    private val canDisplayConfirmationDialog: Boolean
        get() {
            return warningConfirmationDialog?.isShowing != true &&
                    mainViewModel.uiState.value.sideView == null &&
                    !isSettingsUiShowing
        }

    /**
     * Set by onConfirmationNeeded to the dialog it shows. It is also used for the showing check
     * and is dismissed in onDestroy.
     */
    var warningConfirmationDialog: AlertDialog? = null

    /**
     * Matches any PreferenceFragmentCompat, including screens pushed by onPreferenceStartFragment
     * that carry no tag.
     */
    private val isSettingsUiShowing: Boolean
        get() {
            return supportFragmentManager.fragments.any { it is PreferenceFragmentCompat }
        }

    private val locationPermissionGranted: Boolean
        get() = PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below that it counts
     * as granted, so only the location permission decides whether the service starts and location
     * updates begin.
     */
    private val notificationPermissionGranted: Boolean
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            true
        } else {
            PermissionUtils.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        }

    /**
     * The drawer's close button only informs the view model. The drawer actually closes when
     * updateUiState next renders a null side view and calls closeDrawer.
     */
    private val onClosedClickedListener = object : OnCloseClickedListener {
        override fun onCloseClicked() {
            mainViewModel.onSideViewClosedClicked()
        }
    }

    /**
     * First persists whether the mini app was chosen. MINI_APP starts the mini app at once and
     * finishes the activity. Every other entry runs after the 300 ms DRAWER_ANIMATION_DURATION_MS
     * delay on the handler, either as a view-model call or as a web view.
     */
    private val onStartEntryClickListener = object : StartEntryFragment.OnStartEntryClickListener {
        override fun onStartEntryClicked(entry: StartEntryFragment.Entry) {
            PreferenceDelegate.putBoolean(PERSISTED_MODE_MINI_APP, entry == StartEntryFragment.Entry.MINI_APP)
            if (entry == StartEntryFragment.Entry.MINI_APP) {
                mainViewModel.onOpenMiniAppClicked()
                showMiniApp(true)
            } else {
                handler.postDelayed({
                    when (entry) {
                        StartEntryFragment.Entry.CLASSIC -> mainViewModel.onOpenClassicViewClicked()
                        StartEntryFragment.Entry.MAP -> mainViewModel.onOpenMapViewClicked()
                        StartEntryFragment.Entry.POI_SEARCH -> {
                            val title = getString(R.string.drawer_start_poi_search)
                            val url = getString(R.string.url_poi_search)
                            // The third positional argument is publishLocation. POI search passes
                            // false and status passes only showCustomError, so both open the plain
                            // WebViewActivity, while traffic passes true and opens
                            // LocationPublishingWebViewActivity.
                            openWebView(title, url, false)
                        }
                        StartEntryFragment.Entry.STATUS -> {
                            val title = getString(R.string.drawer_start_status)
                            val url = getString(R.string.url_status)
                            openWebView(title, url, showCustomError = true)
                        }
                        StartEntryFragment.Entry.TRAFFIC -> {
                            val title = getString(R.string.drawer_service_traffic_condition)
                            val url = getString(R.string.url_traffic)
                            openWebView(title, url, true)
                        }
                        else -> {}
                    }
                }, DRAWER_ANIMATION_DURATION_MS)
            }
        }
    }

    /**
     * Sends the entry's enum name to the view model. updateUiState later turns that name back into
     * an Entry with valueOf and shows the matching preference fragment.
     */
    private val onSettingsEntryClickListener = object : SettingsEntryFragment.OnSettingsEntryClickListener {
        override fun onSettingsEntryClicked(entry: SettingsEntryFragment.Entry) {
            mainViewModel.onSettingsClicked(entry.name)
            handler.postDelayed(
                {
                },
                DRAWER_ANIMATION_DURATION_MS
            )
        }
    }

    private val onPremiumEntryClickedListener = object : PremiumEntryFragment.OnPremiumEntryClickedListener {
        override fun onPremiumEntryClicked(entry: PremiumEntryFragment.Entry) {
            handler.postDelayed({
                when (entry) {
                    PremiumEntryFragment.Entry.SHOP -> {
                        BlitzerdeNotification.showToast("Not yet implemented")
                    }
                    PremiumEntryFragment.Entry.LANDING -> {
                        BlitzerdeNotification.showToast("Not yet implemented")
                    }
                    PremiumEntryFragment.Entry.DONATION -> {
                        BlitzerdeNotification.showToast("Not yet implemented")
                    }
                    else -> {}
                }
            }, DRAWER_ANIMATION_DURATION_MS)
        }
    }

    /**
     * Runs its action after the same 300 ms delay as the other drawer entry listeners.
     */
    private val onServiceEntryClickedListener = object : ServiceEntryFragment.OnServiceEntryClickedListener {
        override fun onServiceEntryClicked(entry: ServiceEntryFragment.Entry) {
            handler.postDelayed({
                when (entry) {
                    ServiceEntryFragment.Entry.SOS -> BlitzerdeNotification.showToast("Not yet implemented")
                    ServiceEntryFragment.Entry.NEWS -> {
                        val title = getString(R.string.drawer_service_news)
                        val newsUrl = getString(R.string.url_news)
                        // Appends source=drawer to the news URL with OkHttp's HttpUrl builder,
                        // whereas showNewsPopUp passes source=popup. openWebView then adds the
                        // common query parameters on top.
                        val url = HttpUrl.parse(newsUrl)
                            .newBuilder()
                            .addEncodedQueryParameter(NEWS_SOURCE, NEWS_SOURCE_DRAWER)
                            .build()
                            .toString()
                        openWebView(title, url)
                    }
                    ServiceEntryFragment.Entry.HELP -> {
                        val title = getString(R.string.drawer_service_help)
                        val url = getString(R.string.url_help)
                        openWebView(title, url)
                    }
                    ServiceEntryFragment.Entry.RATE -> {
                        // The rating entry is already inside the outer 300 ms delay. It then
                        // closes the drawer and waits another 300 ms, so the rating screen opens
                        // about 600 ms after the tap.
                        closeDrawer()
                        handler.postDelayed(
                            {
                                openRatingFragment()
                            },
                            DRAWER_ANIMATION_DURATION_MS
                        )
                    }
                    ServiceEntryFragment.Entry.CONTACT -> {
                        val title = getString(R.string.drawer_more_contact)
                        val url = getString(R.string.url_contact)
                        openWebView(title, url)
                    }
                    else -> {}
                }
            }, DRAWER_ANIMATION_DURATION_MS)
        }
    }

    /**
     * THANKS and SHARE open their web view pages after the 300 ms drawer delay, without location
     * publishing.
     */
    private val onMoreEntryClickedListener = object : MoreEntryFragment.OnMoreEntryClickedListener {
        override fun onMoreEntryClicked(entry: MoreEntryFragment.Entry) {
            handler.postDelayed({
                when (entry) {
                    MoreEntryFragment.Entry.THANKS -> {
                        val title = getString(R.string.drawer_more_thanks)
                        val url = getString(R.string.url_thanks)
                        openWebView(title, url)
                    }
                    MoreEntryFragment.Entry.RATE -> BlitzerdeNotification.showToast("Not yet implemented")
                    MoreEntryFragment.Entry.SHARE -> {
                        val title = getString(R.string.drawer_more_share)
                        val url = getString(R.string.url_share)
                        openWebView(title, url)
                    }
                    else -> {}
                }
            }, DRAWER_ANIMATION_DURATION_MS)
        }
    }

    /**
     * Registered in onStart and removed in onStop, so a FINISH_ACTIVITY broadcast only finishes
     * this activity while it is started. The same applies to the two receivers below.
     */
    private val finishActivityBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    private val moveToBackgroundBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            moveTaskToBack(true)
        }
    }

    /**
     * Fires on airplane-mode changes. The view model re-evaluates connectivity, and the resulting
     * banner arrives through updateInAppStatusNotifications.
     */
    private val connectionStateBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            mainViewModel.onConnectionStateChanged()
        }
    }

    /**
     * Lazily created with this activity as its context. onCreate adds it to the process lifecycle
     * and onDestroy removes it.
     */
    private val miniAppLifecycleObserver by lazy {
        MiniAppLifecycleObserver(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
        } catch (e: BackgroundLockException) {
            // The background lock has already finished the activity, so the remaining setup is skipped.
            return
        } catch (e: Throwable) {
            // Report the failure and let it propagate if restoring the activity fails.
            GMLog.e(e)
            throw e
        }

        // Applies the stored orientation before the layout is inflated.
        applyOrientation()

        // These observers are registered on the process lifecycle, not the activity's, so they
        // follow the whole app moving between foreground and background. onDestroy removes only
        // miniAppLifecycleObserver.
        ProcessLifecycleOwner.get()
            .lifecycle.addObserver(backgroundNotificationHandler)
        ProcessLifecycleOwner.get()
            .lifecycle.addObserver(newsNotificationDispatcher)
        ProcessLifecycleOwner.get()
            .lifecycle.addObserver(batterySavingModeNotificationHandler)
        ProcessLifecycleOwner.get()
            .lifecycle.addObserver(miniAppLifecycleObserver)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The activity itself is the SimpleDrawerListener wrapped here, so drawer events reach its
        // onDrawerOpened, onDrawerClosed and onDrawerFlingClosed overrides through the delegate.
        binding.drawerLayout.addDrawerListener(DrawerListenerDelegate(this))

        ViewUtils.setWidth(binding.drawerLeftContainer, drawerWidth)
        // Passes the container's existing top margin to the inset helper, or 0 when its layout
        // params carry no margins.
        ViewUtils.applyWindowInsetTop(
            binding.drawerLeftContainer,
            (binding.drawerLeftContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        )

        PlatformHelper.shouldFitSystemWindows.let { shouldFitSystemWindows ->
            binding.root.fitsSystemWindows = shouldFitSystemWindows
            binding.drawerLayout.fitsSystemWindows = shouldFitSystemWindows
        }

        // A dialog is shown when device location is off. enableLocation then either starts
        // location updates or asks for the missing permissions.
        checkGpsState()
        enableLocation()

        binding.report.setOnClickListener { handleReportClicked() }

        TouchBlockingViewHelper.init(binding.touchBlockingView)
        wakeupHandler.initialize(this)
        newsRepository.addOnUnreadNewsAvailableListener(this)

        // launchWhenCreated collectors stop with the lifecycle scope on destroy. uiState is
        // collected with collect, while messageState uses collectLatest, which cancels the
        // previous message's handling if a newer message arrives while it is still suspended.
        lifecycleScope.launchWhenCreated {
            developerInfoViewModel.developerInfoUiState.collect { updateDebugInfo(it) }
        }

        lifecycleScope.launchWhenCreated {
            mainViewModel.uiState.collect { updateUiState(it) }
        }

        lifecycleScope.launchWhenCreated {
            mainViewModel.messageState.collectLatest { handleMessages(it) }
        }

        // BlitzerdeNotification is set up here and again in onResume with this activity. The
        // binding supplies the normal banner and the sticky banner views.
        BlitzerdeNotification.init(this)
        BlitzerdeNotification.initViews(binding.notification, binding.notificationSticky)
    }

    override fun onStart() {
        super.onStart()
        // Each receiver registered here is unregistered in onStop, so the three receivers are
        // active only while the activity is started.
        registerReceiverExported(finishActivityBroadcastReceiver, INTERNAL_INTENT_FINISH_ACTIVITY)
        registerReceiverExported(moveToBackgroundBroadcastReceiver, INTERNAL_INTENT_MOVE_TO_BACKGROUND)
        registerReceiverExported(connectionStateBroadcastReceiver, Intent.ACTION_AIRPLANE_MODE_CHANGED)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiverSafe(moveToBackgroundBroadcastReceiver)
        unregisterReceiverSafe(finishActivityBroadcastReceiver)
        unregisterReceiverSafe(connectionStateBroadcastReceiver)
    }

    /**
     * Renders one MainUiState snapshot, for every emission and again from onResume. Repeated calls
     * with the same state change little: setCenterFragment refuses a center class that is already
     * shown, showSettingsFragment reuses a tagged preference fragment, and closeDrawer on a closed
     * drawer only re-locks it.
     */
    fun updateUiState(mainUiState: MainUiState) {
        GMLog.d("$this updateUiState $mainUiState")

        // Other MainView values leave the center fragment as it is.
        when (mainUiState.mainView) {
            MainUiState.MainView.CLASSIC -> showClassicFragment()
            MainUiState.MainView.MAP -> showNavigationFragment()
            else -> {}
        }

        // Drawer transactions can throw; for example, showReportDrawer uses commit(), which throws
        // IllegalStateException after the state has been saved. Such failures are logged and
        // reported instead of ending the render.
        try {
            // A Menu side view whose entry is "SETTINGS" opens the drawer on the settings
            // category. Any other entry passes null and leaves the drawer's default. A null side
            // view closes the drawer.
            when (mainUiState.sideView) {
                is MainUiState.SideView.Menu -> showNavigationDrawer(
                    when (mainUiState.sideView.entry) {
                        "SETTINGS" -> NavigationDrawerFragment.MainEntryFragment.Category.SETTINGS
                        else -> null
                    }
                )
                is MainUiState.SideView.Report -> showReportDrawer(mainUiState.sideView.location)
                null -> closeDrawer()
            }
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postError(e)
        }

        // A null settings value falls into the else branch. Entry.valueOf throws
        // IllegalArgumentException for any string that is not an Entry name, and the names this
        // class passes to onSettingsClicked all come from Entry.name.
        when (mainUiState.settings?.let { entry -> SettingsEntryFragment.Entry.valueOf(entry) }) {
            SettingsEntryFragment.Entry.GENERAL -> showSettingsFragment(GeneralPreferenceFragment())
            SettingsEntryFragment.Entry.AUTO_START -> showSettingsFragment(AutoStartPreferenceFragment())
            SettingsEntryFragment.Entry.AUDIO -> showSettingsFragment(AudioPreferenceFragment())
            SettingsEntryFragment.Entry.WARNING -> showSettingsFragment(WarningsPreferenceFragment())
            SettingsEntryFragment.Entry.VIEW -> showSettingsFragment(ViewPreferenceFragment())
            SettingsEntryFragment.Entry.DEBUG -> showSettingsFragment(DebugPreferenceFragment())
            SettingsEntryFragment.Entry.MINIAPP -> showSettingsFragment(MiniAppPreferenceFragment())
            SettingsEntryFragment.Entry.PERMISSIONS -> showSettingsFragment(PermissionsPreferenceFragment())
            else -> {}
        }

        // The banner and the report icon are refreshed on every snapshot, after the fragments.
        updateInAppStatusNotifications(mainUiState.notification)
        updateReportButtonState(mainUiState)
    }

    fun handleMessages(message: Message) {
        when (message) {
            Message.ReportingInitiated -> BlitzerdeNotification.showInfo(R.string.report_position_saved)
            else -> {}
        }
    }

    /**
     * The stored value is an ActivityInfo screen-orientation int. Without a stored value it
     * defaults to SCREEN_ORIENTATION_SENSOR, which follows the device sensor.
     * onSharedPreferenceChanged runs this again when the setting changes.
     */
    private fun applyOrientation() {
        requestedOrientation =
            PreferenceDelegate.getInt(
                R.string.key_settings_general_orientation_selection,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CENTER_FRAGMENT_TAG, activeCenterView)
    }

    /**
     * Re-establishes everything removed in onPause and re-wires restored fragments. It then
     * handles the current intent and renders the current ui state.
     */
    override fun onResume() {
        super.onResume()

        // Paired with the unregister call in onPause, so onSharedPreferenceChanged only fires
        // while the activity is resumed.
        PreferenceManager.getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(this)

        BlitzerdeNotification.init(this)

        // Start the service once the required permissions have been granted.
        if (notificationPermissionGranted && locationPermissionGranted) {
            BlitzerdeService.startService(this)
        }

        // Paired with removeConfirmationListener in onPause, so confirmation dialogs are requested
        // only while the activity is in the foreground.
        blitzerdeSdk.confirmationRepository.addConfirmationListener(this)

        // Fragments that the FragmentManager restores after recreation are new instances, so each
        // resume sets the drawer, speed and warning-icon listeners on the tagged center fragment
        // again. The lines below do the same for the report drawer, the settings screen, the
        // rating screen, the navigation drawer and both bottom sheets.
        currentCenterFragment?.apply {
            setOnDrawerClickedListener(this@MainActivity)
            setOnSpeedClickedListener(this@MainActivity.onSpeedClickedListener)
            setOnWarningIconClickedListener(this@MainActivity.onWarningIconClickedListener)
        }

        (drawerFragment as? ReportDrawerFragment)?.setReportListener(this)

        currentPreferenceFragment?.apply {
            attachNavigationListener(this)
        }

        ratingFragment?.apply {
            attachNavigationListener(this)
        }

        (drawerFragment as? NavigationDrawerFragment)?.apply {
            attachNavigationDrawerListener(this)
        }

        // Black mode is off when there is no center fragment, or when the current one does not
        // support it.
        blackModeHandler.setEnabled(currentCenterFragment?.supportBlackMode ?: false)

        // Covers news that became unread while the activity was not resumed, since
        // onUnreadNewsAvailable ignores those events.
        checkUnreadNews()

        audioBottomSheetFromStack?.apply {
            applyAudioOnSettingsClickedListener(this)
        }

        viewBottomSheetFromStack?.apply {
            applyViewOnSettingsClickedListener(this)
        }

        // When the back stack changes and the last fragment is a BasePreferenceFragment (for
        // example a screen pushed by onPreferenceStartFragment, or one uncovered by a pop), it
        // gets default close and back handlers. attachNavigationListener keeps any handler that is
        // already set.
        supportFragmentManager.addOnBackStackChangedListener {
            val currentFragment = supportFragmentManager.fragments.lastOrNull()
            if (currentFragment is BasePreferenceFragment) {
                attachNavigationListener(currentFragment)
            }
        }

        checkBatteryOptimization()

        // The launch intent is handled on every resume. The report deep link clears it with
        // setIntent(null), so a later resume does not start reporting again.
        intent?.apply {
            handleIntent(this)
        }

        // Renders the current state synchronously, after the listeners are attached, so the screen
        // matches it even if uiState has not emitted since the pause.
        updateUiState(mainViewModel.uiState.value)
    }

    /**
     * Gives the drawer its close listener and the five entry-click listeners defined above. It is
     * used both for new drawers and for a restored NavigationDrawerFragment.
     */
    private fun attachNavigationDrawerListener(it: NavigationDrawerFragment) {
        it.onCloseClickedListener = onClosedClickedListener
        it.setOnStartEntryClickedListener(onStartEntryClickListener)
        it.setOnSettingsEntryClickListener(onSettingsEntryClickListener)
        it.setOnPremiumEntryClickedListener(onPremiumEntryClickedListener)
        it.setOnServiceEntryClickedListener(onServiceEntryClickedListener)
        it.setOnMoreEntryClickedListener(onMoreEntryClickedListener)
    }

    /**
     * Handles the new intent directly. setIntent is not called, so getIntent, which onResume
     * reads, still returns the intent the activity was started with.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        GMLog.d("$this onNewIntent $intent")
        intent?.let { handleIntent(it) }
    }

    /**
     * Intents that the IntentHandler processes are acted on after 1000 ms and then return. Only
     * intents it does not process reach the data-string check. Inside the delayed block a routable
     * takes priority: return@postDelayed skips the search query when both are present.
     */
    private fun handleIntent(intent: Intent) {
        GMLog.d("$this Handling $intent]")

        intentHandler.process(intent)?.let { result ->
            handler.postDelayed({
                closeDrawer()
                // If a NavigationFragment is already the center view, the routable is shown as a
                // preview on it. Otherwise a new NavigationFragment receives the routable as its
                // "destination" argument.
                result.routable?.let { routable ->
                    when (val centerFragment = currentCenterFragment) {
                        is NavigationFragment -> centerFragment.showPreview(routable)
                        else -> showNavigationFragment(routable = routable)
                    }
                    return@postDelayed
                }
                // Same choice as for the routable: showSearch on the current NavigationFragment,
                // or a new one with the query in its "search-query" argument.
                result.searchQuery?.let { query ->
                    when (val centerFragment = currentCenterFragment) {
                        is NavigationFragment -> centerFragment.showSearch(query)
                        else -> showNavigationFragment(query = query)
                    }
                }
            }, 1000)
            return
        }

        when (intent.dataString) {
            "blitzerdex://report" -> {
                GMLog.d("$this handling REPORT_WARNING_INTENT_DATA")
                // Changes the flag only when the intent carries an intent-origin extra.
                // "MiniAppService" sets it to true, any other origin sets it to false, and with no
                // extra it keeps its previous value.
                reopenMiniApp = intent.extras?.getString(INTENT_ORIGIN_KEY)?.let {
                    it == "MiniAppService"
                } ?: reopenMiniApp
                handleReportClicked()
                setIntent(null)
            }
            else -> {}
        }
    }

    public override fun onPause() {
        super.onPause()

        PreferenceManager.getDefaultSharedPreferences(this)
            .unregisterOnSharedPreferenceChangeListener(this)

        // Only stop the service if background mode is deactivated.
        if (!PreferenceDelegate.getBoolean(R.string.key_settings_general_background_mode, false)) {
            BlitzerdeService.stopService(this)
        }

        // After this point confirmation requests are no longer delivered to this activity until
        // the next onResume.
        blitzerdeSdk.confirmationRepository.removeConfirmationListener(this)

        // onResume shows the news again if it is still unread, through checkUnreadNews.
        newsDialog?.dismiss()

        scheduledShowReportDrawer?.apply { handler.removeCallbacks(this) }
    }

    /**
     * Dismissing the confirmation dialog here means no dialog window stays attached to a destroyed
     * activity. The other process-lifecycle observers added in onCreate stay registered.
     */
    override fun onDestroy() {
        GMLog.i(TAG, "onDestroy")
        super.onDestroy()
        clearBlackModeListeners()
        newsRepository.removeOnUnreadNewsAvailableListener(this)
        warningConfirmationDialog?.dismiss()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(miniAppLifecycleObserver)
    }

    /**
     * Every touch reported by BaseActivity also goes to the black mode handler.
     */
    override fun onTouchDetected() {
        super.onTouchDetected()
        blackModeHandler.onTouch()
    }

    /**
     * Detaches the center fragment from black mode only when it implements BlackModeListener.
     * Other fragment types are skipped by the safe cast.
     */
    private fun clearBlackModeListeners() {
        (currentCenterFragment as? BlackModeHandler.BlackModeListener)?.let { listener ->
            blackModeHandler.removeBlackModeListener(listener)
        }
    }

    /**
     * Fragments that are not NavigationListener are ignored through the null-safe cast. Only
     * handlers that are still null are filled, so a handler the fragment already has is kept. The
     * default close empties the whole back stack, and the default back pops a single entry.
     */
    private fun attachNavigationListener(fragment: Fragment) {
        val navigationListener = fragment as? NavigationListener

        if (navigationListener?.onCloseClickedListener == null) {
            navigationListener?.onCloseClickedListener = { dismissAllFragments() }
        }

        if (navigationListener?.onBackClickedListener == null) {
            navigationListener?.onBackClickedListener = { supportFragmentManager.popBackStackImmediate() }
        }
    }

    /**
     * The count is read once before the loop. popBackStackImmediate runs synchronously, so with
     * three entries three pops leave the stack empty.
     */
    fun dismissAllFragments() {
        repeat(supportFragmentManager.backStackEntryCount) {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * If a fragment already carries PREFERENCE_FRAGMENT_TAG, the requested fragment is thrown away
     * and only the existing one's listeners are refreshed. A VIEW request while GENERAL is tagged
     * therefore keeps GENERAL on screen. The transaction uses commitAllowingStateLoss, so it also
     * works when called after the state has been saved.
     */
    private fun showSettingsFragment(
        preferenceFragment: BasePreferenceFragment,
        onCloseClicked: (() -> Unit)? = null,
        onBackClicked: (() -> Unit)? = null
    ) {
        GMLog.d("showSettingsFragment " + preferenceFragment.javaClass.simpleName)

        (supportFragmentManager
            .findFragmentByTag(PREFERENCE_FRAGMENT_TAG) as? BasePreferenceFragment)?.also {
            GMLog.d("Fragment of type " + preferenceFragment.javaClass.simpleName + " already present")
            applySettingsFragmentListeners(it, onCloseClicked, onBackClicked)
            return
        }

        applySettingsFragmentListeners(preferenceFragment, onCloseClicked, onBackClicked)

        // Slides the settings screen in from the right with no exit animation, inside the
        // full-screen fragment_container, and records it on the back stack under
        // SETTINGS_BACKSTACK.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                0
            )
            .replace(R.id.fragment_container, preferenceFragment, PREFERENCE_FRAGMENT_TAG)
            .addToBackStack(SETTINGS_BACKSTACK)
            .commitAllowingStateLoss()
    }

    /**
     * Without custom handlers, close empties the back stack and then informs the view model. Back
     * pops one entry and informs the view model 100 ms later, through
     * PREFERENCE_FRAGMENT_CLOSE_DURATION_MS.
     */
    private fun applySettingsFragmentListeners(
        fragment: BasePreferenceFragment,
        onCloseClicked: (() -> Unit)?,
        onBackClicked: (() -> Unit)?
    ) {
        fragment.setOnCloseClickedListener(onCloseClicked ?: {
            repeat (supportFragmentManager.backStackEntryCount) {
                supportFragmentManager.popBackStackImmediate()
            }
            mainViewModel.onSettingsCloseClicked()
        })
        fragment.setOnBackClickedListener(onBackClicked ?: {
            supportFragmentManager.popBackStackImmediate()
            handler.postDelayed({
                mainViewModel.onSettingsBackClicked()
            }, PREFERENCE_FRAGMENT_CLOSE_DURATION_MS)
        })
    }

    /**
     * Maps the state's notification to at most one sticky banner with a tap action. Any other
     * value, including null, removes the sticky banner. When a permission request from a banner is
     * granted, enableLocation runs again.
     */
    private fun updateInAppStatusNotifications(notification: MainUiState.Notification?) {
        when (notification) {
            MainUiState.Notification.Info.NoNotificationPermission -> {
                BlitzerdeNotification.showSticky(R.string.android_notification_notification_permission_needed) {
                    PermissionUtils.requestPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) { granted ->
                        if (granted) {
                            enableLocation()
                        }
                    }
                }
            }
            MainUiState.Notification.Info.NoLocationPermission -> {
                BlitzerdeNotification.showSticky(R.string.notification_location_permission_needed) {
                    PermissionUtils.requestPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) { granted ->
                        if (granted) {
                            enableLocation()
                        }
                    }
                }
            }
            MainUiState.Notification.Info.LocationDisabled -> {
                BlitzerdeNotification.showSticky(R.string.notification_enable_gps_location) {
                    SettingsUtils.openLocationSettings(this)
                }
            }
            MainUiState.Notification.Info.LocationImprecise -> {
                BlitzerdeNotification.showSticky(R.string.location_inaccurate)
            }
            MainUiState.Notification.Info.AirplaneModeEnabled -> {
                BlitzerdeNotification.showSticky(
                    R.string.notification_disable_air_place_mode,
                    BlitzerdeNotification.Style.STICKY_WHITE
                ) {
                    SettingsUtils.openAirPlaneModeSettings(this)
                }
            }
            MainUiState.Notification.Info.EnableMobileData -> {
                BlitzerdeNotification.showSticky(
                    R.string.notification_enable_mobile_data,
                    BlitzerdeNotification.Style.STICKY_WHITE
                ) {
                    // openMobileDataSettings returns false when no settings screen could be
                    // opened, and a toast then tells the user.
                    if (!SettingsUtils.openMobileDataSettings(this)) {
                        BlitzerdeNotification.showToast(R.string.error_settings_side_not_found)
                    }
                }
            }
            else -> BlitzerdeNotification.removeSticky()
        }

    }

    /**
     * Checked only in onCreate. Later changes to device location reach the user through the
     * LocationDisabled banner.
     */
    private fun checkGpsState() {
        if (!LocationUtils.isLocationEnabled(this)) {
            showEnableGpsDialog()
        }
    }

    private fun showEnableGpsDialog() {
        InfoSheet().show(this) {
            content(R.string.notification_enable_gps_location)
            onPositive { SettingsUtils.openLocationSettings(requireContext()) }
        }
    }

    /**
     * Location updates start only when both permissions are held. Otherwise fine location is
     * always part of the request, and POST_NOTIFICATIONS is added only when it is missing;
     * listOfNotNull drops the null entry.
     */
    private fun enableLocation() {
        if (locationPermissionGranted && notificationPermissionGranted) {
            locationProvider.startLocationUpdates()
        } else {
            PermissionUtils.requestPermissions(
                this,
                listOfNotNull(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    if (!notificationPermissionGranted) Manifest.permission.POST_NOTIFICATIONS else null
                )
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked. getOrNull returns null for an empty array, such as a
        // cancelled request, and null is never PERMISSION_GRANTED.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
                enableLocation()
            }
        }
    }

    /**
     * Activates the battery feature once: not when it is already active, and not when the
     * battery-optimization dialog has been recorded as seen.
     */
    private fun checkBatteryOptimization() {
        if (!featureActivationHandler.isFeatureActivated(Feature.BATTERY) &&
            !PreferenceDelegate.getBoolean(R.string.key_settings_battery_optimization_dialog_seen, false)
        ) {
            featureActivationHandler.activateFeature(Feature.BATTERY)
        }
    }

    /**
     * Up navigation first pops the fragment back stack. Only with an empty stack does it fall back
     * to the default behaviour.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (supportFragmentManager.popBackStackImmediate()) {
            return true
        }
        return super.onSupportNavigateUp()
    }

    /**
     * Only shows a hint when a custom user volume is set. The key event always continues to super,
     * so the volume still changes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            val isVolumeChanged =
                PreferenceDelegate.getBoolean(R.string.key_settings_audio_custom_user_volume, false)

            if (isVolumeChanged) {
                BlitzerdeNotification.showInfo(R.string.toast_user_volume_active)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Handled in priority order. An open side view is handed to the view model; a fragment in
     * fragment_container (settings or rating) is popped; the center fragment may then consume the
     * press. Only after that does the close confirmation apply.
     */
    override fun onBackPressed() {
        if (mainViewModel.uiState.value.sideView != null) {
            mainViewModel.onBackPressed()
            return
        }

        if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) != null) {
            supportFragmentManager.popBackStack()
            return
        }

        if (currentCenterFragment?.onBackPressed() == true) {
            return
        }

        // With confirmation on (the default), a first press at time t shows the hint and records
        // t. A second press at t+2500 ms is within 3000 ms and closes the app, while one at t+3500
        // ms only shows the hint again and records the new time.
        if (!PreferenceDelegate.getBoolean(R.string.key_settings_general_confirm_app_close, true) ||
            System.currentTimeMillis() - lastBackPress <= MIN_BACK_PRESS_DELAY_MS
        ) {
            super.onBackPressed()
            closeApp()
        } else {
            BlitzerdeNotification.showInfo(R.string.toast_press_again_to_quit)
            lastBackPress = System.currentTimeMillis()
        }
    }

    override fun onCloseAppIntentReceived() {
        GMLog.d("Closing app intent received")
        closeApp()
    }

    /**
     * Stops the service and the mini app before finishing. If any step throws, the error is
     * reported and System.exit(0) ends the process.
     */
    private fun closeApp() {
        GMLog.d("Closing app")
        try {
            BlitzerdeService.stopService(this)
            closeMiniApp()
            finish()
        } catch (e: Exception) {
            GMAnalytics.postError(Exception("Could not close app", e))
            System.exit(0)
        }
    }

    /**
     * Removes every callback and message queued on the injected handler, including the delayed
     * drawer actions and intent routing posted here, so none of them runs on a finishing activity.
     */
    override fun finish() {
        GMLog.d("$this Finishing activity")
        handler.removeCallbacksAndMessages(null)
        super.finish()
    }

    /**
     * Called by the preference library when a Preference that names a fragment class is clicked.
     * The fragment is created by class name with the preference's extras as arguments, given
     * default navigation handlers and pushed onto the back stack. Returning true tells the library
     * the click was handled; any exception during creation returns false instead.
     */
    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat?,
        pref: Preference
    ): Boolean {
        return try {
            supportFragmentManager
                .fragmentFactory
                .instantiate(classLoader, pref.fragment).also { fragment ->
                    fragment.arguments = pref.extras
                    fragment.setTargetFragment(caller, 0)
                    attachNavigationListener(fragment)
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack(null)
                        .commit()
                }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Reacts only while resumed, because the listener is registered in onResume. Any change to
     * background mode, on or off, starts the service, and onPause later decides whether to stop
     * it.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == getString(R.string.key_settings_general_background_mode)) {
            BlitzerdeService.startService(this)
        } else if (key == getString(R.string.key_settings_view_black_mode)) {
            blackModeHandler.setEnabled(PreferenceDelegate.getBoolean(key, false))
        } else if (key == getString(R.string.key_settings_general_orientation_selection)) {
            applyOrientation()
        } else if (key == getString(R.string.key_settings_general_activate_deactivate_display)) {
            wakeupHandler.setWakeupOnWarning(PreferenceDelegate.getBoolean(key, false))
        } else if (key == getString(R.string.key_settings_app_over_lockscreen)) {
            wakeupHandler.setOverLockscreen(PreferenceDelegate.getBoolean(key, false))
    }
}

    /**
     * Only asks the view model. The drawer opens when updateUiState renders the resulting Menu
     * side view.
     */
    override fun onOpenDrawerClicked() {
        mainViewModel.onOpenSideViewClicked()
    }

    /**
     * Also locks the drawer closed, so it cannot be swiped open by hand. Programmatic openDrawer
     * calls still work, and onDrawerOpened unlocks it while it is open.
     */
    private fun closeDrawer() {
        binding.drawerLayout.closeDrawer(Gravity.START)
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * A null category is stored as the string "null" by toString(). The drawer slides open only
     * from the fragment's ready callback, not directly after the commit.
     * commitNowAllowingStateLoss runs the replacement synchronously.
     */
    private fun showNavigationDrawer(category: NavigationDrawerFragment.MainEntryFragment.Category? = null) {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.drawer_left_container,
                navigationDrawerFragment.also {
                    it.arguments = Bundle().apply {
                        putString("category", category.toString())
                    }
                    it.addOnReadyCallback {
                        binding.drawerLayout.openDrawer(Gravity.START)
                    }
                },
                DRAWER_FRAGMENT_TAG
            )
            .commitNowAllowingStateLoss()
    }

    /**
     * Reporting goes ahead only in the AVAILABLE state. Every other state is sent to analytics;
     * the GPS, accuracy and internet states and the not-yet-moved state also show an error banner,
     * while other states show nothing to the user.
     */
    private fun handleReportClicked() {
        val reportAvailabilityState = blitzerdeSdk.reportAvailabilityState
        if (reportAvailabilityState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE) {
            mainViewModel.onReportClicked()
        } else {
            GMAnalytics.postError(Exception("Reporting not available [${reportAvailabilityState.name}]"))
            when (blitzerdeSdk.reportAvailabilityState) {
                ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_DISABLED,
                ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_INACCURATE,
                ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_NO_INTERNET -> {
                    BlitzerdeNotification.showError(R.string.error_report_no_gps_internet)
                }
                ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_NO_YET_MOVED -> {
                    BlitzerdeNotification.showError(R.string.error_report_not_yet_moved)
                }
                else -> {}
            }
        }
    }

    /**
     * Returns early, with an analytics error, when the activity is finishing or its fragment
     * manager is destroyed. Otherwise it opens the drawer, puts the location's latLng, heading and
     * speed into the fragment's "report-location" argument and hides the report button for the
     * duration of the drawer.
     */
    private fun showReportDrawer(location: net.ixdavel.multiplatform.core.location.Location) {
        GMLog.d("showReportDrawer")
        if (isFinishing) {
            GMAnalytics.postError(Exception("Reporting not available [ACTIVITY_FINISHED]"))
            return
        }
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isDestroyed) {
            GMLog.d("$this Fragment manager destroyed")
            GMAnalytics.postError(Exception("Reporting not available [FRAGMENT_MANAGER_DESTROYED]"))
            return
        }
        binding.drawerLayout.openDrawer(Gravity.START)
        // commit() throws IllegalStateException after the state has been saved. updateUiState, the
        // caller, catches and reports that.
        fragmentManager.beginTransaction()
            .replace(
                R.id.drawer_left_container,
                reportDrawerFragment.also {
                    it.arguments = Bundle().apply {
                        putSerializable(
                            "report-location",
                            ReportDrawerFragment.ReportLocation(
                                location.latLng,
                                location.heading,
                                location.speed
                            )
                        )
                    }
                },
                DRAWER_FRAGMENT_TAG
            )
            .commit()
        binding.report.visibility = View.GONE
        // Records the hidden state so that onReportButtonUnoccupied does not bring the button back
        // while the report drawer is open.
        setInternalReportButtonVisibility(false)
    }

    /**
     * Builds a new NavigationFragment carrying optional routable and query arguments. If
     * setCenterFragment refuses it (same class already shown, or fragment manager destroyed), the
     * new instance and its arguments are dropped and only the existing fragment is re-wired.
     * handleIntent avoids that loss by calling showPreview or showSearch when a NavigationFragment
     * is current.
     */
    private fun showNavigationFragment(routable: Routable? = null, query: String? = null) {
        val onCenterFragment = NavigationFragment().also {
            it.onNunavInfoClickedListener = this
            it.onOpenSoundSettingsListener = this
            it.onOpenViewSettingsListener = this
            it.setOnCameraMovedListener(this)
            it.reportButtonOccupationListener = this
            if (routable != null) {
                it.arguments = (it.arguments ?: Bundle()).apply { putSerializable("destination", routable) }
            }
            if (query != null) {
                it.arguments = (it.arguments ?: Bundle()).apply { putSerializable("search-query", query) }
            }
        }

        if (!setCenterFragment(onCenterFragment)) {
            (supportFragmentManager.findFragmentByTag(CENTER_FRAGMENT_TAG) as? NavigationFragment)?.apply {
                onNunavInfoClickedListener = this@MainActivity
                onOpenSoundSettingsListener = this@MainActivity
                onOpenViewSettingsListener = this@MainActivity
                setOnCameraMovedListener(this@MainActivity)
                reportButtonOccupationListener = this@MainActivity
            }
        }
    }

    /**
     * With an existing center fragment, the switch waits until closeGracefully invokes its
     * callback. Listeners are set on the new instance right away, and also on any tagged
     * ClassicFragment, which covers the case where a ClassicFragment was already shown and
     * setCenterFragment refused the new one.
     */
    private fun showClassicFragment() {
        val onCenterFragment = ClassicFragment()

        when (val currentFragment = currentCenterFragment) {
            null -> {
                setCenterFragment(onCenterFragment)
            }
            else -> currentFragment.closeGracefully {
                setCenterFragment(onCenterFragment)
            }
        }

        onCenterFragment.apply {
            reportButtonOccupationListener = this@MainActivity
            setOnOpenSoundSettingsListener(this@MainActivity)
        }

        (supportFragmentManager.findFragmentByTag(CENTER_FRAGMENT_TAG) as? ClassicFragment)?.apply {
            setOnOpenSoundSettingsListener(this@MainActivity)
            reportButtonOccupationListener = this@MainActivity
        }
    }

    /**
     * Returns false without changes when the fragment manager is destroyed, when the current
     * center fragment has the same simple class name, or when building the transaction throws.
     * Otherwise it commits the replacement, moves black mode and touch detection to the new
     * fragment, persists its class name and returns true.
     */
    private fun setCenterFragment(fragment: BaseCenterFragment): Boolean {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isDestroyed) {
            GMLog.d("Fragment manager destroyed")
            return false
        }
        if (currentCenterFragment?.javaClass?.simpleName == fragment.javaClass.simpleName) {
            GMLog.d("Fragment of type [" + fragment.javaClass.simpleName + "] already active")
            return false
        }

        // The outgoing center fragment stops receiving touch notifications. The new one is
        // registered after the commit.
        currentCenterFragment?.apply { removeOnTouchDetectedListener(this) }

        //Remove previous fragment if same class
        if (currentCenterFragment?.javaClass == fragment.javaClass) {
            fragmentManager.findFragmentByTag(CENTER_FRAGMENT_TAG)?.apply {
                fragmentManager.beginTransaction().remove(this).commit()
            }
        }

        // Copies the outgoing fragment's background onto the container before the replacement, or
        // clears it when there is no current center fragment.
        binding.centerFragmentContainer.background = currentCenterFragment?.background

        fragment.apply {
            setOnDrawerClickedListener(this@MainActivity)
            setOnSpeedClickedListener(this@MainActivity.onSpeedClickedListener)
            setOnWarningIconClickedListener(this@MainActivity.onWarningIconClickedListener)
        }
        try {
            fragmentManager
                .beginTransaction()
                .apply {
                    // The slide-in animation is used only when replacing an existing center
                    // fragment, so the first center view appears without it.
                    if (currentCenterFragment != null) {
                        setCustomAnimations(
                            R.anim.enter_from_right,
                            0
                        )
                    }
                }
                .replace(R.id.center_fragment_container, fragment, CENTER_FRAGMENT_TAG)
                .commit()
        } catch (exception: Exception) {
            GMAnalytics.postError(exception)
            return false
        }

        blackModeHandler.setEnabled(fragment.supportBlackMode)

        addOnTouchDetectedListener(fragment)
        // The stored name is what activeCenterView returns.
        PreferenceDelegate.putString(PERSISTED_FRAGMENT_NAME_KEY, fragment.javaClass.name)
        return true
    }

    /**
     * Back on the rating screen empties the whole back stack and reopens the drawer on the service
     * category. The other navigation handlers are filled with the defaults.
     */
    private fun openRatingFragment() {
        val ratingFragment = RatingFragment()
        ratingFragment.setOnBackClickedListener {
            dismissAllFragments()
            showNavigationDrawer(NavigationDrawerFragment.MainEntryFragment.Category.SERVICE)
        }
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                0
            )
            .replace(R.id.fragment_container, ratingFragment, RATING_FRAGMENT_TAG)
            .addToBackStack(null)
            .commit()
        attachNavigationListener(ratingFragment)
    }

    /**
     * Shows a non-cancelable dialog with three answers and a 20-second countdown. Each answer
     * dismisses the dialog before sending its status: SEEN, NOT_SEEN or DISCARDED. The countdown's
     * end also sends DISCARDED, while tapping the countdown only dismisses the dialog and sends no
     * status.
     */
    override fun onConfirmationNeeded(warning: Warning) {
        if (!canDisplayConfirmationDialog) {
            GMLog.d("UI is currently occupied - skipping confirmation")
            return
        }

        val reportCallback = object : BlitzerdeClient.Callback {
            override fun onSuccess() {
                GMLog.d("Warning confirmation sent")
            }

            override fun onFailure(e: Exception) {
                GMLog.e(e)
            }
        }

        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_warning_confirmation, null)

        // Every dismissal, whether by an answer, the countdown or onDestroy, cancels the timer and
        // tells the wakeup handler that the confirmation is over.
        MaterialAlertDialogBuilder(this)
            .setOnDismissListener {
                countDownTimer?.cancel()
                wakeupHandler.onConfirmationFinished()
            }
            .setOnCancelListener {
                countDownTimer?.cancel()
            }
            .setView(dialogView)
            .setCancelable(false)
            .show()
            .apply {
                // A transparent window background lets the inflated layout define the dialog's
                // visible shape.
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                warningConfirmationDialog = this
            }

        dialogView.findViewById<View>(R.id.seenYes)?.setOnClickListener {
            warningConfirmationDialog?.dismiss()
            blitzerdeSdk.confirmWarning(
                warning.id,
                BlitzerdeClient.ConfirmationStatus.SEEN,
                reportCallback
            )
            BlitzerdeNotification.showInfo(R.string.toast_confirmation_success)
        }
        dialogView.findViewById<View>(R.id.seenNo)?.setOnClickListener {
            warningConfirmationDialog?.dismiss()
            blitzerdeSdk.confirmWarning(
                warning.id,
                BlitzerdeClient.ConfirmationStatus.NOT_SEEN,
                reportCallback
            )
            BlitzerdeNotification.showInfo(R.string.toast_confirmation_success)
        }
        dialogView.findViewById<View>(R.id.cancel)?.setOnClickListener {
            warningConfirmationDialog?.dismiss()
            // This call passes no callback, unlike the SEEN and NOT_SEEN answers.
            blitzerdeSdk.confirmWarning(warning.id, BlitzerdeClient.ConfirmationStatus.DISCARDED)
        }
        val countDownTextView = dialogView.findViewById<TextView>(R.id.countdown)
        countDownTextView?.setOnClickListener {
            warningConfirmationDialog?.apply { dismiss() }
        }

        val iconImageView = dialogView.findViewById<ImageView>(R.id.icon)

        iconImageView?.apply {
            setImageResource(WarningIconProvider.getIconResource(this@MainActivity, warning))
        }

        // Closes the dialog automatically once the display duration has passed.
        val confirmationCountDownTimer = object : CountDownTimer(REPORT_DIALOG_DISPLAY_DURATION_MS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countDownTextView?.text = (millisUntilFinished / 1000).toString()
            }

            // Dismissing first triggers the dismiss listener, which cancels this timer and
            // notifies the wakeup handler, before DISCARDED is sent.
            override fun onFinish() {
                warningConfirmationDialog?.dismiss()
                blitzerdeSdk.confirmWarning(warning.id, BlitzerdeClient.ConfirmationStatus.DISCARDED)
            }
        }
        confirmationCountDownTimer.start()
        countDownTimer = confirmationCountDownTimer
    }

    override fun onFinalReportStepReady() {
        mainViewModel.onFinalReportStepReady()
    }

    /**
     * The view model is told that reporting is done before the report is sent. The thank-you runs
     * in finally, so it shows whether reportWarning throws or not and does not wait for the
     * callback. With reopenMiniApp set, the mini app starts and the activity finishes, so a toast
     * is used instead of the in-app banner. Without overlay permission the activity stays open and
     * the permission dialog appears instead.
     */
    override fun onReportReady(
        type: Warning.Type,
        reportLocation: net.ixdavel.multiplatform.core.location.Location
    ) {
        mainViewModel.onReportingDone()

        val postReportCommand = {
            if (reopenMiniApp) {
                reopenMiniApp = false
                showMiniApp(true)
                BlitzerdeNotification.showToast(R.string.report_thank_you)
            } else {
                BlitzerdeNotification.showInfo(R.string.report_thank_you)
            }
        }

        try {
            blitzerdeSdk.reportWarning(reportLocation, type, object : BlitzerdeClient.Callback {
                override fun onSuccess() {
                    GMLog.d("Warning report sent")
                }

                override fun onFailure(e: Exception) {
                    GMLog.e(e)
                }
            })
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postError(e)
        } finally {
            postReportCommand()
        }
    }

    /**
     * After a cancel the mini app is restarted only when the report came from it, and the flag is
     * reset so it is not reopened twice.
     */
    override fun onReportCanceled() {
        mainViewModel.onReportingCanceled()

        if (reopenMiniApp) {
            reopenMiniApp = false
            showMiniApp(true)
        }
    }

    /**
     * Unlocking while open lets the user swipe the drawer closed. closeDrawer and onDrawerClosed
     * lock it again.
     */
    override fun onDrawerOpened() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * The mini app is reopened only when a report started from it is still in progress as the
     * drawer is flung shut. The view model is told about the drag-close in every case.
     */
    override fun onDrawerFlingClosed() {
        GMLog.d("Drawer", "onDrawerFlingClosed ${mainViewModel.uiState.value.reportingWorkflowActive} $reopenMiniApp")

        if (mainViewModel.uiState.value.reportingWorkflowActive && reopenMiniApp) {
            reopenMiniApp = false
            showMiniApp(true)
        }

        mainViewModel.onSideViewDraggedClosed()
    }

    /**
     * The report button comes back only when a center fragment exists and reports the button as
     * free; with no center fragment the comparison with false fails and the button stays hidden.
     * The drawer's fragment is removed, so the next opening builds a fresh one.
     */
    override fun onDrawerClosed() {
        mainViewModel.onSideViewClosed()
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        if (currentCenterFragment?.reportButtonOccupied == false) {
            binding.report.visibility = View.VISIBLE
            setInternalReportButtonVisibility(true)
        }

        val fragmentManager = supportFragmentManager
        fragmentManager.findFragmentById(binding.drawerLeftContainer.id)?.apply {
            try {
                GMLog.d("Drawer closed -> removing " + this.javaClass.simpleName)
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            } catch (e: Exception) {
                GMAnalytics.postError(
                    Exception(
                        "Error while drawer is being closed",
                        e
                    )
                )
            }
        }
    }

    /**
     * Black mode takes precedence: its icon is shown even when reporting is unavailable. The
     * disabled icon appears only outside black mode.
     */
    private fun updateReportButtonState(mainUiState: MainUiState) {
        binding.report.setImageResource(
            when {
                mainUiState.blackMode -> R.drawable.ic_report_black_mode
                !mainUiState.reportingAvailable -> R.drawable.ic_report_disabled
                else -> R.drawable.ic_report
            }
        )
    }

    /**
     * Without overlay permission, this opens the permission dialog and returns, leaving the
     * activity running even when finishActivity is true.
     */
    private fun showMiniApp(finishActivity: Boolean) {
        if (!SystemUtils.canDrawOverlays(this)) {
            val summary =
                getString(R.string.overlay_request_needed_dialog_miniapp_summary)
            SettingsUtils.openOverlayPermissionsDialog(this, summary)
            return
        }
        MiniAppService.startService(this, finishActivity)
        if (finishActivity) {
            finish()
        }
    }

    private fun closeMiniApp() {
        GMLog.d("Closing mini app")
        MiniAppService.stopService(this)
    }

    /**
     * Launched through webViewActivityLauncher so that the closing result can reach the view
     * model. The URL first gets the common query parameters from queryParamProvider.
     */
    private fun openWebView(
        title: String,
        url: String,
        publishLocation: Boolean = false,
        showCustomError: Boolean = false
    ) {
        val intent = Intent(
            this,
            if (publishLocation) LocationPublishingWebViewActivity::class.java else WebViewActivity::class.java
        )

        intent.apply {
            putExtra("title", title)
            putExtra("use-custom-error-ui", showCustomError)
            putExtra("url", WebViewActivityUtils.applyQueryParameters(url, queryParamProvider.queryParams))
        }

        webViewActivityLauncher.launch(intent)
    }

    /**
     * Whether the report button may reappear when the center fragment releases it. It is cleared
     * while the report drawer is open and set again when the drawer closes with the button free.
     */
    private var internalReportButtonVisibility = true

    override fun onCameraMoved(cameraPosition: CameraPosition) {
        developerInfoViewModel.onCameraMove(cameraPosition)
    }

    /**
     * A null state hides the overlay and stops. Otherwise each section is built as one line group
     * and joined with newlines, and listOfNotNull drops the exception section when none is
     * recorded. Without a location fix the location line reads "Loc:  null (-s) -1.0m n/a (null)",
     * with null coordinates on the next line.
     */
    fun updateDebugInfo(developerInfoUiState: DeveloperInfoViewModel.DeveloperInfoUiState?) {
        GMLog.d("updateDebugInfo: $developerInfoUiState")
        binding.debugInfoOverlay.isVisible = developerInfoUiState != null

        developerInfoUiState ?: return

        val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

        // If the application instance is unavailable, the start time falls back to 0. The app line
        // then shows the epoch time and the minutes elapsed since it.
        val appStartTime = BlitzerdeApplication.instance.get()?.appStartTime ?: 0L
        val appDuration = Duration.fromMilliseconds(Time.currentTimeMs - appStartTime)

        val appText = String.format(
            Locale.US, "App:  %s (%dmin) | %d/%dMb",
            simpleDateFormat.format(Date(appStartTime)),
            appDuration.inWholeMinutes(),
            developerInfoUiState.systemInfo.memoryUsedMb,
            developerInfoUiState.systemInfo.memoryMaxMb
        )

        val locationInfo = developerInfoUiState.locationInfo

        val locationText = String.format(
            Locale.US, "Loc:  %s (%ss) %.1fm %s (%s)\n      %.5f, %.5f",
            locationInfo?.let { simpleDateFormat.format(Date(it.timestamp)) },
            locationInfo?.age?.inWholeSeconds() ?: "-",
            locationInfo?.accuracy?.inMeters() ?: -1f,
            locationInfo?.heading?.let { it.roundToInt().toString() + "°" } ?: "n/a",
            locationInfo?.provider,
            locationInfo?.position?.latitude,
            locationInfo?.position?.longitude
        )

        val zoomText = developerInfoUiState.camera?.let { String.format(Locale.US, "%.1f", it.zoom) } ?: "n/a"
        val tiltText = developerInfoUiState.camera?.let { String.format(Locale.US, "%.1f", it.tilt) } ?: "n/a"
        val camText = String.format(Locale.US, "Cam:  Zoom: %s Tilt: %s", zoomText, tiltText)

        val grpcConnection = developerInfoUiState.grpcConnection
        // formatElapsedTime prints seconds as MM:SS, or H:MM:SS from one hour on; for example,
        // 3725 s becomes 1:02:05.
        val connText = String.format(
            Locale.US,
            "Conn: %s\n      ↓%d %s (%ss)\n      ↑%d %s (%ss)\n      ⊙%s ⊗%s (%d)",
            grpcConnection.connectionState ?: "n/a",
            grpcConnection.countIn,
            grpcConnection.lastDataIn
                ?.let { simpleDateFormat.format(it.wholeMilliseconds()) }
                ?: "no data yet",
            grpcConnection.lastDataIn
                ?.let { Timestamp.now().delta(it).inWholeSeconds() }
                ?: "-",
            grpcConnection.countOut,
            grpcConnection.lastDataOut
                ?.let { simpleDateFormat.format(it.wholeMilliseconds()) }
                ?: "no data yet",
            grpcConnection.lastDataOut
                ?.let { Timestamp.now().delta(it).inWholeSeconds() }
                ?: "-",
            DateUtils.formatElapsedTime(grpcConnection.onlineDuration.inWholeSeconds()),
            DateUtils.formatElapsedTime(grpcConnection.offlineDuration.inWholeSeconds()),
            grpcConnection.offlineCount
        )

        val exText = grpcConnection.lastException?.let { debugException ->
            String.format(
                Locale.US,
                "      %s (%ss)\n      %s",
                simpleDateFormat.format(Date(debugException.timestamp.wholeMilliseconds())),
                Timestamp.now().delta(debugException.timestamp).inWholeSeconds(),
                debugException.message ?: debugException.javaClass.simpleName
            )
        }

        val sdkInfo = developerInfoUiState.sdkInfo
        val segmentData = sdkInfo.segmentData
        // Segment distance, alignment, rating and warning type become empty strings when absent,
        // which leaves extra spaces in the line rather than placeholders.
        val sdkText = String.format(
            Locale.US,
            "Sdk:  W%d P%d  %s %s %s %s",
            sdkInfo.warnings,
            sdkInfo.partitions,
            segmentData?.segmentDistance?.let { it.inMeters().roundToInt().toString() + "m" } ?: "",
            segmentData?.alignment?.let { it.roundToInt().toString() + "°" } ?: "",
            segmentData?.let { String.format(Locale.US, "%.2f", it.rating) } ?: "",
            sdkInfo.warningType?.name ?: ""
        )

        val mapText = String.format(
            Locale.US,
            "Map:  %s",
            developerInfoUiState.tileRequests.metrics.joinToString(" ")
        )

        // Reports the window's FLAG_KEEP_SCREEN_ON and the root view's keepScreenOn separately.
        // enableKeepScreenOn and disableKeepScreenOn change only the view side.
        val windowFlagText = (window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
        val viewText = if (::binding.isInitialized) binding.root.keepScreenOn else false
        val keepScreenOnText = "Kso:  W: $windowFlagText V: $viewText"

        binding.debugInfoOverlay.text =
            listOfNotNull(appText, locationText, camText, connText, exText, sdkText, mapText, keepScreenOnText)
                .joinToString("\n")
    }

    override fun onNunavInfoClicked() {
        openWebView(getString(R.string.nunav), getString(R.string.url_nunav))
    }

    /**
     * A tap on the speed display asks the view model to switch between the center views.
     */
    private val onSpeedClickedListener = object : BaseCenterFragment.OnSpeedClickedListener {
        override fun onSpeedClicked() {
            mainViewModel.onToggleViewClicked()
        }
    }

    /**
     * Opens the details dialog only when there is an active warning whose warning carries a
     * details URL. Otherwise the tap does nothing.
     */
    private val onWarningIconClickedListener =
        object : BaseCenterFragment.OnWarningIconClickedListener {
            override fun onWarningIconClicked() {
                blitzerdeSdk.warningRepository.activeWarning?.let { warning ->
                    warning.warning?.detailsUrl?.let { url ->
                        WarningWebViewDialogHandler(this@MainActivity).show(url)
                    }
                }
            }
        }

    /**
     * Registered while the activity is being constructed, as registerForActivityResult requires
     * before the activity is started. Only result code 1 reaches the view model; RESULT_OK (-1)
     * and RESULT_CANCELED (0) are ignored.
     */
    private val webViewActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == 1) {
                mainViewModel.onWebViewClosedClicked()
            }
        }

    /**
     * Events that arrive while the activity is not resumed are ignored. onResume calls
     * checkUnreadNews and picks them up.
     */
    override fun onUnreadNewsAvailable() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            checkUnreadNews()
        }
    }

    /**
     * Shows a pop-up only when readNews returns a news item.
     */
    private fun checkUnreadNews() {
        newsRepository.readNews()?.apply {
            showNewsPopUp(this)
        }
    }

    /**
     * Adds source=popup to the common query parameters, matching the source=drawer that the
     * drawer's news entry uses. A failure to show the dialog is logged and reported, not thrown.
     */
    private fun showNewsPopUp(news: News) {
        try {
            newsDialog = NewsWebViewDialogHandler.show(
                this,
                WebViewActivityUtils.applyQueryParameters(
                    news.url,
                    queryParamProvider.queryParams + mapOf(NEWS_SOURCE to NEWS_SOURCE_POPUP)
                ),
                news.displayDuration
            )
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postError(e)
        }
    }

    /**
     * The tag lookup prevents a second audio sheet while one is already in the fragment manager.
     */
    override fun onOpenAudioSettingsClicked() {
        if (supportFragmentManager.findFragmentByTag(AudioBottomSheet::class.java.name) == null) {
            showAudioBottomSheet()
        }
    }

    private fun showAudioBottomSheet() {
        AudioBottomSheet().apply {
            applyAudioOnSettingsClickedListener(this)
            show(this@MainActivity.supportFragmentManager, AudioBottomSheet::class.java.name)
        }
    }

    /**
     * Settings in the sheet closes it and opens the AUDIO preference screen through the view
     * model, using the same path as the drawer's settings entry.
     */
    private fun applyAudioOnSettingsClickedListener(audioBottomSheet: AudioBottomSheet) {
        audioBottomSheet.setOnSettingsClicked {
            audioBottomSheet.dismiss()
            mainViewModel.onSettingsClicked(SettingsEntryFragment.Entry.AUDIO.name)
        }
    }

    /**
     * The same single-instance check as for the audio sheet, applied to the view sheet.
     */
    override fun onOpenViewSettingsClicked() {
        if (supportFragmentManager.findFragmentByTag(ViewBottomSheet::class.java.name) == null) {
            showViewBottomSheet()
        }
    }

    fun showViewBottomSheet() {
        ViewBottomSheet().apply {
            applyViewOnSettingsClickedListener(this)
            show(this@MainActivity.supportFragmentManager, ViewBottomSheet::class.java.name)
        }
    }

    /**
     * Closes the sheet and asks the view model for the VIEW preference screen.
     */
    private fun applyViewOnSettingsClickedListener(viewBottomSheet: ViewBottomSheet) {
        viewBottomSheet.setOnSettingsClicked {
            viewBottomSheet.dismiss()
            mainViewModel.onSettingsClicked(SettingsEntryFragment.Entry.VIEW.name)
        }
    }

    /**
     * Attached to the process lifecycle, so ON_PAUSE and ON_RESUME here mean the whole app leaving
     * or returning to the foreground, not just this activity. Leaving starts the mini app without
     * finishing the activity when every condition holds; returning always clears the persisted
     * mini-app mode and stops the mini app service.
     */
    inner class MiniAppLifecycleObserver(private val context: Context) : LifecycleObserver{
        /**
         * All five conditions must hold: the automatic-activation setting is on, BlitzerdeService
         * is running, overlay drawing is allowed, the screen is on and no car is connected.
         * Turning the screen off therefore makes isScreenOn false, and no mini app is shown.
         */
        private val canDisplayAutomatedMiniApp: Boolean
            get() {
                return PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_automatic_activation, false) &&
                        ServiceUtils.isServiceRunning(context, BlitzerdeService::class.java) &&
                        SystemUtils.canDrawOverlays(context) &&
                        SystemUtils.isScreenOn(context) &&
                        !CarConnection.connected
            }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onEnterBackground() {
            GMLog.i(TAG, "onEnterBackground")
            if (canDisplayAutomatedMiniApp) {
                PreferenceDelegate.putBoolean(PERSISTED_MODE_MINI_APP, true)
                showMiniApp(false)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onLeavingBackground() {
            GMLog.i(TAG, "onLeavingBackground")
            PreferenceDelegate.putBoolean(PERSISTED_MODE_MINI_APP, false)
            closeMiniApp()
        }
    }

    fun enableKeepScreenOn() {
        setKeepScreenOnAllChildViews(binding.root, true)
    }

    fun disableKeepScreenOn() {
        setKeepScreenOnAllChildViews(binding.root, false)
    }

    /**
     * Sets keepScreenOn on the view and, recursively, on every descendant. A leaf view gets only
     * the final call, and a group also receives it once per child inside the loop.
     */
    private fun setKeepScreenOnAllChildViews(view: View?, enable: Boolean) {
        if (view != null) {
            if (view is ViewGroup) {
                for (index in 0 until view.childCount) {
                    view.setKeepScreenOn(enable)
                    setKeepScreenOnAllChildViews(view.getChildAt(index), enable)
                }
            }
            view.setKeepScreenOn(enable)
        }
    }

    /**
     * Only records and logs the flag. onReportButtonUnoccupied reads it to decide whether to show
     * the button.
     */
    private fun setInternalReportButtonVisibility(value: Boolean) {
        internalReportButtonVisibility = value
        GMLog.d("internalReportButtonVisibility: $value")
    }

    /**
     * The center fragment takes over the button's spot, so the button is hidden whatever the
     * internal flag says.
     */
    override fun onReportButtonOccupied() {
        binding.report.visibility = View.GONE
    }

    /**
     * When the center fragment frees the spot, the button returns only if the report drawer has
     * not hidden it.
     */
    override fun onReportButtonUnoccupied() {
        binding.report.visibility = if (internalReportButtonVisibility) View.VISIBLE else View.GONE
    }

    companion object {
        const val CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE"
        /**
         * Extra read by the report deep link in handleIntent to decide whether to reopen the mini
         * app afterwards.
         */
        const val INTENT_ORIGIN_KEY = "intent-origin"
        const val PREFERENCE_FRAGMENT_TAG = "preference-fragment"
        /**
         * Written when a drawer start entry is picked and by the mini-app lifecycle observer, as
         * true on leaving and false on returning.
         */
        const val PERSISTED_MODE_MINI_APP = "persisted-fragment-mini-app"
        const val PERSISTED_FRAGMENT_NAME_KEY = "persisted-fragment-name-key"
        /**
         * 20 seconds, counted down in 1-second ticks by the warning confirmation dialog.
         */
        const val REPORT_DIALOG_DISPLAY_DURATION_MS = 20000L
        const val INTERNAL_INTENT_FINISH_ACTIVITY = "net.ixdavel.blitzerde.FINISH_ACTIVITY"
        const val INTERNAL_INTENT_MOVE_TO_BACKGROUND = "net.ixdavel.blitzerde.MOVE_TO_BACKGROUND"
        const val SETTINGS_BACKSTACK: String = "settings-backstack"

        private const val LOCATION_PERMISSION_REQUEST_CODE = 1
        private const val TAG = "MainActivity"
        private const val CENTER_FRAGMENT_TAG = "center-fragment"
        private const val DRAWER_FRAGMENT_TAG = "drawer-fragment"
        private const val RATING_FRAGMENT_TAG = "rating-fragment"
        /**
         * Window in which a second back press closes the app when close confirmation is enabled.
         */
        private const val MIN_BACK_PRESS_DELAY_MS: Long = 3000
        /**
         * Delay before drawer entry actions run. The rating entry waits for it twice.
         */
        private const val DRAWER_ANIMATION_DURATION_MS: Long = 300
        /**
         * Delay between popping a settings screen and telling the view model that back was
         * pressed.
         */
        private const val PREFERENCE_FRAGMENT_CLOSE_DURATION_MS: Long = 100

        private const val NEWS_SOURCE: String = "source"
        private const val NEWS_SOURCE_DRAWER: String = "drawer"
        private const val NEWS_SOURCE_POPUP: String = "popup"
    }
}
