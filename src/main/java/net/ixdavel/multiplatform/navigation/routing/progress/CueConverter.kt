package net.ixdavel.multiplatform.navigation.routing.progress

import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.RoadClass
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo

object CueConverter {

  fun convert(turnInfo: TurnInfo, countryCode: String? = null): Maneuver.Cue? {
    val referenceName = getReferenceName(turnInfo)
    val destinationName = getDestinationName(turnInfo)
    // Skips blank entries and the chosen destination itself, so the cue never shows the same name
    // twice.
    val usedDestinationName = getUsedDestinationName(turnInfo, destinationName)

    // A missing full label drops the whole cue, even when a German label could be built.
    val fullLabel = getFullLabel(turnInfo, referenceName, destinationName) ?: return null

    val cueLabel =
      when (countryCode) {
        // Only "DE" gets a country-specific label; any other code, or null, leaves the label null.
        GERMAN_COUNTRY_CODE -> convertGerman(referenceName, destinationName, usedDestinationName)
        else -> null
      }

    return Maneuver.Cue(fullLabel, cueLabel)
  }

  private fun getReferenceName(turnInfo: TurnInfo): String? {
    // Road classes with a value above PRIMARY_LINK get no reference name.
    return turnInfo
      .takeIf { turnInfo.leadsToRoadClass.value <= RoadClass.PRIMARY_LINK.value }
      ?.directionReferenceNames
      ?.firstOrNull()
      ?.replace(" ", "") // remove whitespace, e.g. "A 9" -> "A9"
  }

  private fun getDestinationName(turnInfo: TurnInfo): String? {
    val leadsToDirectionName =
      turnInfo
        .takeIf { turnInfo.leadsToRoadClass.value <= RoadClass.PRIMARY_LINK.value }
        ?.directionNames
        ?.firstOrNull()
        ?.ifEmpty { null }
        ?.trim()

    val leadsToStreetName = turnInfo.leadsToStreetName?.ifEmpty { null }?.trim()

    // First, try the direction name, only if the road class is at most PRIMARY_LINK
    var destinationName = leadsToDirectionName

    // Second, fall back to the leads to street name
    if (destinationName == null) {
      destinationName = leadsToStreetName
    }

    // Third, fall back to the first direction name regardless of the road class
    if (destinationName == null) {
      destinationName = turnInfo.directionNames?.firstOrNull()?.ifEmpty { null }?.trim()
    }

    return destinationName
  }

  private fun getUsedDestinationName(turnInfo: TurnInfo, destinationName: String?): String? {
    return turnInfo
      .takeIf { turnInfo.leadsToRoadClass.value <= RoadClass.PRIMARY_LINK.value }
      ?.usedDirectionNames
      ?.map { it.trim() }
      ?.find { it.isNotEmpty() && it != destinationName }
  }

  private fun getFullLabel(
    turnInfo: TurnInfo,
    referenceName: String?,
    destinationName: String?,
  ): String? {
    // First, try the level label for certain maneuvers
    val labelFromLevel = getFormattedLevel(turnInfo)
    if (labelFromLevel != null) {
      return labelFromLevel
    }

    // Second, fall back to the reference- and destination names
    val string = listOfNotNull(referenceName, destinationName).joinToString(" ").trim()
    // With both names null the joined string is empty, so no label is returned.
    return string.ifBlank { null }
  }

  /**
   * Returns the level in a readable format i.e. "Level 1". This will only return a value when used
   * together with ramp maneuvers like [TurnCommand.RAMP_UP] and [TurnCommand.RAMP_DOWN].
   */
  private fun getFormattedLevel(turnInfo: TurnInfo): String? {
    return turnInfo.leadsToLevel?.takeIf { isLevelAwareManeuver(turnInfo) }?.let { "Level $it" }
  }

  private fun isLevelAwareManeuver(turnInfo: TurnInfo) =
    when (turnInfo.turnCommand) {
      TurnCommand.RAMP_UP,
      TurnCommand.RAMP_DOWN,
      -> true
      else -> false
    }

  private fun convertGerman(
    referenceName: String?,
    destinationName: String?,
    usedDestinationName: String?,
  ): Maneuver.Cue.Label? {
    // Reference names are already space-free, so "A 9" arrives as "A9" and gives base identifier
    // "9".
    if (referenceName?.startsWith("A") == true) {
      val baseIdentifier = referenceName.drop(1)
      return Maneuver.Cue.Label.GermanAutobahn(
        baseIdentifier,
        referenceName,
        destinationName,
        usedDestinationName,
      )
    } else if (referenceName?.startsWith("B") == true) {
      val baseIdentifier = referenceName.drop(1)
      return Maneuver.Cue.Label.GermanBundesstrasse(
        baseIdentifier,
        referenceName,
        destinationName,
        usedDestinationName,
      )
    }
    return null
  }

  private const val GERMAN_COUNTRY_CODE = "DE"
}
