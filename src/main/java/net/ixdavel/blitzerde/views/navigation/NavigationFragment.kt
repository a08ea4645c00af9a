/*
 * Hosts the map-based navigation screen and renders whatever NavigationViewModel.state currently
 * holds. Data flows one way: clicks, search text, map gestures and dialog answers call view-model
 * methods, the view model emits a new state, and applyUiState hands it to one show*State method.
 * That method sets view visibility, starts or stops camera tracking and redraws the route,
 * maneuver and destination map layers. The layer handlers are attached once in initLayer and then
 * follow the fragment's onResume and onPause. A shared Handler runs the delayed fade-out of the
 * top search bar, and every camera update passes through onCameraUpdateReady, which can widen the
 * left padding in landscape.
 */
package net.ixdavel.blitzerde.views.navigation

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.info.InfoSheet
import dagger.hilt.android.AndroidEntryPoint
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import kotlin.reflect.jvm.jvmName
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.audio.sheet.AudioBottomSheet
import net.ixdavel.blitzerde.communication.search.AutocompleteSearch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.databinding.FragmentNavigationBinding
import net.ixdavel.blitzerde.map.MapboxUtils
import net.ixdavel.blitzerde.map.handler.DestinationLayerHandler
import net.ixdavel.blitzerde.map.handler.LocationLayerHandler
import net.ixdavel.blitzerde.map.handler.ManeuverMapHandler
import net.ixdavel.blitzerde.map.handler.RouteLayerHandler
import net.ixdavel.blitzerde.map.handler.TrackedWarningMapHandler
import net.ixdavel.blitzerde.map.handler.delegate.MapLibreMapDelegate
import net.ixdavel.blitzerde.map.layer.LayerVisibilityHandler
import net.ixdavel.blitzerde.map.layer.WarningLayerHelper
import net.ixdavel.blitzerde.map.style.StyleProvider
import net.ixdavel.blitzerde.roadlabel.RoadLabelProvider
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.blitzerde.utils.ViewUtils
import net.ixdavel.blitzerde.views.BaseCenterFragment
import net.ixdavel.blitzerde.views.MapboxLocalizationHandler
import net.ixdavel.blitzerde.views.StatusBarViewHandler
import net.ixdavel.blitzerde.views.navigation.map.cache.MapCacheHandler
import net.ixdavel.blitzerde.views.navigation.preview.PreviewRouteProvider
import net.ixdavel.blitzerde.views.navigation.search.HistorySearchItemProvider
import net.ixdavel.blitzerde.views.navigation.search.SearchAdapter
import net.ixdavel.blitzerde.widget.RatingView
import net.ixdavel.blitzerde.widget.StatusBarView
import net.ixdavel.blitzerde.widget.VerticalProgressView
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.MeasurementSystem
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import net.ixdavel.multiplatform.navigation.ui.camera.NavigationCameraHandler
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter
import net.ixdavel.multiplatform.navigation.ui.laneassist.LaneViewHelper
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider
import net.ixdavel.multiplatform.navigation.ui.utils.LabelParser
import net.ixdavel.multiplatform.navigation.ui.utils.TurnInfoUtils
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler

