/*
 * Wraps the MapLibre map view so that an Error thrown while it handles a touch event is reported
 * to analytics instead of ending the app.
 */
package com.ellavio.blitzerde.map.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import org.maplibre.android.maps.MapLibreMapOptions
import org.maplibre.android.maps.MapView

class CrashHandlingMapView : MapView {

    /**
     * Each constructor forwards its arguments to the MapView constructor of the same shape.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, options: MapLibreMapOptions?) : super(context, options)

    /**
     * Intercepts crashes at the onTouchEvent function of the [MapView]
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only Error is caught, so Exceptions from the touch handling still propagate.
        return try {
            super.onTouchEvent(event)
        } catch (error: Error) {
            GMAnalytics.postError(error, emptyMap())
            // After a caught Error, returning false marks the touch event as not consumed.
            false
        }
    }
}
