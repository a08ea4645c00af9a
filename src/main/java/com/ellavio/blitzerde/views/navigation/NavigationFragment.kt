/*
 * Drives the map-based navigation screen by turning each NavigationViewModel.UiState into view
 * visibility, map layer drawing and camera moves, and by forwarding clicks, gestures and back
 * presses to the view model. State arrives from viewModel.state, collected while the view is
 * resumed, and is also re-read and applied again in onViewCreated, onResume and onStyleLoaded.
 * Route, destination, maneuver, warning and location handlers get one shared map delegate in
 * initLayer, and onResume and onPause forward to them. Camera framing for route overview and
 * preview is computed here from map bounds and padding, and camera updates are passed to the
 * superclass.
 */
package com.ellavio.blitzerde.views.navigation

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.developer.DeveloperInfoActivity
import com.ellavio.blitzerde.audio.sheet.AudioBottomSheet
import com.ellavio.blitzerde.databinding.FragmentNavigationBinding
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel
import com.ellavio.blitzerde.feature.radio.IsRadioNewBatchVisibleUseCase
import com.ellavio.blitzerde.map.setOnFpsChangedListener
import com.ellavio.blitzerde.map.data.CustomLocationMapDataHandler
import com.ellavio.blitzerde.map.data.DestinationMapDataHandler
import com.ellavio.blitzerde.map.data.ManeuverMapDataHandler
import com.ellavio.blitzerde.map.data.RouteMapDataHandler
import com.ellavio.blitzerde.map.data.WarningMapDataHandler
import com.ellavio.blitzerde.map.data.delegate.MapLibreMapDataDelegate
import com.ellavio.blitzerde.screens.content.map.search.SearchBottomSheetWrapper
import com.ellavio.blitzerde.shared.toLatLng
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.LayerVisibilityHandler
import com.ellavio.blitzerde.shared.map.style.findLayers
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.ViewUtils
import com.ellavio.blitzerde.shared.utils.WindowUtils
import com.ellavio.blitzerde.widget.RatingView
import com.ellavio.blitzerde.widget.StatusBarView
import com.ellavio.blitzerde.widget.VerticalProgressView
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet

import dagger.hilt.android.AndroidEntryPoint

import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.map.InfotainmentMapLayer

import java.text.DateFormat
import java.util.Date

import javax.inject.Inject

import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import net.ixdavel.multiplatform.navigation.ui.camera.NavigationCameraHandler
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter
import net.ixdavel.multiplatform.navigation.ui.laneassist.LaneViewHelper
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider
import net.ixdavel.multiplatform.navigation.ui.utils.TurnInfoUtils
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler

import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.gestures.MoveGestureDetector
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style

/**
 * Hilt-injected fragment that overrides view accessors, map callbacks and handlers declared by its
 * supertype, and listens for camera updates through NavigationCameraHandler.CameraUpdateListener
 * so it can adjust their padding before they are applied.
 */
