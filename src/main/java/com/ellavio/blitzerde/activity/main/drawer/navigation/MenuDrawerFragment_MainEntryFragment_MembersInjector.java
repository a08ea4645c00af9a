/*
 * Fills the two injected fields of MenuDrawerFragment.MainEntryFragment: the
 * IsInfotainmentNewBatchVisibleUseCase and the InfotainmentFeatureHandler. create stores one
 * provider per field. injectMembers pulls a value from each provider and hands it to the matching
 * static inject method, which writes the field directly. Those fields must stay visible from this
 * package, because the static methods assign them without setters.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation;

import com.ellavio.blitzerde.feature.drivecast.ui.IsInfotainmentNewBatchVisibleUseCase;
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MenuDrawerFragment_MainEntryFragment_MembersInjector implements MembersInjector<MenuDrawerFragment.MainEntryFragment> {
  private final Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider;

  private final Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider;

  private MenuDrawerFragment_MainEntryFragment_MembersInjector(
      Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider,
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider) {
    this.isInfotainmentNewBatchVisibleUseCaseProvider = isInfotainmentNewBatchVisibleUseCaseProvider;
    this.infotainmentFeatureHandlerProvider = infotainmentFeatureHandlerProvider;
  }

  public static MembersInjector<MenuDrawerFragment.MainEntryFragment> create(
      Provider<IsInfotainmentNewBatchVisibleUseCase> isInfotainmentNewBatchVisibleUseCaseProvider,
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider) {
    return new MenuDrawerFragment_MainEntryFragment_MembersInjector(isInfotainmentNewBatchVisibleUseCaseProvider, infotainmentFeatureHandlerProvider);
  }

  @Override
  public void injectMembers(MenuDrawerFragment.MainEntryFragment instance) {
    // The use case is written first and then the handler. Each call asks the providers again, so
    // injecting the same fragment twice may replace both fields, depending on how the providers
    // are scoped.
    injectIsInfotainmentNewBatchVisibleUseCase(instance, isInfotainmentNewBatchVisibleUseCaseProvider.get());
    injectInfotainmentFeatureHandler(instance, infotainmentFeatureHandlerProvider.get());
  }

  public static void injectIsInfotainmentNewBatchVisibleUseCase(
      MenuDrawerFragment.MainEntryFragment instance,
      IsInfotainmentNewBatchVisibleUseCase isInfotainmentNewBatchVisibleUseCase) {
    // A plain field write with no null check, so whatever the caller passes is stored as given.
    // Tests can call this static method alone to set just this one field.
    instance.isInfotainmentNewBatchVisibleUseCase = isInfotainmentNewBatchVisibleUseCase;
  }

  public static void injectInfotainmentFeatureHandler(MenuDrawerFragment.MainEntryFragment instance,
      InfotainmentFeatureHandler infotainmentFeatureHandler) {
    instance.infotainmentFeatureHandler = infotainmentFeatureHandler;
  }
}
