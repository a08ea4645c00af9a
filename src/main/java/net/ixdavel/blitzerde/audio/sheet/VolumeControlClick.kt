/*
 * Volume control click handler that does nothing and returns Unit.
 */
package net.ixdavel.blitzerde.audio.sheet

private object VolumeControlClick : () -> Unit {
    override fun invoke() = Unit
}
