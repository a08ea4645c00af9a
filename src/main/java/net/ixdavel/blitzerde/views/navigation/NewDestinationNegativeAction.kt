/*
 * Negative-button action that does nothing beyond evaluating a string resource id, so declining
 * changes no state.
 */
package net.ixdavel.blitzerde.views.navigation

import net.ixdavel.blitzerde.R

object NewDestinationNegativeAction : () -> Unit {

    override fun invoke() {
        R.string.no
    }
}
