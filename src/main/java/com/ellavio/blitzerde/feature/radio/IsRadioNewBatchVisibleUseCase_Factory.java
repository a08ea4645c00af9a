/*
 * Supplies IsRadioNewBatchVisibleUseCase to Dagger through one shared factory object, which the
 * holder class creates the first time create reads INSTANCE; get and newInstance both call the
 * no-argument constructor, so each request yields a fresh use case.
 */
package com.ellavio.blitzerde.feature.radio;

import dagger.internal.Factory;

public final class IsRadioNewBatchVisibleUseCase_Factory implements Factory<IsRadioNewBatchVisibleUseCase> {
  @Override
  public IsRadioNewBatchVisibleUseCase get() {
    return newInstance();
  }

  public static IsRadioNewBatchVisibleUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IsRadioNewBatchVisibleUseCase newInstance() {
    return new IsRadioNewBatchVisibleUseCase();
  }

  private static final class InstanceHolder {
    static final IsRadioNewBatchVisibleUseCase_Factory INSTANCE = new IsRadioNewBatchVisibleUseCase_Factory();
  }
}
