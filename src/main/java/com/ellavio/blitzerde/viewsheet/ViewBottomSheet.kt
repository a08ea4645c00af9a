/*
 * Shows a bottom sheet of quick view settings for the map: whether the traffic layer is visible,
 * the map style and the camera mode, plus a button that opens settings. The fragment collects
 * `ViewBottomSheetState` from its view model and redraws all of its Compose content for each state
 * it receives. Each tile click first increments an analytics counter and then forwards to the view
 * model, except settings, which goes to a callback the host assigns. Private helpers turn the
 * state fields into icon and label resources, and the preview renders the same content for the
 * states in `ViewBottomSheetStateProvider`.
 */
package com.ellavio.blitzerde.viewsheet

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.compose.components.BottomSheetTopBar
import com.ellavio.blitzerde.compose.components.TileButton
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.compose.components.BottomSheetHandle
import com.ellavio.blitzerde.shared.map.camera.CameraModeSelection
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ViewBottomSheet: Hilt_ViewBottomSheet() {

    /**
     * The `viewModels` delegate scopes the view model to this fragment and creates it lazily on
     * first access, which here is the collection started in `onViewCreated`.
     */
    private val viewModel by viewModels<ViewBottomSheetViewModel>()

    /**
     * Assigned by the host. The default is a no-op, so until it is replaced a settings tap only
     * records the metric. The click lambda reads this property each time it runs, so a value
     * assigned after the content is built still takes effect.
     */
    var onSettingsClicked: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is paused while the lifecycle is below CREATED and stops when the view's
        // lifecycleScope is cancelled, so each emitted state redraws the sheet.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.state.collect(::onStateChanged)
        }
    }

    /**
     * Calls `setContent` again for every emitted state. If `composeView` is null, the state is
     * dropped and nothing is drawn.
     */
    private fun onStateChanged(state: ViewBottomSheetState) {
        // Each click lambda is remembered with the fragment as its key, so recompositions reuse
        // the same instance as long as the key stays the same.
        composeView?.setContent {
            Content {
                ViewBottomSheetContent(
                    state = state,
                    onTrafficLayerVisibilityClicked = remember(this@ViewBottomSheet) { {
                        // The counter is incremented before the action runs, so a click is counted
                        // even if the action that follows does nothing.
                        AppAnalytics.incrementCounter(getString(R.string.metric_quick_settings_view_traffic_clicked))
                        viewModel.onTrafficLayerVisibilityClicked()
                    } },
                    onDayNightSelectionClicked = remember(this@ViewBottomSheet) { {
                        AppAnalytics.incrementCounter(getString(R.string.metric_quick_settings_view_theme_clicked))
                        viewModel.onDayNightSelectionClicked()
                    } },
                    onCameraStyleClicked = remember(this@ViewBottomSheet) { {
                        AppAnalytics.incrementCounter(getString(R.string.metric_quick_settings_view_camera_clicked))
                        viewModel.onCameraStyleClicked()
                    } },
                    onSettingsClicked = remember(this@ViewBottomSheet) { {
                        AppAnalytics.incrementCounter(getString(R.string.metric_quick_settings_view_settings_clicked))
                        // This call resolves to the fragment's `onSettingsClicked` property, not
                        // the parameter of `ViewBottomSheetContent`, because no parameter of that
                        // name is in scope here.
                        onSettingsClicked()
                    } })
            }
        }
    }

    /**
     * Lays out the sheet from top to bottom: the handle, a titled top bar with a settings icon, a
     * 2dp gap, then the row of tiles. The default no-op callbacks let the preview pass only a
     * state.
     */
    @Composable
    private fun ViewBottomSheetContent(
        state: ViewBottomSheetState,
        onTrafficLayerVisibilityClicked: () -> Unit = {},
        onDayNightSelectionClicked: () -> Unit = {},
        onCameraStyleClicked: () -> Unit = {},
        onSettingsClicked: () -> Unit = {}
    ) {
        // The handle and the top bar use the same header background colour, so the two read as one
        // header block.
        BottomSheetHandle(Modifier.background(colorResource(R.color.bottom_sheet_header_background)))
        BottomSheetTopBar(
            text = stringResource(R.string.view_quicksettings_title),
            actionPainter = painterResource(R.drawable.ic_settings),
            modifier = Modifier.background(colorResource(R.color.bottom_sheet_header_background)),
            onAction = onSettingsClicked)
        Spacer(modifier = Modifier.height(2.dp))
        SettingsRow(
            state = state,
            onTrafficLayerVisibilityClicked = onTrafficLayerVisibilityClicked,
            onDayNightSelectionClicked = onDayNightSelectionClicked,
            onCameraStyleClicked = onCameraStyleClicked)
    }

    @Composable
    private fun SettingsRow(
        state: ViewBottomSheetState,
        onTrafficLayerVisibilityClicked: () -> Unit = {},
        onDayNightSelectionClicked: () -> Unit = {},
        onCameraStyleClicked: () -> Unit = {}
    ) {
        // `IntrinsicSize.Min` sizes the row to the minimum intrinsic height of its tiles instead
        // of leaving the height open. `SpaceBetween` places the first and last tiles at the edges,
        // with 2dp spacers between the tiles.
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top) {
            TileButton(
                iconRes = getTrafficLayerVisibilityIcon(state),
                text = getTrafficLayerVisibilityText(state),
                onClick = onTrafficLayerVisibilityClicked)
            Spacer(modifier = Modifier.width(2.dp))
            TileButton(
                iconRes = getDayNightSelectionIcon(state),
                text = getDayNightSelectionText(state),
                onClick = onDayNightSelectionClicked)
            Spacer(modifier = Modifier.width(2.dp))
            TileButton(
                iconRes = getCameraStyleSelectionIcon(state),
                text = getCameraStyleSelectionText(state),
                onClick = onCameraStyleClicked)
        }
    }

    /**
     * The icon helpers and the text helpers must stay in step, so a given state shows a matching
     * icon and label. For example, a visible traffic layer gets both the enabled icon and the
     * enabled text.
     */
    @DrawableRes
    private fun getTrafficLayerVisibilityIcon(state: ViewBottomSheetState): Int {
        return if (state.trafficLayerVisible) {
            R.drawable.ic_view_quicksettings_traffic_enabled
        } else {
            R.drawable.ic_view_quicksettings_traffic_disabled
        }
    }

    /**
     * This `when` is used as an expression over an enum and has no `else` branch, so adding a
     * `MapStyleSelection` constant will not compile until it is mapped here and in
     * `getDayNightSelectionText`.
     */
    @DrawableRes
    private fun getDayNightSelectionIcon(state: ViewBottomSheetState): Int {
        return when (state.mapStyleSelection) {
            MapStyleSelection.LIGHT -> R.drawable.ic_view_quicksettings_mapstyle_day
            MapStyleSelection.DARK -> R.drawable.ic_view_quicksettings_mapstyle_night
            MapStyleSelection.DAY_TIME -> R.drawable.ic_view_quicksettings_mapstyle_day_time
            MapStyleSelection.SYSTEM -> R.drawable.ic_view_quicksettings_mapstyle_system
        }
    }

    /**
     * This `when` is exhaustive over `CameraModeSelection` in the same way, so all three modes
     * need an entry here and in `getCameraStyleSelectionText`.
     */
    @DrawableRes
    private fun getCameraStyleSelectionIcon(state: ViewBottomSheetState): Int {
        return when (state.cameraStyleSelection) {
            CameraModeSelection.MODE_3D -> R.drawable.ic_view_quicksettings_camera_3d
            CameraModeSelection.MODE_2D -> R.drawable.ic_view_quicksettings_camera_2d
            CameraModeSelection.MODE_2D_NORTH -> R.drawable.ic_view_quicksettings_camera_2d_nord
        }
    }

    /**
     * Strings are resolved through the fragment's `getString` instead of `stringResource`, so
     * these helpers are not composable and use the fragment's current resources.
     */
    private fun getTrafficLayerVisibilityText(state: ViewBottomSheetState): String {
        return if (state.trafficLayerVisible) {
            getString(R.string.view_quicksettings_traffic_enabled)
        } else {
            getString(R.string.view_quicksettings_traffic_disabled)
        }
    }

    private fun getDayNightSelectionText(state: ViewBottomSheetState): String {
        // Selects the resource id first and then calls `getString` once. For example, `DARK`
        // selects `view_quicksettings_mapstyle_night`, and that string is returned.
        return getString(when (state.mapStyleSelection) {
            MapStyleSelection.LIGHT -> R.string.view_quicksettings_mapstyle_day
            MapStyleSelection.DARK -> R.string.view_quicksettings_mapstyle_night
            MapStyleSelection.DAY_TIME -> R.string.view_quicksettings_mapstyle_day_time
            MapStyleSelection.SYSTEM -> R.string.view_quicksettings_mapstyle_system
        })
    }

    private fun getCameraStyleSelectionText(state: ViewBottomSheetState): String {
        return when (state.cameraStyleSelection) {
            CameraModeSelection.MODE_3D -> getString(R.string.view_quicksettings_camera_mode_3d)
            CameraModeSelection.MODE_2D -> getString(R.string.view_quicksettings_camera_mode_2d)
            CameraModeSelection.MODE_2D_NORTH -> getString(R.string.view_quicksettings_camera_mode_2d_north)
        }
    }

    /**
     * Renders `ViewBottomSheetContent` once for each state supplied by the provider. All click
     * callbacks keep their no-op defaults, so tapping does nothing in the preview.
     */
    @Preview
    @Composable
    private fun ViewBottomSheetPreview(
        @PreviewParameter(ViewBottomSheetStateProvider::class)
        state: ViewBottomSheetState
    ) = Content { ViewBottomSheetContent(state = state) }
}
