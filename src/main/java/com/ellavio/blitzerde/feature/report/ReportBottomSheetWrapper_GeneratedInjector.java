/*
 * Declares the method through which Hilt injects dependencies into a ReportBottomSheetWrapper.
 */
package com.ellavio.blitzerde.feature.report;

public interface ReportBottomSheetWrapper_GeneratedInjector {
  void injectReportBottomSheetWrapper(ReportBottomSheetWrapper reportBottomSheetWrapper);
}
