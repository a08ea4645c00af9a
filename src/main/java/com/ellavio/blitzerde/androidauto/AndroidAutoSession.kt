/*
 * Runs one Android Auto car session. On creation it hands the car context to shared handlers and
 * registers a close-app receiver. It then picks the first screen from the version deprecation
 * check, the permissions and the launching intent. Later intents are routed to navigation, search
 * or reporting. Each main screen gets a newly built map, with its error, visible-area and
 * lifecycle listeners attached here, and that map becomes the app's surface callback. App config
 * updates and car configuration changes are passed to the map of the MapScreen found on the stack.
 */
package com.ellavio.blitzerde.androidauto

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.res.Configuration
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.Session
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ellavio.blitzerde.androidauto.core.AndroidAutoBackgroundTracker
import com.ellavio.blitzerde.androidauto.core.CarContextProvider
import com.ellavio.blitzerde.androidauto.core.SplitScreenTracker
import com.ellavio.blitzerde.androidauto.core.UiModeTracker
import com.ellavio.blitzerde.androidauto.core.appManager
import com.ellavio.blitzerde.androidauto.core.carHardwareManager
import com.ellavio.blitzerde.androidauto.core.getCarData
import com.ellavio.blitzerde.androidauto.core.screenManager
import com.ellavio.blitzerde.androidauto.core.showToast
import com.ellavio.blitzerde.androidauto.core.topNullable
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.CarMapFactory
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver
import com.ellavio.blitzerde.androidauto.core.map.OnCarMapLoadingErrorListener
import com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController
import com.ellavio.blitzerde.androidauto.feature.intents.IntentHandler
import com.ellavio.blitzerde.androidauto.feature.sleepmode.SleepModeHandler
import com.ellavio.blitzerde.androidauto.screen.main.MainScreen
import com.ellavio.blitzerde.androidauto.screen.main.error.MapErrorMessageScreen
import com.ellavio.blitzerde.androidauto.screen.main.map.MapScreen
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationManagerHandler
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationNotificationHandler
import com.ellavio.blitzerde.androidauto.screen.permissions.PermissionsRequestScreen
import com.ellavio.blitzerde.androidauto.screen.report.OverviewReportSelectionScreen
import com.ellavio.blitzerde.androidauto.screen.search.SearchScreen
import com.ellavio.blitzerde.androidauto.usacases.ShowVersionDeprecationUseCase
import com.ellavio.blitzerde.shared.CloseAppBroadcastReceiver
import com.ellavio.blitzerde.shared.config.AppConfigRepository
import com.ellavio.blitzerde.shared.feature.reporting.ReportHelper
import com.ellavio.blitzerde.shared.localization.AppLocaleHelper
import com.ellavio.blitzerde.shared.localization.PreferencesLocaleProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import javax.inject.Inject
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.multiplatform.core.utils.PermissionUtils
import net.ixdavel.multiplatform.navigation.NavigationSdk

/**
 * Injected with every collaborator, including an array of map lifecycle observers. Each observer
 * is attached to every map this session creates.
 */
