/*
 * Builds an immutable MiniAppState snapshot for the mini app overlay from the inputs the caller
 * passes in. createState picks one of three view modes (warning, confirmation or free drive), and
 * each branch pairs mode-specific view data with a ThemeState and, for warning and free drive, an
 * optional MenuState. Visibility, alpha and fade duration come from preferences and resources read
 * at each call, so a changed setting shows up in the next state built. The nested types form a
 * sealed hierarchy, so a consumer can branch exhaustively on the view state.
 */
package net.ixdavel.blitzerde.miniapp

import android.content.Context
import net.ixdavel.blitzerde.ContextProvider
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.MenuState
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ThemeState
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ViewState.ConfirmationState
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ViewState.FreeDriveState
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ViewState.GpsQuality
import net.ixdavel.blitzerde.miniapp.MiniAppStateFactory.MiniAppState.ViewState.WarningState
import net.ixdavel.blitzerde.miniapp.windowhandler.MiniAppMainWindowHandler
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository.ActiveWarningFinder
import net.ixdavel.blitzerde.widget.helper.WarningProgressProvider
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import kotlin.math.roundToInt

class MiniAppStateFactory(private val contextProvider: ContextProvider) {

    /**
     * Resolved through the provider on every access instead of being held, so each state uses the
     * provider's current context.
     */
    private val context: Context
        get() = contextProvider.context

