/*
 * Keeps the mini app overlay's view state and rebuilds it whenever something it depends on
 * changes. Touch, warning, location, reporting, black mode and confirmation callbacks update a few
 * private fields and then call createState. createState reads those fields plus live SDK, location
 * and preference values, asks MiniAppStateFactory for a new MiniAppState and hands it to every
 * registered StateChangedListener. Touches also place a menu beside the overlay and schedule its
 * hiding on the handler. A confirmation request starts a countdown that reports the warning as
 * IGNORED when it runs out.
 */
package net.ixdavel.blitzerde.miniapp.viewcontroller

import android.os.CountDownTimer
import android.os.Handler
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.ContextProvider
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.blackmode.BlackModeHandler
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory
import net.ixdavel.blitzerde.miniapp.MiniAppTouchHandler
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils

class MiniAppStateHandler(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val locationProvider: LocationProvider,
    private val handler: Handler,
    private val miniAppStateFactory: MiniAppStateFactory,
    private val contextProvider: ContextProvider,
    private val blackModeHandler: BlackModeHandler,
    private val blitzerdeClient: BlitzerdeClient,
) : MiniAppTouchHandler.OnMiniAppTouchListener, WarningRepository.ActiveWarningListener,
    LocationProvider.LocationUpdateListener, ConfirmationRepository.ConfirmationListener,
    AvailabilityStateListener, BlackModeHandler.BlackModeListener, BlitzerdeClient.OnConnectionStateChangedListener {
    /**
     * Notified synchronously, in registration order, each time createState runs.
     */
    private val stateChangedListeners = mutableListOf<StateChangedListener>()
    /**
     * Time left on the running confirmation countdown; null while no confirmation is pending. Each
     * timer tick overwrites it.
     */
    private var confirmationCountdown: Duration? = null
    /**
     * Warning waiting for the user's confirmation; cleared when the countdown finishes or
     * cancelConfirmation runs.
     */
    private var currentConfirmationWarning: Warning? = null
    /**
     * Only read by init, so it has no effect unless it is set before init is called.
     */
    var showSplashIcon = false
    /**
     * Starts visible only when the free drive selection does not show speed. The getter is read at
     * construction, so a later preference change does not reset this field.
     */
    private var logoVisible = freeDriveShowsSpeed.not()
    /**
     * Menu placement from the last touch; it stays set after the menu hides, so the next touch
     * overwrites it.
     */
    private var menuCoordinates: MiniAppMainWindowHandler.ScreenCoordinates? = null
    private var menuPosition: MiniAppStateFactory.MiniAppState.MenuState.Position? = null
    private var menuVisible = false
    /**
     * At most one countdown runs at a time; startConfirmationCountDown cancels the previous one
     * before replacing it.
     */
    private var confirmationCountdownTimer: CountDownTimer? = null

    /**
     * True only when the stored selection is exactly 1; it is read from preferences on every
     * access.
     */
    private val freeDriveShowsSpeed: Boolean
        get() = PreferenceDelegate.getInt(R.string.key_settings_mini_app_free_drive_info_selection) == 1

    /**
     * Kept as a single instance so removeCallbacks in startHideMenuTimer can find and drop the
     * pending post.
     */
    private val menuInvisibleRunnable =
        Runnable {
            menuVisible = false
            createState()
        }
    /**
     * Read from resources on each access, in pixels.
     */
    private val miniAppMenuHeight: Float
        get() = contextProvider.context.resources.getDimension(R.dimen.mini_app_menu_height)
    private val reportingAvailable: Boolean
        get() = blitzerdeSdk.reportAvailabilityState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE

    /**
     * A stored orientation of 0, which is also the default, means horizontal; any other value
     * means vertical.
     */
    private val miniAppHorizontal: Boolean
        get() = PreferenceDelegate.getInt(R.string.key_settings_mini_app_orientation, 0) == 0

    /**
     * The stored value is used as an index into Scale's declared entries, and the default 1
     * selects the second entry.
     */
    private val scaleFactor: MiniAppStateFactory.MiniAppState.ThemeState.Scale
        get() =
            MiniAppStateFactory.MiniAppState.ThemeState.Scale.values()[
                PreferenceDelegate.getInt(R.string.key_settings_mini_app_scale, 1)
            ]

    private val connectedToInternet: Boolean get() = blitzerdeClient.connectionState == BlitzerdeClient.ConnectionState.CONNECTED

    /**
     * With the splash icon, the logo is forced visible. If free drive shows speed, it is hidden
     * again after 5 seconds; otherwise it stays. In both cases an initial state is published right
     * away.
     */
    fun init() {
        if (showSplashIcon) {
            logoVisible = true
            if (freeDriveShowsSpeed) startLogoCountDown(Duration.fromSeconds(LOGO_DURATION_SECONDS))
        }
        createState()
    }

    /**
     * Stops the countdown without calling confirmWarning, so unlike a timeout nothing is reported
     * for the warning.
     */
    fun cancelConfirmation() {
        confirmationCountdownTimer?.cancel()
        confirmationCountdown = null
        currentConfirmationWarning = null
        createState()
    }

    /**
     * Moving and releasing the overlay are handled identically, so the menu follows the overlay
     * while it is dragged.
     */
    override fun onActionMove(
        miniAppXPosition: Int,
        miniAppYPosition: Int,
        miniAppHeight: Int,
        miniAppWidth: Int,
        containerHeight: Int,
        containerWidth: Int,
        statusBarHeight: Int
    ) {
        handleWindowInteraction(
            miniAppXPosition,
            miniAppYPosition,
            miniAppHeight,
            miniAppWidth,
            containerHeight,
            containerWidth,
            statusBarHeight
        )
    }

    override fun onActionUp(
        miniAppXPosition: Int,
        miniAppYPosition: Int,
        miniAppHeight: Int,
        miniAppWidth: Int,
        containerHeight: Int,
        containerWidth: Int,
        statusBarHeight: Int
    ) {
        handleWindowInteraction(
            miniAppXPosition,
            miniAppYPosition,
            miniAppHeight,
            miniAppWidth,
            containerHeight,
            containerWidth,
            statusBarHeight
        )
    }

    /**
     * Each touch counts as activity for black mode and restarts the 3 second hide timer. It then
     * shows the menu and recomputes its side and position from the current geometry before
     * publishing a new state.
     */
    private fun handleWindowInteraction(
        miniAppXPosition: Int,
        miniAppYPosition: Int,
        miniAppHeight: Int,
        miniAppWidth: Int,
        containerHeight: Int,
        containerWidth: Int,
        statusBarHeight: Int
    ) {
        blackModeHandler.onTouch()
        startHideMenuTimer()
        menuVisible = true
        menuPosition =
            createMenuPosition(
                miniAppXPosition,
                miniAppYPosition,
                miniAppHeight,
                miniAppWidth,
                containerHeight,
                containerWidth
            )
        menuCoordinates =
            createMenuCoordinates(
                miniAppXPosition,
                miniAppYPosition,
                miniAppHeight,
                miniAppWidth,
                containerHeight,
                containerWidth,
                statusBarHeight
            )
        createState()
    }

    /**
     * A horizontal overlay puts the menu below when it fits, otherwise above. A vertical one puts
     * it at the end when twice the overlay width fits from its x position, otherwise at the start.
     * The same tests in createMenuCoordinates keep the side and the coordinates in agreement.
     */
    private fun createMenuPosition(
        miniAppXPosition: Int,
        miniAppYPosition: Int,
        miniAppHeight: Int,
        miniAppWidth: Int,
        containerHeight: Int,
        containerWidth: Int
    ): MiniAppStateFactory.MiniAppState.MenuState.Position? {
        // Example: x 100, width 200 and container width 600 give 100 + 400 = 500 <= 600, so the
        // menu fits at the end.
        val fitsEnd: Boolean = miniAppXPosition + miniAppWidth * 2 <= containerWidth
        // Example: container height 1000, y 900 and menu height 150 leave 100, which is not more
        // than 150, so a horizontal overlay gets its menu on TOP.
        val fitsBelow: Boolean = containerHeight - miniAppYPosition > miniAppMenuHeight
        return when {
            miniAppHorizontal && fitsBelow -> MiniAppStateFactory.MiniAppState.MenuState.Position.BOTTOM
            miniAppHorizontal && fitsBelow.not() -> MiniAppStateFactory.MiniAppState.MenuState.Position.TOP
            miniAppHorizontal.not() && fitsEnd -> MiniAppStateFactory.MiniAppState.MenuState.Position.END
            miniAppHorizontal.not() && fitsEnd.not() -> MiniAppStateFactory.MiniAppState.MenuState.Position.START
            else -> null
        }
    }

    private fun createMenuCoordinates(
        miniAppXPosition: Int,
        miniAppYPosition: Int,
        miniAppHeight: Int,
        miniAppWidth: Int,
        containerHeight: Int,
        containerWidth: Int,
        statusBarHeight: Int
    ): MiniAppMainWindowHandler.ScreenCoordinates? {
        val fitsEnd: Boolean = miniAppXPosition + miniAppWidth * 2 <= containerWidth
        val fitsBelow: Boolean = containerHeight - miniAppYPosition > miniAppMenuHeight
        return when {
            miniAppHorizontal && fitsBelow -> createMenuPositionBelowMainWindow(miniAppXPosition, miniAppYPosition, miniAppHeight)
            miniAppHorizontal && fitsBelow.not() -> createMenuPositionAboveMainWindow(
                miniAppXPosition,
                miniAppYPosition,
                containerHeight,
                statusBarHeight
            )
            // Example: x 100, width 200 and container width 600 give 300, clamped to 0..400, so x
            // is 300. The menu's left edge sits at the overlay's right edge.
            miniAppHorizontal.not() && fitsEnd -> {
                val x: Int = (miniAppXPosition + miniAppWidth).coerceIn(0, containerWidth - miniAppWidth)
                val y: Int = miniAppYPosition.coerceIn(0, containerHeight.coerceAtLeast(0))
                MiniAppMainWindowHandler.ScreenCoordinates(x, y)
            }
            // The menu is moved one overlay width plus a scaled 16 dp gap to the left. Example: x
            // 500, width 200, a 32 px padding and a scale factor of 1 give 268. The upper clamp
            // bound of 600 - 400 - 32 = 168 then brings x to 168.
            miniAppHorizontal.not() && fitsEnd.not() -> {
                val padding: Int = WindowUtils.dpToPixel(contextProvider.context, MINI_APP_WIDTH_DIFF_DP)
                val paddingWithScale: Int = (padding * scaleFactor.factor).roundToInt()
                val x: Int = (miniAppXPosition - miniAppWidth - paddingWithScale)
                    .coerceIn(0, (containerWidth - (miniAppWidth * 2) - padding).coerceAtLeast(0))
                val y: Int = miniAppYPosition.coerceIn(0, containerHeight.coerceAtLeast(0))
                MiniAppMainWindowHandler.ScreenCoordinates(x, y)
            }
            else -> null
        }
    }

    private fun createMenuPositionAboveMainWindow(
        miniAppXPosition: Int,
        miniAppYPosition: Int,
        containerHeight: Int,
        statusBarHeight: Int
    ): MiniAppMainWindowHandler.ScreenCoordinates {
        // Highest top edge that still leaves room for the menu below the status bar. Example: 1000
        // - 150 - 50 gives 800.
        val maxHeight: Float = containerHeight - miniAppMenuHeight - statusBarHeight
        // The menu's top is set one menu height above the overlay's top. Example: y 900 and menu
        // height 150 give 750, inside 0..800. coerceAtLeast(1) keeps the range from being empty,
        // since coerceIn throws on an empty range.
        return MiniAppMainWindowHandler.ScreenCoordinates(
            miniAppXPosition,
            (miniAppYPosition - miniAppMenuHeight.roundToInt())
                .coerceIn(0..maxHeight.roundToInt().coerceAtLeast(1))
        )
    }

    private fun createMenuPositionBelowMainWindow(
        miniAppXPosition: Int,
        miniAppYPosition: Int,
        miniAppHeight: Int
    ): MiniAppMainWindowHandler.ScreenCoordinates {
        // The menu starts directly under the overlay at the same x; no clamping is applied,
        // because this path is only taken when the menu fits below.
        return MiniAppMainWindowHandler.ScreenCoordinates(
            miniAppXPosition,
            miniAppYPosition + miniAppHeight
        )
    }

    private fun startHideMenuTimer() {
        // Dropping the pending post first means the menu hides 3 seconds after the last touch, not
        // the first.
        handler.removeCallbacks(menuInvisibleRunnable)
        handler.postDelayed(menuInvisibleRunnable, Duration.fromSeconds(MENU_VISIBLE_TIMEOUT_SECONDS).milliseconds())
    }

    /**
     * Show warning confirmation with a countdown
     */
    override fun onConfirmationNeeded(warning: Warning) {
        // A new request replaces any pending one. Its 20 second countdown cancels the previous
        // timer, so only the newest warning can time out.
        currentConfirmationWarning = warning
        startConfirmationCountDown(Duration.fromMilliseconds(20000L), warning.id)
        createState()
    }

    /**
     * Warning, location, reporting availability and black mode events change nothing here
     * themselves; they only trigger a rebuild so the new state picks up the latest values.
     */
    override fun onEnteringActiveWarning(result: WarningRepository.ActiveWarningFinder.Result) {
        createState()
    }

    override fun onLeavingLeavingActiveWarning() {
        createState()
    }

    override fun onLocationUpdated(location: Location) {
        createState()
    }

    override fun onAvailabilityStateChanged(availabilityState: ReportingAvailabilityTracker.AvailabilityState) {
        createState()
    }

    override fun onBlackModeDeactivated() {
        createState()
    }

    override fun onBlackModeActivated() {
        createState()
    }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        // The connection state is read when the next state is created
    }

    /**
     * All inputs are read afresh here, so any change takes effect only when some event next calls
     * this. The factory gets the speed from the last known location, or null when there is none.
     */
    private fun createState() {
        val state: MiniAppStateFactory.MiniAppState =
            miniAppStateFactory.createState(
                currentConfirmationWarning,
                blitzerdeSdk.warningRepository.activeWarning,
                locationProvider.lastKnownLocation?.speed,
                logoVisible,
                confirmationCountdown,
                menuVisible,
                menuCoordinates,
                menuPosition,
                reportingAvailable,
                blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate,
                miniAppHorizontal,
                scaleFactor,
                blackModeHandler.active,
                connectedToInternet
            )
        for (stateChangedListener in stateChangedListeners) {
            stateChangedListener.onStateChanged(state)
        }
    }

    private fun startConfirmationCountDown(
        countdown: Duration,
        warningId: String
    ) {
        // Cancelling first keeps an older timer from later firing onFinish and reporting the wrong
        // warning as ignored.
        confirmationCountdownTimer?.cancel()
        confirmationCountdownTimer =
            object : CountDownTimer(countdown.milliseconds(), 1000) {
                // Ticks come about once a second. Example: a 20 second countdown publishes roughly
                // 19, 18 and so on seconds left.
                override fun onTick(millisUntilFinished: Long) {
                    confirmationCountdown = Duration.fromMilliseconds(millisUntilFinished)
                    createState()
                }

                // The warning id is captured when the timer is created, so a timeout always
                // reports the warning this timer was started for.
                override fun onFinish() {
                    handleConfirmationIgnored(warningId)
                    createState()
                }
            }
        confirmationCountdownTimer?.start()
    }

    /**
     * Clears the confirmation fields but does not publish a state; onFinish calls createState
     * right after.
     */
    private fun handleConfirmationIgnored(warningId: String) {
        blitzerdeSdk.confirmWarning(warningId, BlitzerdeClient.ConfirmationStatus.IGNORED)
        confirmationCountdown = null
        currentConfirmationWarning = null
    }

    private fun startLogoCountDown(countdown: Duration) {
        // This post is not kept as a field, so nothing can remove it, and it hides the logo once
        // the delay passes.
        handler.postDelayed({
            logoVisible = false
            createState()
        }, countdown.milliseconds())
    }

    /**
     * Adding the same listener twice makes it receive each state twice; removeStateChangedListener
     * drops only one of the entries.
     */
    fun addStateChangedListener(stateChangedListener: StateChangedListener) {
        stateChangedListeners.add(stateChangedListener)
    }

    fun removeStateChangedListener(stateChangedListener: StateChangedListener) {
        stateChangedListeners.remove(stateChangedListener)
    }

    interface StateChangedListener {
        fun onStateChanged(state: MiniAppStateFactory.MiniAppState)
    }

    companion object {
        /**
         * Converted to pixels and used as the gap between the overlay and a menu placed at its
         * start.
         */
        private const val MINI_APP_WIDTH_DIFF_DP = 16f

        /**
         * Seconds the menu stays visible after the last touch.
         */
        private const val MENU_VISIBLE_TIMEOUT_SECONDS = 3L
        private const val LOGO_DURATION_SECONDS = 5L
    }
}
