/*
 * Click handler that forwards the audio-output tap to the view model.
 */
package net.ixdavel.blitzerde.audio.sheet

private class AudioOutputClicked(
    private val viewModel: AudioBottomSheetViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onAudioOutputClicked()
}
