/*
 * Abstracts fetching a preview route to a destination behind one suspending call.
 */
package com.ellavio.blitzerde.views.navigation.preview

import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.Routable

interface PreviewRouteProvider {
    suspend fun requestRoute(destination: Routable): Route
}
