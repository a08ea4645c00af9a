/*
 * Supplies Compose preview inputs for the view bottom sheet. previewStates first adds one state
 * per map style, with traffic shown and the 3D camera. It then adds one state per camera mode,
 * with traffic hidden and the light style, so the number of previews equals the sizes of the two
 * enums added together.
 */
package com.ellavio.blitzerde.viewsheet

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection

class ViewBottomSheetStateProvider : PreviewParameterProvider<ViewBottomSheetState> {

    private fun previewStates(): List<ViewBottomSheetState> = buildList {
        for (style in MapStyleSelection.entries) {
            add(
                ViewBottomSheetState(
                    trafficLayerVisible = true,
                    mapStyleSelection = style,
                    cameraStyleSelection = CameraModeSelection.MODE_3D
                )
            )
        }
        for (camera in CameraModeSelection.entries) {
            add(
                ViewBottomSheetState(
                    trafficLayerVisible = false,
                    mapStyleSelection = MapStyleSelection.LIGHT,
                    cameraStyleSelection = camera
                )
            )
        }
    }

    override val values = previewStates().asSequence()
}
