/*
 * Contract for fetching a route to a destination for preview before navigation.
 */
package net.ixdavel.blitzerde.views.navigation.preview

import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.Routable

interface PreviewRouteProvider {

    suspend fun requestRoute(destination: Routable): Route
}
