/*
 * A Mapbox MapView that keeps its parent's four constructors for code, XML and option-based
 * creation, and catches Errors raised during touch handling.
 */
package net.ixdavel.blitzerde.map.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMapOptions

import net.ixdavel.multiplatform.core.analytics.GMAnalytics

class CrashHandlingMapView : MapView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, options: MapboxMapOptions) : super(context, options)

    // Errors thrown by the map while handling touches are reported instead of crashing the app
    override fun onTouchEvent(event: MotionEvent): Boolean = try {
        super.onTouchEvent(event)
    } catch (e: Error) {
        GMAnalytics.postError(e, emptyMap())
        // False reports the event as not consumed.
        false
    }
}
