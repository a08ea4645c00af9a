/*
 * Forwards to the wrapped owner producer on every call, so this class does not cache any owner
 * itself.
 */
package net.ixdavel.blitzerde.views.navigation

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
