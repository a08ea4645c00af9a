/*
 * Builds one radio auto-start notification handler from the application context, the stream player
 * and a notification extender provider.
 */
package com.ellavio.blitzerde.di

import android.content.Context
import com.ellavio.blitzerde.androidauto.feature.radio.RadioAutoStartNotificationExtenderProvider
import com.ellavio.blitzerde.shared.feature.radio.RadioAutoStartNotificationHandler
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import kotlinx.coroutines.MainScope

@Module
class RadioModule {
    @Provides
    @Singleton
    fun provideAutoStartNotificationHandler(
        @ApplicationContext context: Context,
        radioStreamPlayer: RadioStreamPlayer,
        radioAutoStartNotificationExtenderProvider: RadioAutoStartNotificationExtenderProvider
    ): RadioAutoStartNotificationHandler {
        // MainScope gives the handler a supervisor job on the main dispatcher. Its coroutines run
        // on the UI thread, and one failing child does not cancel the rest.
        return RadioAutoStartNotificationHandler(
            context = context,
            radioStreamPlayer = radioStreamPlayer,
            radioAutoStartNotificationExtenderProvider = radioAutoStartNotificationExtenderProvider,
            scope = MainScope()
        )
    }
}
