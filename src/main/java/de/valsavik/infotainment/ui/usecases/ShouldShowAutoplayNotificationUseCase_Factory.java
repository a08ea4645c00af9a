/*
 * Supplies ShouldShowAutoplayNotificationUseCase objects to Dagger by pulling an
 * InfotainmentComponent from a stored provider and passing it to the use case's constructor.
 */
package de.valsavik.infotainment.ui.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class ShouldShowAutoplayNotificationUseCase_Factory implements Factory<ShouldShowAutoplayNotificationUseCase> {
    private final Provider<InfotainmentComponent> infotainmentComponentProvider;

    public ShouldShowAutoplayNotificationUseCase_Factory(
            Provider<InfotainmentComponent> infotainmentComponentProvider) {
        this.infotainmentComponentProvider = infotainmentComponentProvider;
    }

    @Override
    public ShouldShowAutoplayNotificationUseCase get() {
        // Each call resolves the provider again and builds a new use case, so whether two results
        // share one component depends on that provider's scoping.
        return newInstance(infotainmentComponentProvider.get());
    }

    public static ShouldShowAutoplayNotificationUseCase_Factory create(
            Provider<InfotainmentComponent> infotainmentComponentProvider) {
        return new ShouldShowAutoplayNotificationUseCase_Factory(infotainmentComponentProvider);
    }

    /**
     * Builds directly from an already resolved component, with no provider involved.
     */
    public static ShouldShowAutoplayNotificationUseCase newInstance(
            InfotainmentComponent infotainmentComponent) {
        return new ShouldShowAutoplayNotificationUseCase(infotainmentComponent);
    }
}
