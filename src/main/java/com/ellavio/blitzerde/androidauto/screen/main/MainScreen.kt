/*
 * Drives the main Android Auto navigation screen drawn over a car map. It builds a
 * NavigationTemplate from the view model's state and keeps map overlays, widgets, camera tracking
 * and confirmation alerts in step with that state. While the screen is resumed, onCreate collects
 * the state flow and passes each value to updateUiByState. That method calls invalidate, so the
 * host asks onGetTemplate for a new template, and then updates the map side. Map callbacks (map
 * ready, visible area changed) run the same refresh, and touch gestures are reported to the view
 * model. Dependencies come lazily from a Hilt entry point, and displayedConfirmation holds the
 * alert currently shown.
 */
package com.ellavio.blitzerde.androidauto.screen.main

import android.graphics.Rect
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.Alert
import androidx.car.app.model.AlertCallback
import androidx.car.app.model.CarText
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ellavio.blitzerde.androidauto.core.appManager
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.getCarText
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.EdgeInsets
import com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController
import com.ellavio.blitzerde.androidauto.core.map.data.DestinationCarMapDataHandler
import com.ellavio.blitzerde.androidauto.core.map.data.RouteCarMapDataHandler
import com.ellavio.blitzerde.androidauto.core.map.initWithCarMap
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.screen.main.MainScreenViewModel.State
import com.ellavio.blitzerde.androidauto.screen.main.map.MapScreen
import com.ellavio.blitzerde.androidauto.screen.main.navigation.NavigationInfoCreator
import com.ellavio.blitzerde.androidauto.screen.main.navigation.TravelEstimateCreator
import com.ellavio.blitzerde.androidauto.screen.main.warning.WarningInfoCreator
import com.ellavio.blitzerde.androidauto.screen.search.SearchScreen
import com.ellavio.blitzerde.androidauto.screen.settings.RootSettingsScreen
import com.ellavio.blitzerde.androidauto.widget.SleepModeWidgetHandler
import com.ellavio.blitzerde.androidauto.widget.WidgetHandler
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.feature.confirmation.expirationDuration
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.FilteringLayerVisibilityHandler
import com.ellavio.blitzerde.shared.map.style.StyleDelegate
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import com.ellavio.blitzerde.shared.warning.resources.getTypeName
import dagger.hilt.android.EntryPointAccessors
import kotlin.time.Duration
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.confirmation.ConfirmationRepository.ConfirmationRequest

/**
 * Root navigation screen; onReportClicked is invoked from the report action after its analytics
 * counter is incremented, so the caller decides what reporting opens.
 */
