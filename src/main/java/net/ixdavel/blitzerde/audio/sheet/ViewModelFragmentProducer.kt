/*
 * Producer lambda that returns the fragment given at construction on each call.
 */
package net.ixdavel.blitzerde.audio.sheet

import androidx.fragment.app.Fragment

class ViewModelFragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
        override fun invoke() = fragment
}