    /**
     * When enabled, only the free-drive state is marked invisible; warning and confirmation states
     * always set shouldBeVisible to true.
     */
    private val onlyShowMiniAppInWarningEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_mini_app_only_in_warning, false)

    private val fadeAnimationDuration: Long
        get() = context.resources.getInteger(R.integer.mini_app_fade_animation_duration).toLong()

    /**
     * The preference holds a percentage, default 100, turned into an alpha fraction: 100 gives 1.0
     * and 75 gives 0.75.
     */
    private val maximumAlpha: Float
        get() = (PreferenceDelegate.getInt(R.string.key_settings_mini_app_transparency, 100)) / 100f

    fun createState(
        confirmationWarning: Warning? = null,
        warningResult: ActiveWarningFinder.Result? = null,
        lastSpeed: Speed? = null,
        displayLogo: Boolean,
        remainingConfirmationDurationSecs: Duration? = null,
        menuVisible: Boolean,
        menuCoordinates: MiniAppMainWindowHandler.ScreenCoordinates? = null,
        menuPosition: MenuState.Position? = null,
        reportAvailable: Boolean,
        gpsAccurate: Boolean,
        miniAppHorizontal: Boolean,
        scaleFactor: ThemeState.Scale,
        blackModeActive: Boolean,
        connectedToInternet: Boolean
    ): MiniAppState {
        // Order matters: the warning case needs a null confirmation duration, so any non-null
        // duration rules it out. With a warning result, a confirmation warning and a 5-second
        // duration, the confirmation branch wins. With a warning result and a duration but no
        // confirmation warning, neither of the first two cases applies and free drive is built.
        return when {
            // The !! holds because isWarningCase has just checked that warningResult is non-null.
            isWarningCase(warningResult, remainingConfirmationDurationSecs) -> createWarningState(
                warningResult!!, menuVisible, menuCoordinates, menuPosition, reportAvailable,
                miniAppHorizontal, scaleFactor, blackModeActive
            )
            // Both !! hold because isConfirmationCase has checked both values for null.
            isConfirmationCase(confirmationWarning, remainingConfirmationDurationSecs) -> createConfirmationState(
                confirmationWarning!!,
                remainingConfirmationDurationSecs!!,
                miniAppHorizontal,
                scaleFactor,
                blackModeActive
            )
            else -> createFreeDriveState(
                displayLogo, lastSpeed, menuVisible, menuCoordinates, menuPosition,
                gpsAccurate, reportAvailable, miniAppHorizontal, scaleFactor, blackModeActive,
                connectedToInternet
            )
        }
    }

    private fun createFreeDriveState(
        displayLogo: Boolean,
        lastKnownSpeed: Speed?,
        menuVisible: Boolean,
        menuCoordinates: MiniAppMainWindowHandler.ScreenCoordinates?,
        menuBelowMainWindow: MenuState.Position?,
        gpsAccurate: Boolean,
        reportAvailable: Boolean,
        miniAppHorizontal: Boolean,
        scaleFactor: ThemeState.Scale,
        blackModeActive: Boolean,
        connectedToInternet: Boolean
    ): MiniAppState {
        // A menu is only produced when it is visible and both coordinates and position are known;
        // a visible menu with missing coordinates yields no menu.
        val menuState = if (menuVisible && menuCoordinates != null && menuBelowMainWindow != null) {
            MenuState(menuCoordinates, menuBelowMainWindow)
        } else {
            null
        }
        // Null when GPS is inaccurate or the logo is shown. "--" when GPS is accurate but no speed
        // is known. Otherwise the km/h value is rounded, so 47.6 km/h becomes "48".
        val speed = if (gpsAccurate && !displayLogo) {
            lastKnownSpeed?.kmh()?.roundToInt()?.toString() ?: "--"
        } else {
            null
        }
        // Built in every free-drive state, even when a speed string is present, so the logo's GPS
        // and connectivity indicators stay current.
        val logoState = FreeDriveState.LogoState(
            gpsQuality = if (gpsAccurate) GpsQuality.GOOD else GpsQuality.BAD,
            connectedToInternet = connectedToInternet
        )
        return MiniAppState(
            menuState = menuState,
            themeState = ThemeState(
                shouldBeVisible = !onlyShowMiniAppInWarningEnabled,
                animationDuration = fadeAnimationDuration,
                targetAlpha = maximumAlpha,
                scale = scaleFactor,
                direction = if (miniAppHorizontal) ThemeState.Direction.HORIZONTAL else ThemeState.Direction.VERTICAL,
                blackModeActive = blackModeActive
            ),
            viewState = FreeDriveState(
                logoState = logoState,
                reportAvailable = reportAvailable,
                speed = speed
            )
        )
    }

    private fun createConfirmationState(
        warning: Warning,
        remainingConfirmationDurationSecs: Duration,
        miniAppHorizontal: Boolean,
        scaleFactor: ThemeState.Scale,
        blackModeActive: Boolean
    ): MiniAppState {
        // No menu state is passed, so the menu is always absent during a confirmation.
        return MiniAppState(
            themeState = ThemeState(
                shouldBeVisible = true,
                animationDuration = fadeAnimationDuration,
                targetAlpha = maximumAlpha,
                scale = scaleFactor,
                direction = if (miniAppHorizontal) ThemeState.Direction.HORIZONTAL else ThemeState.Direction.VERTICAL,
                blackModeActive = blackModeActive
            ),
            viewState = ConfirmationState(
                warningId = warning.id,
                countdown = remainingConfirmationDurationSecs.seconds().toString()
            )
        )
    }

    private fun createWarningState(
        warningResult: ActiveWarningFinder.Result,
        menuVisible: Boolean,
        menuCoordinates: MiniAppMainWindowHandler.ScreenCoordinates? = null,
        menuBelowMainWindow: MenuState.Position?,
        reportAvailable: Boolean,
        miniAppHorizontal: Boolean,
        scaleFactor: ThemeState.Scale,
        blackModeActive: Boolean
    ): MiniAppState {
        // Same rule as in free drive: all three menu inputs must be present.
        val menuState = if (menuVisible && menuCoordinates != null && menuBelowMainWindow != null) {
            MenuState(menuCoordinates, menuBelowMainWindow)
        } else {
            null
        }
        return MiniAppState(
            menuState = menuState,
            themeState = ThemeState(
                shouldBeVisible = true,
                animationDuration = fadeAnimationDuration,
                targetAlpha = maximumAlpha,
                scale = scaleFactor,
                direction = if (miniAppHorizontal) ThemeState.Direction.HORIZONTAL else ThemeState.Direction.VERTICAL,
                blackModeActive = blackModeActive
            ),
            viewState = WarningState(
                rating = warningResult.warning.rating,
                warning = warningResult.warning,
                progress = WarningProgressProvider.provide(context, warningResult),
                reportingAvailable = reportAvailable
            )
        )
    }

    /**
     * True only when both a warning to confirm and a remaining duration exist.
     */
    private fun isConfirmationCase(warning: Warning?, remainingConfirmationDurationSecs: Duration?): Boolean = warning != null && remainingConfirmationDurationSecs != null

    /**
     * A warning result counts only while no confirmation countdown is running.
     */
    private fun isWarningCase(warningResult: ActiveWarningFinder.Result?, remainingConfirmationDurationSecs: Duration?): Boolean = warningResult != null && remainingConfirmationDurationSecs == null

    /**
     * menuState defaults to null, which the confirmation branch relies on.
     */
    data class MiniAppState(
        val menuState: MenuState? = null,
        val viewState: ViewState,
        val themeState: ThemeState,
    ) {
        data class MenuState(
            val coordinates: MiniAppMainWindowHandler.ScreenCoordinates,
            val position: Position
        ) {
            enum class Position {
                START, END, TOP, BOTTOM
            }
        }

        data class ThemeState(
            val shouldBeVisible: Boolean,
            val animationDuration: Long,
            val targetAlpha: Float,
            val scale: Scale,
            val direction: Direction,
            val blackModeActive: Boolean,
        ) {
            enum class Direction {
                VERTICAL, HORIZONTAL
            }

            /**
             * factor is relative to MEDIUM at 1, so SMALL gives 60 percent of that size and BIG
             * 125 percent.
             */
            enum class Scale(val factor: Float) {
                SMALL(0.6f),
                MEDIUM(1f),
                BIG(1.25f)
            }
        }

        /**
         * Sealed, so a when over ViewState can cover ConfirmationState, FreeDriveState and
         * WarningState without an else branch.
         */
        sealed interface ViewState {
            data class ConfirmationState(
                val warningId: String,
                val countdown: String
            ): ViewState

            /**
             * A null speed means no speed is shown, which is distinct from the "--" placeholder.
             */
            data class FreeDriveState(
                val logoState: LogoState,
                val reportAvailable: Boolean,
                val speed: String?,
            ): ViewState {
                data class LogoState(
                    val gpsQuality: GpsQuality,
                    val connectedToInternet: Boolean,
                )
            }

            /**
             * rating is taken from the warning itself and may be null.
             */
            data class WarningState(
                val rating: Int?,
                val warning: Warning,
                val progress: Float,
                val reportingAvailable: Boolean,
            ) : ViewState

            enum class GpsQuality {
                GOOD, BAD
            }
        }
    }
}
