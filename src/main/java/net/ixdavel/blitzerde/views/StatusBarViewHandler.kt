/*
 * Keeps a status bar view's text and colors in step with the active warning, the server connection
 * and the current road. An active warning always decides the label and style. Without one, a
 * disconnected or connecting client shows a fixed message. Once connected, the label alternates
 * between the active user count and the road label on a timer driven by the Handler. `initialize`
 * must be called first to attach the view and start that timer. Until then `update`, called on
 * every connection change and every timer tick, does nothing because the view is null.
 */
package net.ixdavel.blitzerde.views

import android.content.Context
import android.os.Handler
import java.util.Locale
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.blackmode.BlackModeHandler
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ConnectionState
import net.ixdavel.blitzerde.communication.BlitzerdeClient.OnConnectionStateChangedListener
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.roadlabel.RoadLabelProvider
import net.ixdavel.blitzerde.widget.StatusBarView
import net.ixdavel.blitzerde.widget.StatusBarView.Style
import net.ixdavel.multiplatform.core.units.Duration

class StatusBarViewHandler(
    private val contextProvider: ContextProvider,
    private val handler: Handler,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val blitzerdeClient: BlitzerdeClient,
    private val roadLabelProvider: RoadLabelProvider,
    private val blackModeHandler: BlackModeHandler,
) : OnConnectionStateChangedListener {
    private var statusBarView: StatusBarView? = null
    /**
     * Although this starts at USER, `initialize` posts the switch with no delay, so the first tick
     * flips it to ROAD_LABEL and the road label is shown first.
     */
    private var mode = Mode.USER

    // Alternates between user count and road label, rescheduling itself with the new mode's duration
    private val scheduledBottomModeSwitch = Runnable {
        mode = when (mode) {
            Mode.USER -> Mode.ROAD_LABEL
            Mode.ROAD_LABEL -> Mode.USER
        }
        update()
        // The delay comes from the mode just entered, so the road label stays for 20 s and the
        // user count for 10 s.
        scheduleModeUpdate(mode.duration)
    }
    private val connectionState: ConnectionState
        get() = blitzerdeClient.connectionState
    private val context: Context
        get() = contextProvider.context
    private val activeWarning: Warning?
        get() = blitzerdeSdk.warningRepository.activeWarning?.warning
    private val userCount: Long?
        get() = blitzerdeSdk.activeUserCount

    override fun onConnectionStateChanged(connectionState: ConnectionState) {
        update()
    }

    fun initialize(statusBarView: StatusBarView) {
        this.statusBarView = statusBarView
        // The default zero delay makes the first switch run on the handler's next turn rather than
        // after a full period.
        scheduleModeUpdate()
    }

    fun update() {
        statusBarView?.setText(correctLabel, correctBottomTextStyle)
    }

    private fun scheduleModeUpdate(duration: Duration = Duration.fromSeconds(0)) {
        // Removing any pending run first keeps at most one scheduled switch, so a repeated
        // `initialize` cannot start two interleaved rotations.
        handler.removeCallbacks(scheduledBottomModeSwitch)
        handler.postDelayed(scheduledBottomModeSwitch, duration.milliseconds())
    }

    /**
     * The mode only matters while connected with no active warning, but the timer keeps rotating
     * it in the other cases too. A warning without its own label falls back to the road label.
     */
    private val correctLabel: String
        get() {
            val warning = activeWarning
            if (warning != null) {
                return warning.label ?: roadLabelProvider.roadLabel
            }
            return when (connectionState) {
                ConnectionState.DISCONNECTED -> context.getString(R.string.status_bar_no_connection)
                ConnectionState.CONNECTING -> context.getString(R.string.status_bar_connecting)
                else -> when (mode) {
                    // The German locale gives dot grouping, so 12345 becomes "12.345" followed by
                    // a space and the user count message. A null count shows the error string
                    // instead.
                    Mode.USER -> userCount?.let { value ->
                        String.format(
                            Locale.GERMAN,
                            "%,d",
                            userCount
                        ) + " " + context.resources.getString(R.string.warning_view_user_count_message)
                    } ?: context.getString(R.string.error_no_user_count)
                    Mode.ROAD_LABEL -> roadLabelProvider.roadLabel
                }
            }
        }

    /**
     * A warning of one of the listed camera or section control types gets white text on
     * report_red. Any other warning gets black text on white. Both use a transparent third color.
     * Without a warning, the connection state is checked first and black mode only after it.
     */
    private val correctBottomTextStyle: Style
        get() = activeWarning?.type?.let { type ->
            when (type) {
                is Warning.Type.FixedSpeedCamera, is Warning.Type.RedLightCamera, is Warning.Type.CombinedRedLightSpeedCamera, is Warning.Type.SemiStationarySpeedCamera, is Warning.Type.MobileSpeedCamera,
                is Warning.Type.MobileRedLightCamera, is Warning.Type.SectionControlStart, is Warning.Type.SectionControlEnd -> Style(
                    R.color.white,
                    R.color.report_red,
                    android.R.color.transparent
                )
                else -> Style(
                    R.color.black, R.color.white,
                    android.R.color.transparent
                )
            }
        } ?: when {
            connectionState == ConnectionState.DISCONNECTED -> Styles.offline
            // The CONNECTING state maps to the orange-dot style named `connected`.
            connectionState == ConnectionState.CONNECTING -> Styles.connected
            blackModeHandler.active -> Styles.blackMode
            else -> Styles.default
        }

    /**
     * These are the display times used between mode switches: 10 s for the user count and 20 s for
     * the road label.
     */
    enum class Mode(val duration: Duration) {
        USER(Duration.fromSeconds(10)), ROAD_LABEL(
            Duration.fromSeconds(20)
        )
    }

    /**
     * All four styles share the same text and background colors and differ only in the third
     * color: green, black mode, orange or red.
     */
    object Styles {
        val default = Style(
            R.color.white,
            R.color.bottom_text_background,
            R.color.bottom_status_dot_green
        )
        val blackMode = Style(
            R.color.white,
            R.color.bottom_text_background,
            R.color.bottom_status_dot_black_mode
        )
        val connected = Style(
            R.color.white,
            R.color.bottom_text_background,
            R.color.bottom_status_dot_orange
        )
        val offline = Style(
            R.color.white,
            R.color.bottom_text_background,
            R.color.bottom_status_dot_red
        )
    }
}
