/*
 * Injects a RatingFragment's queryParamProvider and measurementInfoAttachmentProvider fields. The
 * constructor, or create, keeps one provider per field. injectMembers fetches a value from each,
 * the query parameter provider first, and passes it to the matching static setter, which assigns
 * the field directly.
 */
package net.ixdavel.blitzerde.rating;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.MeasurementInfoAttachmentProvider;
import net.ixdavel.blitzerde.activity.webview.QueryParamProvider;

public final class RatingFragment_MembersInjector implements
    MembersInjector<RatingFragment> {
  private final Provider<QueryParamProvider> queryParamProvider;

  private final Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider;

  public RatingFragment_MembersInjector(Provider<QueryParamProvider> queryParamProvider,
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    this.queryParamProvider = queryParamProvider;
    this.measurementInfoAttachmentProvider = measurementInfoAttachmentProvider;
  }

  /**
   * Returns a new injector and does no caching, so each call yields a distinct instance.
   */
  public static MembersInjector<RatingFragment> create(
      Provider<QueryParamProvider> queryParamProvider,
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    return new RatingFragment_MembersInjector(queryParamProvider, measurementInfoAttachmentProvider);
  }

  @Override
  public void injectMembers(RatingFragment instance) {
    injectQueryParamProvider(instance, queryParamProvider.get());
    // This runs only after the first field is set, so if this get() fails the fragment is left
    // partly injected.
    injectMeasurementInfoAttachmentProvider(instance, measurementInfoAttachmentProvider.get());
  }

  public static void injectQueryParamProvider(RatingFragment instance,
      QueryParamProvider queryParamProvider) {
    instance.queryParamProvider = queryParamProvider;
  }

  public static void injectMeasurementInfoAttachmentProvider(RatingFragment instance,
      MeasurementInfoAttachmentProvider measurementInfoAttachmentProvider) {
    instance.measurementInfoAttachmentProvider = measurementInfoAttachmentProvider;
  }
}
