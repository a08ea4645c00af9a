/*
 * Shows a bottom sheet of view quick settings: traffic layer, map style and camera mode. The
 * fragment collects the view model's state flow once its view exists. For each emitted state it
 * rebuilds the whole Compose content, turning that state into three tiles whose icon and label
 * come from small mapping functions. Tile clicks go straight back to view model handlers. The
 * settings icon in the top bar calls the externally assigned onSettingsClicked callback.
 */
package net.ixdavel.blitzerde.viewsheet

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.ixdavel.blitzerde.MeasurementInfoAttachmentProvider
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.compose.components.BottomSheetHandle
import net.ixdavel.blitzerde.compose.components.BottomSheetTopBar
import net.ixdavel.blitzerde.compose.components.TileButton
import net.ixdavel.blitzerde.core.common.map.camera.CameraModeSelection
import net.ixdavel.blitzerde.core.common.preferences.MapStyleSelection

@AndroidEntryPoint
class ViewBottomSheet : Hilt_ViewBottomSheet() {

    @Inject
    lateinit var measurementInfoAttachmentProvider: MeasurementInfoAttachmentProvider

    /**
     * Assigned by the host and does nothing by default. Its current value is captured each time a
     * state is rendered, so a newly assigned callback only reaches the top bar after the next
     * state emission.
     */
    var onSettingsClicked: () -> Unit = {}

