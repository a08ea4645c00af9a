/*
 * An injectable singleton that forwards the clear-map-cache action to the injected MapCacheHandler
 * and holds no state of its own.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationSettingsViewModel
@Inject
constructor(private val mapCacheHandler: MapCacheHandler) {

  fun onClearMapCacheClicked() {
    mapCacheHandler.clearCache()
  }
}
