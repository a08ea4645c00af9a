/*
 * Splits a comma-separated place label into a title and a subtitle. A label that is just a
 * latitude,longitude pair stays whole as its own title and has no subtitle. The Routable overloads
 * only read the label.
 */
package net.ixdavel.multiplatform.navigation.ui.utils

import net.ixdavel.multiplatform.navigation.model.Routable

object LabelParser {
    private const val LAT_LNG_REGEX = "^[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?),\\s*[-+]?(180(\\.0+)?|((1[0-7]\\d)|([1-9]?\\d))(\\.\\d+)?)$"

    fun parseTitle(routable: Routable): String {
        return parseTitle(routable.label)
    }

    fun parseTitle(label: String): String {
        // For "Main St 5, Springfield, Country" the title is "Main St 5"; a label without a comma
        // comes back trimmed.
        return if (isLatLngLabel(label)) label else label.split(",").first().trim()
    }

    fun parseSubtitle(routable: Routable): String? {
        return parseSubtitle(routable.label)
    }

    fun parseSubtitle(label: String): String? {
        // limit = 2 keeps everything after the first comma, so the example's subtitle is
        // "Springfield, Country"; a blank remainder gives null.
        return if (isLatLngLabel(label)) null else label.split(",", limit = 2).let {
            if (it.size > 1) {
                it.last().trim().takeIf { last -> last.isNotEmpty() }
            } else {
                null
            }
        }
    }

    /**
     * The pattern is anchored, so the whole label must be the pair, e.g. "45.5, -122.6"; the Regex
     * is rebuilt on each call.
     */
    fun isLatLngLabel(label: String): Boolean = LAT_LNG_REGEX.toRegex().find(label) != null
}
