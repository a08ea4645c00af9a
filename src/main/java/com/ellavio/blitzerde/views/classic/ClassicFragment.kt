/*
 * Runs a driving screen that shows a MapLibre map trimmed to road layers, a speed readout, warning
 * details, a mute countdown and buttons for the drawer, the radio and DriveCast. The fragment
 * inflates a view binding and passes its views to the base class through overridden properties.
 * When the view is created, it wires click listeners and window insets, sets up the map and starts
 * collecting view model state. Each state emission refreshes the warning UI (mute text, radio
 * badge, speed visibility and camera) and recomposes the center content. The map view is driven by
 * hand from the fragment lifecycle callbacks.
 */
package com.ellavio.blitzerde.views.classic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.theme.BlitzerdeTheme
import com.ellavio.blitzerde.databinding.FragmentClassicBinding
import com.ellavio.blitzerde.feature.drivecast.ui.DriveCastMapButtonViewModel
import com.ellavio.blitzerde.shared.audio.MuteDurationFormatter
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.ViewUtils
import com.ellavio.blitzerde.views.BaseCenterFragment
import com.ellavio.blitzerde.views.classic.ClassicViewModel.UiState
import dagger.hilt.android.AndroidEntryPoint
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import javax.inject.Inject
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.warnings.WarningRepository.ActiveWarningFinder
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory

@AndroidEntryPoint
class ClassicFragment : Hilt_ClassicFragment() {
    private val viewModel: ClassicViewModel by viewModels()
    private var mapView: MapView? = null
    private var mapLibreMap: MapLibreMap? = null
    /**
     * Assigned in onCreateView; the overridden view getters below read it, so reading them before
     * inflation throws.
     */
    lateinit var binding: FragmentClassicBinding

    @Inject
    lateinit var styleUrlProvider: StyleUrlProvider

    override val supportBlackMode = true

    /**
     * These getters read the binding on every call, so the base class always gets views from the
     * current binding.
     */
    override val warningIcon get() = binding.warningIcon

    override val warningDistance get() = binding.warningDistance

    override val warningProgress get() = binding.warningProgress

    override val ratingView get() = binding.ratingWrapper

    override val speedText get() = binding.speed

    override val statusBarView get() = binding.statusBarView

    override val warningDistanceWrapper get() = binding.warningDistanceWrapper

