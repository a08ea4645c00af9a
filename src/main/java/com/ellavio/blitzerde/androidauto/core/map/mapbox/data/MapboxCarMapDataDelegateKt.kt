/*
 * Looks up a car map's data delegate, or null when it is not Mapbox-backed.
 */
@file:JvmName("MapboxCarMapDataDelegateKt")

package com.ellavio.blitzerde.androidauto.core.map.mapbox.data

import com.ellavio.blitzerde.androidauto.core.map.CarMap

fun CarMap.getMapBoxDataDelegate() : MapboxCarMapDataDelegate? = this.getMapDataDelegate() as? MapboxCarMapDataDelegate
