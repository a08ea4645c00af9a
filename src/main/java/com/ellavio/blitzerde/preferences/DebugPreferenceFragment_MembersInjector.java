/*
 * Populates five fields of a DebugPreferenceFragment that already exists: the BlitzerdeSdk, an
 * InstanceIdProvider, a FeatureActivationHandler, an InfotainmentComponent and a
 * RadioStreamPlayer. create stores one provider per field. injectMembers resolves them one by one
 * and writes each result through its own static inject method. Those static methods only assign,
 * so they can also be called on their own, for example to set a single field.
 */
package com.ellavio.blitzerde.preferences;

import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer;
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class DebugPreferenceFragment_MembersInjector implements MembersInjector<DebugPreferenceFragment> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  /**
   * Despite its name, this is a Dagger Provider that yields an InstanceIdProvider, not the
   * InstanceIdProvider itself.
   */
  private final Provider<InstanceIdProvider> instanceIdProvider;

  private final Provider<FeatureActivationHandler> featureActivationHandlerProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<RadioStreamPlayer> radioStreamPlayerProvider;

  private DebugPreferenceFragment_MembersInjector(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<InstanceIdProvider> instanceIdProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<RadioStreamPlayer> radioStreamPlayerProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.instanceIdProvider = instanceIdProvider;
    this.featureActivationHandlerProvider = featureActivationHandlerProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.radioStreamPlayerProvider = radioStreamPlayerProvider;
  }

  @Override
  public void injectMembers(DebugPreferenceFragment instance) {
    // Injection order is SDK, instance id, feature activation, infotainment, radio player. If a
    // provider throws partway, the fields before it are already set and those after it stay
    // untouched.
    injectBlitzerdeSdk(instance, blitzerdeSdkProvider.get());
    injectInstanceIdProvider(instance, instanceIdProvider.get());
    injectFeatureActivationHandler(instance, featureActivationHandlerProvider.get());
    injectInfotainmentComponent(instance, infotainmentComponentProvider.get());
    injectRadioStreamPlayer(instance, radioStreamPlayerProvider.get());
  }

  /**
   * Returns the MembersInjector interface type; the concrete class can only be built here because
   * its constructor is private.
   */
  public static MembersInjector<DebugPreferenceFragment> create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<InstanceIdProvider> instanceIdProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<RadioStreamPlayer> radioStreamPlayerProvider) {
    return new DebugPreferenceFragment_MembersInjector(blitzerdeSdkProvider, instanceIdProvider, featureActivationHandlerProvider, infotainmentComponentProvider, radioStreamPlayerProvider);
  }

  public static void injectBlitzerdeSdk(DebugPreferenceFragment instance,
      BlitzerdeSdk blitzerdeSdk) {
    // Direct assignment: each inject method sets one field and touches nothing else on the
    // fragment.
    instance.blitzerdeSdk = blitzerdeSdk;
  }

  public static void injectInstanceIdProvider(DebugPreferenceFragment instance,
      InstanceIdProvider instanceIdProvider) {
    instance.instanceIdProvider = instanceIdProvider;
  }

  public static void injectFeatureActivationHandler(DebugPreferenceFragment instance,
      FeatureActivationHandler featureActivationHandler) {
    instance.featureActivationHandler = featureActivationHandler;
  }

  public static void injectInfotainmentComponent(DebugPreferenceFragment instance,
      InfotainmentComponent infotainmentComponent) {
    instance.infotainmentComponent = infotainmentComponent;
  }

  public static void injectRadioStreamPlayer(DebugPreferenceFragment instance,
      RadioStreamPlayer radioStreamPlayer) {
    // Written last by injectMembers, so this field is set only once all four earlier providers
    // have resolved.
    instance.radioStreamPlayer = radioStreamPlayer;
  }
}
