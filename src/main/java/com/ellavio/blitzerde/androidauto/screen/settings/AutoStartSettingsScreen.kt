package com.ellavio.blitzerde.androidauto.screen.settings

import android.Manifest
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.backToRootAction
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.core.isAutomotive
import com.ellavio.blitzerde.androidauto.core.showToast
import com.ellavio.blitzerde.androidauto.screen.misc.DialogScreen
import com.ellavio.blitzerde.androidauto.screen.settings.utils.addToggleRowIf
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.PermissionUtils

/**
 * Single screen for all auto-start options: USB auto-start, auto-close on
 * disconnect and start on boot.
 *
 * Items not applicable to the current head unit are hidden via
 * [addToggleRowIf]. Enabling an auto-start toggle asks for the
 * background-location permission if it is missing.
 */
class AutoStartSettingsScreen(carContext: CarContext) :
    Screen(carContext),
    DefaultLifecycleObserver {

    /**
     * Observing its own lifecycle makes onResume run on every return to this screen, including
     * after the permission dialog, so the toggles are checked again.
     */
    init {
        lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * The USB rows show only outside automotive and start-on-boot only in automotive, so just one
     * group appears. Auto-close has no toggle callback and asks for no permission.
     */
    override fun onGetTemplate(): ListTemplate {
        return ListTemplate.Builder()
            .setTitle(getString(R.string.settings_auto_start_title))
            .setHeaderAction(Action.BACK)
            .setActionStrip(backToRootAction())
            .setSingleList(
                ItemList.Builder()
                    // -- USB trigger (auto-start + auto-close on disconnect) --
                    .addToggleRowIf(
                        title = getString(R.string.android_auto_usb_auto_start_title),
                        preferenceKey = R.string.key_settings_android_auto_usb_start,
                        text = getString(R.string.android_auto_usb_auto_start_summary),
                        onClick = { onAutoStartClicked(R.string.key_settings_android_auto_usb_start) },
                        predicate = { !carContext.isAutomotive() }
                    )
                    .addToggleRowIf(
                        title = getString(R.string.android_auto_autostop_title),
                        preferenceKey = R.string.key_settings_auto_close_on_disconnect,
                        text = getString(R.string.android_auto_autostop_summary),
                        predicate = { !carContext.isAutomotive() }
                    )
                    // -- Start on boot (automotive only) --
                    .addToggleRowIf(
                        title = getString(R.string.android_auto_autostart_title),
                        preferenceKey = R.string.key_settings_automotive_auto_start_on_boot,
                        text = getString(R.string.android_auto_autostart_summary),
                        onClick = { onAutoStartClicked(R.string.key_settings_automotive_auto_start_on_boot) },
                        predicate = { carContext.isAutomotive() }
                    )
                    .build()
            )
            .build()
    }

    /**
     * Asks for the background-location permission when an auto-start toggle
     * is enabled without it. Outside of automotive the user is told to
     * continue on the phone. A declined or cancelled request switches the
     * toggle off again.
     */
    private fun onAutoStartClicked(preferenceId: Int) {
        // With the permission already granted, the toggle keeps its new state and no dialog is
        // pushed.
        if (PermissionUtils.hasPermission(
                carContext,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        ) {
            return
        }
        val icon = carContext.getCarIcon(R.drawable.ic_settings_permissions)
        val title = getString(R.string.settings_auto_start_title)
        val message = getString(R.string.android_auto_autostart_permission_message)
        screenManager.push(
            DialogScreen(
                carContext,
                message,
                title,
                icon,
                DialogScreen.OnButtonClickListener(getString(R.string.grant_permissions)) {
                    // Outside automotive the permission request is answered on the phone, so the
                    // toast tells the driver to look there.
                    if (!carContext.isAutomotive())
                        carContext.showToast(R.string.toast_continue_on_phone)
                    // The dialog is popped before the request so this screen is on top when the
                    // result arrives and redraws.
                    screenManager.pop()
                    carContext.requestPermissions(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) { _, rejected ->
                        if (rejected.isNotEmpty()) {
                            // A rejection clears the toggle. A granted permission switches it
                            // on, as the resume after the pop may have cleared it.
                            PreferenceDelegate.putBoolean(preferenceId, false)
                        } else {
                            PreferenceDelegate.putBoolean(preferenceId, true)
                        }
                        // Redraws in both cases so the toggle row matches the stored preference.
                        invalidate()
                    }
                },
                DialogScreen.OnButtonClickListener(getString(R.string.cancel)) {
                    screenManager.pop()
                    // Cancel has the same effect as a rejection: without the permission the toggle
                    // must not stay on.
                    PreferenceDelegate.putBoolean(preferenceId, false)
                    invalidate()
                }
            )
        )
    }

    /**
     * This also catches a permission withdrawn elsewhere or a request left unanswered while the
     * screen was covered.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Reset any toggle whose feature requires the BACKGROUND_LOCATION
        // permission that the user hasn't granted.
        if (!PermissionUtils.hasPermission(
                carContext,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        ) {
            resetPreferencesIfActive(R.string.key_settings_android_auto_usb_start)
            resetPreferencesIfActive(R.string.key_settings_automotive_auto_start_on_boot)
        }
    }

    /**
     * Writes and redraws only when the stored flag is true. A resume with nothing to reset causes
     * no extra invalidate.
     */
    private fun resetPreferencesIfActive(key: Int, value: Boolean = false) {
        if (PreferenceDelegate.getBoolean(key)) {
            PreferenceDelegate.putBoolean(key, value)
            invalidate()
        }
    }
}
