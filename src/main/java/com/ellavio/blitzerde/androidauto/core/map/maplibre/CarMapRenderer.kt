/*
 * Renders a MapLibre map onto an Android Auto car surface by copying the map view's TextureView
 * bitmap into the surface's hardware canvas, then drawing registered widget bitmaps over it at
 * aligned corners. Surface callbacks hand over and take back the surface. The no-argument onResume
 * and onPause, and onDestroy, start and stop a coroutine render loop on a dedicated single thread,
 * paced to the requested frame rate. The loop starts only once a surface is held: onResume checks
 * for one first, and onSurfaceAvailable stores it before starting. Widget registration, style
 * changes and scroll gestures come from callers and are passed on to the map container.
 */
package com.ellavio.blitzerde.androidauto.core.map.maplibre

import android.graphics.Canvas
import android.graphics.Rect
import android.view.TextureView
import androidx.annotation.VisibleForTesting
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.androidauto.core.map.ViewMotionEventDelegate
import com.ellavio.blitzerde.shared.Throttler
import com.ellavio.blitzerde.shared.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.maplibre.android.maps.MapView
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlin.math.max

class CarMapRenderer(
    private val carMapViewContainer: CarMapViewContainer,
    private val framesPerSecond: Int,
    private val styleUrlProvider: () -> String
) : SurfaceCallback, DefaultLifecycleObserver {
    companion object {
        private const val TAG = "CarMapRenderer"
        /**
         * Pause after a failed frame before the next attempt, so a lasting failure such as a map
         * that is not ready yet is retried every 2 seconds instead of every frame.
         */
        private const val ERROR_RECOVERY_DELAY_MS = 2000L

        /**
         * Maximum duration for a single [drawOnSurface] call before it is treated as a hang.
         */
        private const val MAX_RENDER_DURATION_MS = 100L
    }

    /**
     * Non-null only between onSurfaceAvailable and onSurfaceDestroyed; drawOnSurface reads it on
     * every frame.
     */
    private var surfaceContainer: SurfaceContainer? = null
    private val viewMotionEventDelegate = ViewMotionEventDelegate()

    private val renderScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var renderLoop: Job? = null
        set(value) {
            // Cancelling the previous job before replacing it stops two loops from drawing to the
            // same surface at once.
            field?.cancel(CancellationException("New render loop started"))
            field = value
        }

    /**
     * The render loop runs on a single thread dispatcher that is reserved for rendering the map,
     * so that drawing does not block the main thread.
     */
    private val singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Integer division: 30 fps gives 33 ms per frame, and above 1000 fps the interval is 0. A
     * framesPerSecond of 0 throws ArithmeticException when the renderer is constructed.
     */
    private val drawingInterval = 1000L / framesPerSecond
    private val surfaceAvailable
        get() = surfaceContainer != null

    val mapLibreMap
        get() = carMapViewContainer.mapLibreMap

    /**
     * A set, so adding the same widget twice still draws it once. mutableSetOf keeps insertion
     * order, so widgets added later are drawn on top.
     */
    private val widgets = mutableSetOf<MapWidget>()
    private val loggingThrottler = Throttler()

    fun addMapWidget(widget: MapWidget) {
        widgets.add(widget)
    }

    fun removeMapWidget(widget: MapWidget) {
        widgets.remove(widget)
    }


    override fun onCreate(owner: LifecycleOwner) {
        AppLogger.i { "onCreate" }
        super.onCreate(owner)
        carMapViewContainer.onCreate()
    }

    /**
     * Unlike the empty lifecycle override onResume(owner), this must be called directly to start
     * rendering.
     */
    fun onResume() {
        if (surfaceAvailable) {
            startRenderLoop()
        } else {
            AppLogger.i { "Surface not available, render loop will start when surface is ready" }
        }
        carMapViewContainer.onResume()
    }

    fun onPause() {
        stopRenderLoop()
        carMapViewContainer.onPause()
    }

    /**
     * Cancelling the scope ends any running loop, and closing the executor frees its thread. After
     * this the renderer cannot render again.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        AppLogger.i { "onDestroy" }
        super.onDestroy(owner)
        renderScope.cancel()
        singleThreadDispatcher.close()
        carMapViewContainer.onDestroy()
    }

    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
        AppLogger.i { "Surface available" }
        this.surfaceContainer = surfaceContainer
        carMapViewContainer.setSurfaceSize(
            surfaceContainer.width,
            surfaceContainer.height
        )
        carMapViewContainer.updateStyle(styleUrlProvider.invoke())
        startRenderLoop()
    }

    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
        AppLogger.i { "Surface destroyed" }
        stopRenderLoop()
        // Joining blocks the caller until the loop's current frame finishes, so the surface is
        // released only after no draw is still using it.
        runBlocking { renderLoop?.join() }
        this.surfaceContainer = null
    }

    private fun startRenderLoop() {
        // Check if the render loop already exists
        if (renderLoop?.isActive == true) {
            AppLogger.i { "Render loop already running" }
            return
        }
        AppLogger.d { "Render loop not running, starting it now" }
        // Initialize and start the render loop
        this.renderLoop = renderScope.launch(singleThreadDispatcher) {
            while (isActive) {
                try {
                    // Track the time before drawing
                    val startTime = System.currentTimeMillis()

                    // Guard against MapLibre hanging indefinitely in drawing
                    withTimeout(MAX_RENDER_DURATION_MS) {
                        drawOnSurface()
                    }

                    // Calculate how long the drawing took
                    val drawingDuration = System.currentTimeMillis() - startTime

                    // Calculate the wait time, ensuring it doesn't go negative
                    val waitTime = max(drawingInterval - drawingDuration, 0L)
                    delay(waitTime)
                } catch (e: Exception) {
                    // This also catches the checkNotNull failure from drawMapOnCanvas while the
                    // map's TextureView is not yet available.
                    AppLogger.e(TAG) { "Error while drawing on surface: $e" }
                    delay(ERROR_RECOVERY_DELAY_MS)
                }
            }
        }
    }

    /**
     * Stops the render loop and allows for a re-initialization.
     */
    private fun stopRenderLoop() {
        // This only requests cancellation and does not wait. onSurfaceDestroyed joins the loop
        // separately.
        if (renderLoop?.isActive == true) {
            AppLogger.i { "Stopping render loop" }
            renderLoop?.cancel(CancellationException("Render loop stopped"))
        }
    }

    @VisibleForTesting
    internal fun drawOnSurface() {
        // If the map view is missing or destroyed, or there is no surface, the call returns
        // without drawing. The loop then still waits a full interval.
        val mapView = carMapViewContainer.mapView
            ?.takeIf { !it.isDestroyed } ?: return
        val surface = surfaceContainer
            ?.surface
            ?: return
        // The finally block unlocks and posts the canvas even when drawing throws. Otherwise the
        // surface would stay locked and the next lockHardwareCanvas would fail.
        val canvas = surface.lockHardwareCanvas()
        try {
            drawMapOnCanvas(canvas, mapView)
            drawWidgetsOnCanvas(canvas, widgets)
        } finally {
            surface.unlockCanvasAndPost(canvas)
        }
    }

    private fun drawMapOnCanvas(canvas: Canvas, mapView: MapView) {
        // The frame is read from the map view's first child, and only when that child is an
        // available TextureView. It is drawn at 0,0 without scaling, which relies on
        // setSurfaceSize having matched the map to the surface.
        val bitmap = mapView
            .takeIf { it.childCount != 0 }
            ?.getChildAt(0)
            ?.let { it as? TextureView }
            ?.takeIf { it.isAvailable }
            ?.bitmap
        checkNotNull(bitmap) { "TextureView bitmap is null, ensure the map is ready and the TextureView is available." }
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    private fun drawWidgetsOnCanvas(canvas: Canvas, widgets: Set<MapWidget>) {
        // Iterates a copied list so that add or remove calls do not change the collection being
        // looped over. Each widget has its own try block, so one failing bitmap does not skip the
        // rest, and the throttler keeps a repeating error from being logged every frame.
        widgets.toList().forEach { widget ->
            try {
                canvas.drawBitmap(
                    widget.bitmap,
                    getOffsetX(canvas, widget),
                    getOffsetY(canvas, widget),
                    null
                )
            } catch (e: Exception) {
                loggingThrottler.tryRun {
                    AppLogger.e(TAG) { "Error drawing widget ${widget.id}: ${e.message}" }
                }
            }
        }
    }

    /**
     * RIGHT measures the offset from the right edge. With a canvas 800 wide, a bitmap 100 wide and
     * offsetX 16, x = 800 - 100 - 16 = 684.
     */
    private fun getOffsetX(
        canvas: Canvas,
        widget: MapWidget
    ) = when (widget.widgetPosition.horizontalAlignment) {
        MapWidget.WidgetPosition.Horizontal.LEFT -> widget.widgetPosition.offsetX
        MapWidget.WidgetPosition.Horizontal.RIGHT -> {
            canvas.width - widget.bitmap.width - widget.widgetPosition.offsetX
        }
    }

    /**
     * BOTTOM measures from the bottom edge. With a canvas 480 high, a bitmap 50 high and offsetY
     * 10, y = 480 - 50 - 10 = 420.
     */
    private fun getOffsetY(
        canvas: Canvas,
        widget: MapWidget
    ) = when (widget.widgetPosition.verticalAlignment) {
        MapWidget.WidgetPosition.Vertical.TOP -> widget.widgetPosition.offsetY
        MapWidget.WidgetPosition.Vertical.BOTTOM -> {
            canvas.height - widget.bitmap.height - widget.widgetPosition.offsetY
        }
    }

    override fun onScroll(distanceX: Float, distanceY: Float) {
        super.onScroll(distanceX, distanceY)
        // Scrolls that arrive before the map view exists are dropped.
        val mapView = carMapViewContainer.mapView ?: return
        viewMotionEventDelegate.onScroll(mapView, distanceX, distanceY)
    }

    override fun onVisibleAreaChanged(visibleArea: Rect) {
    }

    override fun onStableAreaChanged(stableArea: Rect) {
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    /**
     * The lifecycle pause and resume overrides do not touch the render loop; only the no-argument
     * onResume and onPause do.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    fun updateMapStyle(mapStyleUrl: String) {
        // Style changes made before a surface exists are dropped, not queued. onSurfaceAvailable
        // then applies whatever styleUrlProvider returns at that point.
        if (!surfaceAvailable) {
            AppLogger.i { "Surface not available yet" }
            return
        }
        carMapViewContainer.updateStyle(mapStyleUrl)
    }
}
