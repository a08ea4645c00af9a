/*
 * Supplies fixed hex colours for drawing a route by relative speed: a default fill, an outline,
 * and yellow and red levels.
 */
package com.ellavio.blitzerde.shared.map.style

import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RelativeSpeedRouteFeatureCreator

object AppStyleRouteColorProvider : RelativeSpeedRouteFeatureCreator.ColorProvider {

    override val default: String = "#005E3C"
    override val outline: String = "#124839"
    override val yellow: String = "#F2B450"
    override val red: String = "#D44646"
}
