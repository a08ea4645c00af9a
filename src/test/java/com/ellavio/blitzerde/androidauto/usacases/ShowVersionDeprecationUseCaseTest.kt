package com.ellavio.blitzerde.androidauto.usacases

import android.app.Application
import androidx.car.app.testing.TestCarContext
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The deprecation notice replaces the car app only after two days from the first check,
 * and only with a place to send the driver to (the app builds it without one).
 */
@RunWith(RobolectricTestRunner::class)
class ShowVersionDeprecationUseCaseTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val carContext = TestCarContext.createCarContext(app)

    @Test
    fun noticeShowsTwoDaysAfterTheFirstCheckWhenItHasATarget() {
        usePreferencesOf(app)
        val withTarget = ShowVersionDeprecationUseCase("https://play.google.com/store/apps/details?id=de.lordetor.plus")

        assertNull(withTarget(carContext))

        PreferenceDelegate.putNumber("key_first_validation_timestamp", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3))
        assertTrue(withTarget(carContext) is DeprecationScreen)
        assertNull(ShowVersionDeprecationUseCase()(carContext))
    }
}
