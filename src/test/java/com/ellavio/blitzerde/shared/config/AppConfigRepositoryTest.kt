/*
 * Checks how AppConfigRepository loads the remote config, using a RemoteConfigStub that each test
 * instance starts. repository() builds a repository over that stub with a two-second timeout.
 * loadConfig starts the load from a location, and waitFor runs the Robolectric main looper until
 * initialized turns true. The assertions expect the host of the default grpcUrl to stay and the
 * stub's port to replace its port. A non-null beta URL replaces the whole address, and the style
 * URIs come from the stub rather than from the default MapStyles.
 */
package com.ellavio.blitzerde.shared.config

import android.os.Looper
import kotlin.time.Duration.Companion.seconds
import net.ixdavel.blitzerde.config.MapStyles
import net.ixdavel.blitzerde.config.RemoteConfig
import net.ixdavel.blitzerde.config.RemoteConfigComponent
import net.ixdavel.blitzerde.config.RemoteConfigStub
import net.ixdavel.blitzerde.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app side of the remote config: the first location loads it once; its backend address and
 * map styles reach the app's config, and the beta backend setting wins over the address.
 */
@RunWith(RobolectricTestRunner::class)
class AppConfigRepositoryTest {

    /**
     * JUnit makes a new instance for every test, so each test gets its own stub, which tearDown
     * closes. Its requests list is how the test proves there was a single load.
     */
    private val server = RemoteConfigStub(bffPort = 8443).start()
    private val defaultConfig = RemoteConfig(
        grpcUrl = "api.example:443",
        appMapStyles = MapStyles("app-light", "app-dark", "app-testing-light", "app-testing-dark"),
        carMapStyles = MapStyles("car-light", "car-dark", "car-testing-light", "car-testing-dark"),
    )

    @After
    fun tearDown() = server.close()

    /**
     * The provider lambda captures betaUrl. Null means there is no beta backend, so the remote
     * address is used.
     */
    private fun repository(betaUrl: String?) = AppConfigRepository(
        defaultConfig = defaultConfig,
        betaUrlProvider = { betaUrl },
        remoteConfigComponent = RemoteConfigComponent(server.url, 2.seconds, "de.lordetor.plus", 681),
    )

    /**
     * Polls instead of blocking, because idling the main looper delivers results posted there. The
     * ten-second deadline turns a load that never finishes into a test failure instead of a hang.
     */
    private fun waitFor(repository: AppConfigRepository) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!repository.initialized) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > deadline) fail("the config was not loaded")
            Thread.sleep(10)
        }
    }

    @Test
    fun firstLocationLoadsBackendAndStylesOnce() {
        val repository = repository(betaUrl = null)
        repository.loadConfig(LatLng(52.37, 9.73))
        waitFor(repository)

        val config = repository.appConfig.value
        assertEquals("api.example:8443", config.grpcUrl)
        assertEquals("https://maptiles.example/styles/de-light/style.json", config.appMapStyleUris.light)
        assertEquals("https://maptiles.example/styles/testing-de-auto-dark/style.json", config.carMapStyleUris.testingDark)

        // A second location must not send another request: after idling, the stub still counts
        // exactly one.
        repository.loadConfig(LatLng(48.13, 11.57))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, server.requests.size)
    }

    @Test
    fun betaBackendSettingWinsOverTheRemoteAddress() {
        val repository = repository(betaUrl = "api-beta.example:443")
        repository.loadConfig(LatLng(52.37, 9.73))
        waitFor(repository)

        assertEquals("api-beta.example:443", repository.appConfig.value.grpcUrl)
        assertEquals("https://maptiles.example/styles/de-light/style.json", repository.appConfig.value.appMapStyleUris.light)
    }
}
