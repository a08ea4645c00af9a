/*
 * Hosts a MapLibre map view, configures the map once it is ready, loads the current style and
 * moves the camera in response to navigation camera updates. Setup runs from onViewCreated through
 * initMapbox to the getMapAsync callback, which stores the map, registers the gesture and camera
 * listeners and loads the style. Each style load calls initLayer and then onStyleLoaded. onResume
 * registers with the cache, style and camera sources and reloads the style, and onPause
 * unregisters, clears the camera history and stops tracking. Subclasses supply the views, the
 * layer handlers and the layers.
 */
package com.ellavio.blitzerde.views

import android.os.Bundle
import android.content.SharedPreferences
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ellavio.blitzerde.map.MapFpsLimitObserver
import com.ellavio.blitzerde.map.data.CustomLocationMapDataHandler
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.camera.CameraComponent
import com.ellavio.blitzerde.shared.map.camera.adjustByPreference
import com.ellavio.blitzerde.shared.map.camera.toCameraPosition
import com.ellavio.blitzerde.shared.map.camera.toMapCameraPosition
import com.ellavio.blitzerde.shared.map.camera.toMapLibreCameraUpdate
import com.ellavio.blitzerde.shared.map.clearStyle
import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler
import com.ellavio.blitzerde.shared.map.style.LayerVisibilityHandler
import com.ellavio.blitzerde.shared.map.style.MapLibreStyleDelegate
import com.ellavio.blitzerde.shared.map.style.StyleChangedListener
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider
import com.ellavio.blitzerde.shared.toGMDuration
import com.ellavio.blitzerde.shared.utils.WindowUtils
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import net.ixdavel.multiplatform.navigation.ui.camera.NavigationCameraHandler
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.gestures.MoveGestureDetector
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style

