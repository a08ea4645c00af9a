/*
 * Turns a TurnInfo into a German direction phrase. For road classes valued at most PRIMARY_LINK,
 * it speaks the signposted reference and direction names. Otherwise it falls back to the street
 * the turn leads to, choosing the article from the street name's ending. getDirection tries the
 * direction form first, then the street form, and returns null when neither applies. The prefix
 * rules can be injected; they default to defaultPrefixConfig and the fallback prefix "auf,".
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.de

import net.ixdavel.multiplatform.navigation.model.RoadClass
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SpeakableDirectionProvider

class GermanSpeakableDirectionProvider(
    private val prefixConfigs: List<PrefixConfig> = defaultPrefixConfig,
    private val fallbackPrefix: String = "auf,",
) : SpeakableDirectionProvider {
    /**
     * Maps a set of street-name endings, matched without regard to case, to the article phrase
     * spoken before such a name.
     */
    data class PrefixConfig(
        val prefix: String,
        val possibleSuffix: List<String>,
    )

    override fun getDirection(turnInfo: TurnInfo): String? {
        return listOf(
            when {
                canUseDirection(turnInfo) -> createDirectionComponent(turnInfo)
                // The non-null assertion holds because canUseStreetName returns true only for a
                // non-null, non-blank name.
                canUseStreetName(turnInfo) -> createStreetNameComponent(turnInfo.leadsToStreetName!!)
                else -> null
            },
        ).filterNotNull().ifEmpty { null }?.joinToString(" ")
    }

    /**
     * Only road classes whose value is at most that of PRIMARY_LINK are announced by direction,
     * and only if the first reference or direction name is non-blank.
     */
    private fun canUseDirection(turnInfo: TurnInfo) =
        turnInfo.leadsToRoadClass.value <= RoadClass.PRIMARY_LINK.value &&
            (
                turnInfo.directionReferenceNames.firstOrNull()?.isNotBlank() == true ||
                    turnInfo.directionNames.firstOrNull()?.isNotBlank() == true
            )

    /**
     * Only the first entry of each list is read. Because canUseDirection requires at least one of
     * the first two parts, the result is never empty. For example, references ["A 7"], names
     * ["Hamburg"] and used names ["Kiel"] give "auf die A 7 in richtung Hamburg und Kiel".
     */
    private fun createDirectionComponent(turnInfo: TurnInfo): String {
        val components: MutableList<String> = mutableListOf()
        val directionReferenceName: String? = turnInfo.directionReferenceNames.firstOrNull()?.takeIf { it.isNotBlank() }
        if (directionReferenceName != null) {
            components.add("$AUF_DIE $directionReferenceName")
        }
        val directionName: String? = turnInfo.directionNames.firstOrNull()?.takeIf { it.isNotBlank() }
        if (directionName != null) {
            components.add("$IN_RICHTUNG $directionName")
        }
        val usedDirectionName: String? =
            turnInfo.usedDirectionNames.firstOrNull()?.takeIf {
                // A used name that exactly equals the direction name (case-sensitive) is dropped,
                // so the same place is not spoken twice.
                it.isNotBlank() && it != directionName
            }
        if (usedDirectionName != null) {
            components.add("$UND $usedDirectionName")
        }

        return components.joinToString(" ")
    }

    private fun canUseStreetName(turnInfo: TurnInfo) = turnInfo.leadsToStreetName?.isNotBlank() == true

    /**
     * The first config in list order with a matching ending wins. For example, "Lindenallee" gives
     * "auf die Lindenallee" and "Mühlenweg" gives "auf den Mühlenweg". An unmatched "Hauptmarkt"
     * gives "auf, Hauptmarkt" with the default fallback.
     */
    private fun createStreetNameComponent(streetName: String) =
        prefixConfigs.firstOrNull { prefixConfig ->
            prefixConfig.possibleSuffix.any { suffix -> streetName.endsWith(suffix, ignoreCase = true) }
        }?.let { config ->
            "${config.prefix} $streetName"
        } ?: "$fallbackPrefix $streetName"

    companion object {
        val defaultPrefixConfig: List<PrefixConfig> =
            listOf(
                PrefixConfig(AUF_DIE, listOf("straße", "str.", "strasse", "riede", "allee", "chaussee", "promenade")),
                PrefixConfig("auf den", listOf("weg", "damm", "platz", "kamp")),
            )

        private const val AUF_DIE = "auf die"
        private const val IN_RICHTUNG = "in richtung"
        private const val UND = "und"
    }
}
