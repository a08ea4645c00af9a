/*
 * Supplies Compose preview parameters for the view bottom sheet: one state per map style with
 * traffic on and the 3D camera, then one state per camera mode with traffic off and the light
 * style.
 */
package net.ixdavel.blitzerde.viewsheet

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import net.ixdavel.blitzerde.core.common.map.camera.CameraModeSelection
import net.ixdavel.blitzerde.core.common.preferences.MapStyleSelection

class ViewBottomSheetStateProvider : PreviewParameterProvider<ViewBottomSheetState> {
    /**
     * The list is built once, when the provider is created, and is exposed as the sequence the
     * preview API expects.
     */
    override val values = previewStates().asSequence()

    private fun previewStates(): List<ViewBottomSheetState> {
        val stateList = mutableListOf<ViewBottomSheetState>()
        MapStyleSelection.entries.forEach { mapStyleSelection ->
            stateList.add(
                ViewBottomSheetState(
                    trafficLayerVisible = true,
                    mapStyleSelection = mapStyleSelection,
                    cameraStyleSelection = CameraModeSelection.MODE_3D
                )
            )
        }

        // The preview count is the sum of both enum sizes, so 3 styles and 2 camera modes would
        // give 5 states.
        CameraModeSelection.entries.forEach { cameraStyleSelection ->
            stateList.add(
                ViewBottomSheetState(
                    trafficLayerVisible = false,
                    mapStyleSelection = MapStyleSelection.LIGHT,
                    cameraStyleSelection = cameraStyleSelection
                )
            )
        }
        return stateList
    }
}
