package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.en

import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.GenericSpeakableConditionCreator

/**
 * English conditions: "now", "in 300 meters", "in one kilometer", "in 2,5 kilometers".
 */
class EnglishSpeakableConditionCreator : GenericSpeakableConditionCreator(
    "now",
    "in",
    "meters",
    "one kilometer",
    "kilometers"
)
