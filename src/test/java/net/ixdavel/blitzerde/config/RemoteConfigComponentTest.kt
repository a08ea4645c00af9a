/*
 * Runs RemoteConfigComponent and RemoteConfigDataSource against a local RemoteConfigStub that each
 * test instance starts and tearDown closes. For a known app id, the test expects the stub's
 * answer, with the backend port the stub was given, and checks the one request the stub received.
 * For an unknown app id, the very default object passed in must come back. Cancelling the caller
 * must end the call without assigning any result, and decoding an answer meant for another
 * platform must throw, naming the unknown key.
 */
package net.ixdavel.blitzerde.config

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.ixdavel.blitzerde.Platform
import net.ixdavel.blitzerde.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The remote config, asked over HTTPS at config.example, decides the gRPC backend and the
 * map styles; failures and answers the app cannot read fall back to the built-in config.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteConfigComponentTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own started stub.
     */
    private val server = RemoteConfigStub(bffPort = BFF_PORT).start()

    /**
     * Its values differ from the stub's answer, so the first test shows the answer was used, and
     * the second, through assertSame, that the same object came back.
     */
    private val defaultConfig = RemoteConfig(
        grpcUrl = "api.example:443",
        appMapStyles = MapStyles("app-light", "app-dark", "app-testing-light", "app-testing-dark"),
        carMapStyles = MapStyles("car-light", "car-dark", "car-testing-light", "car-testing-dark"),
    )

    @After
    fun tearDown() = server.close()

    @Test
    fun loadsBackendAddressAndStylesOfTheRegion() = runBlocking {
        // The app id here is one the stub answers; refusedRequestKeepsTheDefaultConfig uses
        // another id with the same version code, so only the id differs.
        val component = RemoteConfigComponent(server.url, 2.seconds, "de.lordetor.plus", 681)

        val config = component.getRemoteConfig(defaultConfig, LatLng(52.3700, 9.7300))

        // The port comes from BFF_PORT handed to the stub, which ties the answered grpcUrl to this
        // stub's setup.
        assertEquals("api.example:$BFF_PORT", config.grpcUrl)
        assertEquals("https://maptiles.example/styles/de-light/style.json", config.appMapStyles.light)
        assertEquals("https://maptiles.example/styles/testing-de-auto-dark/style.json", config.carMapStyles.testingDark)
        // single() also fails if the component sent more than one request.
        val request = server.requests.single()
        // Compared with a tolerance because the latitude is a Double; 52.3700 and 52.37 are the
        // same value.
        assertEquals(52.37, request.location.lat, 1e-9)
        assertEquals("ANDROID", request.appInfo.os)
        assertEquals(681, request.appInfo.versionCode)
    }

    @Test
    fun refusedRequestKeepsTheDefaultConfig() = runBlocking {
        val component = RemoteConfigComponent(server.url, 2.seconds, "com.example.unknown", 681)

        assertSame(defaultConfig, component.getRemoteConfig(defaultConfig, LatLng(52.3700, 9.7300)))
    }

    @Test
    fun cancelledCallerStopsInsteadOfTakingTheDefaults() = runBlocking {
        val component = RemoteConfigComponent(server.url, 2.seconds, "de.lordetor.plus", 681)
        var config: RemoteConfig? = null

        // UNDISPATCHED runs the body on this thread up to its first suspension, so the request has
        // started when cancel is called. With the default start under runBlocking, the body would
        // not have begun.
        val caller = launch(start = CoroutineStart.UNDISPATCHED) {
            config = component.getRemoteConfig(defaultConfig, LatLng(52.3700, 9.7300))
        }
        caller.cancel()
        caller.join()

        // Still null, so neither the remote config nor the default was assigned after
        // cancellation.
        assertNull(config)
    }

    @Test
    fun answerWithAKeyTheAppDoesNotKnowIsRejected() = runBlocking {
        // The service answers each platform in the section named after it; an Android build reading
        // an iOS answer must fail rather than ignore the unknown "ios" key.
        val dataSource = RemoteConfigDataSource(server.url, Platform.IOS)
        // fail throws AssertionError, an Error rather than an Exception, so the catch below does
        // not swallow it.
        try {
            dataSource.requestRemoteConfig(LatLng(52.3700, 9.7300), "de.lordetor.plus", 681)
            fail("The answer was decoded despite its unknown key")
        } catch (e: Exception) {
            // e.toString() is the assertion message, shown when the message lacks "ios".
            assertTrue(e.toString(), e.message.orEmpty().contains("ios"))
        }
    }

    private companion object {
        const val BFF_PORT = 8443
    }
}
