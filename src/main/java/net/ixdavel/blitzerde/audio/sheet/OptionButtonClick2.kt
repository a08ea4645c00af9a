/*
 * No-op click handler; invoking it does nothing and returns Unit.
 */
package net.ixdavel.blitzerde.audio.sheet

private object OptionButtonClick2 : () -> Unit {
    override fun invoke() = Unit
}
