/*
 * Builds the root settings menu of the car app as a ListTemplate with up to three sections. There
 * is a stop-navigation section while navigation is active, the fixed settings section, and an
 * entertainment section that appears only when it has at least one row. Dependencies come from a
 * Hilt entry point on the singleton component, resolved lazily from the application. Most rows
 * push a further screen onto the screen manager. The stop row ends navigation and then pops this
 * screen, and the help row opens the FAQ instead of a screen.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.SectionedItemList
import androidx.car.app.model.Template
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.ItemProvider
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.core.isAutomotive
import com.ellavio.blitzerde.androidauto.core.quitAppActionStrip
import com.ellavio.blitzerde.androidauto.screen.radio.RadioScreen
import com.ellavio.blitzerde.shared.feature.radio.IsRadioFeatureEnabledUseCase
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import net.ixdavel.multiplatform.navigation.NavigationSdk

class RootSettingsScreen(carContext: CarContext) : Screen(carContext) {

    /**
     * Resolved on first access, which is the first onGetTemplate call or click that needs a
     * dependency, and then reused for the lifetime of this screen.
     */
    private val entryPoint: RootSettingsScreenEntryPoint by lazy {
        EntryPointAccessors.fromApplication(
            carContext,
            RootSettingsScreenEntryPoint::class.java,
        )
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RootSettingsScreenEntryPoint {
        val navigationSdk: NavigationSdk
        val isRadioFeatureEnabledUseCase: IsRadioFeatureEnabledUseCase
        val itemProvider: ItemProvider
        val faqDelegate: FaqDelegate
    }

    /**
     * Sections are added in a fixed order: stop navigation, then settings, then entertainment. The
     * navigation state and the radio flag are read only when the template is built, so a change
     * shows up only the next time this method runs.
     */
    override fun onGetTemplate(): Template {
        val builder =
            ListTemplate.Builder().setHeaderAction(Action.BACK).setActionStrip(quitAppActionStrip())
        val settingsList = createRootList()

        if (entryPoint.navigationSdk.navigationActive) {
            builder.addSectionedList(createNavigationList())
        }

        builder.addSectionedList(
            SectionedItemList.create(settingsList, getString(R.string.drawer_navigation_settings)),
        )
        // A null result adds nothing, so the template never carries an empty entertainment
        // section.
        createEntertainmentList()?.let(builder::addSectionedList)

        return builder.build()
    }

    private fun createNavigationList(): SectionedItemList = SectionedItemList.create(
        ItemList.Builder().addItem(
            Row.Builder().setTitle(getString(R.string.stop_navigation)).setImage(
                carContext.getCarIcon(
                    R.drawable.ic_android_auto_stop_navigation,
                ),
            ).setOnClickListener {
                // Navigation is stopped before the pop, so the screen the driver returns to
                // already sees navigation as ended. This row is marked not browsable because it
                // performs an action rather than opening a list.
                entryPoint.navigationSdk.stopNavigation()
                screenManager.pop()
            }.setBrowsable(false).build(),
        ).build(),
        getString(R.string.drawer_start_navigation),
    )

    private fun createEntertainmentList(): SectionedItemList? {
        // The radio row is always built but is kept only when the feature check below returns
        // true.
        val radioItem =
            Row.Builder().setTitle(getString(R.string.settings_radio_stream_title)).setImage(
                carContext.getCarIcon(R.drawable.ic_android_auto_radio),
            ).setOnClickListener {
                screenManager.push(RadioScreen(carContext))
            }.setBrowsable(true).build()

        // listOfNotNull drops any null entry. For example, with radio disabled and a drivecast row
        // present, the section has one row. With radio enabled and no drivecast row, it holds only
        // the radio row.
        val items = listOfNotNull(
            radioItem.takeIf { entryPoint.isRadioFeatureEnabledUseCase() },
            entryPoint.itemProvider.getItem("settings.drivecast"),
        )
        // With neither row available, null tells onGetTemplate to skip the section.
        if (items.isEmpty()) return null

        return SectionedItemList.create(
            ItemList.Builder().apply { for (item in items) addItem(item) }.build(),
            getString(R.string.settings_category_entertainment),
        )
    }

    /**
     * The six rows always appear in this order. Each click builds a new instance of its target
     * screen and pushes it, so repeated taps stack separate screens.
     */
    private fun createRootList(): ItemList {
        val listBuilder = ItemList.Builder()
        listBuilder
            .addItem(
                Row.Builder().setTitle(getString(R.string.settings_general_title))
                    .setImage(carContext.getCarIcon(R.drawable.ic_settings_general))
                    .setOnClickListener { screenManager.push(GeneralSettingsScreen(carContext)) }
                    .setBrowsable(true).build(),
            )
            .addItem(
                Row.Builder().setTitle(getString(R.string.settings_auto_start_title))
                    .setImage(carContext.getCarIcon(R.drawable.ic_settings_auto_start))
                    .setOnClickListener { screenManager.push(AutoStartSettingsScreen(carContext)) }
                    .setBrowsable(true).build(),
            )
            .addItem(
                Row.Builder().setTitle(getString(R.string.settings_warnings_title))
                    .setImage(carContext.getCarIcon(R.drawable.ic_settings_warnings))
                    .setOnClickListener { screenManager.push(WarningSettingsScreen(carContext)) }
                    .setBrowsable(true).build(),
            )
            .addItem(
                Row.Builder().setTitle(getString(R.string.settings_audio_title))
                    .setImage(carContext.getCarIcon(R.drawable.ic_settings_audio))
                    .setOnClickListener { screenManager.push(AudioSettingsScreen(carContext)) }
                    .setBrowsable(true).build(),
            )
            .addItem(
                Row.Builder().setTitle(getString(R.string.settings_view_title))
                    .setImage(carContext.getCarIcon(R.drawable.ic_settings_view))
                    .setOnClickListener { screenManager.push(ViewSettingsScreen(carContext)) }
                    .setBrowsable(true).build(),
            )
            .addItem(
                Row.Builder().setTitle(getString(R.string.settings_permissions_title))
                    .setImage(carContext.getCarIcon(R.drawable.ic_settings_permissions))
                    .setOnClickListener { screenManager.push(PermissionsScreen(carContext)) }
                    .setBrowsable(true).build(),
            )
        // The help row is only offered when running as Android Automotive; on a projected Android
        // Auto session the list ends with the permissions row.
        if (carContext.isAutomotive()) {
            // Unlike the other rows, this click pushes no screen; it hands the car context to the
            // FAQ delegate.
            listBuilder.addItem(
                Row.Builder().setTitle(getString(R.string.settings_help_title))
                    .setImage(carContext.getCarIcon(R.drawable.ic_settings_help))
                    .setOnClickListener { entryPoint.faqDelegate.openFaq(carContext) }
                    .setBrowsable(true).build(),
            )
        }
        return listBuilder.build()
    }
}
