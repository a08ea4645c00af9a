/*
 * Supplies the class-name key from KeyModule as a Provider, sharing one stateless factory
 * instance. Both get and the static provide call KeyModule.provide and reject a null result with a
 * NullPointerException.
 */
package net.ixdavel.blitzerde.views.classic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClassicViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ClassicViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ClassicViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class loads only on the first call to create, so the single instance is built
   * lazily and once, under the JVM's class initialisation.
   */
  private static final class InstanceHolder {
    private static final ClassicViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassicViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
