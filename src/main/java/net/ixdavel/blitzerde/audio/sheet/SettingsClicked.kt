/*
 * Settings click handler that does nothing and returns Unit when invoked.
 */
package net.ixdavel.blitzerde.audio.sheet

private object SettingsClicked : () -> Unit {
    override fun invoke() = Unit
}
