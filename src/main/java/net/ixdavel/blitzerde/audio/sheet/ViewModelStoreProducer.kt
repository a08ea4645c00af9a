/*
 * Returns the view model store of the owner, which initializes the lazy owner delegate on the
 * first call.
 */
package net.ixdavel.blitzerde.audio.sheet

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