class MainScreen(
    carContext: CarContext,
    carMap: CarMap,
    private val onReportClicked: () -> Unit
) : MapScreen(carContext, carMap) {

    private companion object {
        /**
         * The same id is passed to Alert.Builder in showConfirmationAlert and to dismissAlert in
         * dismissConfirmation, so a dismiss always targets the confirmation alert this screen
         * shows.
         */
        @Deprecated("use MapConfiguration.MAP_LEFT_INSETS instead ")
        const val ALERT_DIALOG = 50
    }

    /**
     * Request whose alert is currently on screen; set just before showAlert and cleared by
     * onDismiss or by a REASON_NOT_SUPPORTED cancel, and compared by equality so repeated state
     * emissions with the same request do not re-show the alert.
     */
    private var displayedConfirmation: ConfirmationRequest? = null

    private val navigationInfoCreator = NavigationInfoCreator(carContext)

    /**
     * Resolved on first access from the application component through carContext, so no Hilt
     * lookup happens during construction.
     */
    internal val entryPoint: MainScreenEntryPoint by lazy {
        EntryPointAccessors.fromApplication(carContext, MainScreenEntryPoint::class.java)
    }

    /**
     * Getter rather than stored value, so every access goes through the entry point's
     * mainScreenViewModel.
     */
    private val viewModel
        get() = entryPoint.mainScreenViewModel

    /**
     * Snapshot of the current state value; the action builders read it at template build time, so
     * flags and icons match the state when onGetTemplate runs.
     */
    private val state: State
        get() = viewModel.state.value

    /**
     * Report is always persistent, independent of state.persistentMapButtons.
     */
    private fun getReportAction(): Action {
        return Action.Builder()
            .setTitle(getString(R.string.report))
            .setFlags(Action.FLAG_IS_PERSISTENT)
            .setOnClickListener {
                AppAnalytics.incrementCounter("car_report_click")
                onReportClicked()
            }.build()
    }

    /**
     * Always persistent; the click only notifies the view model, and sleep mode then arrives
     * through the next state emission.
     */
    private fun getRestModeAction(): Action {
        return Action.Builder()
            .setIcon(carContext.getCarIcon(R.drawable.ic_android_auto_sleep_mode))
            .setFlags(Action.FLAG_IS_PERSISTENT)
            .setOnClickListener {
                AppAnalytics.incrementCounter("car_rest_mode_click")
                viewModel.onSleepModeClicked()
            }.build()
    }

    /**
     * Selecting a result pops back to the root screen before handing the routable to the view
     * model, so the route starts with this screen on top again.
     */
    private fun getSearchAction(): Action {
        return Action.Builder()
            .setIcon(carContext.getCarIcon(R.drawable.ic_android_auto_search))
            .setOnClickListener {
                screenManager.push(
                    SearchScreen(carContext) { routable ->
                        screenManager.popToRoot()
                        viewModel.onRoutableSelected(routable)
                    },
                )
            }
            .apply {
                // Persistence is opt-in here and in the stream and more actions, driven by
                // state.persistentMapButtons.
                if (state.persistentMapButtons) {
                    setFlags(Action.FLAG_IS_PERSISTENT)
                }
            }
            .build()
    }

    /**
     * The look depends on the audio state: Enabled shows the sound-on icon, Disabled shows the
     * sound-off icon, and TemporarilyMuted shows a countdown title instead of an icon. Disabled
     * and TemporarilyMuted are always persistent so the muted status stays visible.
     */
    private fun getAudioAction(): Action {
        return Action.Builder().apply {
            when (val audioState = viewModel.state.value.audioState) {
                is State.Audio.Enabled -> setIcon(
                    carContext.getCarIcon(
                        R.drawable.ic_sound_on,
                    ),
                )

                is State.Audio.Disabled -> {
                    setIcon(
                        carContext.getCarIcon(
                            R.drawable.ic_sound_off,
                        ),
                    )
                    setFlags(Action.FLAG_IS_PERSISTENT)
                }

                is State.Audio.TemporarilyMuted -> {
                    // Title text comes from MuteDurationFormatter.formatCountdown for the
                    // remaining mute duration, and it changes only when a rebuilt template reads a
                    // new state.
                    setTitle(MuteDurationFormatter.formatCountdown(audioState.duration))
                    setFlags(Action.FLAG_IS_PERSISTENT)
                }
            }
            // For the Enabled state this is the only way the action becomes persistent; for the
            // other states it sets the same flag again.
            if (state.persistentMapButtons) {
                setFlags(Action.FLAG_IS_PERSISTENT)
            }
        }
            .setOnClickListener {
                viewModel.onSoundButtonClicked()
            }.build()
    }

    /**
     * Icon toggles on radioPlaying: pause while playing, play otherwise; the click leaves the
     * toggling to the view model.
     */
    private fun getPlaybackStreamButton(): Action {
        return Action.Builder()
            .setIcon(
                carContext.getCarIcon(
                    if (state.radioPlaying) R.drawable.ic_android_auto_stream_pause
                    else R.drawable.ic_android_auto_stream_play,
                ),
            )
            .setOnClickListener {
                viewModel.onPlaybackStreamClick()
            }
            .apply {
                if (state.persistentMapButtons) {
                    setFlags(Action.FLAG_IS_PERSISTENT)
                }
            }
            .build()
    }

    /**
     * Added to the map strip only while the radio is playing, ahead of the play/pause button.
     */
    private fun getStopStreamButton(): Action {
        return Action.Builder()
            .setIcon(
                carContext.getCarIcon(
                    R.drawable.ic_android_auto_stream_stop,
                ),
            )
            .setOnClickListener {
                viewModel.onStopStreamClicked()
            }
            .apply {
                if (state.persistentMapButtons) {
                    setFlags(Action.FLAG_IS_PERSISTENT)
                }
            }
            .build()
    }

    /**
     * Opens the settings screen on top of this one.
     */
    private fun getMoreAction(): Action {
        return Action.Builder().setIcon(carContext.getCarIcon(R.drawable.ic_android_auto_more))
            .setOnClickListener {
                screenManager.push(RootSettingsScreen(carContext))
            }
            .apply {
                if (state.persistentMapButtons) {
                    setFlags(Action.FLAG_IS_PERSISTENT)
                }
            }
            .build()
    }

    /**
     * repeatOnLifecycle starts collecting when the screen reaches RESUMED, cancels on pause and
     * restarts on the next resume, so no UI updates run while hidden. ensureActive skips an
     * emission that arrives after cancellation.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                entryPoint.mainScreenViewModel.state.collect { state ->
                    ensureActive()
                    updateUiByState(state)
                }
            }
        }
        // Widget handlers are registered once per creation and unregistered in onDestroy.
        entryPoint.widgetHandlers.forEach(this::addWidgetHandler)
    }

    /**
     * Each handler listens to map ready, map destroyed and visible area changes;
     * removeWidgetHandler mirrors these three registrations exactly.
     */
    private fun addWidgetHandler(widgetHandler: WidgetHandler) {
        carMap.addOnMapReadyListener(widgetHandler)
        carMap.addOnMapDestroyedListener(widgetHandler)
        carMap.addOnVisibleAreaChangedListener(widgetHandler)
    }

    /**
     * Refreshes at once with the current value, in addition to the collector that
     * repeatOnLifecycle starts.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        updateUiByState()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Removes this screen as a map-ready listener, then the widget handlers; clearing
        // styleDelegate undoes the assignment made in onCarMapReady.
        carMap.removeOnMapReadyListener(this)
        entryPoint.widgetHandlers.forEach(this::removeWidgetHandler)
        entryPoint.layerVisibilityHandler.styleDelegate = null
    }

    private fun removeWidgetHandler(widgetHandler: WidgetHandler) {
        carMap.removeOnMapReadyListener(widgetHandler)
        carMap.removeOnMapDestroyedListener(widgetHandler)
        carMap.removeOnVisibleAreaChangedListener(widgetHandler)
    }

    /**
     * Refreshes first, then binds the style delegate to this map and hands it to the layer
     * visibility handler that updateUiByState later asks to update.
     */
    override fun onCarMapReady(carMap: CarMap) {
        updateUiByState()
        entryPoint.styleDelegate.initWithCarMap(carMap)
        entryPoint.layerVisibilityHandler.styleDelegate = entryPoint.styleDelegate
    }

    /**
     * The view model is notified before the refresh, so updateUiByState reads state that may
     * already reflect the new area.
     */
    override fun onVisibleAreaChanged(visibleArea: Rect, edgeInsets: EdgeInsets) {
        entryPoint.mainScreenViewModel.onVisibleAreaChanged()
        updateUiByState()
    }

    /**
     * Defaults to the current state value. invalidate comes first so the template is rebuilt even
     * on the sleep-mode early return.
     */
    internal fun updateUiByState(state: State = entryPoint.mainScreenViewModel.state.value) {
        // TODO split into multiple methods like updateNavigationInfo, updateWidgetsVisibility, showConfirmationAlerts and updateMapLayerVisibility
        invalidate()
        // The sleep-mode widget is shown only while sleeping, and every other widget only while
        // awake.
        entryPoint.widgetHandlers.forEach { it.setShow(if (it is SleepModeWidgetHandler) state.sleepMode else !state.sleepMode) }
        // In sleep mode any confirmation alert is dismissed and the method returns before camera,
        // route, alert and layer updates, so those keep their last values.
        if (state.sleepMode) {
            // disable alerts
            dismissConfirmation()
            return
        }
        // Panning stops camera tracking and hides the non-sleep widgets, overriding the visibility
        // set above; leaving panning restores tracking and shows them again.
        if (state.panningModeActive) {
            entryPoint.androidAutoCameraController.disableCameraTracking()
            entryPoint.widgetHandlers.filterNot { it is SleepModeWidgetHandler }
                .forEach { it.setShow(false) }
        } else {
            entryPoint.androidAutoCameraController.enableCameraTracking()
            entryPoint.widgetHandlers.filterNot { it is SleepModeWidgetHandler }
                .forEach { it.setShow(true) }
        }
        // Only the Navigating state carries route data; in any other state the handlers get an
        // empty waypoint list and a null destination and route.
        val navigationInfo = state.navigationInfo as? State.NavigationInfo.Navigating
        entryPoint.routeMapDataHandler.drawWaypoints(navigationInfo?.polyline.orEmpty())
        entryPoint.destinationMapHandler.drawDestination(
            navigationInfo?.destination,
            navigationInfo?.route,
        )
        // A pending request shows an alert, and no request dismisses any shown alert by id.
        val confirmationRequest = state.confirmationRequest
        if (confirmationRequest != null) {
            showConfirmationAlert(confirmationRequest)
        } else {
            dismissConfirmation()
        }
        // Traffic and building layers are toggled by id on every refresh, whether or not the flags
        // changed.
        if (state.showTraffic) {
            carMap.showLayer("ixdavel-traffic-layer")
        } else {
            carMap.hideLayer("ixdavel-traffic-layer")
        }
        if (state.showBuildings) {
            carMap.showLayer("building")
        } else {
            carMap.hideLayer("building")
        }

        // Runs last, after the traffic and building layers have been toggled.
        entryPoint.layerVisibilityHandler.updateVisibility()
    }

    /**
     * Called by the host after invalidate; all content comes from the current state.
     */
    override fun onGetTemplate(): Template {
        return getTemplateByState()
    }

    /**
     * Panning mode returns the dedicated panning template at once. Otherwise the map strip starts
     * with PAN, and the stream buttons follow only when the radio UI is enabled and sleep mode is
     * off. Example: radio UI on, playing, awake, sleep button enabled gives PAN, stop, pause, rest
     * mode.
     */
    private fun getTemplateByState(state: State = this.state): Template {
        if (this.state.panningModeActive) {
            return getPanningTemplate()
        }
        val mapActionStrip = ActionStrip.Builder()
            .addAction(Action.PAN)
            .apply {
                if (state.radioUiEnabled && !state.sleepMode) {
                    if (state.radioPlaying) {
                        addAction(getStopStreamButton())
                    }
                    addAction(getPlaybackStreamButton())
                }
                // The sleep-mode button depends on a preference read at each build, not on state,
                // so a changed setting appears on the next rebuild.
                if (
                    PreferenceDelegate.getBoolean(
                        R.string.key_settings_show_sleep_mode_button,
                    )
                ) {
                    addAction(getRestModeAction())
                }
            }
        val builder = NavigationTemplate.Builder()
        // The sleep template keeps only the map strip and the More action, with no navigation info
        // or travel estimate.
        if (state.sleepMode) {
            return builder.setMapActionStrip(mapActionStrip.build())
                .setActionStrip(ActionStrip.Builder().addAction(getMoreAction()).build())
                .build()
        }
        if (state.panningModeActive) {
            return builder.setMapActionStrip(
                ActionStrip.Builder()
                    .addAction(Action.PAN).build(),
            ).setActionStrip(
                ActionStrip.Builder()
                    .addAction(
                        Action.Builder()
                            .setTitle("Continue")
                            .setOnClickListener {
                                viewModel.onContinueFollow()
                            }.build(),
                    )
                    .build(),
            ).setMapActionStrip(
                mapActionStrip
                    .addAction(
                        Action.Builder().setIcon(
                            carContext.getCarIcon(
                                R.drawable.ic_warning_seen,
                            ),
                        )
                            .setOnClickListener {
                                AppLogger.d { "zoom in" }
                            }
                            .build(),
                    ).addAction(
                        Action.Builder().setIcon(
                            carContext.getCarIcon(
                                R.drawable.ic_warning_not_seen,
                            ),
                        ).setOnClickListener {
                            AppLogger.d { "zoom out" }
                        }.build(),
                    ).build(),
            ).build()
        }
        // Normal order is optional search, then more, audio and report.
        val actionStrip = ActionStrip.Builder().apply {
            if (state.searchButtonAvailable) {
                addAction(getSearchAction())
            }
            addAction(getMoreAction())
            addAction(getAudioAction())
            addAction(getReportAction())
        }
        builder.setActionStrip(actionStrip.build())
        builder.setMapActionStrip(mapActionStrip.build())
        // Any exception thrown while setting the navigation info is posted to analytics, and the
        // template is built without it.
        createNavigationInfo(state)?.let {
            try {
                builder.setNavigationInfo(it)
            } catch (e: Exception) {
                AppAnalytics.postError(e)
            }
        }
        // A travel estimate is added only while navigating with trip info, using the same error
        // handling.
        with(state.navigationInfo as? State.NavigationInfo.Navigating) {
            this?.tripInfo?.let {
                try {
                    builder.setDestinationTravelEstimate(
                        TravelEstimateCreator.createTravelEstimate(it),
                    )
                } catch (e: Exception) {
                    AppAnalytics.postError(e)
                }
            }
        }
        return builder.build()
    }

    /**
     * Registers a no-op pan mode listener so the host can enter pan mode. The center button
     * resumes following and moves the camera to the current location; the map strip offers PAN,
     * zoom in, zoom out and align north, all persistent.
     */
    private fun getPanningTemplate(): Template {
        return NavigationTemplate.Builder()
            .setPanModeListener { }
            .setActionStrip(
                ActionStrip.Builder()
                    .addAction(
                        Action.Builder()
                            .setTitle(carContext.getString(R.string.map_center_button_title))
                            .setOnClickListener {
                                viewModel.onContinueFollow()
                                entryPoint.androidAutoCameraController.setCameraToCurrentLocation()
                            }
                            .setFlags(Action.FLAG_IS_PERSISTENT)
                            .build(),
                    ).build(),
            )
            .setMapActionStrip(
                ActionStrip.Builder()
                    .addAction(Action.PAN)
                    .addAction(
                        Action.Builder().setIcon(
                            carContext.getCarIcon(
                                R.drawable.ic_android_auto_map_zoom_in,
                            ),
                        )
                            .setOnClickListener {
                                carMap.zoomIn()
                            }
                            .setFlags(Action.FLAG_IS_PERSISTENT)
                            .build(),
                    ).addAction(
                        Action.Builder().setIcon(
                            carContext.getCarIcon(
                                R.drawable.ic_android_auto_map_zoom_out,
                            ),
                        ).setOnClickListener {
                            carMap.zoomOut()
                        }.setFlags(Action.FLAG_IS_PERSISTENT)
                            .build(),
                    ).addAction(
                        Action.Builder().setIcon(
                            carContext.getCarIcon(
                                R.drawable.ic_android_map_center,
                            ),
                        ).setOnClickListener {
                            carMap.alignNorth()
                        }.setFlags(Action.FLAG_IS_PERSISTENT)
                            .build(),
                    ).build(),
            ).build()
    }

    /**
     * A warning takes priority over navigation, Loading gives a loading routing info, and with no
     * warning and no Navigating or Loading state the result is null, so no navigation info is set.
     */
    private fun createNavigationInfo(state: State): NavigationTemplate.NavigationInfo? {
        val warningInfo = state.warningInfo
        val navigationInfo = state.navigationInfo
        val routeInfoBuilder: RoutingInfo.Builder = when {
            warningInfo != null -> WarningInfoCreator.getWarningRoutingInfoBuilder(
                carContext,
                warningInfo.warning,
                warningInfo.distance,
            )

            navigationInfo is State.NavigationInfo.Navigating -> navigationInfoCreator.createRoutingInfo(
                navigationInfo,
            )

            navigationInfo is State.NavigationInfo.Loading -> RoutingInfo.Builder().setLoading(true)
            else -> return null
        }
        // A warning shown during navigation keeps the upcoming maneuver visible as a small next
        // step under the warning.
        if (warningInfo != null && navigationInfo is State.NavigationInfo.Navigating) {
            navigationInfoCreator.createSmallManeuverStep(navigationInfo.maneuverInfo).let {
                routeInfoBuilder.setNextStep(it)
            }
        }
        return routeInfoBuilder.build()
    }

    /**
     * Skips a request already on screen and one whose expiration duration is zero or negative. The
     * alert lasts the remaining time; for example, 8 seconds left gives an 8000 ms duration. The
     * title is the warning type name, or "N/A" when there is none.
     */
    private fun showConfirmationAlert(confirmationRequest: ConfirmationRequest) {
        if (displayedConfirmation == confirmationRequest) return
        val expirationDuration = confirmationRequest.expirationDuration
        if (expirationDuration <= Duration.ZERO) return
        val warning = confirmationRequest.warning
        // Captured once so the button and callback handlers report to this view model instance.
        val viewModel = entryPoint.mainScreenViewModel
        val alert = Alert.Builder(
            ALERT_DIALOG,
            CarText.create(warning.getTypeName(carContext) ?: "N/A"),
            expirationDuration.inWholeMilliseconds,
        ).run {
            setSubtitle(carContext.getCarText(R.string.warning_confirmation_title))
            addAction(
                Action.Builder().setTitle(carContext.getCarText(R.string.no))
                    .setIcon(
                        carContext.getCarIcon(
                            R.drawable.ic_warning_not_seen,
                        ),
                    )
                    .setOnClickListener {
                        viewModel.onWarningConfirmed(
                            warning.id,
                            BlitzerdeClient.ConfirmationStatus.NOT_SEEN,
                        )
                    }.build(),
            )
        }.addAction(
            Action.Builder().setTitle(carContext.getCarText(R.string.yes))
                .setIcon(
                    carContext.getCarIcon(
                        R.drawable.ic_warning_seen,
                    ),
                )
                .setOnClickListener {
                    viewModel.onWarningConfirmed(
                        warning.id,
                        BlitzerdeClient.ConfirmationStatus.SEEN,
                    )
                }.build(),
        ).setIcon(carContext.getCarIcon(WarningIconProvider.getIconResource(carContext, warning)))
            .setCallback(
                object : AlertCallback {
                    // A timeout counts as IGNORED and a user cancel as DISCARDED. A host that does
                    // not support alerts only clears displayedConfirmation, so the same request is
                    // not blocked by the equality check later.
                    override fun onCancel(reason: Int) {
                        when (reason) {
                            AlertCallback.REASON_TIMEOUT -> viewModel.onWarningConfirmed(
                                warning.id,
                                BlitzerdeClient.ConfirmationStatus.IGNORED,
                            )

                            AlertCallback.REASON_USER_ACTION -> viewModel.onWarningConfirmed(
                                warning.id,
                                BlitzerdeClient.ConfirmationStatus.DISCARDED,
                            )

                            AlertCallback.REASON_NOT_SUPPORTED -> displayedConfirmation = null

                            else -> Unit
                        }
                    }

                    override fun onDismiss() {
                        displayedConfirmation = null
                    }
                },
            ).build()
        // Set before showAlert so the callbacks that clear it always act on the alert just shown.
        displayedConfirmation = confirmationRequest
        carContext.appManager.showAlert(alert)
    }

    /**
     * displayedConfirmation is not reset here; only the alert callbacks clear it.
     */
    private fun dismissConfirmation() {
        carContext.appManager.dismissAlert(ALERT_DIALOG)
    }

    /**
     * Fling, scroll and scale each run the base handling first and then report a map touch to the
     * view model.
     */
    override fun onFling() {
        super.onFling()
        viewModel.onMapTouch()
    }

    override fun onScroll() {
        super.onScroll()
        viewModel.onMapTouch()
    }

    override fun onScale() {
        super.onScale()
        viewModel.onMapTouch()
    }

    /**
     * Hilt entry point that supplies this screen's dependencies; every handler in widgetHandlers
     * is registered, shown and hidden as a group, and the sleep-mode handler is the one treated
     * apart.
     */
    interface MainScreenEntryPoint {
        val styleDelegate: StyleDelegate
        val layerVisibilityHandler: FilteringLayerVisibilityHandler
        val destinationMapHandler: DestinationCarMapDataHandler
        val routeMapDataHandler: RouteCarMapDataHandler
        val widgetHandlers: Array<WidgetHandler>
        val mainScreenViewModel: MainScreenViewModel
        val androidAutoCameraController: AndroidAutoCameraController
    }
}
