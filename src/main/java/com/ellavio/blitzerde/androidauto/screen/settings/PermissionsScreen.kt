/*
 * Lists the app's permissions in two sections, required (location, notifications) and recommended
 * (background location, phone state, plus a row that opens settings). Each row's icon is computed
 * at build time from whether all of its permissions are granted. Tapping a row requests any
 * missing permissions, or opens the app's system settings if they are already granted. After a
 * request returns, the screen invalidates itself so the icons are recomputed. When not running on
 * Automotive, a toast points the user to the phone before a prompt or the settings open there.
 */
package com.ellavio.blitzerde.androidauto.screen.settings

import android.Manifest

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.SectionedItemList
import androidx.car.app.model.Template

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.backToRootAction
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.getString
import com.ellavio.blitzerde.androidauto.core.isAutomotive
import com.ellavio.blitzerde.androidauto.core.openAppSettings
import com.ellavio.blitzerde.androidauto.core.requestPermissionSafe
import com.ellavio.blitzerde.androidauto.core.showToast
import com.ellavio.blitzerde.shared.utils.PermissionUtils

class PermissionsScreen(carContext: CarContext) : Screen(carContext) {
  override fun onGetTemplate(): Template =
    ListTemplate.Builder()
      .setTitle(getString(R.string.settings_permissions_title))
      .setHeaderAction(Action.BACK)
      .setActionStrip(backToRootAction())
      .addSectionedList(createBasePermissionSection())
      .addSectionedList(createOptionalPermissionSection())
      .build()

  /**
   * Fine and coarse location share one row, so its icon and click treat the two as one group.
   */
  private fun createBasePermissionSection(): SectionedItemList =
    SectionedItemList.create(
      ItemList.Builder()
        .addItem(
          Row.Builder()
            .setTitle(
              getString(R.string.android_settings_permissions_location_title),
            )
            .setImage(
              getIcon(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
              )
            )
            .setOnClickListener {
              handleEntryClick(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
              )
            }
            .setBrowsable(true)
            .build()
        )
        .addItem(
          Row.Builder()
            .setTitle(getString(R.string.android_settings_permissions_notification_title))
            .setImage(getIcon(Manifest.permission.POST_NOTIFICATIONS))
            .setOnClickListener { handleEntryClick(Manifest.permission.POST_NOTIFICATIONS) }
            .setBrowsable(true)
            .build()
        )
        .build(),
      carContext.getString(R.string.android_settings_permissions_category_requried),
    )

  private fun createOptionalPermissionSection(): SectionedItemList {
    return SectionedItemList.create(
      ItemList.Builder()
        .addItem(
          Row.Builder()
            .setTitle(
              getString(R.string.android_settings_permissions_background_location_title),
            )
            .setImage(getIcon(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
            .setOnClickListener {
              handleEntryClick(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
            .setBrowsable(true)
            .build()
        )
        .addItem(
          Row.Builder()
            .setTitle(getString(R.string.android_settings_permissions_phone_state_title))
            .setImage(getIcon(Manifest.permission.READ_PHONE_STATE))
            .setOnClickListener { handleEntryClick(Manifest.permission.READ_PHONE_STATE) }
            .setBrowsable(true)
            .build()
        )
        .addItem(
          Row.Builder()
            .setTitle(getString(R.string.open_settings))
            .setOnClickListener {
              openSettings()
            }
            .setBrowsable(true)
            .build()
        )
        .build(),
      carContext.getString(R.string.android_settings_permissions_category_recommended),
    )
  }

  /**
   * Shows the granted icon only when every listed permission is held; for example, fine location
   * granted but coarse not yields the declined icon.
   */
  private fun getIcon(vararg permissions: String): CarIcon {
    val hasPermissions =
      permissions.all {
        PermissionUtils.hasPermission(
          context = carContext,
          permission = it,
        )
      }
    val iconRes =
      if (hasPermissions) {
        R.drawable.ic_android_android_permission_granted
      } else {
        R.drawable.ic_android_android_permission_declined
      }
    return carContext.getCarIcon(iconRes)
  }

  /**
   * Uses the same all-granted test as getIcon, so a row whose icon shows declined always triggers
   * a request.
   */
  private fun handleEntryClick(vararg permissions: String) {
    val hasPermissions =
      permissions.all {
        PermissionUtils.hasPermission(
          context = carContext,
          permission = it,
        )
      }
    if (!hasPermissions) {
      // When not running on Automotive, the permission prompt appears on the phone, so the user is
      // told to continue there.
      if (!carContext.isAutomotive()) {
        carContext.showToast(R.string.toast_continue_on_phone)
      }
      // All of the row's permissions are requested together; the listener ignores the first list
      // and acts only on the denied one.
      carContext.requestPermissionSafe(
        permissions = permissions.toList(),
        listener = { _, denied ->
          if (denied.isNotEmpty()) {
            // If any permission was refused, the app settings page is opened so the user can grant
            // it there.
            openSettings()
          }
          invalidate()
        },
      )
    } else {
      // With everything already granted, a tap leads to the settings page instead of another
      // request.
      openSettings()
    }
  }

  /**
   * Shared by the permission rows and the plain open-settings row, so the phone toast behaves the
   * same for both.
   */
  private fun openSettings() {
    if (!carContext.isAutomotive()) {
      carContext.showToast(R.string.toast_continue_on_phone)
    }
    carContext.openAppSettings()
  }
}
