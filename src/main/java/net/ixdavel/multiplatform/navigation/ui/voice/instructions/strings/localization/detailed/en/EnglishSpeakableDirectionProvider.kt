/*
 * Produces the spoken "where to" part of an English instruction from a TurnInfo, or null when
 * nothing speakable is known. Signposted reference and direction names are preferred when the
 * target road's class value does not exceed PRIMARY_LINK. Otherwise the street being entered is
 * spoken with a preposition chosen by matching the end of its name against an ordered list of
 * prefix configs, with a fixed fallback prefix when nothing matches. The configs and the fallback
 * are set at construction and only read afterwards.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.en

class EnglishSpeakableDirectionProvider(
    private val prefixConfigs: List<PrefixConfig>,
    private val fallbackPrefix: String
) : net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.SpeakableDirectionProvider {

    constructor() : this(defaultPrefixConfig, "onto,")

    companion object {
        private const val ONTO_THE = "onto the"
        private const val TOWARDS = "towards"
        private const val AND = "and"

        // Order matters because the first config with a matching suffix wins; matching is a
        // case-insensitive endsWith, so "Main Street" gets "onto the" and "Union Square" gets
        // "into the".
        val defaultPrefixConfig = listOf(
            PrefixConfig(
                prefix = ONTO_THE,
                possibleSuffix = listOf("street", "st.", "avenue", "road", "boulevard", "lane", "drive", "way")
            ),
            PrefixConfig(
                prefix = "into the",
                possibleSuffix = listOf("square", "court", "plaza", "circle")
            )
        )
    }

    data class PrefixConfig(
        val prefix: String,
        val possibleSuffix: List<String>
    )

    override fun getDirection(turnInfo: net.ixdavel.multiplatform.navigation.model.TurnInfo): String? {
        val components = mutableListOf<String>()

        /**
         * Only one branch runs: when direction names qualify, the street name is not spoken even
         * if it is present.
         */
        if (canUseDirection(turnInfo)) {
            components.add(createDirectionComponent(turnInfo))
        } else if (canUseStreetName(turnInfo)) {
            turnInfo.leadsToStreetName?.let { streetName ->
                components.add(createStreetNameComponent(streetName))
            }
        }

        /**
         * An empty list, which occurs when neither branch added anything, becomes null rather than
         * an empty string.
         */
        return components.filterNotNull().let {
            if (it.isEmpty()) null else it.joinToString(" ")
        }
    }

    /**
     * Adds up to three parts in fixed order and drops blank names. For reference "A1", direction
     * "Berlin" and used name "Berlin", the result is "onto the A1 towards Berlin", because a used
     * name equal to the direction name is skipped.
     */
    private fun createDirectionComponent(turnInfo: net.ixdavel.multiplatform.navigation.model.TurnInfo): String =
        mutableListOf<String>().apply {
            turnInfo.directionReferenceNames.firstOrNull()
                ?.let { reference -> if (reference.isBlank()) null else reference }
                ?.let { add("$ONTO_THE $it") }
            val directionName = turnInfo.directionNames.firstOrNull()
                ?.let { name -> if (name.isBlank()) null else name }
                ?.also { add("$TOWARDS $it") }
            turnInfo.usedDirectionNames.firstOrNull()
                ?.let { name -> if (name.isBlank() || name == directionName) null else name }
                ?.let { add("$AND $it") }
        }.joinToString(" ")

    /**
     * Compares road classes by value: anything up to PRIMARY_LINK qualifies, provided the first
     * reference or direction name is non-blank.
     */
    private fun canUseDirection(turnInfo: net.ixdavel.multiplatform.navigation.model.TurnInfo) =
        turnInfo.leadsToRoadClass.value <= net.ixdavel.multiplatform.navigation.model.RoadClass.PRIMARY_LINK.value
                && (turnInfo.directionReferenceNames.firstOrNull()?.isNotBlank() == true || turnInfo.directionNames.firstOrNull()?.isNotBlank() == true)

    /**
     * A null or blank street name fails this check, so getDirection then returns null.
     */
    private fun canUseStreetName(turnInfo: net.ixdavel.multiplatform.navigation.model.TurnInfo) =
        turnInfo.leadsToStreetName?.isNotBlank() == true

    /**
     * A name that matches no suffix, such as "Elm", becomes the fallback prefix followed by a
     * space and "Elm".
     */
    private fun createStreetNameComponent(streetName: String): String =
        prefixConfigs.firstOrNull { it.possibleSuffix.any { suffix -> streetName.endsWith(suffix, ignoreCase = true) } }
            ?.let { "${it.prefix} $streetName" }
            ?: "$fallbackPrefix $streetName"
}