    private val viewModel: ViewBottomSheetViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Marks on the injected provider that this sheet has been created. It runs on every
        // onCreate, and nothing in this class sets the flag back to false.
        measurementInfoAttachmentProvider.viewBottomSheetShown = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so collection starts once the view lifecycle reaches CREATED
        // and is cancelled when the view is destroyed; a recreated view gets a fresh collector.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel
                .state
                .collect(::onStateChanged)
        }
    }

    private fun onStateChanged(state: ViewBottomSheetState) {
        // If getComposeView() returns null, the state is dropped silently. Otherwise setContent
        // replaces the previous composition on every emission, so state and callbacks are passed
        // in as plain values rather than observed inside Compose.
        getComposeView()?.let { composeView ->
            composeView.setContent {
                Content {
                    ViewBottomSheetContent(
                        state,
                        viewModel::onTrafficLayerVisibilityClicked,
                        viewModel::onDayNightSelectionClicked,
                        viewModel::onCameraStyleClicked,
                        onSettingsClicked
                    )
                }
            }
        }
    }

    /**
     * Declared on ColumnScope, so it must be called from a column scope; its children stack as
     * handle, top bar, a 2 dp gap and the tile row. All callbacks default to no-ops, which the
     * preview relies on.
     */
    @Composable
    fun ColumnScope.ViewBottomSheetContent(
        state: ViewBottomSheetState,
        onTrafficLayerVisibilityClicked: () -> Unit = {},
        onDayNightSelectionClicked: () -> Unit = {},
        onCameraStyleClicked: () -> Unit = {},
        onSettingsClicked: () -> Unit = {}
    ) {
        // The handle and the top bar use the same header background colour, so they appear as one
        // header block.
        BottomSheetHandle(
            modifier = Modifier.background(colorResource(id = R.color.bottom_sheet_header_background))
        )

        BottomSheetTopBar(
            title = stringResource(R.string.view_quicksettings_title),
            iconResId = painterResource(R.drawable.ic_settings),
            modifier = Modifier.background(colorResource(id = R.color.bottom_sheet_header_background)),
            onIconClicked = onSettingsClicked
        )

        Spacer(modifier = Modifier.height(2.dp))

        SettingsRow(
            state = state,
            onTrafficLayerVisibilityClicked = onTrafficLayerVisibilityClicked,
            onDayNightSelectionClicked = onDayNightSelectionClicked,
            onCameraStyleClicked = onCameraStyleClicked
        )
    }

    @Composable
    private fun SettingsRow(
        state: ViewBottomSheetState,
        onTrafficLayerVisibilityClicked: () -> Unit = {},
        onDayNightSelectionClicked: () -> Unit = {},
        onCameraStyleClicked: () -> Unit = {}
    ) {
        // IntrinsicSize.Min sets the row's height to the minimum intrinsic height its tiles report
        // instead of leaving it unbounded. SpaceBetween together with the 2 dp spacers spreads the
        // three tiles across the full width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            TileButton(
                icon = getTrafficLayerVisibilityIcon(state),
                text = getTrafficLayerVisibilityText(state),
                onClick = onTrafficLayerVisibilityClicked
            )

            Spacer(modifier = Modifier.width(2.dp))

            TileButton(
                icon = getDayNightSelectionIcon(state),
                text = getDayNightSelectionText(state),
                onClick = onDayNightSelectionClicked
            )

            Spacer(modifier = Modifier.width(2.dp))

            TileButton(
                icon = getCameraStyleSelectionIcon(state),
                text = getCameraStyleSelectionText(state),
                onClick = onCameraStyleClicked
            )
        }
    }

    /**
     * Example: trafficLayerVisible = true, mapStyleSelection = DARK and cameraStyleSelection =
     * MODE_2D_NORTH produce the traffic_enabled, mapstyle_night and camera_2d_nord icons.
     */
    @DrawableRes
    private fun getTrafficLayerVisibilityIcon(state: ViewBottomSheetState) =
        if (state.trafficLayerVisible) R.drawable.ic_view_quicksettings_traffic_enabled
        else R.drawable.ic_view_quicksettings_traffic_disabled

    /**
     * The when is an exhaustive expression over the enum, so adding a MapStyleSelection value
     * stops compilation here until a branch is added; the camera and text mappings below behave
     * the same way.
     */
    @DrawableRes
    private fun getDayNightSelectionIcon(state: ViewBottomSheetState) =
        when (state.mapStyleSelection) {
            MapStyleSelection.LIGHT -> R.drawable.ic_view_quicksettings_mapstyle_day
            MapStyleSelection.DARK -> R.drawable.ic_view_quicksettings_mapstyle_night
            MapStyleSelection.AUTOMATIC -> R.drawable.ic_view_quicksettings_mapstyle_automatic
        }

    @DrawableRes
    private fun getCameraStyleSelectionIcon(state: ViewBottomSheetState) =
        when (state.cameraStyleSelection) {
            CameraModeSelection.MODE_3D -> R.drawable.ic_view_quicksettings_camera_3d
            CameraModeSelection.MODE_2D -> R.drawable.ic_view_quicksettings_camera_2d
            CameraModeSelection.MODE_2D_NORTH -> R.drawable.ic_view_quicksettings_camera_2d_nord
        }

    /**
     * Labels use the Fragment's getString rather than stringResource, so they need the fragment
     * attached to a context; getString throws IllegalStateException otherwise.
     */
    private fun getTrafficLayerVisibilityText(state: ViewBottomSheetState) =
        if (state.trafficLayerVisible) getString(R.string.view_quicksettings_traffic_enabled)
        else getString(R.string.view_quicksettings_traffic_disabled)

    private fun getDayNightSelectionText(state: ViewBottomSheetState) =
        getString(
            when (state.mapStyleSelection) {
                MapStyleSelection.LIGHT -> R.string.view_quicksettings_mapstyle_day
                MapStyleSelection.DARK -> R.string.view_quicksettings_mapstyle_night
                MapStyleSelection.AUTOMATIC -> R.string.view_quicksettings_mapstyle_auto
            }
        )

    private fun getCameraStyleSelectionText(state: ViewBottomSheetState) =
        when (state.cameraStyleSelection) {
            CameraModeSelection.MODE_3D -> getString(R.string.view_quicksettings_camera_mode_3d)
            CameraModeSelection.MODE_2D -> getString(R.string.view_quicksettings_camera_mode_2d)
            CameraModeSelection.MODE_2D_NORTH -> getString(R.string.view_quicksettings_camera_mode_2d_north)
        }

    /**
     * Rendered once for each state supplied by ViewBottomSheetStateProvider, with every click
     * callback left as a no-op.
     */
    @Preview
    @Composable
    private fun ViewBottomSheetPreview(
        @PreviewParameter(ViewBottomSheetStateProvider::class) state: ViewBottomSheetState
    ) {
        Content {
            ViewBottomSheetContent(state)
        }
    }
}
