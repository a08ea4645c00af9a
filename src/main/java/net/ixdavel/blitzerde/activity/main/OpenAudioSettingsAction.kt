/*
 * Closes every open fragment on the main activity, then reopens the audio settings.
 */
package net.ixdavel.blitzerde.activity.main

class OpenAudioSettingsAction(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        with(mainActivity) {
            dismissAllFragments()
            onOpenAudioSettingsClicked()
        }
    }
}
