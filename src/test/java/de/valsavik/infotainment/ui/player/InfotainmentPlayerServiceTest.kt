/*
 * Runs a resource from being triggered to being played under Robolectric. A location next to a
 * trigger of the backend data makes InfotainmentComponent play "res-dom" through
 * InfotainmentPlayer. The test asserts that the backend received the audio request and that the
 * playback state names that resource. ServiceApp stands in for Hilt's service component, so
 * InfotainmentPlayerService is injected with the component kept in ServiceApp's companion. The
 * setup order is fixed: build the component around the player, store it, initialize it, enable
 * channels, create and register the service, then send two location updates.
 */
package de.valsavik.infotainment.ui.player

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.awaitOnMainLooper
import com.ellavio.blitzerde.shared.usePreferencesOf
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import de.valsavik.infotainment.backend.DriveCastBackend
import de.valsavik.infotainment.core.ActiveChannelStorage
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.SettingsStorage
import de.valsavik.infotainment.core.model.Credentials
import de.valsavik.infotainment.core.model.LatLng
import de.valsavik.infotainment.core.model.Location
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator
import de.valsavik.infotainment.core.playback.ManualPlaybackHandler
import de.valsavik.infotainment.ui.usecases.GetOrFetchImageUseCase
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The resource triggered near a location is played by InfotainmentPlayer through the media
 * session of InfotainmentPlayerService, whose player fetches the audio with the component's
 * credentials and session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InfotainmentPlayerServiceTest.ServiceApp::class)
class InfotainmentPlayerServiceTest {

    /** Hands InfotainmentPlayerService its injected component the way the app's Hilt graph does. */
    class ServiceApp : Application(), GeneratedComponentManager<Any> {
        /**
         * Hilt's ServiceComponentManager asks the application for a ServiceComponentBuilder; this
         * single object serves as both the entry point and the GeneratedComponent.
         */
        override fun generatedComponent(): Any = object : ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
            override fun serviceComponentBuilder(): ServiceComponentBuilder = object : ServiceComponentBuilder {
                // The service argument is ignored and the same builder is returned for chaining.
                override fun service(service: Service): ServiceComponentBuilder = this
                override fun build(): ServiceComponent =
                    object : ServiceComponent, InfotainmentPlayerService_GeneratedInjector {
                        // Injection only copies the companion's component into the service. If the
                        // component has not been set yet, the lateinit read throws
                        // UninitializedPropertyAccessException.
                        override fun injectInfotainmentPlayerService(infotainmentPlayerService: InfotainmentPlayerService) {
                            infotainmentPlayerService.infotainmentComponent = component
                        }
                    }
            }
        }

        companion object {
            /**
             * Companion state shared by the whole class; the test assigns it before Robolectric
             * creates the service.
             */
            lateinit var component: InfotainmentComponent
        }
    }

    /** Answers over HTTPS for the host name the app uses (stubs/servers/hosts), on a free port. */
    private val backend = DriveCastBackend().start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = usePreferencesOf(context)

    /** Next to the trigger "trg-dom" of the data file (300 m around 51.3397, 12.3731). */
    private val nearCathedral = LatLng(51.3399, 12.3733)

    @After
    fun tearDown() = backend.close()

    @Test
    fun triggeredResourcePlaysThroughTheService() {
        // The dependency is circular: the player needs the image use case, the use case reads the
        // component, and the component needs the player. The lambda reads the lateinit variable
        // only when it is invoked, so it must not run before the assignment below.
        lateinit var component: InfotainmentComponent
        val player = InfotainmentPlayer(context, GetOrFetchImageUseCase { component })
        component = component(player)
        // This must be set before buildService so that the injector hands the service this
        // component.
        ServiceApp.component = component
        component.initialize()
        // Polls in 20 ms steps until initialization completes, before any channel or location
        // call.
        awaitOnMainLooper(Duration.ofMillis(20)) { component.state.value.initialized }
        // Enabling every channel writes the ids to the in-memory ActiveChannelStorage below.
        component.channelRepository.enableAllChannels()
        // created once the session exists, as when the player first binds it in the app; the
        // player's media controller binds it the way the system would
        val service = Robolectric.buildService(InfotainmentPlayerService::class.java).create().get()
        // Robolectric then answers a bindService for this component name with the service's binder
        // from onBind, so the media controller connects to this service instance.
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, InfotainmentPlayerService::class.java),
            service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE)),
        )

        // the first location fetches the activities around it, the next one checks their triggers
        component.updateLocation(Location(nearCathedral))
        // The second update must wait for the activities fetched by the first, or there would be
        // no triggers to check.
        awaitOnMainLooper(Duration.ofMillis(20)) { component.activityRepository.activities.value.isNotEmpty() }
        component.updateLocation(Location(nearCathedral))

        // only a request with the component's credentials and session gets the audio
        awaitOnMainLooper(Duration.ofMillis(20)) { "res-dom" in backend.audioRequests }
        awaitOnMainLooper(Duration.ofMillis(20)) { component.playbackState.value?.trackInfo != null }
        // The resource that is playing must be the one that was triggered, not just any track.
        assertEquals("res-dom", component.playbackState.value?.trackInfo?.resourceId)
        // The service is destroyed explicitly because Robolectric created it outside a controller
        // lifecycle that would destroy it.
        service.onDestroy()
    }

    /**
     * No car is connected and no car session is active. A fresh nanoTime-based instance id keeps
     * each run apart on the backend.
     */
    private fun component(player: InfotainmentPlayer) = InfotainmentComponent.create(
        resourcePlayer = player,
        config = InfotainmentComponent.Config(
            applicationId = "de.lordetor.plus",
            instanceId = "instance-${System.nanoTime()}",
            versionName = "4.6.58",
            versionCode = 681,
            osVersion = "15",
            url = backend.baseUrl,
            credentials = Credentials("YOUR_DRIVECAST_USERNAME", "YOUR_DRIVECAST_PASSWORD"),
        ),
        locale = { "de" },
        carConnected = { false },
        carSessionActive = { false },
        customHeaders = { emptyMap() },
        manualPlaybackHandler = object : ManualPlaybackHandler {
            // Manual playback requests are swallowed without invoking either callback.
            override suspend fun showManualPlaybackRequest(
                manualPlaybackRequest: ManualPlaybackHandler.ManualPlaybackRequest,
                onGranted: () -> Unit,
                onDeclined: () -> Unit,
            ) = Unit

            override fun dismissManualPlaybackRequest() = Unit
        },
        externalPlaybackValidator = { ExternalPlaybackValidator.Result.Allow },
        activeChannelStorage = object : ActiveChannelStorage {
            // Channel ids live only in memory, starting empty, and hold what enableAllChannels
            // stored.
            private var ids = emptyList<String>()
            override fun getActiveChannelIds() = ids
            override fun updateActiveChannelIds(channelIds: List<String>) {
                ids = channelIds
            }
        },
        settingsStorage = object : SettingsStorage {
            override var permanentlyDisabled = false
        },
    )
}
