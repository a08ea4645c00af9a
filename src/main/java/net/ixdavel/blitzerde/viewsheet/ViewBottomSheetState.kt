/*
 * Immutable snapshot of the view bottom sheet's three settings: traffic layer visibility, map
 * style and camera mode.
 */
package net.ixdavel.blitzerde.viewsheet

import net.ixdavel.blitzerde.core.common.map.camera.CameraModeSelection
import net.ixdavel.blitzerde.core.common.preferences.MapStyleSelection

data class ViewBottomSheetState(
    val trafficLayerVisible: Boolean,
    val mapStyleSelection: MapStyleSelection,
    val cameraStyleSelection: CameraModeSelection
)
