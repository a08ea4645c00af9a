/*
 * Runs a classic driving screen: a Mapbox map stripped down to its road layers and recentred on
 * each location update, an idle icon chosen from view-model state, and an audio quick-settings
 * icon taken from two preferences. The overridden view properties hand the binding's widgets to
 * the supertype, which declares them. Each fragment lifecycle callback is forwarded to the MapView
 * by hand. mapboxMap is set only once the async map is ready and is cleared in onDestroyView, so
 * camera moves outside that window are skipped. The UI is refreshed on resume and on each
 * view-model state emission.
 */
package net.ixdavel.blitzerde.views.classic

import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.databinding.FragmentClassicBinding
import net.ixdavel.blitzerde.map.style.StyleProvider
import net.ixdavel.blitzerde.preferences.ClassicImageSelection
import net.ixdavel.blitzerde.roadlabel.RoadLabelProvider
import net.ixdavel.blitzerde.roadlabel.map.MapTileRoadLabelProvider
import net.ixdavel.blitzerde.utils.ViewUtils
import net.ixdavel.blitzerde.views.StatusBarViewHandler
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.blitzerde.widget.RatingView
import net.ixdavel.blitzerde.widget.StatusBarView
import net.ixdavel.blitzerde.widget.VerticalProgressView
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