    override val quickSettingButton get() = binding.quickSettings

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentClassicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.drawerToggle.setOnClickListener { onDrawerClickedListener?.onDrawerClicked() }
        // Each call adds the top window inset to the view's existing top margin, and uses 0 when
        // the layout params are not margin params.
        ViewUtils.applyWindowInsetTop(binding.drawerToggle, (binding.drawerToggle.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        ViewUtils.applyWindowInsetTop(binding.speed, (binding.speed.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        ViewUtils.applyWindowInsetTop(binding.warningProgress, (binding.warningProgress.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)

        initMapbox(savedInstanceState)

        // This collection is tied to the view lifecycle scope, so it stops when the view is
        // destroyed rather than when the fragment is.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.state.collect { state ->
                updateWarningUi(state.activeWarning)
                // Every emission replaces the composed content. A speed click goes through
                // handleOnSpeedClicked before it reaches the listener.
                binding.centerContainer.setContent {
                    BlitzerdeTheme { CenterInfo(state) { handleOnSpeedClicked { onSpeedClickedListener?.onSpeedClicked() } } }
                }
            }
        }

        binding.drivecastButton.setOnClickListener {
            MetricDispatcher.click("ClassicFragment", "drivecast_button")
            // Saves that the DriveCast map button has been clicked at least once.
            PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_map_button_clicked_once, true)
            showDriveCast("map_button")
        }

        binding.radioButton.setOnClickListener { onRadioClickedListener?.onRadioClicked() }
    }

    private fun initMapbox(savedInstanceState: Bundle?) {
        binding.mapView.also { mapView ->
            this.mapView = mapView

            mapView.onCreate(savedInstanceState)

            mapView.getMapAsync {
                mapLibreMap = it
                // Only the style URL present when the map becomes ready is used. If it is null at
                // that moment, no style is set here.
                styleUrlProvider.styleUrl.value?.let { styleUrl ->
                    it.setStyle(styleUrl) { style ->
                        // Hide every layer except the road layers
                        style.layers.forEach { layer ->
                            if (!layer.id.contains("all_roads")) {
                                layer.setProperties(
                                    PropertyFactory.visibility(Property.NONE),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        // The road data provider gets the MapView on each resume and is released in onPause, so
        // the two calls stay paired across pause/resume cycles.
        mapView?.let(mapLibreRoadDataProvider::onMapReady)
        updateWarningUi(viewModel.state.value.activeWarning)
    }

    override fun onPause() {
        super.onPause()
        mapLibreRoadDataProvider.onMapDestroyed()
        mapView?.onPause()
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The reference is cleared so that updateCameraLocation becomes a no-op once the view and
        // its map are gone.
        mapLibreMap = null
        mapView?.onDestroy()
        mapView = null
    }

    /**
     * This runs from the state collector and from onResume. Apart from the warning passed in, it
     * reads the latest state.value.
     */
    override fun updateWarningUi(activeWarning: ActiveWarningFinder.Result?) {
        super.updateWarningUi(activeWarning)
        val state = viewModel.state.value
        val audioState = state.audioState
        if (audioState is UiState.Audio.TemporarilyMuted) {
            binding.temporarilyMutedText.text = MuteDurationFormatter.formatCountdown(audioState.duration)
            binding.temporarilyMutedText.visibility = View.VISIBLE
        } else {
            binding.temporarilyMutedText.visibility = View.GONE
        }
        // The badge view is nullable in the binding, so the visibility update is skipped when the
        // view is absent.
        binding.radioBatchNew?.visibility = if (!state.showNewFeatureBatchRadio) View.GONE else View.VISIBLE

        updateSpeedText(state)

        // A null location or latLng is passed through unchanged, and updateCameraLocation ignores
        // it.
        state.location?.latLng.run { updateCameraLocation(this) }
    }

    private fun updateSpeedText(state: UiState) {
        // The speed text is hidden only when the center area already shows speed and no warning is
        // active. For example, Speed content with a warning keeps the text visible.
        if (state.centerContent is UiState.CenterContent.Speed && state.activeWarning == null) {
            binding.speed.visibility = View.GONE
        } else {
            binding.speed.visibility = View.VISIBLE
        }
        // The text is updated even while the view is hidden, so it is current when it becomes
        // visible again.
        binding.speed.text = state.speed
    }

    private fun updateCameraLocation(latLng: LatLng?) {
        latLng?.let {
            // Converts the app's LatLng to MapLibre's type and jumps without animation to a fixed
            // zoom of 14. Nothing happens until the map is ready.
            mapLibreMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(org.maplibre.android.geometry.LatLng(it.latitude, it.longitude)).zoom(14.0).build()))
        }
    }

    override fun handleOnWarningIconClick() {
        val warning = viewModel.state.value.activeWarning
        // Nothing opens unless there is an active warning, the result carries a warning, and that
        // warning has a detailsUrl.
        warning?.let { activeRoadWarning ->
            activeRoadWarning.warning?.detailsUrl?.also { detailsUrl ->
                showWarningWebDialog(detailsUrl)
            }
        }
    }

    override fun updateDriveCastButton(uiState: DriveCastMapButtonViewModel.UiState) {
        binding.drivecastButtonWrapper.visibility = if (uiState.available) View.VISIBLE else View.GONE
        binding.driveCastBatchNew.visibility = if (!uiState.displayNewInfo) View.GONE else View.VISIBLE
        // The icon is nullable in the binding, so the image update is skipped when the layout
        // lacks it.
        binding.drivecastIcon?.setImageResource(if (uiState.enabled) R.drawable.ic_drivecast_map_enabled else R.drawable.ic_drivecast_map_disabled)
    }
}
