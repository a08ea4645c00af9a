/*
 * Hands every state value collected from a flow to the sheet's onStateChanged; collection suspends
 * until that handler returns.
 */
package net.ixdavel.blitzerde.audio.sheet

import kotlinx.coroutines.flow.FlowCollector

private class AudioBottomSheetStateCollector(
    private val sheet: AudioBottomSheet
) : FlowCollector<AudioBottomSheetState> {
    override suspend fun emit(value: AudioBottomSheetState) =
            sheet.onStateChanged(value)
}
