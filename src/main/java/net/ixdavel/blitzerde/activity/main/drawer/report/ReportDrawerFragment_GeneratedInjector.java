/*
 * Declares the entry point a component implements to fill a ReportDrawerFragment's injected
 * fields.
 */
package net.ixdavel.blitzerde.activity.main.drawer.report;

public interface ReportDrawerFragment_GeneratedInjector {
  void injectReportDrawerFragment(ReportDrawerFragment reportDrawerFragment);
}
