/*
 * Click handler that forwards the audio-trigger tap to the view model.
 */
package net.ixdavel.blitzerde.audio.sheet

private class AudioTriggerClicked(
    private val viewModel: AudioBottomSheetViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onAudioTriggerClicked()
}
