package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.de

import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

/**
 * German conditions: "jetzt", "in 300 Metern", "in einem Kilometer", "in 2,5 Kilometern".
 */
class GermanSpeakableConditionCreator : GenericSpeakableConditionCreator(
    "jetzt",
    "in",
    "Metern",
    "einem Kilometer",
    "Kilometern"
)