class AndroidAutoSession
@Inject
constructor(
    private val carContextProvider: CarContextProvider,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val navigationSdk: NavigationSdk,
    private val androidAutoBackgroundTracker: AndroidAutoBackgroundTracker,
    private val navigationManagerHandler: NavigationManagerHandler,
    private val androidAutoCameraController: AndroidAutoCameraController,
    private val carMapFactory: CarMapFactory,
    private val carMapLifecycleObservers: Array<CarMapLifecycleObserver>,
    private val navigationNotificationHandler: NavigationNotificationHandler,
    private val uiModeTracker: UiModeTracker,
    private val splitScreenTracker: SplitScreenTracker,
    private val sleepModeHandler: SleepModeHandler,
    val appConfigRepository: AppConfigRepository,
    private val showVersionDeprecationUseCase: ShowVersionDeprecationUseCase,
) : Session(), DefaultLifecycleObserver, OnCarMapLoadingErrorListener {

    // Invoked with this session once a usable screen exists. This happens directly in
    // onCreateScreen when permissions are granted, or when the permission screen completes. It
    // stays null until setOnSessionReady is called, and then nothing is invoked.
    private var onSessionReady: ((Session) -> Unit)? = null
    // Read through carContext on every access rather than stored, so it reflects the session's
    // current car context.
    private val screenManager: ScreenManager
        get() = carContext.screenManager

    // Returns the first MapScreen in the screen stack, or null if none is on it. Config and
    // configuration updates are silently dropped in that case.
    fun getMapScreen(): MapScreen? = screenManager.screenStack.filterIsInstance<MapScreen>().firstOrNull()

    private var closeAppReceiver: BroadcastReceiver? = null

    // Registering itself makes the DefaultLifecycleObserver callbacks below receive the session's
    // own lifecycle events.
    init {
        lifecycle.addObserver(this)
    }

    fun setOnSessionReady(onSessionReady: (Session) -> Unit) {
        this.onSessionReady = onSessionReady
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        AppLogger.i { "onCreate" }
        carContext.carHardwareManager.getCarData { manufacturer, name ->
            AppLogger.i { "Connected car: Manufacturer=$manufacturer, Name=$name" }
        }

        // The stored locale is applied to the car context before the handlers below are
        // initialised with it.
        val locale = PreferencesLocaleProvider.getStoredLocale(carContext)
        AppLocaleHelper.updateLocale(carContext, locale)

        carContextProvider.init(carContext)
        navigationNotificationHandler.init(carContext)
        navigationManagerHandler.init(carContext)
        // The receiver is kept so that onDestroy can unregister it. Receiving the broadcast ends
        // the app through finishCarApp.
        closeAppReceiver = CloseAppBroadcastReceiver.register(carContext) { finishCarApp() }
        // Added here and removed again in onDestroy.
        lifecycle.addObserver(androidAutoBackgroundTracker)

        // Collection runs while the lifecycle is at least CREATED and is cancelled below that.
        // Each emitted config pushes its style URIs to the current MapScreen's map, if there is
        // one.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                appConfigRepository.appConfig.collect { config ->
                    getMapScreen()?.carMap?.updateStyleUris(config.carMapStyleUris)
                }
            }
        }
    }

    /**
     * Show permission request screen if any permission is missing
     *
     * Otherwise, go to main screen and push to selected screen as needed
     */
    override fun onCreateScreen(intent: Intent): Screen {
        AppLogger.i { "onCreateScreen $intent" }

        // A non-null deprecation screen takes priority. Permissions and the intent are then not
        // checked, and onSessionReady is not invoked.
        val deprecationScreen = showVersionDeprecationUseCase(carContext)
        deprecationScreen?.let { return it }

        // The intent is handled while the main screen is on top, so a Search or Report request may
        // push its screen above it. The returned permission screen then sits on top. Completing it
        // pops back to the main screen at the root, and only then runs onSessionReady.
        if (!hasRequiredPermission(carContext)) {
            screenManager.push(getMainScreen())
            handleIntent(intent)
            AppLogger.d { "Permissions missing -> pushing PermissionScreen to bottom of stack" }
            return PermissionsRequestScreen(carContext) {
                screenManager.popToRoot()
                onSessionReady?.invoke(this)
            }
        }
        // Reached only with all permissions granted, so the session is reported ready before the
        // intent is dispatched.
        onSessionReady?.invoke(this)

        // Unlike handleIntent, a search or report request becomes the returned first screen, with
        // a main screen pushed beneath it.
        when (val request = IntentHandler.handle(intent)) {
            is IntentHandler.Request.Navigation -> {
                // Navigation starts, and the plain main screen is returned at the end.
                navigationSdk.startNavigation(request.routable)
            }
            is IntentHandler.Request.Report -> {
                val location = blitzerdeSdk.location
                // Without a known location the report is refused with a toast, and the main screen
                // is returned alone.
                return if (location != null) {
                    screenManager.push(getMainScreen())
                    getReportScreen(location)
                } else {
                    carContext.showToast(R.string.error_report_not_possible)
                    getMainScreen()
                }
            }
            is IntentHandler.Request.Search -> {
                screenManager.push(getMainScreen())
                return getSearchScreen(request.query)
            }
            null -> { /* Nothing to handle */ }
        }

        return getMainScreen()
    }

    override fun onNewIntent(intent: Intent) {
        AppLogger.d { "onNewIntent $intent" }
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    // Handles intents for a session whose screens already exist. Search pushes on top of whatever
    // is showing. Report goes through openReportScreen, so it only opens when the main screen is
    // on top.
    private fun handleIntent(intent: Intent) {
        when (val request = IntentHandler.handle(intent)) {
            is IntentHandler.Request.Navigation -> {
                navigationSdk.startNavigation(request.routable)
            }
            is IntentHandler.Request.Search -> {
                screenManager.push(getSearchScreen(request.query))
            }
            is IntentHandler.Request.Report -> {
                openReportScreen()
            }
            null -> { /* Nothing to handle */ }
        }
    }

    // Each call builds a new map, and that map replaces the surface callback. The map of the
    // latest main screen is therefore the one drawn. The screen's report action goes through
    // openReportScreen.
    private fun getMainScreen(): MainScreen {
        val androidAutoMap = createAndroidAutoMap()
        return MainScreen(carContext, androidAutoMap) {
            openReportScreen()
        }
    }

    // The checks run in order and stop at the first failure with a toast. The main screen must be
    // on top. The SDK's reporting availability must not be one of the three listed unavailable
    // states; any other state passes. Finally, a location must be known.
    private fun openReportScreen() {
        val currentScreen = screenManager.getTop()
        if (currentScreen !is MainScreen) {
            carContext.showToast(R.string.error_report_not_possible)
            return
        }

        val messageRes = when (blitzerdeSdk.reportAvailabilityState) {
            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_NO_INTERNET -> R.string.error_report_no_internet
            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_DISABLED -> R.string.error_report_gps_disabled
            ReportingAvailabilityTracker.AvailabilityState.UNAVAILABLE_GPS_INACCURATE -> R.string.error_report_gps_inaccurate
            else -> null
        }
        messageRes?.let { errorMessage ->
            carContext.showToast(errorMessage)
            return
        }

        val location = blitzerdeSdk.location
        if (location == null) {
            carContext.showToast(R.string.error_report_not_possible)
            return
        }
        screenManager.push(getReportScreen(location))
    }

    // The location is captured when the screen is built, and that position is what gets reported.
    // Any exception while building or sending the report is logged and shown as a toast. In either
    // outcome the stack is then popped to the root.
    private fun getReportScreen(location: Location): OverviewReportSelectionScreen {
        return OverviewReportSelectionScreen(carContext) { selectedType ->
            try {
                val reportTitle = ReportHelper.buildReportWarning(selectedType)
                blitzerdeSdk.reportWarningUnchecked(location, reportTitle)
                carContext.showToast(R.string.report_thank_you)
            } catch (e: Exception) {
                AppLogger.e(e)
                carContext.showToast(R.string.error_report_not_possible)
            }
            screenManager.popToRoot()
        }
    }

    // The default empty query opens search with no text. Choosing a result pops to the root before
    // navigation starts, so only the main screen remains beneath.
    private fun getSearchScreen(query: String = ""): SearchScreen {
        return SearchScreen(carContext, query) { routable ->
            screenManager.popToRoot()
            navigationSdk.startNavigation(routable)
        }
    }

    // Every entry of the resource array must be granted. An empty array counts as granted.
    private fun hasRequiredPermission(carContext: CarContext): Boolean {
        val requiredPermissions = carContext.resources.getStringArray(R.array.android_auto_required_permissions)
        return requiredPermissions.all { permission ->
            PermissionUtils.hasPermission(carContext, permission)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        AppLogger.d { "onStart" }
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        AppLogger.d { "onResume" }
        // Called on every resume, not just the first, so the service is started again after each
        // pause.
        BlitzerdeService.startService(carContext)
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
        AppLogger.d { "onPause" }
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
        AppLogger.d { "onStop" }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        AppLogger.d { "onDestroy" }
        // Clears the surface callback set in createAndroidAutoMap, then undoes each registration
        // made in onCreate.
        carContext.appManager.setSurfaceCallback(null)
        carContext.unregisterReceiver(closeAppReceiver)
        lifecycle.removeObserver(androidAutoBackgroundTracker)
        navigationNotificationHandler.onDestroySession()
    }

    override fun onCarConfigurationChanged(newConfiguration: Configuration) {
        super.onCarConfigurationChanged(newConfiguration)
        // Only the map of the MapScreen found on the stack receives the new configuration.
        getMapScreen()?.carMap?.updateConfiguration(newConfiguration)
    }

    // The session listens for loading errors. The camera controller and the split-screen and
    // UI-mode trackers all follow visible-area changes. Each injected observer hears when the map
    // becomes ready and when it is destroyed. Only then is the map made the surface callback.
    private fun createAndroidAutoMap(): CarMap {
        val androidAutoMap = carMapFactory.create(carContext, lifecycle)
        androidAutoMap.addOnMapLoadingErrorListener(this)
        androidAutoMap.addOnVisibleAreaChangedListener(androidAutoCameraController)
        androidAutoMap.addOnVisibleAreaChangedListener(splitScreenTracker)
        androidAutoMap.addOnVisibleAreaChangedListener(uiModeTracker)

        carMapLifecycleObservers.forEach { observer ->
            androidAutoMap.addOnMapReadyListener(observer)
            androidAutoMap.addOnMapDestroyedListener(observer)
        }

        carContext.appManager.setSurfaceCallback(androidAutoMap)
        return androidAutoMap
    }

    override fun onMapLoadingError(errorType: OnCarMapLoadingErrorListener.ErrorType, message: String) {
        // Only style errors react, and only while the main screen is on top. This keeps the error
        // screen from being stacked over search, report or permission screens. Other error types
        // are ignored.
        if (errorType == OnCarMapLoadingErrorListener.ErrorType.STYLE) {
            if (screenManager.topNullable is MainScreen) {
                screenManager.push(MapErrorMessageScreen(carContext))
            }
        }
    }

    // Sleep mode is turned off before the car app is finished. The close-app broadcast takes this
    // same path.
    fun finishCarApp() {
        sleepModeHandler.disableSleepMode()
        carContext.finishCarApp()
    }
}
