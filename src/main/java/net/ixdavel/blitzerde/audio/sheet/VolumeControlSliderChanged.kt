/*
 * Volume control slider handler that ignores the value and returns Unit.
 */
package net.ixdavel.blitzerde.audio.sheet

private object VolumeControlSliderChanged : (Float) -> Unit {
    override fun invoke(value: Float) = Unit
}
