/*
 * Provides one app-wide text-to-speech handler built on the application context, with its default
 * locale copied from the locale provider at creation.
 */
package com.ellavio.blitzerde.di

import android.content.Context
import com.ellavio.blitzerde.shared.audio.tts.AndroidTextToSpeechHandler
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler
import com.ellavio.blitzerde.shared.localization.LocaleProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
class TextToSpeechModule {

    @Provides
    @Singleton
    fun providesTextToSpeechHandler(@ApplicationContext context: Context, localeProvider: LocaleProvider): TextToSpeechHandler {
        val textToSpeech = AndroidTextToSpeechHandler(context)
        // Set once at creation; a later change of the provider's locale does not reach this
        // singleton through this code.
        textToSpeech.defaultLocale = localeProvider.locale
        return textToSpeech
    }
}
