/*
 * Sets up the base navigation camera with padding that pushes the followed position down the
 * screen. It also converts the Kotlin update interval, two seconds by default, with toGMDuration.
 */
package com.ellavio.blitzerde.shared.map.camera

import android.content.Context

import com.ellavio.blitzerde.shared.toGMDuration

import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.camera.BaseCameraComponent
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate
import net.ixdavel.multiplatform.navigation.ui.camera.padding.PaddingProvider
import net.ixdavel.multiplatform.navigation.ui.utils.WindowUtils

class CameraComponent(
    context: Context,
    navigationSdk: NavigationSdk,
    updateRate: Duration = 2.toDuration(DurationUnit.SECONDS),
) : BaseCameraComponent(
        navigationSdk,
        object : PaddingProvider {
            /**
             * The top padding is 60% of the screen height, read again on each call. For example,
             * 2000 px gives a top padding of 1200 px.
             */
            override fun getPadding(): CameraUpdate.Padding =
                CameraUpdate.Padding(
                    top = (WindowUtils.getScreenHeight(context) * 0.6).roundToInt(),
                )
        },
        updateRate.toGMDuration(),
    )
