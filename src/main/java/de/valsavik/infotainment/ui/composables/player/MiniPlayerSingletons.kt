/*
 * Holds one composable lambda that shows a LazyColumn containing a single MiniPlayer. The
 * MiniPlayer is built from a fixed sample Resource with a three-minute duration.
 */
package de.valsavik.infotainment.ui.composables.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.valsavik.infotainment.core.model.Resource

import kotlin.time.Duration.Companion.minutes

object MiniPlayerSingletons {
    /**
     * Because this is a property of an object, every caller gets the same lambda instance.
     */
    val miniPlayerLazyColumn: @Composable () -> Unit =
        @Composable
        {
            // The 16 dp spacing applies only between items, so with one item it has no visible
            // effect.
            LazyColumn(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                item {
                    MiniPlayer(
                        Resource(
                            "1",
                            "channel1",
                            "MY Resource",
                            "This is a sample resource text.",
                            "",
                            3.minutes,
                        ),
                        Modifier.fillMaxWidth(),
                    )
                }
            }
        }
}
