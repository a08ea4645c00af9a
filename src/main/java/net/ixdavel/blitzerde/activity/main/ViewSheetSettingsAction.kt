/*
 * Dismisses the view bottom sheet and opens the view preference screen, so that going back from
 * that screen reopens the view sheet through OpenViewSettingsAction.
 */
package net.ixdavel.blitzerde.activity.main

import net.ixdavel.blitzerde.preferences.ViewPreferenceFragment
import net.ixdavel.blitzerde.viewsheet.ViewBottomSheet

class ViewSheetSettingsAction(
    private val viewBottomSheet: ViewBottomSheet,
    private val mainActivity: MainActivity
) : () -> Unit {
    override fun invoke() {
        viewBottomSheet.dismiss()
        with(mainActivity) {
            showSettingsFragment(
                ViewPreferenceFragment(),
                onBackPressedToBottomSheet = OpenViewSettingsAction(this)
            )
        }
    }
}
