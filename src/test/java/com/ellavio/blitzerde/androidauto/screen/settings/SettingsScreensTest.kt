/*
 * Checks the car settings screens against stored preferences, with usePreferencesOf(app) called
 * before each test. Rows are collected from a ListTemplate whether it holds one list or sectioned
 * lists. Each interaction goes through the host-side delegate and is followed by idling the main
 * looper, after which the template is built again to read the new state. The tests cover the
 * toggles of three screens, the selection list opened from the notification settings, the radio
 * entry of the root settings, and the auto-start toggle with its permission dialog.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.car.app.OnDoneCallback
import androidx.car.app.Screen
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Row
import androidx.car.app.serialization.Bundleable
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.screen.misc.DialogScreen
import com.ellavio.blitzerde.androidauto.screen.misc.ListSelectionScreen
import com.ellavio.blitzerde.androidauto.screen.radio.RadioScreen
import com.ellavio.blitzerde.shared.usePreferencesOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Car settings: what a settings screen shows is what is stored, and what the driver picks
 * there is stored; the root settings list the radio.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val carContext = TestCarContext.createCarContext(app)

    @Before
    fun setUp() {
        usePreferencesOf(app)
    }

    @Test
    fun togglesStoreTheValueTheyAreSwitchedTo() {
        listOf(ViewSettingsScreen(carContext), WarningSettingsScreen(carContext), NotificationSettingsScreen(carContext))
            .forEach { screen ->
                val titles = rows(screen).filter { it.toggle != null }.map { it.title.toString() }
                assertTrue(screen.javaClass.simpleName, titles.isNotEmpty())
                titles.forEach { title ->
                    val before = row(screen, title).toggle!!.isChecked
                    row(screen, title).toggle!!.onCheckedChangeDelegate.sendCheckedChange(!before, Done)
                    idle()
                    assertEquals("${screen.javaClass.simpleName}: $title", !before, row(screen, title).toggle!!.isChecked)
                }
            }
    }

    @Test
    fun selectionListStoresThePickedOptionAndTheScreenShowsIt() {
        val screen = NotificationSettingsScreen(carContext)
        // Builds the template again on each call and takes the first browsable row without a
        // toggle as the behavior row.
        val behaviorRow = { rows(screen).first { it.isBrowsable && it.toggle == null } }

        carClick(behaviorRow())
        val selection = carContext.getCarService(TestScreenManager::class.java).top as ListSelectionScreen
        val options = selection.onGetTemplate().let { (it as ListTemplate).singleList!! }
        // Selects the third option; its title must then be the row's only text, and the reopened
        // list must show index 2 as selected.
        options.onSelectedDelegate!!.sendSelected(2, Done)
        idle()

        val picked = (options.items[2] as Row).title.toString()
        assertEquals(picked, behaviorRow().texts.single().toString())
        carClick(behaviorRow())
        // Reopening builds a new selection screen, so its selected index reflects what was stored.
        val reopened = (carContext.getCarService(TestScreenManager::class.java).top as ListSelectionScreen)
            .onGetTemplate().let { (it as ListTemplate).singleList!! }
        assertEquals(2, reopened.selectedIndex)
    }

    @Test
    fun rootListsTheRadioWhichOpensItsScreen() {
        carClick(row(RootSettingsScreen(carContext), app.getString(R.string.settings_radio_stream_title)))
        assertTrue(carContext.getCarService(TestScreenManager::class.java).top is RadioScreen)
    }

    @Test
    fun autoStartTurnedOnStaysOnOnceThePermissionItAsksForIsGranted() {
        // Resumed so that the screen pushed here and the dialog it opens are active.
        carContext.lifecycleOwner.registry.currentState = Lifecycle.State.RESUMED
        val screenManager = carContext.getCarService(TestScreenManager::class.java)
        val screen = AutoStartSettingsScreen(carContext)
        screenManager.push(screen)
        val title = app.getString(R.string.android_auto_usb_auto_start_title)

        // Switching the toggle on opens a dialog; its grant action leads to a permission request
        // recorded on the car context.
        row(screen, title).toggle!!.onCheckedChangeDelegate.sendCheckedChange(true, Done)
        idle()
        ((screenManager.top as DialogScreen).onGetTemplate() as MessageTemplate).actions
            .single { it.title.toString() == app.getString(R.string.grant_permissions) }
            .onClickDelegate!!.sendClick(Done)
        idle()
        val asked = carContext.lastPermissionRequestInfo!!
        // The permission is granted in the shadow before the listener runs; all requested
        // permissions are reported as granted and none as rejected.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        asked.listener.onRequestPermissionsResult(asked.permissionsRequested, emptyList())
        idle()

        // The toggle must still be checked after the grant.
        assertTrue(row(screen, title).toggle!!.isChecked)
    }

    private fun rows(screen: Screen): List<Row> {
        val template = screen.onGetTemplate() as ListTemplate
        // singleList is null for a sectioned template, so the items of every section are used
        // instead.
        val lists = template.singleList?.let { listOf(it) } ?: template.sectionedLists.map { it.itemList }
        return lists.flatMap { it.items }.filterIsInstance<Row>()
    }

    private fun row(screen: Screen, title: String) = rows(screen).first { it.title.toString() == title }

    private fun carClick(row: Row) {
        row.onClickDelegate!!.sendClick(Done)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private object Done : OnDoneCallback {
        override fun onSuccess(response: Bundleable?) = Unit
        override fun onFailure(response: Bundleable) = Unit
    }
}
