/*
 * Builds ReportDrawerViewModel instances for Dagger, each from a Duration taken from
 * reportAutoCloseProvider when get() runs. newInstance holds the only constructor call, so get()
 * and direct callers both go through it.
 */
package net.ixdavel.blitzerde.activity.main.drawer.report;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.multiplatform.core.units.Duration;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportDrawerViewModel_Factory implements Factory<ReportDrawerViewModel> {
  private final Provider<Duration> reportAutoCloseProvider;

  public ReportDrawerViewModel_Factory(Provider<Duration> reportAutoCloseProvider) {
    this.reportAutoCloseProvider = reportAutoCloseProvider;
  }

  @Override
  public ReportDrawerViewModel get() {
    // Each get() constructs a fresh view model; nothing here caches it.
    return newInstance(reportAutoCloseProvider.get());
  }

  public static ReportDrawerViewModel_Factory create(
      Provider<Duration> reportAutoCloseProvider) {
    return new ReportDrawerViewModel_Factory(reportAutoCloseProvider);
  }

  public static ReportDrawerViewModel newInstance(Duration reportAutoCloseDuration) {
    return new ReportDrawerViewModel(reportAutoCloseDuration);
  }
}
