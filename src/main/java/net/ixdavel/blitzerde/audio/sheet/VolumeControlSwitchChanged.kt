/*
 * Volume control switch handler that ignores the checked value and returns Unit.
 */
package net.ixdavel.blitzerde.audio.sheet

private object VolumeControlSwitchChanged : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = Unit
}
