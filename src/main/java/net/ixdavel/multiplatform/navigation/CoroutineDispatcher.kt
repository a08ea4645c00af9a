/*
 * Exposes the kotlinx IO, Main and Default dispatchers through a single shared object.
 */
package net.ixdavel.multiplatform.navigation

import kotlinx.coroutines.Dispatchers

object CoroutineDispatcher {

    val IO = Dispatchers.IO
    val Main: kotlinx.coroutines.CoroutineDispatcher = Dispatchers.Main
    val Default = Dispatchers.Default
}
