/*
 * Stops navigation through the view model first, then reports true to the optional closed
 * callback, which a CloseGracefullyCallback turns into its action.
 */
package net.ixdavel.blitzerde.views.navigation

class StopNavigationConfirmAction(
    private val fragment: NavigationFragment,
    private val closedCallback: ((Boolean) -> Unit)?
) : () -> Unit {

    override fun invoke() {
        fragment.navigationViewModel.onStopNavigationClicked()
        closedCallback?.invoke(true)
    }
}
