package net.ixdavel.telemetry.communication.grpc

import java.io.IOException

/**
 * Thrown when a probe is sent after the sender was disconnected; sending is not retried then.
 */
class ClientShutdownException : IOException("Probe sender has been shut down")
