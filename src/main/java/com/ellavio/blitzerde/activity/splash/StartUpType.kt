/*
 * The four launch modes that SplashActivity chooses between at startup.
 */
package com.ellavio.blitzerde.activity.splash

enum class StartUpType {
    SPLASH_SCREEN,
    MAIN_ACTIVITY,
    MINI_APP,
    BACKGROUND
}
