/*
 * Supplies app, environment and session values that the gRPC request builders copy into outgoing
 * app-info messages.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import java.util.Locale

interface GrpcConfig {
  val applicationId: String
  val versionCode: Int
  val versionName: String?
  val firstAppStart: Boolean
  val appKey: String?
  val appInBackground: Boolean
  val debugSettingsEnabled: Boolean
  val carSessionActive: Boolean
  val locale: Locale
}
