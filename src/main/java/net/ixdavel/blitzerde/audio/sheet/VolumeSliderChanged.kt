/*
 * Slider handler that passes each new volume value to the view model.
 */
package net.ixdavel.blitzerde.audio.sheet

private class VolumeSliderChanged(
    private val viewModel: AudioBottomSheetViewModel
) : (Float) -> Unit {
    override fun invoke(value: Float) = viewModel.onVolumeSliderChanged(value)
}
