/*
 * Supplies the module's IntentHandler with no inputs. get() forwards to provideIntentHandler,
 * which asks the module on each call and throws NullPointerException if the module returns null.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.blitzerde.intent.IntentHandler;

public final class BlitzerdeModule_ProvideIntentHandlerFactory implements Factory<IntentHandler> {
  private final BlitzerdeModule module;

  public BlitzerdeModule_ProvideIntentHandlerFactory(BlitzerdeModule module) {
    this.module = module;
  }

  @Override
  public IntentHandler get() {
    return provideIntentHandler(module);
  }

  public static BlitzerdeModule_ProvideIntentHandlerFactory create(BlitzerdeModule module) {
    return new BlitzerdeModule_ProvideIntentHandlerFactory(module);
  }

  public static IntentHandler provideIntentHandler(BlitzerdeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideIntentHandler());
  }
}
