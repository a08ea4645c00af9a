/*
 * Handles the secondary action on a search result row by dispatching to the fragment's navigation
 * view model according to the result's type.
 */
package net.ixdavel.blitzerde.views.navigation

class SearchResultAction(
    private val result: NavigationViewModel.State.Search.Result,
    private val fragment: NavigationFragment
) : () -> Unit {

    override fun invoke() {
        // History entries are deleted and search entries fill the query; any other type does
        // nothing.
        when (result.type) {
            NavigationViewModel.State.Search.Result.Type.HISTORY -> {
                fragment.navigationViewModel.onDeleteClicked(result)
            }

            NavigationViewModel.State.Search.Result.Type.SEARCH -> {
                fragment.navigationViewModel.onFillQueryClicked(result)
            }

            else -> {
            }
        }
    }
}
