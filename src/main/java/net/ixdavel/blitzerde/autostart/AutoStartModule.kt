/*
 * Dagger module that supplies one AutoStartHandler per component, built from the injected Handler
 * and AudioPlayer, with the measurement info attachment provider registered as its listener before
 * the handler is handed out.
 */
package net.ixdavel.blitzerde.autostart

import android.os.Handler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.MeasurementInfoAttachmentProvider
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

@Module
class AutoStartModule {

    @Provides
    @Singleton
    fun provideAutoStartHandler(
            handler: Handler,
            audioPlayer: AudioPlayer,
            measurementInfoAttachmentProvider: MeasurementInfoAttachmentProvider
    ): AutoStartHandler {
        val autoStartHandler = AutoStartHandler(handler, audioPlayer)
        autoStartHandler.addEventListener(measurementInfoAttachmentProvider)

        return autoStartHandler
    }
}