@AndroidEntryPoint
class NavigationFragment : Hilt_NavigationFragment(),
    NavigationCameraHandler.CameraUpdateListener {

    /**
     * Argument keys read in onResume: a Routable under ARGUMENT_DESTINATION opens a route preview,
     * and a String under ARGUMENT_SEARCH_QUERY starts a search. Each is consumed once.
     */
    companion object {
        const val ARGUMENT_DESTINATION = "destination"
        const val ARGUMENT_SEARCH_QUERY = "search-query"
    }

    // region ViewBinding
    private lateinit var binding: FragmentNavigationBinding
    // endregion

    @Inject
    override lateinit var layerVisibilityHandler: LayerVisibilityHandler
    @Inject
    override lateinit var locationLayerHandler: CustomLocationMapDataHandler
    /**
     * The route, destination and maneuver handlers get the shared delegate in initLayer, and
     * onResume and onPause forward to them. Each UiState branch below draws into them or clears
     * them.
     */
    @Inject
    lateinit var routeLayerHandler: RouteMapDataHandler
    @Inject
    lateinit var destinationLayerHandler: DestinationMapDataHandler
    @Inject
    lateinit var maneuverMapHandler: ManeuverMapDataHandler
    @Inject
    lateinit var warningMapHandler: WarningMapDataHandler
    @Inject
    lateinit var infotainmentMapLayer: InfotainmentMapLayer
    @Inject
    lateinit var voiceInstructionHandler: VoiceInstructionHandler
    @Inject
    lateinit var distanceConverter: DistanceConverter
    @Inject
    lateinit var durationConverter: DurationConverter
    @Inject
    lateinit var isRadioNewBatchVisibleUseCase: IsRadioNewBatchVisibleUseCase
    /**
     * Formats the arrival time in updateNavigationInfo as a short, locale-dependent clock time.
     * One instance is created per fragment and reused.
     */
    private val dateTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT)
    /**
     * Scoped to this fragment. It holds the screen's single UiState and receives every user
     * action.
     */
    private val viewModel: NavigationViewModel by viewModels()
    /**
     * Kept so that openSearchBottomSheet can see that a sheet is already showing and not open a
     * second one when the Search state is applied again.
     */
    private var searchBottomSheetWrapper: SearchBottomSheetWrapper? = null
    /**
     * True while a fragment tagged with AudioBottomSheet's class name is attached to the parent
     * fragment manager. Together with landscape orientation it decides whether camera padding is
     * shifted in onCameraUpdateReady.
     */
    private val audioButtonSheetVisible: Boolean
        get() = parentFragmentManager.findFragmentByTag(AudioBottomSheet::class.java.name) != null

    /**
     * Callback for taps on the preview's nunavInfoContainer. Nothing happens if no listener is
     * set.
     */
    interface OnNunavInfoClickedListener {
        fun onNunavInfoClicked()
    }

    var onNunavInfoClickedListener: OnNunavInfoClickedListener? = null

    /**
     * Receives the map's camera position on each onCameraMove. Nothing happens if no listener is
     * set or the map is not ready.
     */
    interface OnCameraMovedListener {
        fun onCameraMoved(position: CameraPosition)
    }

    var onCameraMovedListener: OnCameraMovedListener? = null

    // Replacing the dialog dismisses the previous one
    private var stopNavigationDialog: DialogFragment? = null
        set(value) {
            // The ?. skips dismiss when no dialog was stored. Assigning null, as happens when
            // there is no activity, still dismisses the current dialog.
            field?.dismiss()
            field = value
        }

    /**
     * Maps a maneuver's turn info to the drawable shown as the next-turn icon. The DESTINATION
     * command is special-cased before this is called.
     */
    private val maneuverResourceProvider = ManeuverResourceProvider()

    /**
     * Reads the view model's current state on every access and never caches it, so helpers called
     * from applyUiState see the latest emitted value.
     */
    private val uiState: NavigationViewModel.UiState
        get() = viewModel.state.value

    override val warningIcon: ImageView
        get() = binding.warningIcon

    override val warningDistance: TextView
        get() = binding.warningDistance

    override val warningProgress: VerticalProgressView
        get() = binding.warningProgress

    override val speedText: TextView
        get() = binding.speed

    override val statusBarView: StatusBarView
        get() = binding.statusBarView

    override val ratingView: RatingView
        get() = binding.ratingWrapper

    override val warningDistanceWrapper: View
        get() = binding.warningDistanceWrapper

    /**
     * Returns null before onCreateView has set the lateinit binding, so callers can probe the map
     * early. The other binding-backed getters would throw UninitializedPropertyAccessException at
     * that point.
     */
    override val mapView: MapView?
        get() = if (::binding.isInitialized) binding.mapView else null

    override val compass: View
        get() = binding.compass

    override val panningModeOverlay: View
        get() = binding.panningModeOverlay

    override val buttonOverlay: View
        get() = binding.buttonOverlay

    override val sideWrapper: View
        get() = binding.sideWrapper

    override val quickSettingButton: ImageView
        get() = binding.quickSettings

    /**
     * The compass inside the preview panel. updateCompass keeps its rotation in step with the main
     * compass.
     */
    private val compassPreview: View
        get() = binding.navigationPreview.compassPreview

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding is assigned here, so every binding-backed member is usable only after
        // onCreateView has run.
        binding = FragmentNavigationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply windows insets padding to top views
        ViewUtils.applyWindowInsetPaddingTop(binding.navigationInfo.navigationInfoTop)
        ViewUtils.applyWindowInsetPaddingTop(binding.navigationCalculating.root)
        ViewUtils.applyWindowInsetPaddingTop(binding.navigationPreview.navigationPreviewTop)
        ViewUtils.applyWindowInsetTop(binding.statusBarGuideLine)

        // Listen to state changes
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // launchWhenResumed suspends collection while the view is below RESUMED, so UI changes
            // are applied only while the screen is in the foreground. The emitted state is passed
            // directly to applyUiState.
            viewModel.state.collect(::applyUiState)
        }

        // In landscape mode, apply the top window inset padding to the map overlay
        if (SystemUtils.isLandscape(view.context)) {
            // The overlay gets the top inset only in landscape. Portrait layout relies on the
            // padded top views above.
            ViewUtils.applyWindowInsetPaddingTop(binding.mapOverlay)
        }

        // Route overview button handler
        binding.routeOverview.setOnClickListener {
            // Both overview buttons count the same metric and trigger the same view-model action.
            // routeOverview is shown during navigation, and routeOverviewPanning in the panning
            // and overview states.
            val overviewClickTrackerMetric = getString(R.string.metric_route_overview_clicked)
            AppAnalytics.incrementCounter(overviewClickTrackerMetric)
            viewModel.onRouteOverviewClicked()
        }
        binding.routeOverviewPanning.setOnClickListener {
            val overviewClickTrackerMetric = getString(R.string.metric_route_overview_clicked)
            AppAnalytics.incrementCounter(overviewClickTrackerMetric)
            viewModel.onRouteOverviewClicked()
        }

        // Cancel navigation button handler
        with(binding.navigationInfo) {
            stopNavigationButton.setOnClickListener {
                viewModel.onStopNavigationClicked()
            }
            drawerToggle.setOnClickListener {
                onDrawerClickedListener?.onDrawerClicked()
            }
        }

        // Cancel navigation calculation handler
        with(binding.navigationCalculating) {
            back.setOnClickListener {
                viewModel.onNavigationBackPressed()
            }
        }

        // Preview back button handler
        with(binding.navigationPreview) {
            // Back and cancel in the preview both go through the same back handling as the system
            // back button, so the view model decides what leaving the preview means.
            back.setOnClickListener { viewModel.onNavigationBackPressed() }
            cancel.setOnClickListener { viewModel.onNavigationBackPressed() }
        }
        // Turns the camera to face north. The preview compass has its own listener here.
        compassPreview.setOnClickListener { alignCameraNorth() }
        // The tap is only forwarded. Nothing happens if no listener is set.
        binding.navigationPreview.nunavInfoContainer.setOnClickListener { onNunavInfoClickedListener?.onNunavInfoClicked() }

        // Continue navigation button handler
        binding.continueNavigation.setOnClickListener {
            // Continue (shown in panning with a route) and recenter (shown in panning without one)
            // both tell the view model first and then move the camera back to the current
            // location.
            viewModel.onRecenterClicked()
            setCameraToCurrentLocation()
        }

        // Recenter button handler
        binding.recenter.setOnClickListener {
            viewModel.onRecenterClicked()
            setCameraToCurrentLocation()
        }

        // Developer info button handler
        binding.developerInfo.setOnClickListener {
            // The activity starts only when the view model returns true, so the view model decides
            // whether developer info may open.
            if (viewModel.onShowDeveloperInfoClicked()) {
                val intent = Intent(context, DeveloperInfoActivity::class.java)
                startActivity(intent)
            }
        }

        // Drawer handler
        binding.drawerMapToggle.setOnClickListener {
            onDrawerClickedListener?.onDrawerClicked()
        }

        // Search button handler
        binding.searchToggle.setOnClickListener {
            viewModel.onSearchClick()
        }

        // Drivecast button handler
        binding.drivecastButton.setOnClickListener {
            // Records the click and stores a clicked-once flag before opening the feature with a
            // "map_button" source string.
            MetricDispatcher.click("NavigationFragment", "drivecast_button")
            PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_map_button_clicked_once, true)
            showDriveCast("map_button")
        }

        // Radio button handler
        binding.radioButton.setOnClickListener {
            onRadioClickedListener?.onRadioClicked()
        }

        // Applies the current state immediately, since the collector above only delivers once the
        // view is resumed. The warning box alignment is then set for the initial state.
        applyUiState()
        updateWarningInfoAlignment()
    }

    override fun handleOnSpeedClicked(onProceed: () -> Unit) {
        // During active navigation the action runs only if the user confirms stopping in the
        // dialog. Declining leaves navigation running and skips onProceed. In any other state
        // onProceed runs at once.
        if (uiState is NavigationViewModel.UiState.Navigation) {
            showStopNavigationDialog { stopped -> if (stopped) onProceed() }
        } else {
            onProceed()
        }
    }

    override fun updateDriveCastButton(uiState: DriveCastMapButtonViewModel.UiState) {
        // available controls the whole wrapper, displayNewInfo the "new" badge, and enabled
        // chooses between the enabled and disabled icons.
        binding.drivecastButtonWrapper.isVisible = uiState.available
        binding.driveCastBatchNew.isGone = !uiState.displayNewInfo
        binding.drivecastIcon.setImageResource(
            if (uiState.enabled) R.drawable.ic_drivecast_map_enabled
            else R.drawable.ic_drivecast_map_disabled
        )
    }

    override fun updateCompass() {
        super.updateCompass()
        // If getCompassRotation returns null, the preview compass keeps its previous rotation.
        getCompassRotation()?.let { compassPreview.rotation = it }
    }

    private val previewPadding: CameraUpdate.Padding
        get() {
            // Without an attached context an empty Padding is returned. In landscape the preview
            // info panel sits at the left, so its measured width plus 16dp is reserved there. In
            // portrait it sits on top, so its measured height is added to the 64dp top margin.
            // Before the first layout pass measuredWidth and measuredHeight are 0.
            val context = context ?: return CameraUpdate.Padding()
            val isLandscape = SystemUtils.isLandscape(context)
            val left =
                if (isLandscape) binding.navigationPreview.topInfo.measuredWidth + WindowUtils.dpToPixel(
                    context, 16f
                ) else WindowUtils.dpToPixel(context, 32f)
            // Portrait example: a panel measured at 300 px tall gives top = 64dp in pixels + 300.
            // Landscape adds nothing here.
            val top = WindowUtils.dpToPixel(context, 64f) + if (isLandscape) 0 else binding.navigationPreview.topInfo.measuredHeight
            val right = WindowUtils.dpToPixel(context, 32f)
            val bottom = WindowUtils.dpToPixel(context, if (isLandscape) 32f else 82f)
            return CameraUpdate.Padding(left, top, right, bottom)
        }

    private val overviewPadding: CameraUpdate.Padding
        get() {
            val context = context ?: return CameraUpdate.Padding()
            // Landscape reserves an extra 58dp on the left, so the left padding is 32 + 58 = 90dp
            // before conversion. Portrait uses 32dp.
            val left =  WindowUtils.dpToPixel(context, 32f) + if (SystemUtils.isLandscape(context)) WindowUtils.dpToPixel(context, 58f) else 0
            val top = WindowUtils.dpToPixel(context, 64f)
            val right = WindowUtils.dpToPixel(context, 32f)
            // Bottom padding before conversion is 32 + 64 = 96dp in landscape and 64 + 64 + 28 =
            // 156dp in portrait.
            val bottom = WindowUtils.dpToPixel(context, if (SystemUtils.isLandscape(context)) 32f + 64f else 64f + 64f + 28f)
            return CameraUpdate.Padding(left, top, right, bottom)
        }

    /**
     * Moves camera to show route at once
     *
     * @param polyline Points the camera has to fit
     * @param innerPadding Optional inner padding in pixels. Defaults to 24dp on each side.
     */
    private fun showRouteOverview(
        context: Context,
        polyline: List<LatLng>,
        innerPadding: CameraUpdate.Padding? = null
    ) {
        // An empty list leaves the camera where it is.
        if (polyline.isEmpty()) return

        val boundsBuilder = LatLngBounds.Builder()
        val points =
            polyline.map { latLng -> org.maplibre.android.geometry.LatLng(latLng.latitude, latLng.longitude) }
        val bounds = boundsBuilder.includes(points).build()
        // The 24dp default is used only to fit the bounds. The CameraUpdate below gets an empty
        // Padding when innerPadding is null.
        val defaultBorder = WindowUtils.dpToPixel(context, 24f)
        val border = intArrayOf(
            innerPadding?.left ?: defaultBorder,
            innerPadding?.top ?: defaultBorder,
            innerPadding?.right ?: defaultBorder,
            innerPadding?.bottom ?: defaultBorder
        )
        // MapLibre's getCameraForLatLngBounds takes padding as left, top, right, bottom plus
        // bearing and tilt, here both 0. The result is the zoom and center that fit every point
        // inside the border. If the map is not ready or no position is returned, nothing moves.
        val cameraPosition = mapLibreMap?.getCameraForLatLngBounds(bounds, border, 0.0, 0.0)
        val target = cameraPosition?.target
        if (cameraPosition != null && target != null) {
            val latLng = net.ixdavel.multiplatform.core.model.LatLng(
                target.latitude,
                target.longitude
            )
            // Converts from the MapLibre target to the multiplatform LatLng type CameraUpdate
            // expects. The input list uses a third LatLng type, so each point is converted twice.
            val padding = innerPadding ?: CameraUpdate.Padding()
            // Animates over two seconds to the fitted center and zoom through the shared camera
            // path.
            moveCamera(
                CameraUpdate(
                    latLng,
                    cameraPosition.zoom,
                    0.0,
                    0.0,
                    duration = Duration.fromSeconds(2),
                    padding = padding
                )
            )
        }
    }

    fun handleSearchIntent(query: String) {
        // Only records the query. The sheet opens when the view model switches to the Search state
        // and applyUiState reaches openSearchBottomSheet.
        viewModel.onSearchQueryReceived(query)
    }

    private fun openSearchBottomSheet(query: String? = null) {
        // applyUiState runs again on every resume, style load and emission. This check keeps a
        // visible sheet from being shown a second time.
        if (searchBottomSheetWrapper?.isVisible == true) return
        // Dismissing the sheet tells the view model search ended. Choosing a result reports it and
        // dismisses the sheet, and the view model's resulting state drives the preview.
        searchBottomSheetWrapper = SearchBottomSheetWrapper.show(
            parentFragmentManager,
            query,
            { viewModel.onSearchDismiss() },
            { dialog, item ->
                viewModel.onSearchResultSelected(item)
                dialog.dismiss()
            })
    }

    fun showPreview(routable: Routable) {
        // Needs an activity to host the dialog. Without one the request is dropped.
        val context = activity ?: return
        // During active navigation a new destination replaces the route only after the user
        // confirms. Otherwise the routable goes straight to the preview flow.
        if (uiState is NavigationViewModel.UiState.Navigation) {
            showNewDestinationDialog(context) { viewModel.onNewDestinationSelected(routable) }
        } else {
            viewModel.onSearchResultSelected(routable)
        }
    }

    override fun onResume() {
        super.onResume()
        applyUiState()
        locationLayerHandler.onResume()
        warningMapHandler.onResume()
        routeLayerHandler.onResume()
        destinationLayerHandler.onResume()
        maneuverMapHandler.onResume()
        (arguments?.getSerializable(ARGUMENT_DESTINATION) as? Routable)?.let {
            // Clearing arguments makes the value a one-shot: later resumes do not replay it. A
            // bundle carrying both keys therefore delivers only the destination, because the query
            // lookup below then reads null.
            viewModel.onPreviewRouteReceived(it)
            arguments = null
        }
        (arguments?.getSerializable(ARGUMENT_SEARCH_QUERY) as? String)?.let {
            viewModel.onSearchQueryReceived(it)
            arguments = null
        }

        // The debug preference is read on each FPS callback, so toggling it takes effect without
        // registering again. When it is off the text is set to null, which clears it.
        mapView?.setOnFpsChangedListener { fps ->
            binding.fps.text =
                fps.takeIf { PreferenceDelegate.getBoolean(R.string.key_settings_debug_show_fps) }
                    ?.toString()
        }
    }

    /**
     * Joins each converted part as "value unit" with spaces. For example, parts with values 1 and
     * 20 and units h and min give "1 h 20 min".
     */
    private fun convertDuration(duration: Duration) =
        durationConverter.convert(duration).joinToString(" ") { "${it.value} ${it.unit}" }

    private fun showNewDestinationDialog(context: Context, onPositiveClick: () -> Unit) {
        // Yes runs the callback. No only closes the sheet.
        InfoSheet().show(context) {
            style(SheetStyle.DIALOG)
            title(R.string.dialog_new_destination_title)
            content(R.string.dialog_new_destination_message)
            onPositive(R.string.yes) { onPositiveClick() }
            onNegative(R.string.no)
        }
    }

    override fun onBackPressed(): Boolean {
        return when {
            // The view model gets the first chance to consume back, for example to leave preview
            // or search. Only if it returns false does the supertype decide.
            viewModel.onNavigationBackPressed() -> true
            else -> super.onBackPressed()
        }
    }

    override fun closeGracefully(callback: () -> Unit) {
        // Closing during navigation needs confirmation. The callback runs only if stopping is
        // confirmed, so declining keeps the screen open.
        if (uiState is NavigationViewModel.UiState.Navigation) {
            showStopNavigationDialog { stopped -> if (stopped) callback() }
        } else {
            super.closeGracefully(callback)
        }
    }

    private fun showStopNavigationDialog(closedCallback: ((stopped: Boolean) -> Unit)? = null) {
        // The logged early return keeps repeated triggers, such as the stopConfirmation flag being
        // applied again on each state emission, from stacking dialogs.
        if (stopNavigationDialog?.isVisible == true) {
            AppLogger.d { "Stop navigation dialog already visible" }
            return
        }
        // Goes through the property setter, so any earlier dialog is dismissed first. With no
        // activity the property becomes null.
        stopNavigationDialog = activity?.let { activity ->
            InfoSheet().show(activity) {
                style(SheetStyle.DIALOG)
                title(R.string.end_navigation_dialog_title)
                content(R.string.end_navigation_dialog_message)
                onPositive(R.string.yes) {
                    viewModel.onConfirmStopNavigationClicked()
                    closedCallback?.invoke(true)
                }
                onNegative(R.string.no) {
                    // invoke returns a non-null Unit, so the view model is notified of the
                    // dismissal only when no callback was given, as when the dialog comes from the
                    // stopConfirmation state.
                    closedCallback?.invoke(false) ?: viewModel.onDismissStopNavigationDialogClicked()
                }
            }
        }
    }

    override fun onStyleLoaded(mapLibreMap: MapLibreMap, style: Style) {
        super.onStyleLoaded(mapLibreMap, style)
        // Applies the current state again once the style exists, so layer drawing and camera
        // framing run against the loaded map.
        applyUiState()
    }

    override fun initLayer(mapLibreMap: MapLibreMap) {
        // One delegate wraps this map instance and is shared by all four data handlers attached
        // below.
        val delegate = MapLibreMapDataDelegate(mapLibreMap)
        // With the debug preference set, the location handler is never attached. onResume and
        // onPause still call it.
        if (!PreferenceDelegate.getBoolean(R.string.key_settings_debug_disable_location_pin)) locationLayerHandler.onAttach(
            requireContext(), delegate
        )
        warningMapHandler.onAttach(requireContext(), delegate)
        routeLayerHandler.onAttach(requireContext(), delegate)
        destinationLayerHandler.onAttach(requireContext(), delegate)
        maneuverMapHandler.onAttach(requireContext(), delegate)
        // Attached to the MapLibre map directly, not through the delegate.
        infotainmentMapLayer.onAttach(mapLibreMap)
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume for the same five handlers.
        locationLayerHandler.onPause()
        warningMapHandler.onPause()
        routeLayerHandler.onPause()
        destinationLayerHandler.onPause()
        maneuverMapHandler.onPause()
    }

    override fun onMove(detector: MoveGestureDetector) {
        // MapLibre reports the gesture duration in milliseconds. Dragging also makes warning
        // layers visible, even in states that hid them.
        viewModel.onMapMove(Duration.fromMilliseconds(detector.gestureDuration))
        showWarningLayers()
    }

    override fun onCameraMove() {
        super.onCameraMove()
        // Runs after the supertype's handling. Nothing is forwarded if the map is not ready.
        val position = mapLibreMap?.cameraPosition ?: return
        onCameraMovedListener?.onCameraMoved(position)
    }

    override fun onMapClick(clickLocation: org.maplibre.android.geometry.LatLng): Boolean {
        // Only warnings and the "touristic-" layers are hit-tested. The layer list is empty when
        // the style has not loaded.
        val handled = mapLibreMap?.let { map ->
            val layerList = mutableListOf<String>().apply {
                map.style?.let {
                    addAll(it.findLayers("warnings-in-tiles"))
                    addAll(it.findLayers("warnings-in-skd_icons"))
                    addAll(it.findLayers("warnings-in-skd_alert-lines"))
                    addAll(it.findLayers("touristic-"))
                }
            }
            // queryRenderedFeatures works in screen pixels, so the geographic click point is
            // projected first.
            val click = map.projection.toScreenLocation(clickLocation)
            // Only the first rendered feature at the pixel is checked. The click counts as handled
            // only if that feature has a "garvidexDetailsUrl" string, which is then opened in the
            // warning dialog. A missing map, no feature or no property all count as not handled.
            map.queryRenderedFeatures(
                PointF(click.x, click.y),
                *layerList.toTypedArray()
            ).firstOrNull()
                ?.getStringProperty("garvidexDetailsUrl")
                ?.let { url ->
                    showWarningWebDialog(url)
                    true
                } ?: false
        } ?: false
        // A click that opened no warning is reported as general screen interaction.
        if (!handled) {
            viewModel.onScreenInteraction()
        }
        return handled
    }

    override fun onMapLongClick(point: org.maplibre.android.geometry.LatLng): Boolean {
        viewModel.onMapLongPress(LatLng(point.latitude, point.longitude))
        // Always consumes the long press, so MapLibre does no further handling of it.
        return true
    }

    private fun updateNavigationInfo(navigationState: NavigationState) {
        // Does nothing without route progress. ETA is the current time plus the remaining travel
        // time. For example, 25 minutes remaining at 14:10 shows 14:35 in the locale's short
        // format.
        navigationState.routeProgress?.let { routeProgress ->
            // Remaining time, distance and next maneuver
            binding.navigationInfo.eta.text =
                dateTimeFormatter.format(Date(routeProgress.remainingTravelTime.inWholeMilliseconds() + System.currentTimeMillis()))
            binding.navigationInfo.remainingDistance.text =
                distanceConverter.convert(routeProgress.remainingDistance)
                    .run { "$value $unit" }
            binding.navigationInfo.remainingDuration.text =
                convertDuration(routeProgress.remainingTravelTime)
            binding.navigationInfo.maneuverDistance.text =
                distanceConverter.convert(routeProgress.nextManeuver.remainingDistance)
                    .run { "$value $unit" }
            // When the next maneuver is arriving, the destination's label is shown in place of a
            // road or turn label.
            binding.navigationInfo.maneuverRoadName.text = when {
                routeProgress.nextManeuver.turnInfo.turnCommand == TurnCommand.DESTINATION -> navigationState.destination.label
                else -> TurnInfoUtils.getTurnInfoLabel(routeProgress.nextManeuver.turnInfo)
            }

            // Turn command image
            binding.navigationInfo.turnCommand.setImageResource(
                if (routeProgress.nextManeuver.turnInfo.turnCommand == TurnCommand.DESTINATION) {
                    R.drawable.ic_nav_destination
                } else {
                    maneuverResourceProvider.getResourceByTurnInfo(routeProgress.nextManeuver.turnInfo)
                }
            )

            // Lane assist
            val laneAssistContainer = binding.navigationInfo.laneAssistContainer
            // The container is cleared on every update, so repeated state emissions rebuild the
            // lane icons instead of adding to them.
            laneAssistContainer.removeAllViews()
            navigationState.routeProgress?.let {
                it.nextManeuver.laneInfo?.let { lanes ->
                    for (view in LaneViewHelper.getLaneIconViews(
                        laneAssistContainer.context,
                        lanes,
                        navigationState.routeProgress?.nextManeuver?.turnInfo?.turnCommand ?: TurnCommand.UNKNOWN
                    )) {
                        // A missing turn command falls back to UNKNOWN when the lane icons are
                        // built.
                        laneAssistContainer.addView(view)
                    }
                }
            }

            // View switching
            if (canDisplayLaneAssist(navigationState.routeProgress?.nextManeuver)) {
                // Lane icons replace the ETA and distance row only while canDisplayLaneAssist
                // holds. Otherwise the progress data is shown again.
                binding.navigationInfo.routeProgressDataWrapper.visibility = View.GONE
                binding.navigationInfo.laneAssistWrapper.visibility = View.VISIBLE
            } else {
                binding.navigationInfo.routeProgressDataWrapper.visibility = View.VISIBLE
                binding.navigationInfo.laneAssistWrapper.visibility = View.GONE
            }
        }
    }

    /**
     * True only if lane info exists, at least one lane is usable and the maneuver is strictly
     * closer than laneDisplayDistance. With laneDisplayDistance 300, a remaining distance of 250
     * shows lanes, while 300 or 400 does not. A null maneuver or null lane info gives false.
     */
    private fun canDisplayLaneAssist(maneuver: Maneuver?): Boolean =
        maneuver?.laneInfo?.let { lanes ->
            lanes.lanes.isNotEmpty() && lanes.lanes.any { it.usable } && maneuver.remainingDistance < lanes.laneDisplayDistance
        }
            ?: false

    override fun onCameraUpdateReady(cameraUpdate: CameraUpdate) {
        // Updates arriving without an attached context are dropped and never reach the camera.
        val context = context ?: return
        super.onCameraUpdateReady(
            if (shouldShiftCameraPadding(context)) {
                // Only the left padding changes. Everything else in the update is copied
                // unchanged.
                shiftCameraPadding(cameraUpdate, context)
            } else {
                cameraUpdate
            }
        )
    }

    private fun shouldShiftCameraPadding(context: Context): Boolean {
        val isLandscape = SystemUtils.isLandscape(context)
        // Both conditions are needed. In portrait the audio sheet does not trigger the shift.
        return isLandscape && audioButtonSheetVisible
    }

    private fun shiftCameraPadding(cameraUpdate: CameraUpdate, context: Context): CameraUpdate {
        val padding = cameraUpdate.padding
        // Left padding becomes the top wrapper's measured width minus 24dp. For example, a 400 px
        // wrapper with 24dp = 48 px gives 352 px, whatever the original left value was.
        val left = binding.topViewWrapper.measuredWidth - WindowUtils.dpToPixel(context, 24f)
        return cameraUpdate.copy(padding = padding.copy(left = left))
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        // Re-reads the voice-instruction preference on every change, whichever key changed.
        voiceInstructionHandler.enabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_navigation_instructions_enabled)
    }

    fun applyUiState(uiState: NavigationViewModel.UiState = this.uiState) {
        // Callers without an argument get the current view-model value. The collector passes each
        // emitted value.
        AppLogger.d { "Apply UI state: ${uiState::class.java.simpleName}" }
        when (uiState) {
            is NavigationViewModel.UiState.Default -> showDefaultState(uiState)
            is NavigationViewModel.UiState.Panning -> showPanningState(uiState)
            is NavigationViewModel.UiState.Search -> openSearchBottomSheet(uiState.query)
            is NavigationViewModel.UiState.Preview -> showPreviewState(uiState)
            is NavigationViewModel.UiState.Navigation -> {
                // A navigation state still loading shows the calculating screen, and the warning
                // UI is updated only once the route is ready.
                if (uiState.loading) {
                    showCalculatingState()
                } else {
                    showNavigationState(uiState = uiState)
                    updateWarningUi(uiState.activeWarning)
                }
            }
            is NavigationViewModel.UiState.DestinationReached -> showDestinationReachedState(uiState)
            is NavigationViewModel.UiState.Overview -> showOverviewState(uiState)
        }
        // These updates run for every state. updateAudioMode and updateWarningInfoAlignment read
        // the current view-model state, not the uiState parameter.
        updateWarningInfoAlignment()
        updateAudioMode()
        binding.developerInfo.isVisible = uiState.developerInfoEnabled
        // The radio badge is re-evaluated each time state is applied, not just once.
        binding.radioBatchNew.isGone = !isRadioNewBatchVisibleUseCase()
    }

    private fun updateWarningInfoAlignment() {
        // In portrait during navigation the warning box sits below the top navigation panel. In
        // every other state it sits below the status-bar guideline.
        val isNavigation = uiState is NavigationViewModel.UiState.Navigation
        val context = context ?: return
        // Landscape keeps the constraint from the layout.
        if (SystemUtils.isLandscape(context)) return
        val topId =
            if (isNavigation) binding.topViewWrapper.id else binding.statusBarGuideLine.id
        // Cloning the current constraints and rewriting only the warning box's top link leaves all
        // other constraints as they are.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.navigationView)
        constraintSet.connect(
            binding.warningInfoWrapper.id,
            ConstraintSet.TOP,
            topId,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(binding.navigationView)
    }

    private fun showDestinationReachedState(uiState: NavigationViewModel.UiState.DestinationReached) {
        // Shows fixed arrival values and the destination label instead of live route progress.
        reportButtonOccupied = false
        binding.navigationInfo.laneAssistWrapper.visibility = View.GONE
        binding.warningInfoWrapper.visibility = View.VISIBLE
        binding.buttonOverlay.visibility = View.VISIBLE
        binding.navigationInfo.root.visibility = View.VISIBLE
        binding.navigationInfo.apply {
            eta.setText(R.string.navigation_time_now)
            // The zero values are literal strings and are not passed through the converters.
            remainingDuration.text = "0 min"
            remainingDistance.text = "0 m"
            maneuverRoadName.text = uiState.destination.label
            maneuverDistance.setText(R.string.navigation_destination_reached)
            turnCommand.setImageResource(R.drawable.ic_nav_destination)
        }
        // Route, maneuver and destination drawings are removed. Warning layers are left as they
        // are.
        clearMapLayerHandler()
    }

    private fun showOverviewState(overview: NavigationViewModel.UiState.Overview) {
        // Camera tracking stops so the fitted overview is not overwritten by location updates.
        stopCameraTracking()
        reportButtonOccupied = true
        binding.apply {
            navigationCalculating.root.visibility = View.GONE
            navigationInfo.root.visibility = View.GONE
            warningInfoWrapper.visibility = View.GONE
            buttonOverlay.visibility = View.GONE
            navigationPreview.root.visibility = View.GONE
            panningModeOverlay.visibility = View.VISIBLE
            routeOverviewPanning.visibility = View.VISIBLE
            routeLayerHandler.drawWaypoints(overview.waypoints)
            maneuverMapHandler.clear()
        }
        // Fits all waypoints with overviewPadding, which reserves room for the on-screen controls.
        // Without a context the camera stays where it is.
        context?.let { context ->
            showRouteOverview(
                context,
                overview.waypoints.map { waypoint -> waypoint.latLng.toLatLng() },
                overviewPadding
            )
        }
        // Warning layers are hidden to keep the route readable. A drag gesture shows them again
        // through onMove.
        hideWarningLayers()
    }

    private fun showCalculatingState() {
        // Tracking starts while the route is calculated, so the camera follows the user during
        // loading.
        startCameraTracking()
        reportButtonOccupied = false
        binding.apply {
            searchToggle.visibility = View.GONE
            panningModeOverlay.visibility = View.GONE
            navigationInfo.root.visibility = View.GONE
            navigationPreview.root.visibility = View.GONE
            warningInfoWrapper.visibility = View.VISIBLE
            buttonOverlay.visibility = View.VISIBLE
            navigationCalculating.root.visibility = View.VISIBLE
        }
    }

    private fun showPanningState(uiState: NavigationViewModel.UiState.Panning) {
        stopCameraTracking()
        reportButtonOccupied = true
        binding.apply {
            navigationCalculating.root.visibility = View.GONE
            navigationInfo.root.visibility = View.GONE
            warningInfoWrapper.visibility = View.GONE
            buttonOverlay.visibility = View.GONE
            navigationPreview.root.visibility = View.GONE
            searchToggle.visibility = View.GONE
            // Non-empty waypoints mean a route exists: the overview and continue buttons show.
            // Otherwise only recenter shows, so exactly one of recenter and continueNavigation is
            // visible.
            routeOverviewPanning.visibility =
                if (uiState.waypoints.isNotEmpty()) View.VISIBLE else View.GONE
            panningModeOverlay.visibility = View.VISIBLE
            recenter.visibility =
                if (uiState.waypoints.isEmpty()) View.VISIBLE else View.GONE
            continueNavigation.visibility =
                if (uiState.waypoints.isNotEmpty()) View.VISIBLE else View.GONE
            // The route stays drawn while panning, but the maneuver arrow is removed.
            routeLayerHandler.drawWaypoints(uiState.waypoints)
            maneuverMapHandler.clear()
        }
        showWarningLayers()
    }

    private fun showNavigationState(uiState: NavigationViewModel.UiState.Navigation) {
        reportButtonOccupied = false
        binding.navigationCalculating.root.visibility = View.GONE
        binding.panningModeOverlay.visibility = View.GONE
        binding.navigationPreview.root.visibility = View.GONE
        binding.searchToggle.visibility = View.GONE
        binding.navigationInfo.root.visibility = View.VISIBLE
        binding.buttonOverlay.visibility = View.VISIBLE
        binding.routeOverview.visibility = View.VISIBLE
        binding.warningInfoWrapper.visibility = View.VISIBLE
        with(uiState) {
            // Route progress text is refreshed only when a navigation state is present. Map
            // drawing and tracking run in any case.
            navigationState?.let { updateNavigationInfo(it) }
            maneuverMapHandler.drawManeuver(maneuver)
            routeLayerHandler.drawWaypoints(waypoints)
            startCameraTracking()
            // The dialog opens here with no callback, so declining it notifies the view model. The
            // visibility check inside keeps repeated emissions from opening it twice.
            if (stopConfirmation) {
                showStopNavigationDialog()
            }
            // Speed is refreshed on each navigation state emission.
            updateSpeedText(speed)
        }
        showWarningLayers()
    }

    private fun showDefaultState(uiState: NavigationViewModel.UiState.Default) {
        reportButtonOccupied = false
        binding.apply {
            navigationCalculating.root.visibility = View.GONE
            navigationInfo.root.visibility = View.GONE
            navigationPreview.root.visibility = View.GONE
            panningModeOverlay.visibility = View.GONE
            routeOverview.visibility = View.GONE
            warningInfoWrapper.visibility = View.VISIBLE
            buttonOverlay.visibility = View.VISIBLE
            quickSettings.visibility = View.VISIBLE
            searchToggle.visibility = View.VISIBLE
        }
        // Free driving follows the user's location with no route drawn, and warnings and speed
        // come from this state.
        startCameraTracking()
        clearMapLayerHandler()
        showWarningLayers()
        updateWarningUi(uiState.activeWarning)
        updateSpeedText(uiState.speed)
    }

    private fun showPreviewState(preview: NavigationViewModel.UiState.Preview) {
        // Preview shows only its own panel, and every driving overlay is hidden.
        reportButtonOccupied = true
        binding.navigationCalculating.root.visibility = View.GONE
        binding.navigationInfo.root.visibility = View.GONE
        binding.warningInfoWrapper.visibility = View.GONE
        binding.searchToggle.visibility = View.GONE
        binding.routeOverview.visibility = View.GONE
        binding.panningModeOverlay.visibility = View.GONE
        binding.buttonOverlay.visibility = View.GONE
        binding.navigationPreview.root.visibility = View.VISIBLE
        // The spinner shows while the route loads. Destination and any previous distance or
        // duration texts stay as they were until the route arrives.
        binding.navigationPreview.progressBar.visibility =
            if (preview.loading) View.VISIBLE else View.GONE
        binding.navigationPreview.destination.text = preview.destination.label
        // A computed route freezes the camera, draws the route and destination, and fills in
        // distance and duration.
        if (preview.route != null) {
            stopCameraTracking()
            routeLayerHandler.drawWaypoints(preview.route.waypoints)
            destinationLayerHandler.drawDestination(preview.route)
            binding.navigationPreview.distance.text =
                distanceConverter.convert(preview.route.distance)
                    .run { "$value $unit" }
            binding.navigationPreview.duration.text =
                convertDuration(preview.route.remainingTravelTime)
            // The listener is set again on each state application. The view model decides how
            // navigation starts.
            binding.navigationPreview.startNavigation.setOnClickListener {
                viewModel.onStartNavigationClicked()
            }
            // The destination point is appended to the waypoints so the fitted view includes the
            // end of the route. toMutableList allows the append.
            if (preview.presenting) {
                showRouteOverview(
                    binding.root.context,
                    preview.route.waypoints
                        .map { waypoint -> waypoint.latLng.toLatLng() }
                        .toMutableList()
                        .apply {
                            add(preview.route.destination.latLng.toLatLng())
                        },
                    previewPadding
                )
            }
        } else {
            // Without a route, texts are cleared and any earlier preview drawing is removed.
            binding.navigationPreview.duration.text = null
            binding.navigationPreview.distance.text = null
            routeLayerHandler.clear()
            destinationLayerHandler.clear()
        }
        // Runs after the route branch, so an error message replaces any duration shown.
        if (preview.error != null) {
            binding.navigationPreview.duration.setText(R.string.error_loading_route)
        }
        // Warnings are hidden while the preview is presenting and shown otherwise.
        if (preview.presenting) {
            hideWarningLayers()
        } else {
            showWarningLayers()
        }
    }

    private fun clearMapLayerHandler() {
        // Warning and location layers are not touched here.
        routeLayerHandler.clear()
        maneuverMapHandler.clear()
        destinationLayerHandler.clear()
    }

    private fun updateAudioMode() {
        // Acts only in the Default state. In any other state the muted text keeps whatever
        // visibility it had.
        val uiState = uiState as? NavigationViewModel.UiState.Default ?: return
        when (val audioModeState = uiState.audioModeState) {
            is NavigationViewModel.UiState.AudioMode.TemporarilyMuted -> {
                binding.temporarilyMutedText.text =
                    MuteDurationFormatter.formatCountdown(audioModeState.duration)
                binding.temporarilyMutedText.visibility = View.VISIBLE
            }
            else -> {
                binding.temporarilyMutedText.visibility = View.GONE
            }
        }
    }

    override fun handleOnWarningIconClick() {
        val uiState = uiState
        // Only the Default and Navigation states carry a warning. Other states, or a warning
        // without a details URL, make the tap do nothing.
        val detailsUrl = when (uiState) {
            is NavigationViewModel.UiState.Default -> uiState.warning?.detailsUrl
            is NavigationViewModel.UiState.Navigation -> uiState.warning?.detailsUrl
            else -> null
        }
        detailsUrl?.let { showWarningWebDialog(it) }
    }
}
