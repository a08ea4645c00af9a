/*
 * Hands Dagger the Executor that BlitzerdeSdkModule provides, and needs no dependency beyond the
 * module itself.
 */
package com.ellavio.blitzerde.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.multiplatform.core.Executor;

public final class BlitzerdeSdkModule_ProvideExecutorFactory implements Factory<Executor> {
  private final BlitzerdeSdkModule module;

  public BlitzerdeSdkModule_ProvideExecutorFactory(BlitzerdeSdkModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideExecutor(module);
  }

  public static BlitzerdeSdkModule_ProvideExecutorFactory create(BlitzerdeSdkModule module) {
    return new BlitzerdeSdkModule_ProvideExecutorFactory(module);
  }

  public static Executor provideExecutor(BlitzerdeSdkModule instance) {
    // If provideExecutor returns null, checkNotNullFromProvides throws, so consumers never receive
    // a null Executor.
    return Preconditions.checkNotNullFromProvides(instance.provideExecutor());
  }
}
