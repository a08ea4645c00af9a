package com.ellavio.blitzerde.androidauto.widget

import android.graphics.Rect
import androidx.car.app.CarContext
import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver
import com.ellavio.blitzerde.androidauto.core.map.EdgeInsets
import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.androidauto.core.map.OnVisibleAreaChangedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

/**
 * Base of the bitmap widgets MainScreen puts on the car map. A handler holds at most one widget
 * at a time: setMapWidget replaces it, and setShow takes it off the map or puts it back.
 */
abstract class WidgetHandler : CarMapLifecycleObserver, OnVisibleAreaChangedListener {

    /**
     * Lives as long as the (singleton) handler; the jobs a handler starts for one map are
     * cancelled when that map is destroyed or a new one becomes ready.
     */
    protected val scope: CoroutineScope = MainScope()

    protected var carMap: CarMap? = null
        private set

    protected val carContext: CarContext?
        get() = carMap?.carContext

    protected val edgeInsets: EdgeInsets?
        get() = carMap?.edgeInsets

    private var mapWidget: MapWidget? = null
    private var show = true

    override fun onCarMapReady(carMap: CarMap) {
        scope.coroutineContext.cancelChildren()
        this.carMap = carMap
        mapWidget?.let { if (show) carMap.addWidget(it) }
    }

    override fun onCarMapDestroyed() {
        scope.coroutineContext.cancelChildren()
        mapWidget?.let { carMap?.removeWidget(it) }
        carMap = null
    }

    override fun onVisibleAreaChanged(visibleArea: Rect, edgeInsets: EdgeInsets) = Unit

    /**
     * Null removes the widget. Widgets count as equal by id, so the old one is removed before the
     * new one is added, or the map would keep the old bitmap.
     */
    protected fun setMapWidget(mapWidget: MapWidget?) {
        this.mapWidget?.let { carMap?.removeWidget(it) }
        this.mapWidget = mapWidget
        if (show && mapWidget != null) {
            carMap?.addWidget(mapWidget)
        }
    }

    /**
     * A hidden handler keeps its widget and puts it back when shown again.
     */
    fun setShow(show: Boolean) {
        if (this.show == show) return
        this.show = show
        mapWidget?.let { widget ->
            if (show) carMap?.addWidget(widget) else carMap?.removeWidget(widget)
        }
    }
}
