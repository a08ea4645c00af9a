/*
 * Hosts one MapView inside Compose and keeps it in step with the screen lifecycle and with the
 * arguments. The view is built and created once through remember, and a DisposableEffect forwards
 * the start, resume, pause and stop events and tears the view down on dispose. Three
 * LaunchedEffects each wait for the map with getMapAsync. The first registers listeners once per
 * view, the second applies the style whenever styleUrl changes, and the third moves the camera
 * whenever cameraPosition changes. Listeners read the callbacks through rememberUpdatedState, so
 * lambdas passed in on recomposition take effect without registering listeners again.
 */
package com.ellavio.blitzerde.screens.content.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlin.time.Duration
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.gestures.MoveGestureDetector
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style

/**
 * A MapLibre MapView in Compose. The view follows the lifecycle of the screen; the style is loaded
 * from styleUrl and loaded again when it changes. Each new cameraPosition moves the camera, at once
 * when animationDuration is null, otherwise easing over that duration. onCameraMove receives the
 * map bearing.
 */
@Composable
fun MapLibreComposeMap(
    styleUrl: String,
    modifier: Modifier = Modifier,
    cameraPosition: CameraPosition? = null,
    animationDuration: Duration? = null,
    onMapReady: ((MapView) -> Unit)? = null,
    onStyleLoaded: ((MapView, Style) -> Unit)? = null,
    onMapClick: ((MapLibreMap, LatLng) -> Boolean)? = null,
    onMapLongClick: ((LatLng) -> Boolean)? = null,
    onCameraMove: ((Double) -> Unit)? = null,
    onMoveGesture: ((MoveGestureDetector) -> Unit)? = null,
    onResume: (() -> Unit)? = null,
    onPause: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // onCreate gets no saved state, so nothing is restored from an earlier instance. The view
    // lives as long as this remembered slot.
    val mapView = remember { MapView(context).apply { onCreate(null) } }
    // The listeners below are registered only once per view. Reading these holders lets them call
    // the latest lambdas passed in.
    val currentOnStyleLoaded by rememberUpdatedState(onStyleLoaded)
    val currentOnMapClick by rememberUpdatedState(onMapClick)
    val currentOnMapLongClick by rememberUpdatedState(onMapLongClick)
    val currentOnCameraMove by rememberUpdatedState(onCameraMove)
    val currentOnMoveGesture by rememberUpdatedState(onMoveGesture)
    val currentOnResume by rememberUpdatedState(onResume)
    val currentOnPause by rememberUpdatedState(onPause)

    // Adding an observer replays the events up to the current state. A map composed into an
    // already resumed screen therefore still receives onStart and onResume.
    DisposableEffect(lifecycle, mapView) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> mapView.onStart()
                Lifecycle.Event.ON_RESUME -> {
                    mapView.onResume()
                    currentOnResume?.invoke()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    mapView.onPause()
                    currentOnPause?.invoke()
                }
                Lifecycle.Event.ON_STOP -> mapView.onStop()
                else -> Unit
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // The view is torn down in order: pause if still resumed, stop if still started, then
            // destroy. No step the observer would have delivered is skipped.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) mapView.onPause()
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) mapView.onStop()
            mapView.onDestroy()
        }
    }

    // Keyed only on the view, so this runs once. onMapReady is called before getMapAsync and
    // receives the view, not a MapLibreMap.
    LaunchedEffect(mapView) {
        onMapReady?.invoke(mapView)
        mapView.getMapAsync { map ->
            map.addOnMapClickListener { latLng -> currentOnMapClick?.invoke(map, latLng) ?: false }
            // Without a callback, each click listener returns false, so the click counts as not
            // consumed.
            map.addOnMapLongClickListener { latLng -> currentOnMapLongClick?.invoke(latLng) ?: false }
            // This fires on every camera change, whether from gestures or from the camera effect
            // below, and passes only the bearing.
            map.addOnCameraMoveListener { currentOnCameraMove?.invoke(map.cameraPosition.bearing) }
            map.addOnMoveListener(object : MapLibreMap.OnMoveListener {
                // Only onMove is forwarded. The begin and end of a drag are ignored.
                override fun onMoveBegin(detector: MoveGestureDetector) = Unit
                override fun onMove(detector: MoveGestureDetector) {
                    currentOnMoveGesture?.invoke(detector)
                }
                override fun onMoveEnd(detector: MoveGestureDetector) = Unit
            })
        }
    }

    // Keyed on styleUrl, so each change calls setStyle again, and onStyleLoaded fires after every
    // load, not just the first.
    LaunchedEffect(mapView, styleUrl) {
        mapView.getMapAsync { map ->
            map.setStyle(styleUrl) { style -> currentOnStyleLoaded?.invoke(mapView, style) }
        }
    }

    LaunchedEffect(mapView, cameraPosition) {
        // A null position leaves the camera wherever gestures or an earlier position put it.
        val position = cameraPosition ?: return@LaunchedEffect
        mapView.getMapAsync { map ->
            val update = CameraUpdateFactory.newCameraPosition(position)
            // animationDuration is not a key, so changing it alone moves nothing; it applies with
            // the next cameraPosition. For example, 1.5 seconds eases over 1500 ms.
            if (animationDuration == null) {
                map.moveCamera(update)
            } else {
                map.easeCamera(update, animationDuration.inWholeMilliseconds.toInt())
            }
        }
    }

    // The factory returns the remembered view, so recomposition keeps the same MapView instead of
    // building a new one.
    AndroidView(factory = { mapView }, modifier = modifier)
}
