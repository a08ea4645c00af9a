/*
 * Returns a lambda yielding the producer's creation extras, or the activity's defaults when no
 * producer is given.
 */
package com.ellavio.blitzerde.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

@Suppress("unused")
private fun ComponentActivity.creationExtrasOf(extrasProducer: (() -> CreationExtras)?): () -> CreationExtras = {
    extrasProducer?.invoke() ?: defaultViewModelCreationExtras
}
