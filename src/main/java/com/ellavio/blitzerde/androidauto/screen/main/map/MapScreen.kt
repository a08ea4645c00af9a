/*
 * Provides a base car screen that ties a CarMap to the screen's lifecycle and forwards map
 * gestures and events to overridable hooks. The map is resumed and the listeners are attached only
 * between onResume and onPause, and the map is destroyed together with the screen. Subclasses
 * override only the callbacks they need.
 */
package com.ellavio.blitzerde.androidauto.screen.main.map

import androidx.annotation.CallSuper
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver
import com.ellavio.blitzerde.androidauto.core.map.OnCarMapDestroyedListener
import com.ellavio.blitzerde.androidauto.core.map.OnCarMapReadyListener
import com.ellavio.blitzerde.androidauto.core.map.OnMapFlingListener
import com.ellavio.blitzerde.androidauto.core.map.OnMapScaleListener
import com.ellavio.blitzerde.androidauto.core.map.OnMapScrollListener
import com.ellavio.blitzerde.androidauto.core.map.OnVisibleAreaChangedListener
import com.ellavio.blitzerde.shared.logging.AppLogger

/**
 * Registers itself as its own lifecycle observer, so the overrides below run on the screen's own
 * lifecycle events.
 */
abstract class MapScreen(carContext: CarContext, val carMap: CarMap) : Screen(carContext),
  DefaultLifecycleObserver, CarMapLifecycleObserver, OnMapScaleListener, OnMapFlingListener, OnMapScrollListener,
  OnVisibleAreaChangedListener {

  init {
    lifecycle.addObserver(this)
  }

  /**
   * These pass-through hooks exist so subclasses can override them, and CallSuper requires
   * overrides to keep calling super.
   */
  @CallSuper
  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
  }

  @CallSuper
  override fun onStart(owner: LifecycleOwner) {
    super.onStart(owner)
  }

  @CallSuper
  override fun onStop(owner: LifecycleOwner) {
    super.onStop(owner)
  }

  /**
   * The screen itself is registered as every listener, so map callbacks reach it only while it is
   * resumed.
   */
  override fun onResume(owner: LifecycleOwner) {
    AppLogger.d { "onResume" }
    super.onResume(owner)
    carMap.onResume()
    carMap.addOnMapReadyListener(this)
    carMap.addOnMapDestroyedListener(this)
    carMap.addOnMapFlingListener(this)
    carMap.addOnMapScaleListener(this)
    carMap.addOnMapScrollListener(this)
    carMap.addOnVisibleAreaChangedListener(this)
  }

  /**
   * Removes exactly the listeners added in onResume, so a paused screen gets no map callbacks.
   */
  override fun onPause(owner: LifecycleOwner) {
    AppLogger.d { "onPause" }
    super.onPause(owner)
    carMap.onPause()
    carMap.removeOnMapReadyListener(this)
    carMap.removeOnMapDestroyedListener(this)
    carMap.removeOnMapFlingListener(this)
    carMap.removeOnMapScaleListener(this)
    carMap.removeOnMapScrollListener(this)
    carMap.removeOnVisibleAreaChangedListener(this)
  }

  /**
   * The CarMap's destroy is tied to this screen's destroy.
   */
  override fun onDestroy(owner: LifecycleOwner) {
    AppLogger.d { "onDestroy" }
    super.onDestroy(owner)
    carMap.onDestroy()
  }

  /**
   * Default no-op; override to react when the map goes away.
   */
  override fun onCarMapDestroyed() {
    // Implemented by the subclass if desired.
  }

  /**
   * The ready map is passed in, which may be the same instance as the carMap property.
   */
  override fun onCarMapReady(carMap: CarMap) {
    // Implemented by the subclass if desired.
  }

  /**
   * Default no-ops for the gesture callbacks, which subclasses override as needed.
   */
  override fun onFling() {
    // Implemented by the subclass if desired.
  }

  override fun onScale() {
    // Implemented by the subclass if desired.
  }

  override fun onScroll() {
    // Implemented by the subclass if desired.
  }
}
