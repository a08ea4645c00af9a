/*
 * Casts the wrapped producer's result to ViewModelStoreOwner, throwing if it is null or not an
 * owner.
 */
package net.ixdavel.blitzerde.audio.sheet

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
