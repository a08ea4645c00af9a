/*
 * Supplies the module's Executor with no further inputs. get() forwards to provideExecutor, which
 * asks BlitzerdeModule on each call and throws NullPointerException rather than return null.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.multiplatform.core.Executor;

public final class BlitzerdeModule_ProvideExecutorFactory implements Factory<Executor> {
  private final BlitzerdeModule module;

  public BlitzerdeModule_ProvideExecutorFactory(BlitzerdeModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideExecutor(module);
  }

  public static BlitzerdeModule_ProvideExecutorFactory create(BlitzerdeModule module) {
    return new BlitzerdeModule_ProvideExecutorFactory(module);
  }

  public static Executor provideExecutor(BlitzerdeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideExecutor());
  }
}
