/*
 * Maps each location provider choice to its localized display title from string resources.
 */
@file:JvmName("GeneralSettingsScreenKt")

package com.ellavio.blitzerde.androidauto.screen.settings

import android.content.Context
import com.ellavio.blitzerde.androidauto.R

/**
 * The when is exhaustive over the enum, so a new entry fails to compile until it gets a title.
 */
fun LocationProviderSelection.getTitle(context: Context): String = when (this) {
    LocationProviderSelection.PHONE -> context.getString(R.string.location_provider_phone)
    LocationProviderSelection.COMBINED -> context.getString(R.string.location_provider_combined)
    LocationProviderSelection.CAR -> context.getString(R.string.location_provider_car)
}
