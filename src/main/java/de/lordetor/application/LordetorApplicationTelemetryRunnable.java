/*
 * Runnable that starts the application's telemetry controller, cast to SimpleTelemetryController,
 * and turns FCD off when starting is refused with a SecurityException.
 */
package de.lordetor.application;

import cloud.pace.sdk.utils.Environment;

import java.util.Objects;

import net.ixdavel.telemetry.SimpleTelemetryController;

public final class LordetorApplicationTelemetryRunnable implements Runnable {
    public final LordetorApplication application;

    public LordetorApplicationTelemetryRunnable(LordetorApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        LordetorApplication application = this.application;
        Environment environment = LordetorApplication.PACE_APP_KIT_ENVIRONMENT;
        // This throws before start is attempted if no application was passed in.
        Objects.requireNonNull(application);
        try {
            ((SimpleTelemetryController) application.telemetryController).start();
        } catch (SecurityException e) {
            // Only SecurityException is handled here; any other exception from start propagates to
            // whoever runs this runnable.
            application.stopFCD();
        }
    }
}