@AndroidEntryPoint
class ClassicFragment : Hilt_ClassicFragment(), LocationProvider.LocationUpdateListener,
    WarningRepository.ActiveWarningListener {
    /**
     * Scoped to this fragment; its state flow drives the idle icon through updateUiState.
     */
    private val viewModel: ClassicViewModel by viewModels()

    /**
     * Assigned in onCreateView and read by every overridden view getter below, so those getters
     * throw UninitializedPropertyAccessException if used before the view is inflated.
     */
    private lateinit var binding: FragmentClassicBinding

    override val warningIcon: ImageView
        get() = binding.warningIcon

    override val warningDistance: TextView
        get() = binding.warningDistance

    override val warningProgress: VerticalProgressView
        get() = binding.warningProgress

    override val ratingView: RatingView
        get() = binding.ratingWrapper

    override val speedText: TextView
        get() = binding.speed

    override val statusBarView: StatusBarView
        get() = binding.statusBarView

    override val warningDistanceWrapper: View
        get() = binding.warningDistanceWrapper

    override val audioSettingButton: ImageView
        get() = binding.soundSettings

    override val supportBlackMode: Boolean
        get() = true

    @Inject
    override lateinit var statusBarViewHandler: StatusBarViewHandler

    @Inject
    override lateinit var blitzerdeSdk: BlitzerdeSdk

    @Inject
    override lateinit var handler: Handler

    @Inject
    override lateinit var roadLabelProvider: RoadLabelProvider

    @Inject
    lateinit var styleProvider: StyleProvider

    /**
     * Null until the getMapAsync callback fires and again after onDestroyView; onLocationUpdated
     * treats null as "no map, skip the camera move".
     */
    private var mapboxMap: MapboxMap? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentClassicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.drawerToggle.setOnClickListener {
            onDrawerClickedListener?.onOpenDrawerClicked()
        }

        // WindowInsets
        val drawerLayoutParam =
            binding.drawerToggle.layoutParams as? MarginLayoutParams
        // Each call gets the view's current top margin from the layout, or 0 when its params are
        // not margin params.
        ViewUtils.applyWindowInsetTop(binding.drawerToggle, drawerLayoutParam?.topMargin ?: 0)
        val speedLayoutParam = binding.speed.layoutParams as? MarginLayoutParams
        ViewUtils.applyWindowInsetTop(binding.speed, speedLayoutParam?.topMargin ?: 0)
        val warningProgressLayoutParam = binding.warningProgress.layoutParams as? MarginLayoutParams
        ViewUtils.applyWindowInsetTop(binding.warningProgress, warningProgressLayoutParam?.topMargin ?: 0)

        // Needs the binding to exist already, and takes savedInstanceState so the MapView can
        // restore what onSaveInstanceState stored.
        initMapbox(savedInstanceState)

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed. Each
        // emission triggers updateUiState, which reads state.value rather than the emitted item.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.state.collect {
                updateUiState()
            }
        }
    }

    private fun initMapbox(savedInstanceState: Bundle?) {
        val mapView = binding.mapView
        // MapView.onCreate has to come first; the other lifecycle callbacks below forward onStart,
        // onResume, onPause, onStop, onLowMemory and onDestroy in step with the fragment.
        mapView.onCreate(savedInstanceState)
        // A local copy lets the is-check smart-cast, which the mutable injected property would not
        // allow.
        val roadLabelProvider = roadLabelProvider
        if (roadLabelProvider is MapTileRoadLabelProvider) {
            roadLabelProvider.setMapView(mapView)
        }
        // The map is only usable inside this callback, which may run well after onViewCreated
        // returns.
        mapView.getMapAsync { mapboxMap: MapboxMap ->
            this.mapboxMap = mapboxMap
            mapboxMap.setStyle(
                styleProvider.getStyle()
            ) { style: Style ->
                // Only the road layers stay visible
                for (layer in style.layers) {
                    // Matching is by substring. For example, a layer with id "all_roads_primary"
                    // keeps its visibility, while "water" is set to NONE.
                    if (!layer.id.contains("all_roads")) {
                        layer.setProperties(
                            PropertyFactory.visibility(Property.NONE)
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The UI and audio icon are refreshed here because state or preferences may have changed
        // while the fragment was paused.
        binding.mapView.onResume()
        updateUiState()
        updateBottomSheetButtonIcon()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onLocationUpdated(location: Location) {
        super.onLocationUpdated(location)
        // Updates that arrive before the map is ready or after the view is destroyed stop here,
        // although super has already handled them.
        val mapboxMap = mapboxMap ?: return
        // Jumps without animation to a fixed zoom of 14 on every update, so any zoom the user sets
        // is overwritten by the next fix.
        mapboxMap.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(LatLng(location.latLng.latitude, location.latLng.longitude))
                    .zoom(14.0)
                    .build()
            )
        )
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared before the map view is destroyed so that later location callbacks return at the
        // null check.
        mapboxMap = null
        binding.mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView stores its state in the same bundle that initMapbox later passes to
        // mapView.onCreate.
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun updateUiState() {
        super.updateUiState()
        // Reads the latest snapshot of the state flow, so calls from onResume and from the
        // collector give the same result.
        updateLordetorIcon(viewModel.state.value)
    }

    /**
     * The checks run in priority order: active warning, then inaccurate GPS, then no connection,
     * then dark mode, then the user's selection. For example, with gpsAccurate false and connected
     * false the red arrow shows, because the GPS check comes first. While a warning is active, all
     * four idle views are hidden.
     */
    private fun updateLordetorIcon(state: ClassicViewModel.State) {
        GMLog.d(state.toString())
        if (state.warningActive) {
            // While a warning is active all idle icons are hidden
            binding.blitzerdeIcon.visibility = View.GONE
            binding.clock.visibility = View.GONE
            binding.smiley.visibility = View.GONE
            binding.customImage.visibility = View.GONE
        } else if (!state.gpsAccurate) {
            binding.blitzerdeIcon.setImageResource(R.drawable.ic_blitzerde_arrow_red)
            binding.blitzerdeIcon.visibility = View.VISIBLE
            binding.clock.visibility = View.GONE
            binding.smiley.visibility = View.GONE
            binding.customImage.visibility = View.GONE
        } else if (!state.connected) {
            binding.blitzerdeIcon.setImageResource(R.drawable.ic_blitzerde_arrow_gray)
            binding.blitzerdeIcon.visibility = View.VISIBLE
            binding.clock.visibility = View.GONE
            binding.smiley.visibility = View.GONE
            binding.customImage.visibility = View.GONE
        } else if (state.darkModeActive) {
            binding.blitzerdeIcon.setImageResource(R.drawable.ic_blitzerde_arrow_dark)
            binding.blitzerdeIcon.visibility = View.VISIBLE
            binding.clock.visibility = View.GONE
            binding.smiley.visibility = View.GONE
            binding.customImage.visibility = View.GONE
        } else {
            applyIconSelection(state.customIcon)
        }
    }

    /**
     * Each branch makes exactly one of the four idle views visible and hides the other three.
     */
    private fun applyIconSelection(selection: ClassicImageSelection) {
        when (selection) {
            ClassicImageSelection.CLOCK -> {
                binding.blitzerdeIcon.visibility = View.GONE
                binding.clock.visibility = View.VISIBLE
                binding.smiley.visibility = View.GONE
                binding.customImage.visibility = View.GONE
            }
            ClassicImageSelection.SMILEY -> {
                binding.blitzerdeIcon.visibility = View.GONE
                binding.clock.visibility = View.GONE
                binding.smiley.visibility = View.VISIBLE
                binding.customImage.visibility = View.GONE
            }
            ClassicImageSelection.CUSTOM_IMAGE -> {
                binding.blitzerdeIcon.visibility = View.GONE
                binding.clock.visibility = View.GONE
                binding.smiley.visibility = View.GONE
                binding.customImage.visibility = View.VISIBLE
                // The stored preference value is used as a file path for decoding.
                val uri = PreferenceDelegate.getString(
                    R.string.key_settings_classic_free_drive_info_custom_image_path
                )
                // The file is decoded again on every call. If decoding yields null, the
                // broken-image drawable is shown instead of leaving the previous bitmap.
                val customImageBitmap = BitmapFactory.decodeFile(uri)
                if (customImageBitmap != null) {
                    binding.customImage.setImageBitmap(customImageBitmap)
                } else {
                    binding.customImage.setImageResource(R.drawable.ic_broken_image)
                }
            }
            ClassicImageSelection.LOGO -> {
                binding.blitzerdeIcon.setImageResource(R.drawable.ic_blitzerde_arrow)
                binding.blitzerdeIcon.visibility = View.VISIBLE
                binding.clock.visibility = View.GONE
                binding.smiley.visibility = View.GONE
                binding.customImage.visibility = View.GONE
            }
        }
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        // Runs for any changed key, not only the audio keys.
        updateBottomSheetButtonIcon()
    }

    private fun updateBottomSheetButtonIcon() {
        val enabled = PreferenceDelegate.getBoolean(R.string.key_settings_audio_enabled, false)
        val navInstrEnabled =
            PreferenceDelegate.getBoolean(R.string.key_settings_audio_navigation_instructions_enabled, true)
        // With audio enabled, the navigation-instructions flag picks "sound on" or "only
        // warnings". With audio disabled, the icon is "sound off" whatever that flag says. With
        // neither preference set, the defaults (false, true) give "sound off".
        @DrawableRes val iconResId: Int =
            if (enabled && navInstrEnabled) {
                R.drawable.ic_audio_quicksettings_button_sound_on_classic
            } else if (enabled && !navInstrEnabled) {
                R.drawable.ic_audio_quicksettings_button_only_warnings_classic
            } else {
                R.drawable.ic_audio_quicksettings_button_sound_off_classic
            }
        audioSettingButton.setImageResource(iconResId)
    }
}
