/*
 * Closes the audio bottom sheet and opens the audio preference screen in its place, so that
 * pressing back from that screen reopens the audio settings through OpenAudioSettingsAction.
 */
package net.ixdavel.blitzerde.activity.main

import net.ixdavel.blitzerde.audio.sheet.AudioBottomSheet
import net.ixdavel.blitzerde.preferences.AudioPreferenceFragment

class AudioSheetSettingsAction (
    private val audioBottomSheet: AudioBottomSheet,
    private val mainActivity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        audioBottomSheet.dismiss()
        with(mainActivity) {
            showSettingsFragment(
                AudioPreferenceFragment(),
                onBackPressedToBottomSheet = OpenAudioSettingsAction(this)
            )
        }
    }
}
