/*
 * Adapts a sheet and its state into the composable content lambda with a ColumnScope receiver, so
 * Compose passes that scope to AudioBottomSheetContent.
 */
package net.ixdavel.blitzerde.audio.sheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

private class AudioBottomSheetContentSlot(
    private val sheet: AudioBottomSheet,
    private val state: AudioBottomSheetState
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) = sheet.AudioBottomSheetContent(scope, state)
}
