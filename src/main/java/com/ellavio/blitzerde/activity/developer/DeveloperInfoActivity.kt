/*
 * Shows a scrollable developer info screen in Jetpack Compose and closes it from a floating
 * button. The activity sets the content once in onCreate. The public DeveloperInfoScreen gets
 * state from DeveloperScreenViewModel and passes it to a stateless overload. That overload turns
 * the state's developer info into entries with DeveloperInfoFormatter and lists them between a
 * title and the app version.
 */
package com.ellavio.blitzerde.activity.developer

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ellavio.blitzerde.BuildConfig
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoFormatter
import com.ellavio.blitzerde.shared.feature.info.Entry
import dagger.hilt.android.AndroidEntryPoint

/**
 * Collects the view model's state flow, so each new UiState recomposes the screen. The default
 * view model comes from the nearest ViewModelStoreOwner, here the activity, so it survives
 * configuration changes.
 */
@Composable
fun DeveloperInfoScreen(
    model: DeveloperScreenViewModel = viewModel(),
    onClick: () -> Unit,
) {
    val state by model.state.collectAsState()
    DeveloperInfoScreen(state, onClick)
}

/**
 * Draws everything from the state it is given and holds no state of its own. Inside the Box, the
 * close button is declared after the list, so it is drawn above it.
 */
@Suppress("LongMethod")
@Composable
private fun DeveloperInfoScreen(
    state: DeveloperScreenViewModel.UiState,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.background))
            .padding(horizontal = 16.dp),
    ) {
        // Runs again on every recomposition of this Box, producing entries that each have a title
        // and lines.
        val list = DeveloperInfoFormatter.format(state.developerInfo)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 16.dp),
        ) {
            item { Text(text = stringResource(R.string.developer_info_activity_title), style = MaterialTheme.typography.h5) }
            // Entries are addressed by position. Index 0 uses the full text colour and index 1
            // uses 75% alpha, and the pattern repeats from there.
            items(list.size) { i ->
                // Every second entry is drawn slightly transparent
                ListEntry(
                    list[i],
                    if (list.indexOf(list[i]) % 2 == 0) colorResource(R.color.text_primary_dark)
                    else colorResource(R.color.text_primary_dark).copy(alpha = 0.75f)
                )
                // Follows every entry, including the last, so the version line is also spaced off.
                Spacer(Modifier.height(16.dp))
            }
            // The version name is fixed into BuildConfig at build time, not read from the state.
            item { Text(text = stringResource(R.string.app_version, BuildConfig.VERSION_NAME), style = MaterialTheme.typography.h5) }
        }
        // Anchored to the bottom-left over the list, so list content can scroll underneath it.
        FloatingActionButton(
            onClick = onClick,
            shape = RoundedCornerShape(16.dp),
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(bottom = 16.dp)
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "schließen",
                tint = colorResource(R.color.text_primary)
            )
        }
    }
}

@Composable
private fun ListEntry(
    entry: Entry,
    color: Color,
) {
    // The title is drawn in the primary colour, then each line is drawn with toString in the
    // alternating colour chosen by the caller.
    Column {
        Text(
            text = entry.title,
            color = colorResource(R.color.primary),
            fontSize = 18.sp,
            style = MaterialTheme.typography.h6,
            modifier = Modifier.padding(bottom = 4.dp)
        )

        entry.lines.forEach { line ->
            Text(
                text = line.toString(),
                color = color,
                fontSize = 24.sp,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * Shows the developer info (opened from the debug settings, the map's developer button and, in
 * the car, the developer settings); its close button finishes it.
 */
@AndroidEntryPoint
class DeveloperInfoActivity : Hilt_DeveloperInfoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing finish as the click handler means the close button ends this activity and
        // returns to whatever screen started it.
        setContent { DeveloperInfoScreen(onClick = ::finish) }
    }
}
