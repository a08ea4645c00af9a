/*
 * Chooses a language-specific instruction generator by the current language code and hands text
 * generation to it. The primary constructor takes any set of generators plus an optional fallback.
 * The secondary constructor fills the set with two lane-aware generators and a list of simpler
 * language packs. Each call to generate reads the language code again, so a language switch takes
 * effect on the next instruction without rebuilding this object. If no generator matches and no
 * fallback is given, the result is null.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization

import net.ixdavel.multiplatform.navigation.ui.locale.LanguageProvider
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.de.GermanLaneVoiceCommandStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.detailed.en.EnglishLaneVoiceCommandStringGenerator
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.bg.BulgarianLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.cs.CzechLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.da.DanishLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.es.SpanishLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.et.EstonianLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.fi.FinnishLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.fr.FrenchLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.hr.CroatianLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.hu.HungarianLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.it.ItalianLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.nb.NorwegianLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.nl.DutchLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.pl.PolishLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.pt.PortugueseLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.ro.RomanianLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.ru.RussianLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.sv.SwedishLanguagePack
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.strings.localization.simple.tr.TurkishLanguagePack

/**
 * A generator for providing voice instruction commands based on the a language ID and a list of
 * provided voice commands.
 */
class LocaleVoiceInstructionStringGenerator(
    private val localeProvider: LanguageProvider,
    private val voiceInstructionStringGenerators: Set<VoiceInstructionStringGenerator>,
    private val fallbackVoiceInstructionStringGenerator: VoiceInstructionStringGenerator? = null
) : VoiceInstructionStringGenerator {

    /**
     * Its own key is the fixed value "multi", so if this generator is nested inside another one's
     * set, it is picked only for language codes that contain that text.
     */
    override val languageKey = "multi"

    /**
     * JvmOverloads also emits a one-argument overload for Java callers, which passes a null
     * fallback. setOf keeps insertion order, so the lane-aware generators listed first are checked
     * before the basic packs.
     */
    @JvmOverloads
    constructor(
        localeProvider: LanguageProvider, fallbackVoiceInstructionStringGenerator: VoiceInstructionStringGenerator? = null
    ) : this(
        localeProvider, setOf(
            // Rich
            EnglishLaneVoiceCommandStringGenerator(),
            GermanLaneVoiceCommandStringGenerator(),
            // Basic
            BulgarianLanguagePack(),
            CzechLanguagePack(),
            DanishLanguagePack(),
            SpanishLanguagePack(),
            EstonianLanguagePack(),
            FinnishLanguagePack(),
            FrenchLanguagePack(),
            HungarianLanguagePack(),
            ItalianLanguagePack(),
            DutchLanguagePack(),
            NorwegianLanguagePack(),
            PolishLanguagePack(),
            PortugueseLanguagePack(),
            RomanianLanguagePack(),
            RussianLanguagePack(),
            SwedishLanguagePack(),
            TurkishLanguagePack(),
            CroatianLanguagePack()
        ), fallbackVoiceInstructionStringGenerator
    )

    /**
     * Matching is a substring test, not equality: the first generator in set iteration order whose
     * languageKey occurs anywhere in the language code wins, so when keys overlap the earlier
     * entry takes precedence. The fallback is used only when none match, and a null from the
     * chosen generator is passed through rather than retried with the fallback.
     */
    override fun generate(voiceInstructionContext: VoiceInstructionContext): String? {
        return (voiceInstructionStringGenerators.firstOrNull { generator ->
            localeProvider.languageCode.contains(generator.languageKey)
        } ?: fallbackVoiceInstructionStringGenerator)?.generate(voiceInstructionContext)
    }
}
