/*
 * Hands back the fragment it was built with on every call.
 */
package com.ellavio.blitzerde.views.navigation

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer(private val thisViewModels: Fragment): () -> Fragment {
    override fun invoke() = thisViewModels
}
