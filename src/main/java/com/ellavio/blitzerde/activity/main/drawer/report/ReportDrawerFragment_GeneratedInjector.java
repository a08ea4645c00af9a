/*
 * Declares the one method through which an injecting component fills a ReportDrawerFragment's
 * injected members.
 */
package com.ellavio.blitzerde.activity.main.drawer.report;

public interface ReportDrawerFragment_GeneratedInjector {
  void injectReportDrawerFragment(ReportDrawerFragment reportDrawerFragment);
}