@AndroidEntryPoint
abstract class BaseMapFragment : Hilt_BaseMapFragment(),
	MapLibreMap.OnMoveListener,
	MapLibreMap.OnCameraMoveListener,
	MapLibreMap.OnMapClickListener,
	MapLibreMap.OnMapLongClickListener,
	StyleChangedListener,
	NavigationCameraHandler.CameraUpdateListener,
	MapCacheHandler.OnMapCacheClearedListener,
	NavigationCameraHandler.CameraTrackingListener {

	/**
	 * Stays null until the getMapAsync callback runs, so every use below null-checks it and does
	 * nothing before the map is ready.
	 */
	var mapLibreMap: MapLibreMap? = null
		protected set

	abstract var layerVisibilityHandler: LayerVisibilityHandler
	abstract var locationLayerHandler: CustomLocationMapDataHandler
	abstract val mapView: MapView?
	abstract val compass: View
	abstract val panningModeOverlay: View
	abstract val buttonOverlay: View
	abstract val sideWrapper: View

	/**
	 * Runs inside each setStyle callback before onStyleLoaded: on the first load, on resume, after
	 * a style change and after a cache clear.
	 */
	abstract fun initLayer(mapLibreMap: MapLibreMap)
	/**
	 * Returning false means this fragment does not consume the back press.
	 */
	override fun onBackPressed(): Boolean {
		return false
	}

	@Inject
	lateinit var mapCacheHandler: MapCacheHandler

	@Inject
	lateinit var mapboxLocalizationHandler: MapboxLocalizationHandler

	@Inject
	lateinit var cameraComponent: CameraComponent

	@Inject
	lateinit var styleUrlProvider: StyleUrlProvider

	@Inject
	lateinit var mapFpsLimitObserver: MapFpsLimitObserver

	protected fun getCompassRotation(): Float? {
		// Counter-rotates the compass against the camera, so a bearing of 90 gives a view rotation
		// of 270.
		return mapLibreMap?.cameraPosition?.bearing?.let { 360f - it.toFloat() }
	}

	open fun updateCompass() {
		getCompassRotation()?.let { compass.rotation = it }
	}

	/**
	 * Resets bearing and tilt to 0, zooms out one level and animates for 1500 ms. For example,
	 * zoom 15 becomes 14.
	 */
	protected fun alignCameraNorth() {
		mapLibreMap?.apply {
			val mapboxCameraPositionBuilder = CameraPosition.Builder()
			mapboxCameraPositionBuilder.bearing(0.0)
			mapboxCameraPositionBuilder.tilt(0.0)
			cameraPosition?.let { mapboxCameraPositionBuilder.zoom(it.zoom - 1.0) }
			animateCamera(CameraUpdateFactory.newCameraPosition(mapboxCameraPositionBuilder.build()), 1500)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		compass.setOnClickListener { alignCameraNorth() }
		// The panning overlay starts hidden on every view creation.
		panningModeOverlay.isVisible = false

		initMapbox(savedInstanceState)

		// Collects the FPS limit while the view lifecycle is at least CREATED. A null limit is
		// skipped, which leaves the current maximum in place.
		viewLifecycleOwner.lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.CREATED) {
				launchAndCollect(mapFpsLimitObserver()) {
					AppLogger.i { "Setting maximum FPS to $it" }
					mapView?.setMaximumFps(it ?: return@launchAndCollect)
				}
			}
		}
	}

	protected open fun initMapbox(savedInstanceState: Bundle? = null) {
		mapView?.apply {
			// The map view's onCreate gets the saved state before the map is requested
			// asynchronously.
			onCreate(savedInstanceState)
			mapLibreRoadDataProvider.onMapReady(this)
			getMapAsync {
				mapLibreMap = it
				it.uiSettings.isCompassEnabled = false
				it.uiSettings.isAttributionEnabled = false
				it.uiSettings.isLogoEnabled = false
				it.addOnCameraMoveListener(this@BaseMapFragment)
				it.addOnMapClickListener(this@BaseMapFragment)
				it.addOnMapLongClickListener(this@BaseMapFragment)
				it.addOnMoveListener(this@BaseMapFragment)
				updateMapStyle(it)
			}
		}
	}

	private fun updateMapStyle(mapLibreMap: MapLibreMap) {
		// If no style URL is available yet, nothing loads, and initLayer and onStyleLoaded do not
		// run.
		mapLibreMap.setStyle(styleUrlProvider.styleUrl.value ?: return) {
			initLayer(mapLibreMap)
			onStyleLoaded(mapLibreMap, it)
		}
	}

	/**
	 * Connects the visibility handler to this map before applying visibility, then localizes the
	 * map. If the camera component already has an update, it jumps the camera there without
	 * animation.
	 */
	open fun onStyleLoaded(mapLibreMap: MapLibreMap, style: Style) {
		layerVisibilityHandler.styleDelegate = MapLibreStyleDelegate(mapLibreMap)
		layerVisibilityHandler.updateVisibility()
		mapboxLocalizationHandler.localize(mapLibreMap)
		cameraComponent.getCameraUpdate()?.adjustByPreference()?.toMapCameraPosition(mapLibreMap)?.let {
			mapLibreMap.cameraPosition = it
		}
	}

	private var lastProvidedCameraUpdate: CameraUpdate? = null
	/**
	 * A null value means the next moveCamera jumps instead of easing; it is reset on pause.
	 */
	private var lastAppliedCameraUpdate: CameraUpdate? = null

	open fun moveCamera(cameraUpdate: CameraUpdate) {
		lastProvidedCameraUpdate = cameraUpdate
		val mapLibreMap = mapLibreMap ?: return
		// The first update after a reset is applied instantly. Later updates ease over their
		// duration plus 2 seconds, so a 1 s update eases over 3000 ms.
		val duration = if (lastAppliedCameraUpdate == null) {
			null
		} else {
			cameraUpdate.duration?.let {
				val padding = 2.toDuration(DurationUnit.SECONDS).toGMDuration()
				it + padding
			}
		}
		lastAppliedCameraUpdate = cameraUpdate
		val mapboxCameraUpdate = cameraUpdate.toMapLibreCameraUpdate()
		// A missing duration, or one that is zero or less, falls back to an instant move.
		if (duration != null && duration.inWholeMilliseconds() > 0) {
			mapLibreMap.easeCamera(mapboxCameraUpdate, duration.inWholeMilliseconds().toInt())
		} else {
			mapLibreMap.moveCamera(mapboxCameraUpdate)
		}
	}

	fun setCameraToCurrentLocation() {
		// Snaps to the current update at once and records it as applied, so the next moveCamera
		// eases.
		cameraComponent.getCameraUpdate()?.adjustByPreference()?.let { setCamera(it) }
	}

	private fun setCamera(cameraUpdate: CameraUpdate) {
		lastProvidedCameraUpdate = cameraUpdate
		lastAppliedCameraUpdate = cameraUpdate
		mapLibreMap?.cameraPosition = cameraUpdate.toCameraPosition()
	}

	override fun onMove(detector: MoveGestureDetector) {
	}

	override fun onMoveBegin(detector: MoveGestureDetector) {
	}

	override fun onMoveEnd(detector: MoveGestureDetector) {
	}

	override fun onCameraMove() {
		updateCompass()
	}

	override fun onMapLongClick(point: LatLng): Boolean {
		return false
	}

	override fun onResume() {
		super.onResume()
		mapView?.onResume()
		// onMapReady receives the map view again here because onPause calls onMapDestroyed.
		mapView?.let { mapLibreRoadDataProvider.onMapReady(it) }
		// Reloads the style on every resume, which reruns initLayer and onStyleLoaded.
		mapLibreMap?.also(::updateMapStyle)
		mapCacheHandler.addOnMapCacheClearedListener(this)
		styleUrlProvider.addStyleChangedListener(this@BaseMapFragment)
		cameraComponent.addCameraUpdateListener(this@BaseMapFragment)
		cameraComponent.addCameraTrackingListener(this@BaseMapFragment)
	}

	override fun onPause() {
		super.onPause()
		mapView?.onPause()
		mapLibreRoadDataProvider.onMapDestroyed()
		// Clearing both updates makes the first camera update after the next resume a jump.
		lastAppliedCameraUpdate = null
		lastProvidedCameraUpdate = null
		mapCacheHandler.removeOnMapCacheClearedListener(this)
		styleUrlProvider.removeStyleChangedListener(this)
		cameraComponent.removeCameraUpdateListener(this)
		cameraComponent.removeCameraTrackingListener(this)
		// Tracking stops on pause; it is not restarted automatically on resume.
		stopCameraTracking()
	}

	override fun onDestroy() {
		super.onDestroy()
		mapView?.onDestroy()
		// Drops the map delegate so the visibility handler no longer acts on this fragment's map.
		layerVisibilityHandler.styleDelegate = null
	}

	protected fun stopCameraTracking() {
		// Both helpers check the current tracking state first, so repeated calls do not start or
		// stop it twice.
		if (cameraComponent.cameraTrackingActive) cameraComponent.stopCameraTracking()
	}

	protected fun startCameraTracking() {
		if (!cameraComponent.cameraTrackingActive) cameraComponent.startCameraTracking()
	}

	override fun onCameraUpdateReady(cameraUpdate: CameraUpdate) {
		// Each incoming update is adjusted with this fragment's top padding before the camera
		// moves.
		moveCamera(cameraUpdate.adjustByPreference(topPadding))
	}

	/**
	 * Sixty percent of the screen height, for example 1200 for a 2000 pixel screen. It is 0 while
	 * the fragment has no context.
	 */
	val topPadding: Int
		get() = context?.let {
			val ratio = TOP_PADDING_SCREEN_HEIGHT_RATION
			val screenHeight = WindowUtils.getScreenHeight(it)
			(screenHeight * ratio).toInt()
		} ?: 0

	override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
		super.onSharedPreferenceChanged(sharedPreferences, key)
		// Any preference change refreshes layer visibility after the superclass handling.
		layerVisibilityHandler.updateVisibility()
	}

	override fun onStyleChanged(style: String) {
		// Style changes are ignored once the fragment is detached. The change itself is not passed
		// in; the new URL is read from the provider.
		if (!isDetached) mapLibreMap?.also(::updateMapStyle)
	}

	override fun onMapCacheCleared() {
		if (!isDetached) {
			// Clears the current style before loading it again from the style URL.
			mapLibreMap?.clearStyle()
			mapLibreMap?.also(::updateMapStyle)
		}
	}

	protected fun showWarningLayers() {
		layerVisibilityHandler.showAllWarningLayers()
	}

	protected fun hideWarningLayers() {
		layerVisibilityHandler.hideAllWarningLayers()
	}

	override fun onCameraTrackingStarted() {
		// Layer visibility is recomputed whenever tracking starts or stops.
		layerVisibilityHandler.updateVisibility()
	}

	override fun onCameraTrackingStopped() {
		layerVisibilityHandler.updateVisibility()
	}

	companion object {
		const val TOP_PADDING_SCREEN_HEIGHT_RATION = 0.6f
	}
}
