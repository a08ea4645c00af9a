/*
 * Toggle handler that passes the new checked value to the view model.
 */
package net.ixdavel.blitzerde.audio.sheet

private class CheckedChanged(
    private val viewModel: AudioBottomSheetViewModel
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = viewModel.onCheckedChanged(checked)
}
