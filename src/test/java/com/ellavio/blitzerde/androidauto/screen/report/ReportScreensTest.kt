/*
 * Drives OverviewReportSelectionScreen through a TestScreenManager on a resumed TestCarContext,
 * with a placeholder screen showing a loading pane at the root. Each click goes through a
 * GridItem's click delegate, and the main looper is then idled so that pushed screens and
 * callbacks settle. The first test clicks every entry. When an entry pushes a sub-grid, the test
 * clicks all of that sub-grid's items and pops it, recording the types that reached the selection
 * callback. The second test moves the looper clock to just before and just after the configured
 * auto-close time and checks the screen stack.
 */
package com.ellavio.blitzerde.androidauto.screen.report

import android.app.Application
import android.os.Looper
import androidx.car.app.OnDoneCallback
import androidx.car.app.Screen
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.serialization.Bundleable
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.shared.feature.reporting.ReportHelper
import java.time.Duration
import kotlin.reflect.KClass
import net.ixdavel.blitzerde.model.Warning
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Reporting from the car: every entry of the report grid and of its four sub-grids hands
 * on a warning type that the report builder turns into a report (an unknown type would be dropped
 * with only a log line), and the report grid closes itself when the driver picks nothing.
 */
@RunWith(RobolectricTestRunner::class)
class ReportScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val carContext = TestCarContext.createCarContext(app)
    private val screenManager = carContext.getCarService(TestScreenManager::class.java)
    init {
        // the car host has the car app on screen
        carContext.lifecycleOwner.registry.currentState = Lifecycle.State.RESUMED
    }

    /**
     * Keeps a known screen below the overview, so that after the overview closes the test can
     * check the top of the stack by identity.
     */
    private val root = object : Screen(carContext) {
        override fun onGetTemplate() = PaneTemplate.Builder(Pane.Builder().setLoading(true).build()).build()
    }

    @Test
    fun everyEntryHandsOnATypeThatBecomesAReport() {
        val selected = mutableListOf<KClass<out Warning.Type>>()
        val overview = OverviewReportSelectionScreen(carContext) { selected += it }
        screenManager.push(root)
        screenManager.push(overview)

        // Maps each entry's title to the types selected while it was handled; an entry that
        // selects directly leaves the overview on top, and one with a sub-grid pushes another
        // screen.
        val picked = items(overview).associate { entry ->
            val before = selected.size
            click(entry)
            val sub = screenManager.top
            // Reference comparison: any top screen other than the overview means a sub-grid was
            // pushed.
            if (sub !== overview) {
                items(sub).forEach(::click)
                // Pops the sub-grid so the next entry is clicked from the overview again.
                screenManager.pop()
                idle()
            }
            entry.title.toString() to selected.drop(before)
        }

        assertEquals(
            mapOf(
                app.getString(R.string.car_report_entry_mobile) to listOf(
                    Warning.Type.MobileSpeedCamera::class, Warning.Type.MobileDistanceCheckCamera::class, Warning.Type.MobileRedLightCamera::class,
                ),
                app.getString(R.string.car_report_entry_semi_stationary) to listOf(Warning.Type.SemiStationarySpeedCamera::class),
                app.getString(R.string.car_report_entry_fixed) to listOf(
                    Warning.Type.FixedSpeedCamera::class, Warning.Type.RedLightCamera::class, Warning.Type.SectionControlStart::class,
                ),
                app.getString(R.string.car_report_entry_roadworks) to listOf(Warning.Type.RoadworksShort::class, Warning.Type.RoadworksPermanent::class),
                app.getString(R.string.car_report_entry_danger) to listOf(
                    Warning.Type.BreakdownVehicle::class, Warning.Type.EndOfTailback::class, Warning.Type.Accident::class,
                    Warning.Type.Obstacle::class, Warning.Type.Slippery::class, Warning.Type.ObstructedView::class,
                ),
            ),
            picked,
        )
        // Each collected type must give a warning of exactly that class from
        // ReportHelper.buildReportWarning.
        selected.forEach { type -> assertEquals(type, ReportHelper.buildReportWarning(type)::class) }
    }

    @Test
    fun reportGridClosesItselfWhenNothingIsPicked() {
        // The delay is read from a resource; with 10 seconds, for example, the stack is checked at
        // 9 seconds and again at 11.
        val seconds = app.resources.getInteger(R.integer.report_auto_close_duration_seconds).toLong()
        val overview = OverviewReportSelectionScreen(carContext) { }
        screenManager.push(root)
        screenManager.push(overview)
        // The first entry opens a sub-grid, so the stack now holds the root, the overview and the
        // sub-grid.
        click(items(overview).first())
        idle()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1))
        // One second before the deadline all three screens are still stacked; two seconds later
        // everything above the root is gone.
        assertEquals(3, screenManager.screenStack.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertSame(root, screenManager.top)
        assertEquals(1, screenManager.screenStack.size)
    }

    /**
     * Expects a GridTemplate with a single list whose items are all GridItems; the casts fail if a
     * screen builds a different layout.
     */
    private fun items(screen: Screen) = (screen.onGetTemplate() as GridTemplate).singleList!!.items.map { it as GridItem }

    private fun click(item: GridItem) {
        // Done ignores the host's answer; idling afterwards lets anything the click posted to the
        // main looper run.
        item.onClickDelegate!!.sendClick(Done)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private object Done : OnDoneCallback {
        override fun onSuccess(response: Bundleable?) = Unit
        override fun onFailure(response: Bundleable) = Unit
    }
}
