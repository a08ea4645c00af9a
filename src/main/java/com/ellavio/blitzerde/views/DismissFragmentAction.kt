/*
 * Wraps a fragment as a no-argument function, so invoking it dismisses that fragment.
 */
package com.ellavio.blitzerde.views

/** Calls [ComposeBottomSheetFragment.dismiss] on the given fragment. */
class DismissFragmentAction(private val fragment: ComposeBottomSheetFragment) : () -> Unit {
    override fun invoke() {
        dismissFragment()
    }

    private fun dismissFragment() {
        fragment.dismiss()
    }
}