@AndroidEntryPoint
class NavigationFragment : BaseCenterFragment(),
    NavigationCameraHandler.CameraUpdateListener {

    @Inject
    lateinit var autocompleteSearch: AutocompleteSearch

    @Inject
    override lateinit var blitzerdeSdk: BlitzerdeSdk

    @Inject
    override lateinit var cameraComponent: CameraComponent

    @Inject
    lateinit var destinationLayerHandler: DestinationLayerHandler

    @Inject
    lateinit var distanceConverter: DistanceConverter

    @Inject
    lateinit var durationConverter: DurationConverter

    /**
     * Shared with the base class; this fragment uses it only to post and cancel
     * fadeOutSearchBarRunnable.
     */
    @Inject
    override lateinit var handler: Handler

    @Inject
    lateinit var historySearchItemProvider: HistorySearchItemProvider

    @Inject
    override lateinit var layerVisibilityHandler: LayerVisibilityHandler

    @Inject
    override lateinit var locationLayerHandler: LocationLayerHandler

    /**
     * The name qualifier makes Hilt supply the LocationProvider bound under
     * "PredictedLocationProvider" rather than any other LocationProvider binding.
     */
    @Inject
    @Named("PredictedLocationProvider")
    override lateinit var locationProvider: LocationProvider

    @Inject
    lateinit var maneuverMapHandler: ManeuverMapHandler

    @Inject
    lateinit var maneuverResourceProvider: ManeuverResourceProvider

    @Inject
    override lateinit var mapCacheHandler: MapCacheHandler

    @Inject
    override lateinit var mapboxLocalizationHandler: MapboxLocalizationHandler

    @Inject
    lateinit var previewRouteProvider: PreviewRouteProvider

    @Inject
    override lateinit var roadLabelProvider: RoadLabelProvider

    @Inject
    lateinit var routeLayerHandler: RouteLayerHandler

    @Inject
    override lateinit var statusBarViewHandler: StatusBarViewHandler

    @Inject
    override lateinit var styleProvider: StyleProvider

    @Inject
    lateinit var trackedWarningMapHandler: TrackedWarningMapHandler

    @Inject
    lateinit var voiceInstructionHandler: VoiceInstructionHandler

    /**
     * These overrides hand the base class the concrete views from the binding. They read binding
     * lazily, so they are valid only between onCreateView and view destruction.
     */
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

    override val mapView: MapView
        get() = binding.mapView

    override val compass: View
        get() = binding.compass

    override val panningModeOverlay: View
        get() = binding.panningModeOverlay

    override val buttonOverlay: View
        get() = binding.buttonOverlay

    override val sideWrapper: View
        get() = binding.sideWrapper

    override val audioSettingButton: ImageView
        get() = binding.soundSettings

    /**
     * The compass inside the route preview panel. updateCompass keeps its rotation in step with
     * the main compass.
     */
    private val compassPreview
        get() = binding.navigationPreview.compassPreview

    /**
     * One adapter lives for the whole fragment; showSearchState swaps its entries on every Search
     * state.
     */
    private val searchAdapter = SearchAdapter()
    /**
     * Formats the ETA as a short, locale-dependent clock time, with no date.
     */
    private val dateTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT)

    internal lateinit var binding: FragmentNavigationBinding

    internal val navigationViewModel: NavigationViewModel by viewModels()

    /**
     * Listeners set by the host. Each is optional, and a null listener makes the matching click a
     * no-op.
     */
    var onCameraMovedListener: OnCameraMovedListener? = null
    var onNunavInfoClickedListener: OnNunavInfoClickedListener? = null
    var onOpenViewSettingsListener: OnOpenViewSettingsListener? = null
    /**
     * Holds the last stop-navigation sheet so a second request neither stacks another copy nor
     * leaves a stale one open.
     */
    private var stopNavigationDialog: DialogFragment? = null

    /**
     * Runs TOP_VIEW_FADE_OUT_DELAY_MS after the last scheduleTopViewFadeOut call. When fading is
     * not allowed it still re-anchors the warning info, so the layout stays in step with the
     * current state.
     */
    private val fadeOutSearchBarRunnable = Runnable {
        if (canFadeOutSearchBar) {
            with(binding.navigationSearchInput.fullViewWrapper) {
                // Visibility flips to GONE once the fade ends, and the warning info is re-anchored
                // then.
                val animation = AlphaAnimation(1f, 0f)
                // The fade runs for the same 350 ms as the fade-in in fadeInSearchBar.
                animation.interpolator = AccelerateDecelerateInterpolator()
                animation.duration = TOP_VIEW_FADE_OUT_DURATION_MS
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) = Unit

                    override fun onAnimationEnd(animation: Animation?) {
                        visibility = View.GONE
                        updateWarningInfoAlignment()
                    }

                    override fun onAnimationRepeat(animation: Animation?) = Unit
                })
                startAnimation(animation)
            }
        } else {
            updateWarningInfoAlignment()
        }
    }

    /**
     * Reports whether the audio bottom sheet is open by looking it up in the parent fragment
     * manager under its class name. This works only if the sheet was added with that tag.
     */
    private val audioButtonSheetVisible: Boolean
        get() {
            val sheet =
                parentFragmentManager.findFragmentByTag(AudioBottomSheet::class.jvmName)
            return sheet != null
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the binding so that the property getters above and all state methods can reach the
        // views.
        binding = FragmentNavigationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.let {
            // Each top panel gets the status-bar inset as top padding so its content is not drawn
            // under the system bar. The guideline is moved instead of padded.
            ViewUtils.applyWindowInsetPaddingTop(it.navigationInfo.navigationInfoTop)
            ViewUtils.applyWindowInsetPaddingTop(it.navigationSearchInput.fullViewWrapper)
            ViewUtils.applyWindowInsetPaddingTop(it.navigationSearchInput.lightViewWrapper)
            ViewUtils.applyWindowInsetPaddingTop(it.navigationCalculating.root)
            ViewUtils.applyWindowInsetPaddingTop(it.navigationPreview.navigationPreviewTop)
            ViewUtils.applyWindowInsetTop(it.statusBarGuideLine)
        }

        // Collects view-model states for as long as the view lifecycle is at least CREATED. Each
        // emission goes to applyUiState, which is the only place visibility is decided.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            navigationViewModel.state.collect { state ->
                applyUiState(state)
            }
        }

        with(view) {
            // In landscape the map overlay also needs the top inset; in portrait the top panels
            // already carry it.
            if (SystemUtils.isLandscape(context)) {
                ViewUtils.applyWindowInsetPaddingTop(binding.mapOverlay)
            }

            // Both overview buttons, the normal one and the one shown while panning, lead to the
            // same view-model call.
            binding.routeOverview.setOnClickListener {
                navigationViewModel.onRouteOverviewClicked()
            }

            binding.routeOverviewPanning.setOnClickListener {
                navigationViewModel.onRouteOverviewClicked()
            }

            with(binding.navigationInfo) {
                stopNavigationButton.setOnClickListener {
                    navigationViewModel.onStopNavigationClicked()
                }
                drawerToggle.setOnClickListener {
                    onDrawerClickedListener?.onOpenDrawerClicked()
                }
            }

            // Every back or cancel button goes through onNavigationBackPressed, so the view model
            // decides which state follows, just as for the system back key.
            binding.navigationCalculating.back.setOnClickListener {
                navigationViewModel.onNavigationBackPressed()
            }

            binding.navigationSearchInput.back.setOnClickListener {
                navigationViewModel.onNavigationBackPressed()
            }

            binding.navigationSearchInput.drawerToggle.setOnClickListener {
                onDrawerClickedListener?.onOpenDrawerClicked()
            }

            binding.navigationSearchInput.drawerToggleLight.setOnClickListener {
                onDrawerClickedListener?.onOpenDrawerClicked()
            }

            binding.navigationSearchInput.searchToggle.setOnClickListener {
                fadeInSearchBar()
            }

            // Focusing the input tells the view model first and then calls showSearch with an
            // empty query, which sends an empty search text.
            binding.navigationSearchInput.serachInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    navigationViewModel.onSearchInputFocused()
                    showSearch()
                }
            }

            // Every edit, including text set by code, reaches the view model. This is why
            // showSearchState only writes the text when it differs from the query.
            binding.navigationSearchInput.serachInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    navigationViewModel.onSearchTextChanged(s.toString())
                }
            })

            // Setting the text to null clears it, and the TextWatcher then reports an empty query.
            binding.navigationSearchInput.clearSearchInput.setOnClickListener {
                binding.navigationSearchInput.serachInput.text = null
            }

            with(binding.searchWrapper.searchRecycler) {
                layoutManager = LinearLayoutManager(this@NavigationFragment.context)

                // A vertical divider with the app's drawable; if that drawable cannot be loaded,
                // the default divider stays in place.
                val itemDecoration = DividerItemDecoration(this@NavigationFragment.context, DividerItemDecoration.VERTICAL)
                ContextCompat.getDrawable(
                    view.context,
                    R.drawable.recycler_report_divider
                )?.let {
                    itemDecoration.setDrawable(it)
                }
                this.addItemDecoration(itemDecoration)

                adapter = searchAdapter
            }

            // The title, summary and image of the search explanation all open the same info.
            binding.searchWrapper.searchExplanationTitle.setOnClickListener {
                onNunavInfoClickedListener?.onNunavInfoClicked()
            }
            binding.searchWrapper.searchExplanationSummary.setOnClickListener {
                onNunavInfoClickedListener?.onNunavInfoClicked()
            }

            binding.searchWrapper.imageView.setOnClickListener {
                onNunavInfoClickedListener?.onNunavInfoClicked()
            }

            binding.navigationPreview.back.setOnClickListener {
                navigationViewModel.onNavigationBackPressed()
            }
            binding.navigationPreview.cancel.setOnClickListener {
                navigationViewModel.onNavigationBackPressed()
            }
            // Tapping the preview compass turns the camera back to north.
            compassPreview.setOnClickListener {
                alignCameraNorth()
            }

            binding.navigationPreview.nunavInfoContainer.setOnClickListener {
                onNunavInfoClickedListener?.onNunavInfoClicked()
            }

            binding.soundSettings.setOnClickListener {
                onOpenSoundSettingsListener?.onOpenAudioSettingsClicked()
            }

            // Both buttons recenter. showPanningState shows only one of them, depending on whether
            // a route exists.
            binding.continueNavigation.setOnClickListener {
                navigationViewModel.onRecenterClicked()
            }

            binding.recenter.setOnClickListener {
                navigationViewModel.onRecenterClicked()
            }

            binding.viewSettings.setOnClickListener {
                onOpenViewSettingsListener?.onOpenViewSettingsClicked()
            }

            binding.debugView.setOnClickListener {
                navigationViewModel.onShowDebugClicked()
            }

            // Applies the current state at once so the first frame is correct before the collector
            // above delivers anything.
            applyUiState()
            updateWarningInfoAlignment()
        }
    }

    /**
     * Mirrors the main compass rotation onto the preview compass. Nothing happens while
     * compassRotation is null.
     */
    override fun updateCompass() {
        super.updateCompass()
        compassRotation?.toFloat()?.let {
            compassPreview.rotation = it
        }
    }

    /**
     * Padding used when fitting a previewed route, so the route stays clear of the preview panel.
     * In landscape the panel sits on the left: left is its measured width plus 16 dp, top 64 dp
     * and bottom 32 dp. In portrait the panel sits on top: top is 64 dp plus its measured height,
     * left 32 dp and bottom 82 dp. Right is always 32 dp. With a panel measured 300 px tall in
     * portrait, top is 64 dp in pixels plus 300.
     */
    private fun getPreviewPadding(): CameraUpdate.Padding {
        return context?.let {
            val preferHorizontalOffset = SystemUtils.isLandscape(it)
            CameraUpdate.Padding(
                left = if (preferHorizontalOffset) binding.navigationPreview.topInfo.measuredWidth + WindowUtils.dpToPixel(it, 16f) else WindowUtils.dpToPixel(it, 32f),
                top = WindowUtils.dpToPixel(it, 64f) + if (!SystemUtils.isLandscape(it)) binding.navigationPreview.topInfo.measuredHeight else 0,
                right = WindowUtils.dpToPixel(it, 32f),
                bottom = WindowUtils.dpToPixel(it, if (!SystemUtils.isLandscape(it)) 82f else 32f)
            )
        } ?: CameraUpdate.Padding()
    }

    /**
     * Padding for the route overview. In landscape, left is 32 + 58 = 90 dp and bottom 96 dp; in
     * portrait, left is 32 dp and bottom 156 dp. Top is 64 dp and right 32 dp in both. A detached
     * fragment gets an empty Padding.
     */
    private fun getOverviewPadding(): CameraUpdate.Padding {
        return context?.let {
            val preferHorizontalOffset = SystemUtils.isLandscape(it)
            CameraUpdate.Padding(
                left = WindowUtils.dpToPixel(it, 32f) + if (preferHorizontalOffset) {
                    WindowUtils.dpToPixel(it, 58f)
                } else 0,
                top = WindowUtils.dpToPixel(it, 64f),
                right = WindowUtils.dpToPixel(it, 32f),
                bottom = WindowUtils.dpToPixel(it, if (preferHorizontalOffset) 96f else 156f),
            )
        } ?: CameraUpdate.Padding()
    }

    /**
     * Fits the camera to the bounding box of the polyline and animates there over two seconds. The
     * box is computed with the given padding, or with 24 dp on every side when padding is null.
     */
    private fun showRouteOverview(
        context: Context,
        polyline: List<LatLng>,
        padding: CameraUpdate.Padding? = null
    ) {
        // With no points there are no bounds to fit, so the camera stays where it is.
        if (polyline.isEmpty()) {
            return
        }
        val bounds = LatLngBounds.Builder()
            .includes(polyline.map { com.mapbox.mapboxsdk.geometry.LatLng(it.latitude, it.longitude) })
            .build()
        val defaultDpPadding = WindowUtils.dpToPixel(context, 24f)
        val paddingArray = intArrayOf(
            padding?.left ?: defaultDpPadding,
            padding?.top ?: defaultDpPadding,
            padding?.right ?: defaultDpPadding,
            padding?.bottom ?: defaultDpPadding
        )
        // getCameraForLatLngBounds is asked for bearing 0 and tilt 0, and the move uses 0.0 for
        // both as well, so overviews are always flat and north-up.
        mapboxMap?.getCameraForLatLngBounds(bounds, paddingArray, 0.0, 0.0)?.also { target ->
            target.target?.let {
                moveCamera(
                    CameraUpdate(
                        LatLng(it.latitude, it.longitude),
                        target.zoom,
                        0.0,
                        0.0,
                        duration = Duration.fromSeconds(2),
                        padding = padding ?: CameraUpdate.Padding()
                    )
                )
            }
        }
    }

    /**
     * A null query is sent as an empty string, which the view model treats as a search text
     * change.
     */
    fun showSearch(query: String? = null) {
        navigationViewModel.onSearchTextChanged(query.orEmpty())
    }

    /**
     * Puts the query into the input and moves the cursor to its end. The TextWatcher forwards the
     * text to the view model.
     */
    private fun applySearchQuery(query: String) {
        binding.navigationSearchInput.serachInput.let { input ->
            input.setText(query)
            input.setSelection(input.length())
        }
    }

    /**
     * During active navigation a new destination needs confirmation in an InfoSheet first;
     * otherwise it goes straight to preview. Without an attached activity nothing happens.
     */
    fun showPreview(routable: Routable) {
        val activity = activity ?: return
        if (navigationViewModel.state.value is NavigationViewModel.State.Navigation) {
            showNewDestinationDialog(activity) {
                navigationViewModel.onNewDestinationSelected(routable)
            }
        } else {
            navigationViewModel.onSearchResultSelected(routable)
        }
    }

    /**
     * Launch arguments are read once, in onResume, because the map and state need to be ready.
     */
    override fun onResume() {
        super.onResume()

        (arguments?.getSerializable(ARGUMENT_DESTINATION) as? Routable)?.let {
            showPreview(it)
        }
        (arguments?.getSerializable(ARGUMENT_SEARCH_QUERY) as? String)?.let {
            applySearchQuery(it)
        }

        // Clearing the arguments makes sure a later resume does not reopen the same preview or
        // query.
        arguments = null

        // Restarts the fade timer and reapplies state, since preferences or state may have changed
        // while paused.
        scheduleTopViewFadeOut()
        applyUiState()
        updateBottomSheetButtonIcon()

        // Each layer handler resumes here and pauses in onPause, so the two lists must stay in
        // step.
        locationLayerHandler.onResume()
        trackedWarningMapHandler.onResume()
        routeLayerHandler.onResume()
        destinationLayerHandler.onResume()
        maneuverMapHandler.onResume()
    }

    /**
     * Joins each converted duration part as "value unit" with spaces; parts (1, "h") and (25,
     * "min") become "1 h 25 min".
     */
    private fun convertDuration(duration: Duration): String = durationConverter
        .convert(duration)
        .joinToString(separator = " ", transform = { "${it.value} ${it.unit}" })

    /**
     * Shows an InfoSheet and runs the callback only on the positive answer; any other way of
     * closing the sheet does nothing.
     */
    private fun showNewDestinationDialog(context: Context, onPositiveClick: () -> Unit) {
        val infoSheet = InfoSheet()
        infoSheet.show(context) {
            onPositive { onPositiveClick() }
        }
    }

    /**
     * The view model gets the back press first; the base class handles it only when the view model
     * returns false.
     */
    override fun onBackPressed(): Boolean {
        return navigationViewModel.onNavigationBackPressed() || super.onBackPressed()
    }

    /**
     * While navigating, closing waits for the stop dialog and calls the callback only after a yes.
     * A no keeps the fragment open. In every other state the base behaviour applies.
     */
    override fun closeGracefully(callback: () -> Unit) {
        if (navigationViewModel.state.value is NavigationViewModel.State.Navigation) {
            showStopNavigationDialog { stopped ->
                if (stopped) {
                    callback()
                }
            }
        } else {
            super.closeGracefully(callback)
        }
    }

    /**
     * If the sheet is already showing, the request is dropped and the old callback stays in
     * effect. Otherwise any earlier instance is dismissed and a new one replaces it. Each answer
     * is reported to the view model before the optional callback.
     */
    private fun showStopNavigationDialog(closedCallback: ((Boolean) -> Unit)? = null) {
        if (stopNavigationDialog?.isVisible == true) {
            GMLog.d("Stop navigation dialog already visible")
            return
        }
        stopNavigationDialog?.dismiss()
        stopNavigationDialog = activity?.let { activity ->
            InfoSheet().show(activity) {
                style(SheetStyle.DIALOG)
                title(R.string.end_navigation_dialog_title)
                content(R.string.end_navigation_dialog_message)
                onPositive(R.string.yes) {
                    navigationViewModel.onStopNavigationConfirmed()
                    closedCallback?.invoke(true)
                }
                onNegative(R.string.no) {
                    navigationViewModel.onStopNavigationCancelled()
                    closedCallback?.invoke(false)
                }
            }
        }
    }

    /**
     * The map becomes ready after onViewCreated, so the state is applied again to draw the map
     * layers and camera.
     */
    override fun onMapReady() {
        super.onMapReady()
        applyUiState()
    }

    /**
     * The base class sets up its layers first. Then the four fragment-owned handlers are bound to
     * the same MapLibreMapDelegate for this map instance.
     */
    override fun initLayer(mapboxMap: MapboxMap) {
        super.initLayer(mapboxMap)

        val mapDelegate = MapLibreMapDelegate(mapboxMap)
        trackedWarningMapHandler.onAttach(requireContext(), mapDelegate)
        routeLayerHandler.onAttach(requireContext(), mapDelegate)
        destinationLayerHandler.onAttach(requireContext(), mapDelegate)
        maneuverMapHandler.onAttach(requireContext(), mapDelegate)
    }

    override fun onPause() {
        super.onPause()

        locationLayerHandler.onPause()
        trackedWarningMapHandler.onPause()
        routeLayerHandler.onPause()
        destinationLayerHandler.onPause()
        maneuverMapHandler.onPause()
    }

    /**
     * The gesture duration goes to the view model, which decides whether the user is panning.
     * Warning layers are shown again in case an overview had hidden them.
     */
    override fun onMove(detector: MoveGestureDetector) {
        navigationViewModel.onMapMove(Duration.fromMilliseconds(detector.gestureDuration))
        showWarningLayers()
    }

    /**
     * Forwards the current camera position on every camera move, only while a map and listener
     * exist.
     */
    override fun onCameraMove() {
        super.onCameraMove()
        mapboxMap?.cameraPosition?.let {
            onCameraMovedListener?.onCameraMoved(it)
        }
    }

    /**
     * Returns true only when the tap hits a rendered warning feature that has a
     * "garvidexDetailsUrl" string. That URL is then opened in a web dialog. A missing map, no hit,
     * or a feature without the property all give false, so the map handles the click as usual.
     */
    override fun onMapClick(point: com.mapbox.mapboxsdk.geometry.LatLng): Boolean {
        return mapboxMap?.let { mapboxMap ->
            mapboxMap.projection.toScreenLocation(
                com.mapbox.mapboxsdk.geometry.LatLng(point.latitude, point.longitude)
            ).let { screenPoint ->
                val layers = mutableListOf<String>()
                // Collects the warning icon layers plus all layers whose IDs match the two
                // prefixes; without a loaded style the list stays empty.
                mapboxMap.style?.let { style ->
                    layers.addAll(WarningLayerHelper.getWarningIconLayers(style).map { it.id })
                    layers.addAll(
                        MapboxUtils.getMatchingLayerIds(
                            style = style,
                            layerPrefix = "warnings-in-skd_alert-lines"
                        )
                    )
                    layers.addAll(
                        MapboxUtils.findLayers(
                            style = style,
                            layerPrefix = "warnings-in-skd_icons"
                        ).map { it.id })
                }

                GMLog.d("Searching layers [${layers.joinToString(", ")}]")
                // The query runs at the screen position of the tap, and only the topmost feature
                // is examined.
                mapboxMap.queryRenderedFeatures(
                    PointF(screenPoint.x, screenPoint.y),
                    *layers.toTypedArray()
                ).firstOrNull()?.let { feature ->
                    GMLog.d("Feature clicked: $feature")
                    feature.getStringProperty("garvidexDetailsUrl")?.let { garvidexUrl ->
                        showWarningWebDialog(requireContext(), garvidexUrl)
                        true
                    }
                }
            }
        } ?: false
    }

    /**
     * Long presses always go to the view model as a core LatLng and are always consumed.
     */
    override fun onMapLongClick(point: com.mapbox.mapboxsdk.geometry.LatLng): Boolean {
        navigationViewModel.onMapLongPress(point.let { LatLng(it.latitude, it.longitude) })
        return true
    }

    /**
     * Redraws the navigation header from the latest route progress; without progress the header
     * keeps its old content. ETA is now plus remaining travel time: at 14:05 with 25 minutes left
     * it reads 14:30.
     */
    private fun updateNavigationInfo(navigationState: NavigationState) {
        navigationState.routeProgress?.also { routeProgressState ->
            binding.navigationInfo.eta.text = dateTimeFormatter.format(
                Date(System.currentTimeMillis() + routeProgressState.remainingTravelTime.wholeMilliseconds())
            )
            binding.navigationInfo.remainingDistance.text = distanceConverter.convert(routeProgressState.remainingDistance).let { "${it.value} ${it.unit}" }
            binding.navigationInfo.remainingDuration.text = convertDuration(routeProgressState.remainingTravelTime)
            binding.navigationInfo.maneuverDistance.text = distanceConverter.convert(routeProgressState.nextManeuver.remainingDistance).let { "${it.value} ${it.unit}" }

            // At the destination step the road name shows the destination label and the
            // destination icon; every other step uses the label and icon derived from the turn
            // info.
            val turnInfo = routeProgressState.nextManeuver.turnInfo
            binding.navigationInfo.maneuverRoadName.text = when (turnInfo.turnCommand) {
                TurnCommand.DESTINATION -> navigationState.destination.label
                else -> TurnInfoUtils.getTurnInfoLabel(turnInfo)
            }
            binding.navigationInfo.turnCommand.setImageResource(
                if (routeProgressState.nextManeuver.turnInfo.turnCommand == TurnCommand.DESTINATION) {
                    R.drawable.ic_nav_destination
                } else {
                    ManeuverResourceProvider().getResourceByTurnInfo(routeProgressState.nextManeuver.turnInfo)
                }
            )

            // The lane icons are rebuilt from scratch on every update. An unknown turn command is
            // passed when none is available.
            with(binding.navigationInfo.laneAssistContainer) {
                removeAllViews()
                navigationState.routeProgress?.nextManeuver?.laneInfo?.let { laneInfo ->
                    val turnCommand = navigationState.routeProgress?.nextManeuver?.turnInfo?.turnCommand
                        ?: TurnCommand.UNKNOWN
                    LaneViewHelper.getLaneIconViews(context, laneInfo, turnCommand = turnCommand).forEach { icon ->
                        addView(icon)
                    }
                }
            }

            // The header shows either the lane icons or the progress figures, never both.
            if (canDisplayLaneAssist(navigationState.routeProgress?.nextManeuver)) {
                binding.navigationInfo.routeProgressDataWrapper.visibility = View.GONE
                binding.navigationInfo.laneAssistWrapper.visibility = View.VISIBLE
            } else {
                binding.navigationInfo.routeProgressDataWrapper.visibility = View.VISIBLE
                binding.navigationInfo.laneAssistWrapper.visibility = View.GONE
            }
        }
    }

    /**
     * Lanes are shown only when at least one lane exists and is usable, and the maneuver is closer
     * than laneDisplayDistance. With 300 remaining and a display distance of 500, lanes appear; at
     * exactly 500 they do not, because the comparison is strict.
     */
    private fun canDisplayLaneAssist(maneuver: Maneuver?): Boolean {
        maneuver?.laneInfo?.let { laneInfo ->
            if (laneInfo.lanes.isNotEmpty() && laneInfo.lanes.any { it.usable }) {
                return maneuver.remainingDistance < laneInfo.laneDisplayDistance
            }
        }
        return false
    }

    /**
     * Camera updates arriving while detached are dropped. Otherwise they pass on unchanged, or
     * with a wider left padding when shouldShiftCameraPadding holds.
     */
    override fun onCameraUpdateReady(cameraUpdate: CameraUpdate) {
        context?.let {
            super.onCameraUpdateReady(if (shouldShiftCameraPadding(it)) shiftCameraPadding(cameraUpdate, it) else cameraUpdate)
        }
    }

    /**
     * Only in landscape, and only while the search bar or the audio sheet covers the left side of
     * the map.
     */
    private fun shouldShiftCameraPadding(context: Context): Boolean {
        return SystemUtils.isLandscape(context) && (searchBarVisible || audioButtonSheetVisible)
    }

    /**
     * Replaces only the left padding, using the measured width of the top view wrapper minus 24
     * dp. A 400 px wrapper with 24 dp converting to 48 px gives a left padding of 352 px.
     */
    private fun shiftCameraPadding(cameraUpdate: CameraUpdate, context: Context): CameraUpdate {
        return cameraUpdate.copy(
            padding = cameraUpdate.padding.copy(
                left = binding.topViewWrapper.measuredWidth - WindowUtils.dpToPixel(context, 24f)
            )
        )
    }

    /**
     * Any preference change re-reads the voice-instruction switch, restarts the fade timer and
     * refreshes the audio button icon.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        voiceInstructionHandler.enabled =
            PreferenceDelegate.getBoolean(R.string.key_settings_audio_navigation_instructions_enabled)
        scheduleTopViewFadeOut()
        updateBottomSheetButtonIcon()
    }

    /**
     * Every touch restarts the fade timer, so the search bar fades only after a full delay without
     * touches.
     */
    override fun onTouchDetected() {
        super.onTouchDetected()
        scheduleTopViewFadeOut()
    }

    /**
     * Only with the hide-navigation-view setting enabled. Removing the pending runnable first
     * keeps one timer alive, so each call pushes the fade ten seconds further out.
     */
    private fun scheduleTopViewFadeOut() {
        if (PreferenceDelegate.getBoolean(R.string.key_settings_view_hide_navigation_view)) {
            handler.removeCallbacks(fadeOutSearchBarRunnable)
            handler.postDelayed(fadeOutSearchBarRunnable, TOP_VIEW_FADE_OUT_DELAY_MS)
            updateWarningInfoAlignment()
        }
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private val searchBarVisible: Boolean
        get() = binding.navigationSearchInput.fullViewWrapper.visibility == View.VISIBLE

    /**
     * Makes the bar visible before the fade-in starts, then re-anchors the warning info. The fade
     * timer is restarted even if the bar was already visible.
     */
    private fun fadeInSearchBar() {
        if (!searchBarVisible) {
            with(binding.navigationSearchInput.fullViewWrapper) {
                visibility = View.VISIBLE
                val animation = AlphaAnimation(0f, 1f)
                animation.interpolator = AccelerateDecelerateInterpolator()
                animation.duration = TOP_VIEW_FADE_OUT_DURATION_MS
                startAnimation(animation)
                updateWarningInfoAlignment()
            }
        }
        scheduleTopViewFadeOut()
    }

    /**
     * The bar may fade only in the Default state, while visible, and with the hide setting on.
     */
    private val canFadeOutSearchBar: Boolean
        get() = navigationViewModel.state.value is NavigationViewModel.State.Default &&
                searchBarVisible &&
                PreferenceDelegate.getBoolean(R.string.key_settings_view_hide_navigation_view)

    /**
     * In portrait, the warning info is pinned under the status-bar guideline when the state is
     * Default or Panning and the search bar is hidden. Otherwise it is pinned under the top view
     * wrapper. Landscape constraints are left untouched.
     */
    internal fun updateWarningInfoAlignment() {
        val anchorToSearchBar =
            (navigationViewModel.state.value is NavigationViewModel.State.Default || navigationViewModel.state.value is NavigationViewModel.State.Panning) && !searchBarVisible

        context?.also { context ->
            if (!SystemUtils.isLandscape(context)) {
                val alignTopTo = if (anchorToSearchBar) binding.statusBarGuideLine.id else binding.topViewWrapper.id

                // Clones the current constraints, changes only the warning info's top link, and
                // applies the result back to the same layout.
                ConstraintSet().also {
                    it.clone(binding.navigationView)
                    it.connect(binding.warningInfoWrapper.id, ConstraintSet.TOP, alignTopTo, ConstraintSet.BOTTOM)
                    it.applyTo(binding.navigationView)
                }
            }
        }
    }

    /**
     * The default argument reads the current state, so lifecycle callbacks can reapply it without
     * holding a state value. Each show method sets the full visibility it needs rather than
     * relying on the previous state.
     */
    internal fun applyUiState(state: NavigationViewModel.State = navigationViewModel.state.value) {
        GMLog.d("Applying uiState: ${state::class.java.simpleName}")
        when (state) {
            is NavigationViewModel.State.Default -> showDefaultState()
            is NavigationViewModel.State.Panning -> showPanningState(state)
            is NavigationViewModel.State.Search -> showSearchState(state)
            is NavigationViewModel.State.Preview -> showPreviewState(state)
            is NavigationViewModel.State.Navigation -> when {
                // A Navigation state still loading its route shows the calculating panel in place
                // of the navigation header.
                state.loading -> showCalculatingState()
                else -> showNavigationState(state)
            }
            is NavigationViewModel.State.DestinationReached -> showDestinationReachedState(state)
            is NavigationViewModel.State.Overview -> showOverviewState(state)
        }
        updateWarningInfoAlignment()
        // The debug view is bound with a safe call, and its visibility follows the state's debug
        // flag.
        binding.debugView?.visibility = if (state.debugEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Shows fixed end-of-route values and clears route, maneuver and destination layers, while the
     * header and warnings stay visible.
     */
    private fun showDestinationReachedState(destinationReached: NavigationViewModel.State.DestinationReached) {
        setReportButtonOccupied(false)
        binding.let { views ->
            views.navigationInfo.laneAssistWrapper.visibility = View.GONE
            views.warningInfoWrapper.visibility = View.VISIBLE
            views.buttonOverlay.visibility = View.VISIBLE
            views.navigationInfo.root.visibility = View.VISIBLE
            with(views.navigationInfo) {
                eta.setText(R.string.navigation_time_now)
                remainingDuration.text = "0 min"
                remainingDistance.text = "0 m"
                maneuverRoadName.text = destinationReached.destination.label
                maneuverDistance.setText(R.string.navigation_destination_reached)
                turnCommand.setImageResource(R.drawable.ic_nav_destination)
            }

            clearMapLayerHandler()
        }
    }

    /**
     * Stops tracking so the camera can frame the whole route, hides every panel except the panning
     * overlay, draws the route, clears the maneuver, fits all waypoints with the overview padding
     * and hides warning layers.
     */
    private fun showOverviewState(overview: NavigationViewModel.State.Overview) {
        stopCameraTracking()

        setReportButtonOccupied(true)
        binding.navigationCalculating.root.visibility = View.GONE
        binding.navigationSearchInput.root.visibility = View.GONE
        binding.searchWrapper.root.visibility = View.GONE
        binding.navigationInfo.root.visibility = View.GONE
        binding.warningInfoWrapper.visibility = View.GONE
        binding.buttonOverlay.visibility = View.GONE
        binding.navigationPreview.root.visibility = View.GONE
        binding.panningModeOverlay.visibility = View.VISIBLE
        binding.routeOverviewPanning.visibility = View.VISIBLE
        routeLayerHandler.drawWaypoints(overview.waypoints)
        maneuverMapHandler.clear()

        context?.also { context ->
            showRouteOverview(context, polyline = overview.waypoints.map { it.latLng }, padding = getOverviewPadding())
        }

        hideWarningLayers()
    }

    /**
     * Resumes tracking and shows only the calculating panel, warnings and buttons while the route
     * is computed.
     */
    private fun showCalculatingState() {
        startCameraTracking()
        setReportButtonOccupied(false)
        with(binding) {
            panningModeOverlay.visibility = View.GONE
            navigationSearchInput.root.visibility = View.GONE
            searchWrapper.root.visibility = View.GONE
            navigationInfo.root.visibility = View.GONE
            navigationPreview.root.visibility = View.GONE
            warningInfoWrapper.visibility = View.VISIBLE
            buttonOverlay.visibility = View.VISIBLE
            navigationCalculating.root.visibility = View.VISIBLE
        }
    }

    /**
     * Stops tracking so the user can move the map freely.
     */
    private fun showPanningState(state: NavigationViewModel.State.Panning) {
        stopCameraTracking()

        // With resetCamera set, the last tracking camera is reused once, 0.5 zoom levels further
        // out, north-up, flat, with no padding and no animation.
        if (state.resetCamera) {
            cameraComponent.cameraUpdate?.also { cameraUpdate ->
                moveCamera(
                    cameraUpdate.copy(
                        zoom = cameraUpdate.zoom?.minus(0.5),
                        bearing = 0.0,
                        tilt = 0.0,
                        duration = Duration.fromSeconds(0),
                        padding = CameraUpdate.Padding()
                    )
                )
            }
        }

        setReportButtonOccupied(true)
        with(binding) {
            navigationCalculating.root.visibility = View.GONE
            navigationSearchInput.root.visibility = View.GONE
            searchWrapper.root.visibility = View.GONE
            navigationInfo.root.visibility = View.GONE
            warningInfoWrapper.visibility = View.GONE
            buttonOverlay.visibility = View.GONE
            navigationPreview.root.visibility = View.GONE
            // The overview button and continue-navigation appear only with a route; without one,
            // recenter is offered in their place.
            routeOverviewPanning.visibility =
                if (state.waypoints.isNotEmpty()) View.VISIBLE else View.GONE
            panningModeOverlay.visibility = View.VISIBLE
            recenter.visibility = if (state.waypoints.isEmpty()) View.VISIBLE else View.GONE
            continueNavigation.visibility = if (state.waypoints.isEmpty()) View.GONE else View.VISIBLE
        }
        routeLayerHandler.drawWaypoints(state.waypoints)
        maneuverMapHandler.clear()
        showWarningLayers()
    }

    /**
     * Shows the navigation header and the maneuver and route layers, and turns tracking back on.
     * If the state asks for stop confirmation, the dialog is shown; showStopNavigationDialog
     * ignores repeats while it is visible.
     */
    private fun showNavigationState(state: NavigationViewModel.State.Navigation) {
        setReportButtonOccupied(false)
        binding.let { views ->
            views.navigationCalculating.root.visibility = View.GONE
            views.navigationSearchInput.root.visibility = View.GONE
            views.searchWrapper.root.visibility = View.GONE
            views.panningModeOverlay.visibility = View.GONE
            views.navigationPreview.root.visibility = View.GONE
            views.navigationInfo.root.visibility = View.VISIBLE
            views.buttonOverlay.visibility = View.VISIBLE
            views.routeOverview.visibility = View.VISIBLE
            views.warningInfoWrapper.visibility = View.VISIBLE
            state.navigationState?.also { navigationState ->
                updateNavigationInfo(navigationState)
            }
            maneuverMapHandler.drawManeuver(state.maneuver)
            routeLayerHandler.drawWaypoints(state.waypoints)

            startCameraTracking()

            if (state.stopConfirmation) {
                showStopNavigationDialog()
            }
        }

        showWarningLayers()
    }

    /**
     * Resets to the plain map: empty, unfocused search input with the drawer toggle, no route
     * layers, tracking on and the fade timer restarted. The keyboard is hidden last.
     */
    private fun showDefaultState() {
        setReportButtonOccupied(false)
        with(binding) {
            navigationCalculating.root.visibility = View.GONE
            searchWrapper.root.visibility = View.GONE
            with(navigationSearchInput.serachInput) {
                text = null
                clearFocus()
            }
            with(navigationSearchInput.back) {
                visibility = View.GONE
            }
            navigationInfo.root.visibility = View.GONE
            navigationPreview.root.visibility = View.GONE
            panningModeOverlay.visibility = View.GONE
            routeOverview.visibility = View.GONE
            warningInfoWrapper.visibility = View.VISIBLE
            navigationSearchInput.drawerToggle.visibility = View.VISIBLE
            navigationSearchInput.fullViewWrapper.visibility = View.VISIBLE
            navigationSearchInput.root.visibility = View.VISIBLE

            buttonOverlay.visibility = View.VISIBLE
            soundSettings.visibility = View.VISIBLE
            startCameraTracking()
            scheduleTopViewFadeOut()
        }

        clearMapLayerHandler()
        showWarningLayers()
        SystemUtils.hideSoftKeyboard(binding.navigationSearchInput.serachInput)
    }

    /**
     * Shows the preview panel. With a route, tracking stops and the route, destination and figures
     * are drawn; without one, the figures and layers are cleared. An error replaces the duration
     * text with an error message.
     */
    private fun showPreviewState(preview: NavigationViewModel.State.Preview) {
        setReportButtonOccupied(true)
        with(binding) {
            navigationCalculating.root.visibility = View.GONE
            navigationSearchInput.serachInput.text = null
            navigationSearchInput.root.visibility = View.GONE
            searchWrapper.root.visibility = View.GONE
            navigationInfo.root.visibility = View.GONE
            warningInfoWrapper.visibility = View.GONE
            routeOverview.visibility = View.GONE
            panningModeOverlay.visibility = View.GONE
            buttonOverlay.visibility = View.GONE

            navigationPreview.root.visibility = View.VISIBLE
            navigationPreview.progressBar.visibility = if (preview.loading) View.VISIBLE else View.GONE
            navigationPreview.destination.text = preview.destination.label

            // The start button's listener is set again on every preview state that has a route.
            preview.route?.also { route ->
                stopCameraTracking()
                routeLayerHandler.drawWaypoints(route.waypoints)
                destinationLayerHandler.drawDestination(route)
                navigationPreview.distance.text =
                    distanceConverter.convert(route.distance).let { "${it.value} ${it.unit}" }
                navigationPreview.duration.text = convertDuration(route.remainingTravelTime)
                navigationPreview.startNavigation.setOnClickListener {
                    navigationViewModel.onStartNavigationClicked()
                }

                // When presenting, the fitted polyline is the waypoints plus the destination
                // point, so the destination is never cut off.
                if (preview.presenting) {
                    showRouteOverview(
                        binding.root.context,
                        polyline = route.waypoints.map { it.latLng }.toMutableList()
                            .apply { add(route.destination.latLng) },
                        padding = getPreviewPadding()
                    )
                }
            } ?: run {
                navigationPreview.duration.text = null
                navigationPreview.distance.text = null
                routeLayerHandler.clear()
                destinationLayerHandler.clear()
            }

            preview.error?.run {
                navigationPreview.duration.setText(R.string.error_loading_route)
            }
        }

        // Warning layers are hidden while the route is being presented and shown otherwise.
        if (preview.presenting) {
            hideWarningLayers()
        } else {
            showWarningLayers()
        }
    }

    /**
     * Shows the search panel and rebuilds the adapter entries from the results. History entries
     * offer removal, and search results offer filling their title into the input as the new query.
     */
    private fun showSearchState(state: NavigationViewModel.State.Search) {
        setReportButtonOccupied(true)
        with(binding) {
            navigationCalculating.root.visibility = View.GONE
            with(navigationSearchInput) {
                root.visibility = View.VISIBLE
                drawerToggle.visibility = View.INVISIBLE
                back.visibility = View.VISIBLE
            }
            with(searchWrapper) {
                root.visibility = View.VISIBLE
            }
            navigationInfo.root.visibility = View.GONE
            navigationPreview.root.visibility = View.GONE
            panningModeOverlay.visibility = View.GONE
            buttonOverlay.visibility = View.VISIBLE
            soundSettings.visibility = View.VISIBLE
        }

        val entry = state.results.map { result ->
            SearchAdapter.Entry(
                title = LabelParser.parseTitle(result.routable),
                subtitle = LabelParser.parseSubtitle(result.routable),
                icon = when (result.type) {
                    NavigationViewModel.State.Search.Result.Type.HISTORY -> R.drawable.ic_history_entry
                    NavigationViewModel.State.Search.Result.Type.SEARCH -> R.drawable.ic_search_entry
                },
                type = result.icon,
                distance = result.distance?.let {
                    distanceConverter.convert(
                        it,
                        MeasurementSystem.METRIC
                    )
                }?.let {
                    "${it.value} ${it.unit}"
                },
                onSelect = {
                    SystemUtils.hideSoftKeyboard(binding.navigationSearchInput.serachInput)
                    navigationViewModel.onSearchResultSelected(result.routable)
                },
                hintIcon = when (result.type) {
                    NavigationViewModel.State.Search.Result.Type.HISTORY -> R.drawable.ic_history_remove
                    NavigationViewModel.State.Search.Result.Type.SEARCH -> R.drawable.ic_fill_search
                },
                onRemove = {
                    when (result.type) {
                        NavigationViewModel.State.Search.Result.Type.HISTORY ->
                            navigationViewModel.onHistoryEntryRemoved(result.routable)
                        NavigationViewModel.State.Search.Result.Type.SEARCH ->
                            navigationViewModel.onSearchTextChanged(LabelParser.parseTitle(result.routable))
                    }
                }
            )
        }

        searchAdapter.entities = entry
        // The whole list is rebound on every Search state, since entries are rebuilt each time.
        searchAdapter.notifyDataSetChanged()
        binding.navigationSearchInput.progressBar.visibility =
            if (state.loading) View.VISIBLE else View.GONE

        // The explanation appears only with no entries and an empty query. "No results" appears
        // only with no entries, a non-empty query and no search in progress.
        binding.searchWrapper.searchInfo.visibility =
            if (entry.isEmpty() && state.query.isEmpty()) View.VISIBLE else View.GONE
        binding.searchWrapper.noResultsFound.visibility =
            if (entry.isEmpty() && state.query.isNotEmpty() && !state.loading) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Writing only when the text differs stops the TextWatcher loop: setting the text sends it
        // back to the view model, which emits the same query, and the check ends the cycle. A
        // given cursorPosition is applied after setText; otherwise setTextKeepState keeps the
        // current selection state.
        if (binding.navigationSearchInput.serachInput.text.toString() != state.query) {
            state.cursorPosition?.also {
                binding.navigationSearchInput.serachInput.setText(state.query)
                binding.navigationSearchInput.serachInput.setSelection(it)
            } ?: binding.navigationSearchInput.serachInput.setTextKeepState(state.query)
        }

        binding.navigationSearchInput.clearSearchInput.visibility =
            if (state.query.isNotEmpty()) View.VISIBLE else View.GONE
        showWarningLayers()
    }

    /**
     * Clears the three layers this fragment owns; the warning layers are shown and hidden
     * separately.
     */
    private fun clearMapLayerHandler() {
        GMLog.d("Clearing all map layers")
        routeLayerHandler.clear()
        maneuverMapHandler.clear()
        destinationLayerHandler.clear()
    }

    /**
     * Sound defaults to off and navigation instructions to on. Sound on with instructions gives
     * the sound-on icon, sound on without instructions gives the warnings-only icon, and sound off
     * gives the sound-off icon whatever the instruction setting.
     */
    private fun updateBottomSheetButtonIcon() {
        val soundEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled, false)
        val navigationInstructionsEnabled = PreferenceDelegate.getBoolean(
            R.string.key_settings_audio_navigation_instructions_enabled, true
        )
        val icon = when {
            soundEnabled && navigationInstructionsEnabled -> R.drawable.ic_audio_quicksettings_button_sound_on_navigation
            soundEnabled && !navigationInstructionsEnabled -> R.drawable.ic_audio_quicksettings_button_only_warnings_navigation
            else -> R.drawable.ic_audio_quicksettings_button_sound_off_navigation
        }
        audioSettingButton.setImageResource(icon)
    }

    /**
     * Receives each camera position reported by onCameraMove.
     */
    interface OnCameraMovedListener {
        fun onCameraMoved(cameraPosition: CameraPosition)
    }

    interface OnNunavInfoClickedListener {
        fun onNunavInfoClicked()
    }

    interface OnOpenSoundSettingsListener {
        fun onOpenAudioSettingsClicked()
    }

    interface OnOpenViewSettingsListener {
        fun onOpenViewSettingsClicked()
    }

    companion object {
        /**
         * Keys of launch arguments read once in onResume: a Routable to preview and a String to
         * put into the search input.
         */
        const val ARGUMENT_DESTINATION = "destination"
        const val ARGUMENT_SEARCH_QUERY = "search-query"
        /**
         * The top search bar fades 10 seconds after the last touch or schedule call; fading in and
         * out each take 350 ms.
         */
        private const val TOP_VIEW_FADE_OUT_DELAY_MS = 10_000L
        private const val TOP_VIEW_FADE_OUT_DURATION_MS = 350L
    }
}
