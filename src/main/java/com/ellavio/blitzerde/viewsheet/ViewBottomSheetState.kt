/*
 * Snapshot of the three view settings the bottom sheet shows: traffic layer, map style and camera
 * mode.
 */
package com.ellavio.blitzerde.viewsheet

import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection

data class ViewBottomSheetState(
    val trafficLayerVisible: Boolean,
    val mapStyleSelection: MapStyleSelection,
    val cameraStyleSelection: CameraModeSelection
)
