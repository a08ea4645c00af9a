/*
 * Dismisses the stop-navigation dialog through the view model, then reports false to the optional
 * closed callback, so a CloseGracefullyCallback wrapper would not run its action.
 */
package net.ixdavel.blitzerde.views.navigation

class StopNavigationDismissAction(
    private val fragment: NavigationFragment,
    private val closedCallback: ((Boolean) -> Unit)?
) : () -> Unit {

    override fun invoke() {
        fragment.navigationViewModel.onDismissStopNavigationDialogClicked()
        closedCallback?.invoke(false)
    }
}
