/*
 * Supplies view-model creation extras, using the caller's producer when one is given and it
 * returns non-null, and otherwise falling back to the activity's default extras.
 */
package net.ixdavel.blitzerde.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
