/*
 * Closes all fragments on the main activity, then shows the view bottom sheet.
 */
package net.ixdavel.blitzerde.activity.main

class OpenViewSettingsAction(private val mainActivity: MainActivity) : () -> Unit {
    override fun invoke() {
        with(mainActivity) {
            dismissAllFragments()
            showViewBottomSheet()
        }
    }
}
