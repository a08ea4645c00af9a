package com.ellavio.blitzerde.intent

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import net.ixdavel.multiplatform.core.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Incoming links reach the handler that understands them, in the order the app's module
 * joins them, and a handled intent loses its data so it is not handled twice.
 */
@RunWith(RobolectricTestRunner::class)
class IntentRoutingTest {

    private val intentHandler: IntentHandler = MultiIntentHandler(
        NavigationIntentHandler(),
        UriNavigationIntentHandler(),
        GeoIntentHandler(ApplicationProvider.getApplicationContext()),
        SearchIntentHandler(),
    )

    private fun process(link: String): Pair<IntentHandler.Result?, Intent> {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        return intentHandler.process(intent) to intent
    }

    @Test
    fun routesEachLinkToItsHandler() {
        val (deepLink, deepLinkIntent) = process("blitzerde://service:navigation/destination:52.52,13.405")
        assertEquals(LatLng(52.52, 13.405), deepLink!!.routable!!.latLng)
        assertNull(deepLinkIntent.data)

        val uriLink = process("https://links.example/navigate?lat=52.1&lng=13.2&label=Home").first!!
        assertEquals(LatLng(52.1, 13.2), uriLink.routable!!.latLng)
        assertEquals("Home", uriLink.routable!!.label)

        val geo = process("geo:48.137,11.575").first!!
        assertEquals(LatLng(48.137, 11.575), geo.routable!!.latLng)

        val geoSearch = process("geo:0,0?q=Alexanderplatz").first!!
        assertNull(geoSearch.routable)
        assertEquals("Alexanderplatz", geoSearch.searchQuery)

        // a name in parentheses after the link's decimal coordinates
        val named = process("geo:52.3676,9.7391?q=52.3676,9.7391(Treffpunkt Rathaus)").first!!
        assertEquals("Treffpunkt Rathaus", named.routable!!.label)
        assertEquals("Zoo", process("geo:0,0?q=52.3838,9.7716(Zoo)").first!!.searchQuery)
    }

    /** A geo link's name keeps an encoded plus or percent sign. */
    @Test
    fun geoLinkNameKeepsItsEncodedSigns() {
        assertEquals("A+O 50% Rabatt", process("geo:0,0?q=A%2BO+50%25+Rabatt").first!!.searchQuery)
    }

    /** A place on the prime meridian has a longitude of exactly 0 and is still routed to. */
    @Test
    fun geoLinkOnThePrimeMeridianIsRouted() {
        assertEquals(LatLng(51.4779, 0.0), process("geo:51.4779,0").first!!.routable!!.latLng)
    }

    @Test
    fun leavesOtherLinksToTheActivity() {
        val (result, intent) = process("blitzerdex://report")
        assertNull(result)
        assertNotNull(intent.data)
    }
}
