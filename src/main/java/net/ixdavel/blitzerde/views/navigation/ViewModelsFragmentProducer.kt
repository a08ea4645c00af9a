/*
 * Always returns the fragment it was constructed with, for use where a fragment-producing function
 * is expected.
 */
package net.ixdavel.blitzerde.views.navigation

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
