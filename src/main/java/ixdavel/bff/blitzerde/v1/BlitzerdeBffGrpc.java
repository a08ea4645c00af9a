/*
 * Defines the client and server plumbing for a gRPC service with nine remote methods, eight unary
 * and one bidirectional stream (Update), all exchanging protobuf-lite messages from Blitzerde.
 * Each method has a lazily built MethodDescriptor that fixes its call type, its wire name under
 * SERVICE_NAME and the marshallers that turn messages into bytes, and every part below shares
 * these descriptors. Clients get one of three stubs (callback, blocking or future style) from a
 * Channel, and each stub call opens a fresh ClientCall from the matching descriptor. On the
 * server, a subclass of BlitzerdeBffImplBase overrides the methods it serves, and bindService
 * pairs each descriptor with a MethodHandlers whose integer id routes an incoming call back to the
 * right override. One class monitor guards every lazy field, so getServiceDescriptor can call the
 * per-method getters while holding it.
 */
package ixdavel.bff.blitzerde.v1;

import io.grpc.MethodDescriptor;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;

/**
 * Holds only static members: the descriptor caches and their getters, the stub factories, the
 * server base class, the three stub classes and the dispatch ids.
 */
public final class BlitzerdeBffGrpc {

    /**
     * This must equal the service part of every full method name built below. ServiceDescriptor
     * checks each added method against this name and throws IllegalArgumentException on a mismatch
     * or a duplicate method name. Peers address a call as "<SERVICE_NAME>/<Method>", for example
     * "ixdavel.bff.blitzerde.v1.BlitzerdeBff/Connect", so renaming the service or a method on
     * one side only breaks calls between them.
     */
    public static final String SERVICE_NAME = "ixdavel.bff.blitzerde.v1.BlitzerdeBff";

    /**
     * Cache for the Connect descriptor, null until getConnectMethod() first runs. It is volatile
     * so that a thread reading it outside the lock sees the descriptor only after the write that
     * stored it, which the double-checked getter below relies on.
     */
    private static volatile io.grpc.MethodDescriptor<Blitzerde.ConnectRequest,
            Blitzerde.ConnectResponse> getConnectMethod;

    /**
     * Returns the one Connect descriptor, building it on first use with double-checked locking: a
     * lock-free read serves every call after the first, and only threads that find the field null
     * contend for the class monitor. The stubs, the server binding and getServiceDescriptor all
     * reach the descriptor through this getter, so they share one instance.
     */
    public static io.grpc.MethodDescriptor<Blitzerde.ConnectRequest,
            Blitzerde.ConnectResponse> getConnectMethod() {
        // The local copy lets the common path read the volatile field once and return that value,
        // rather than reading it again after the check.
        io.grpc.MethodDescriptor<Blitzerde.ConnectRequest, Blitzerde.ConnectResponse> getConnectMethod;
        // Fast path: after the first build this read is non-null and no lock is taken.
        if ((getConnectMethod = BlitzerdeBffGrpc.getConnectMethod) == null) {
            // Locks the class object, the same monitor used by every other descriptor getter and
            // by getServiceDescriptor; the monitor is reentrant, so getServiceDescriptor can call
            // this getter while it already holds it.
            synchronized (BlitzerdeBffGrpc.class) {
                // Checked again under the lock because another thread may have built and stored
                // the descriptor while this one waited; without this check a second descriptor
                // would be built and would replace the one earlier callers already hold.
                if ((getConnectMethod = BlitzerdeBffGrpc.getConnectMethod) == null) {
                    // Builds a UNARY descriptor whose full name is the service name, a slash and
                    // Connect. It marks the method as eligible for sampling into local tracing and
                    // takes marshallers made from the default instances, which parse incoming
                    // bytes with that message type's parser. Assigning the field and the local in
                    // one statement publishes the finished descriptor and keeps the local for the
                    // return.
                    BlitzerdeBffGrpc.getConnectMethod = getConnectMethod =
                            io.grpc.MethodDescriptor.<Blitzerde.ConnectRequest, Blitzerde.ConnectResponse>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "ixdavel.bff.blitzerde.v1.BlitzerdeBff", "Connect"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.ConnectRequest.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.ConnectResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        // Returns the local rather than re-reading the field, so the caller gets the value that
        // was checked or built here.
        return getConnectMethod;
    }

    /**
     * Cache for the Update descriptor, filled on the first call of getUpdateMethod() under the
     * same locking scheme as the Connect cache.
     */
    private static volatile io.grpc.MethodDescriptor<Blitzerde.UpdateRequest,
            Blitzerde.UpdateResponse> getUpdateMethod;

    /**
     * Same once-only construction as getConnectMethod(); what differs is the call type, since
     * Update is the one bidirectional streaming method and both sides may send any number of
     * messages.
     */
    public static io.grpc.MethodDescriptor<Blitzerde.UpdateRequest,
            Blitzerde.UpdateResponse> getUpdateMethod() {
        io.grpc.MethodDescriptor<Blitzerde.UpdateRequest, Blitzerde.UpdateResponse> getUpdateMethod;
        if ((getUpdateMethod = BlitzerdeBffGrpc.getUpdateMethod) == null) {
            synchronized (BlitzerdeBffGrpc.class) {
                if ((getUpdateMethod = BlitzerdeBffGrpc.getUpdateMethod) == null) {
                    // BIDI_STREAMING must agree with how the method is used elsewhere: the server
                    // binds it with asyncBidiStreamingCall and the async stub opens it with
                    // asyncBidiStreamingCall, while the blocking and future stubs leave it out
                    // because they cover unary calls only.
                    BlitzerdeBffGrpc.getUpdateMethod = getUpdateMethod =
                            io.grpc.MethodDescriptor.<Blitzerde.UpdateRequest, Blitzerde.UpdateResponse>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "ixdavel.bff.blitzerde.v1.BlitzerdeBff", "Update"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.UpdateRequest.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.UpdateResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getUpdateMethod;
    }

    /**
     * Cache for the ReportWarning descriptor; its response type is Warning itself rather than a
     * separate response message.
     */
    private static volatile io.grpc.MethodDescriptor<Blitzerde.ReportWarningRequest,
            Blitzerde.Warning> getReportWarningMethod;

    /**
     * Builds the ReportWarning descriptor once, as getConnectMethod() does; the response
     * marshaller comes from Warning's default instance, so a reply to this method must be a
     * Warning message.
     */
    public static io.grpc.MethodDescriptor<Blitzerde.ReportWarningRequest,
            Blitzerde.Warning> getReportWarningMethod() {
        io.grpc.MethodDescriptor<Blitzerde.ReportWarningRequest, Blitzerde.Warning> getReportWarningMethod;
        if ((getReportWarningMethod = BlitzerdeBffGrpc.getReportWarningMethod) == null) {
            synchronized (BlitzerdeBffGrpc.class) {
                if ((getReportWarningMethod = BlitzerdeBffGrpc.getReportWarningMethod) == null) {
                    BlitzerdeBffGrpc.getReportWarningMethod = getReportWarningMethod =
                            io.grpc.MethodDescriptor.<Blitzerde.ReportWarningRequest, Blitzerde.Warning>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "ixdavel.bff.blitzerde.v1.BlitzerdeBff", "ReportWarning"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.ReportWarningRequest.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.Warning.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getReportWarningMethod;
    }

    /**
     * Cache for the ConfirmWarning descriptor, filled lazily by the getter below.
     */
    private static volatile io.grpc.MethodDescriptor<Blitzerde.ConfirmWarningRequest,
            Blitzerde.ConfirmWarningResponse> getConfirmWarningMethod;

    /**
     * Builds the ConfirmWarning descriptor once under the class monitor; its full name is the
     * service name followed by /ConfirmWarning.
     */
    public static io.grpc.MethodDescriptor<Blitzerde.ConfirmWarningRequest,
            Blitzerde.ConfirmWarningResponse> getConfirmWarningMethod() {
        io.grpc.MethodDescriptor<Blitzerde.ConfirmWarningRequest, Blitzerde.ConfirmWarningResponse> getConfirmWarningMethod;
        if ((getConfirmWarningMethod = BlitzerdeBffGrpc.getConfirmWarningMethod) == null) {
            synchronized (BlitzerdeBffGrpc.class) {
                if ((getConfirmWarningMethod = BlitzerdeBffGrpc.getConfirmWarningMethod) == null) {
                    BlitzerdeBffGrpc.getConfirmWarningMethod = getConfirmWarningMethod =
                            io.grpc.MethodDescriptor.<Blitzerde.ConfirmWarningRequest, Blitzerde.ConfirmWarningResponse>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "ixdavel.bff.blitzerde.v1.BlitzerdeBff", "ConfirmWarning"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.ConfirmWarningRequest.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.ConfirmWarningResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getConfirmWarningMethod;
    }

    /**
     * Cache for the GeocodingAutocomplete descriptor; its messages are AutocompleteRequest and
     * AutocompleteResponse, whose names differ from the method name.
     */
    private static volatile io.grpc.MethodDescriptor<Blitzerde.AutocompleteRequest,
            Blitzerde.AutocompleteResponse> getGeocodingAutocompleteMethod;

    /**
     * The full method name comes from the literal GeocodingAutocomplete, not from the message type
     * names, so peers must call the method by exactly that name.
     */
    public static io.grpc.MethodDescriptor<Blitzerde.AutocompleteRequest,
            Blitzerde.AutocompleteResponse> getGeocodingAutocompleteMethod() {
        io.grpc.MethodDescriptor<Blitzerde.AutocompleteRequest, Blitzerde.AutocompleteResponse> getGeocodingAutocompleteMethod;
        if ((getGeocodingAutocompleteMethod = BlitzerdeBffGrpc.getGeocodingAutocompleteMethod) == null) {
            synchronized (BlitzerdeBffGrpc.class) {
                if ((getGeocodingAutocompleteMethod = BlitzerdeBffGrpc.getGeocodingAutocompleteMethod) == null) {
                    BlitzerdeBffGrpc.getGeocodingAutocompleteMethod = getGeocodingAutocompleteMethod =
                            io.grpc.MethodDescriptor.<Blitzerde.AutocompleteRequest, Blitzerde.AutocompleteResponse>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "ixdavel.bff.blitzerde.v1.BlitzerdeBff", "GeocodingAutocomplete"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.AutocompleteRequest.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.AutocompleteResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getGeocodingAutocompleteMethod;
    }

    /**
     * Cache for the Log descriptor, filled on first use.
     */
    private static volatile io.grpc.MethodDescriptor<Blitzerde.LogRequest,
            Blitzerde.LogResponse> getLogMethod;

    /**
     * Builds the unary Log descriptor once; tracing the builder gives the full name
     * ixdavel.bff.blitzerde.v1.BlitzerdeBff/Log.
     */
    public static io.grpc.MethodDescriptor<Blitzerde.LogRequest,
            Blitzerde.LogResponse> getLogMethod() {
        io.grpc.MethodDescriptor<Blitzerde.LogRequest, Blitzerde.LogResponse> getLogMethod;
        if ((getLogMethod = BlitzerdeBffGrpc.getLogMethod) == null) {
            synchronized (BlitzerdeBffGrpc.class) {
                if ((getLogMethod = BlitzerdeBffGrpc.getLogMethod) == null) {
                    BlitzerdeBffGrpc.getLogMethod = getLogMethod =
                            io.grpc.MethodDescriptor.<Blitzerde.LogRequest, Blitzerde.LogResponse>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "ixdavel.bff.blitzerde.v1.BlitzerdeBff", "Log"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.LogRequest.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.LogResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getLogMethod;
    }

    /**
     * Cache for the GetRoute descriptor; the getter name repeats the get prefix because the method
     * itself is called GetRoute.
     */
    private static volatile io.grpc.MethodDescriptor<Blitzerde.RouteRequest,
            Blitzerde.RouteResponse> getGetRouteMethod;

    /**
     * Builds the GetRoute descriptor once with RouteRequest and RouteResponse marshallers; its
     * full name traces to ixdavel.bff.blitzerde.v1.BlitzerdeBff/GetRoute.
     */
    public static io.grpc.MethodDescriptor<Blitzerde.RouteRequest,
            Blitzerde.RouteResponse> getGetRouteMethod() {
        io.grpc.MethodDescriptor<Blitzerde.RouteRequest, Blitzerde.RouteResponse> getGetRouteMethod;
        if ((getGetRouteMethod = BlitzerdeBffGrpc.getGetRouteMethod) == null) {
            synchronized (BlitzerdeBffGrpc.class) {
                if ((getGetRouteMethod = BlitzerdeBffGrpc.getGetRouteMethod) == null) {
                    BlitzerdeBffGrpc.getGetRouteMethod = getGetRouteMethod =
                            io.grpc.MethodDescriptor.<Blitzerde.RouteRequest, Blitzerde.RouteResponse>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "ixdavel.bff.blitzerde.v1.BlitzerdeBff", "GetRoute"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.RouteRequest.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.RouteResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getGetRouteMethod;
    }

    /**
     * Cache for the ExpireSession descriptor, filled on first use.
     */
    private static volatile io.grpc.MethodDescriptor<Blitzerde.ExpireSessionRequest,
            Blitzerde.ExpireSessionResponse> getExpireSessionMethod;

    /**
     * Builds the unary ExpireSession descriptor once, with the same locking and tracing settings
     * as the other methods.
     */
    public static io.grpc.MethodDescriptor<Blitzerde.ExpireSessionRequest,
            Blitzerde.ExpireSessionResponse> getExpireSessionMethod() {
        io.grpc.MethodDescriptor<Blitzerde.ExpireSessionRequest, Blitzerde.ExpireSessionResponse> getExpireSessionMethod;
        if ((getExpireSessionMethod = BlitzerdeBffGrpc.getExpireSessionMethod) == null) {
            synchronized (BlitzerdeBffGrpc.class) {
                if ((getExpireSessionMethod = BlitzerdeBffGrpc.getExpireSessionMethod) == null) {
                    BlitzerdeBffGrpc.getExpireSessionMethod = getExpireSessionMethod =
                            io.grpc.MethodDescriptor.<Blitzerde.ExpireSessionRequest, Blitzerde.ExpireSessionResponse>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "ixdavel.bff.blitzerde.v1.BlitzerdeBff", "ExpireSession"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.ExpireSessionRequest.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.ExpireSessionResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getExpireSessionMethod;
    }

    /**
     * Cache for the MetricsCounterIncrease descriptor, filled on first use.
     */
    private static volatile io.grpc.MethodDescriptor<Blitzerde.MetricsCounterIncreaseRequest,
            Blitzerde.MetricsCounterIncreaseResponse> getMetricsCounterIncreaseMethod;

    /**
     * Builds the unary MetricsCounterIncrease descriptor once; it is the last method
     * getServiceDescriptor adds.
     */
    public static io.grpc.MethodDescriptor<Blitzerde.MetricsCounterIncreaseRequest,
            Blitzerde.MetricsCounterIncreaseResponse> getMetricsCounterIncreaseMethod() {
        io.grpc.MethodDescriptor<Blitzerde.MetricsCounterIncreaseRequest, Blitzerde.MetricsCounterIncreaseResponse> getMetricsCounterIncreaseMethod;
        if ((getMetricsCounterIncreaseMethod = BlitzerdeBffGrpc.getMetricsCounterIncreaseMethod) == null) {
            synchronized (BlitzerdeBffGrpc.class) {
                if ((getMetricsCounterIncreaseMethod = BlitzerdeBffGrpc.getMetricsCounterIncreaseMethod) == null) {
                    BlitzerdeBffGrpc.getMetricsCounterIncreaseMethod = getMetricsCounterIncreaseMethod =
                            io.grpc.MethodDescriptor.<Blitzerde.MetricsCounterIncreaseRequest, Blitzerde.MetricsCounterIncreaseResponse>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "ixdavel.bff.blitzerde.v1.BlitzerdeBff", "MetricsCounterIncrease"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.MetricsCounterIncreaseRequest.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            Blitzerde.MetricsCounterIncreaseResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getMetricsCounterIncreaseMethod;
    }

    /**
     * Creates a new async stub that supports all call types for the service
     */
    public static BlitzerdeBffStub newStub(io.grpc.Channel channel) {
        // Hands a factory to AbstractStub.newStub, which calls it with the channel and default
        // call options; the factory reaches the private constructor, so code outside this class
        // gets stubs only through these methods.
        return BlitzerdeBffStub.newStub(
                new io.grpc.stub.AbstractStub.StubFactory<BlitzerdeBffStub>() {
                    @java.lang.Override
                    public BlitzerdeBffStub newStub(io.grpc.Channel channel,
                                                    io.grpc.CallOptions callOptions) {
                        // The new stub carries just the channel and call options, so one stub can
                        // be reused for many calls.
                        return new BlitzerdeBffStub(channel, callOptions);
                    }
                }, channel);
    }

    /**
     * Creates a new blocking-style stub that supports unary and streaming output calls
     * on the service
     */
    public static BlitzerdeBffBlockingStub newBlockingStub(
            io.grpc.Channel channel) {
        // Same factory pattern as newStub; the blocking stub exposes the eight unary methods only,
        // so Update has to go through the async stub.
        return BlitzerdeBffBlockingStub.newStub(
                new io.grpc.stub.AbstractStub.StubFactory<BlitzerdeBffBlockingStub>() {
                    @java.lang.Override
                    public BlitzerdeBffBlockingStub newStub(io.grpc.Channel channel,
                                                            io.grpc.CallOptions callOptions) {
                        return new BlitzerdeBffBlockingStub(channel, callOptions);
                    }
                }, channel);
    }

    /**
     * Creates a new ListenableFuture-style stub that supports unary calls on the service
     */
    public static BlitzerdeBffFutureStub newFutureStub(
            io.grpc.Channel channel) {
        // Same factory pattern; the future stub also covers only the eight unary methods and
        // returns a ListenableFuture for each.
        return BlitzerdeBffFutureStub.newStub(
                new io.grpc.stub.AbstractStub.StubFactory<BlitzerdeBffFutureStub>() {
                    @java.lang.Override
                    public BlitzerdeBffFutureStub newStub(io.grpc.Channel channel,
                                                          io.grpc.CallOptions callOptions) {
                        return new BlitzerdeBffFutureStub(channel, callOptions);
                    }
                }, channel);
    }

    /**
     * Cache for the service descriptor that lists all nine methods; null until
     * getServiceDescriptor() first runs.
     */
    private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

    /**
     * Returns the one service descriptor, built lazily with the same double-checked locking as the
     * method getters; bindService checks its handlers against it.
     */
    public static io.grpc.ServiceDescriptor getServiceDescriptor() {
        io.grpc.ServiceDescriptor result = serviceDescriptor;
        // Null only before the first build; afterwards every call returns the cached value without
        // locking.
        if (result == null) {
            synchronized (BlitzerdeBffGrpc.class) {
                // Re-read under the lock for the same reason as in the method getters: another
                // thread may have finished the build while this one waited.
                result = serviceDescriptor;
                if (result == null) {
                    // The per-method getters run while this thread holds the class monitor, and
                    // because the monitor is reentrant they enter their own synchronized blocks
                    // without blocking. A new RPC must be added here as well as in bindService, or
                    // the build in bindService rejects the handler that has no descriptor entry.
                    serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
                            .addMethod(getConnectMethod())
                            .addMethod(getUpdateMethod())
                            .addMethod(getReportWarningMethod())
                            .addMethod(getConfirmWarningMethod())
                            .addMethod(getGeocodingAutocompleteMethod())
                            .addMethod(getLogMethod())
                            .addMethod(getGetRouteMethod())
                            .addMethod(getExpireSessionMethod())
                            .addMethod(getMetricsCounterIncreaseMethod())
                            .build();
                }
            }
        }
        // Returns the local, which holds the published descriptor whichever branch ran.
        return result;
    }

    /**
     * Base class for a server implementation: a subclass overrides the methods it serves, and
     * every method left alone answers with an UNIMPLEMENTED status, so the service can be bound
     * even when only some methods are written.
     */
    public static abstract class BlitzerdeBffImplBase implements io.grpc.BindableService {

        public void connect(Blitzerde.ConnectRequest request,
                            io.grpc.stub.StreamObserver<Blitzerde.ConnectResponse> responseObserver) {
            // Sends an UNIMPLEMENTED error for Connect to the observer; an override must instead
            // call onNext once and then onCompleted, or call onError, to finish the unary call.
            ServerCalls.asyncUnimplementedUnaryCall(getConnectMethod(), responseObserver);
        }

        /**
         * The streaming form returns the observer that will receive the client's UpdateRequest
         * messages, while replies go out through responseObserver.
         */
        public io.grpc.stub.StreamObserver<Blitzerde.UpdateRequest> update(
                io.grpc.stub.StreamObserver<Blitzerde.UpdateResponse> responseObserver) {
            // By default fails the call with UNIMPLEMENTED and returns an observer that discards
            // whatever the client still sends.
            return ServerCalls.asyncUnimplementedStreamingCall(getUpdateMethod(), responseObserver);
        }

        public void reportWarning(Blitzerde.ReportWarningRequest request,
                                  io.grpc.stub.StreamObserver<Blitzerde.Warning> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getReportWarningMethod(), responseObserver);
        }

        public void confirmWarning(Blitzerde.ConfirmWarningRequest request,
                                   io.grpc.stub.StreamObserver<Blitzerde.ConfirmWarningResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getConfirmWarningMethod(), responseObserver);
        }

        public void geocodingAutocomplete(Blitzerde.AutocompleteRequest request,
                                          io.grpc.stub.StreamObserver<Blitzerde.AutocompleteResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGeocodingAutocompleteMethod(), responseObserver);
        }

        public void log(Blitzerde.LogRequest request,
                        io.grpc.stub.StreamObserver<Blitzerde.LogResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getLogMethod(), responseObserver);
        }

        public void getRoute(Blitzerde.RouteRequest request,
                             io.grpc.stub.StreamObserver<Blitzerde.RouteResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getGetRouteMethod(), responseObserver);
        }

        public void expireSession(Blitzerde.ExpireSessionRequest request,
                                  io.grpc.stub.StreamObserver<Blitzerde.ExpireSessionResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getExpireSessionMethod(), responseObserver);
        }

        public void metricsCounterIncrease(Blitzerde.MetricsCounterIncreaseRequest request,
                                           io.grpc.stub.StreamObserver<Blitzerde.MetricsCounterIncreaseResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getMetricsCounterIncreaseMethod(), responseObserver);
        }

        /**
         * Final so that subclasses cannot change how descriptors are paired with handlers; a
         * server calls it when this service is added to it.
         */
        @Override
        public final io.grpc.ServerServiceDefinition bindService() {
            // Each entry pairs a descriptor getter with a MethodHandlers carrying the matching id.
            // Update uses asyncBidiStreamingCall, which calls the handler's observer-returning
            // invoke, and the other eight use asyncUnaryCall, which calls invoke with the request.
            // build() then checks the entries against getServiceDescriptor() and throws
            // IllegalStateException if a descriptor method has no handler or a handler has no
            // descriptor entry. A getter paired with the wrong id would route calls to the wrong
            // override and fail on the request cast.
            return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
                    .addMethod(
                            getConnectMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Blitzerde.ConnectRequest,
                                            Blitzerde.ConnectResponse>(
                                            this, METHODID_CONNECT)))
                    .addMethod(
                            getUpdateMethod(),
                            ServerCalls.asyncBidiStreamingCall(
                                    new MethodHandlers<
                                            Blitzerde.UpdateRequest,
                                            Blitzerde.UpdateResponse>(
                                            this, METHODID_UPDATE)))
                    .addMethod(
                            getReportWarningMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Blitzerde.ReportWarningRequest,
                                            Blitzerde.Warning>(
                                            this, METHODID_REPORT_WARNING)))
                    .addMethod(
                            getConfirmWarningMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Blitzerde.ConfirmWarningRequest,
                                            Blitzerde.ConfirmWarningResponse>(
                                            this, METHODID_CONFIRM_WARNING)))
                    .addMethod(
                            getGeocodingAutocompleteMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Blitzerde.AutocompleteRequest,
                                            Blitzerde.AutocompleteResponse>(
                                            this, METHODID_GEOCODING_AUTOCOMPLETE)))
                    .addMethod(
                            getLogMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Blitzerde.LogRequest,
                                            Blitzerde.LogResponse>(
                                            this, METHODID_LOG)))
                    .addMethod(
                            getGetRouteMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Blitzerde.RouteRequest,
                                            Blitzerde.RouteResponse>(
                                            this, METHODID_GET_ROUTE)))
                    .addMethod(
                            getExpireSessionMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Blitzerde.ExpireSessionRequest,
                                            Blitzerde.ExpireSessionResponse>(
                                            this, METHODID_EXPIRE_SESSION)))
                    .addMethod(
                            getMetricsCounterIncreaseMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            Blitzerde.MetricsCounterIncreaseRequest,
                                            Blitzerde.MetricsCounterIncreaseResponse>(
                                            this, METHODID_METRICS_COUNTER_INCREASE)))
                    .build();
        }
    }

    /**
     * Callback-style client: every method starts its call at once and reports the outcome through
     * the given observer, without blocking the caller.
     */
    public static final class BlitzerdeBffStub extends io.grpc.stub.AbstractAsyncStub<BlitzerdeBffStub> {
        /**
         * Private, so instances come only from newStub() or from build() below.
         */
        private BlitzerdeBffStub(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this from its with-methods, such as withDeadline, to return a copy
         * carrying changed call options; the original stub keeps its own options.
         */
        @java.lang.Override
        protected BlitzerdeBffStub build(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new BlitzerdeBffStub(channel, callOptions);
        }

        public void connect(Blitzerde.ConnectRequest request,
                            io.grpc.stub.StreamObserver<Blitzerde.ConnectResponse> responseObserver) {
            // Opens a new ClientCall with this stub's current options, sends the one request and
            // half-closes; the single response or the error arrives on responseObserver, possibly
            // on another thread.
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getConnectMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Starts the bidirectional Update call and returns the observer for outgoing requests.
         */
        public io.grpc.stub.StreamObserver<Blitzerde.UpdateRequest> update(
                io.grpc.stub.StreamObserver<Blitzerde.UpdateResponse> responseObserver) {
            // The caller sends each UpdateRequest through the returned observer's onNext and ends
            // its side with onCompleted or onError; responses keep arriving on responseObserver
            // for as long as the server sends them.
            return ClientCalls.asyncBidiStreamingCall(
                    getChannel().newCall(getUpdateMethod(), getCallOptions()), responseObserver);
        }

        public void reportWarning(Blitzerde.ReportWarningRequest request,
                                  io.grpc.stub.StreamObserver<Blitzerde.Warning> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getReportWarningMethod(), getCallOptions()), request, responseObserver);
        }

        public void confirmWarning(Blitzerde.ConfirmWarningRequest request,
                                   io.grpc.stub.StreamObserver<Blitzerde.ConfirmWarningResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getConfirmWarningMethod(), getCallOptions()), request, responseObserver);
        }

        public void geocodingAutocomplete(Blitzerde.AutocompleteRequest request,
                                          io.grpc.stub.StreamObserver<Blitzerde.AutocompleteResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGeocodingAutocompleteMethod(), getCallOptions()), request, responseObserver);
        }

        public void log(Blitzerde.LogRequest request,
                        io.grpc.stub.StreamObserver<Blitzerde.LogResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getLogMethod(), getCallOptions()), request, responseObserver);
        }

        public void getRoute(Blitzerde.RouteRequest request,
                             io.grpc.stub.StreamObserver<Blitzerde.RouteResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getGetRouteMethod(), getCallOptions()), request, responseObserver);
        }

        public void expireSession(Blitzerde.ExpireSessionRequest request,
                                  io.grpc.stub.StreamObserver<Blitzerde.ExpireSessionResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getExpireSessionMethod(), getCallOptions()), request, responseObserver);
        }

        public void metricsCounterIncrease(Blitzerde.MetricsCounterIncreaseRequest request,
                                           io.grpc.stub.StreamObserver<Blitzerde.MetricsCounterIncreaseResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getMetricsCounterIncreaseMethod(), getCallOptions()), request, responseObserver);
        }
    }

    /**
     * Blocking client: each method waits on the calling thread until the reply or the failure
     * arrives.
     */
    public static final class BlitzerdeBffBlockingStub extends io.grpc.stub.AbstractBlockingStub<BlitzerdeBffBlockingStub> {
        private BlitzerdeBffBlockingStub(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Used by AbstractStub's with-methods to copy this stub with new call options.
         */
        @java.lang.Override
        protected BlitzerdeBffBlockingStub build(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new BlitzerdeBffBlockingStub(channel, callOptions);
        }

        public Blitzerde.ConnectResponse connect(Blitzerde.ConnectRequest request) {
            // Returns the single ConnectResponse; a failed call surfaces as a
            // StatusRuntimeException thrown here rather than as a returned value.
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getConnectMethod(), getCallOptions(), request);
        }

        public Blitzerde.Warning reportWarning(Blitzerde.ReportWarningRequest request) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getReportWarningMethod(), getCallOptions(), request);
        }

        public Blitzerde.ConfirmWarningResponse confirmWarning(Blitzerde.ConfirmWarningRequest request) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getConfirmWarningMethod(), getCallOptions(), request);
        }

        public Blitzerde.AutocompleteResponse geocodingAutocomplete(Blitzerde.AutocompleteRequest request) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getGeocodingAutocompleteMethod(), getCallOptions(), request);
        }

        public Blitzerde.LogResponse log(Blitzerde.LogRequest request) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getLogMethod(), getCallOptions(), request);
        }

        public Blitzerde.RouteResponse getRoute(Blitzerde.RouteRequest request) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getGetRouteMethod(), getCallOptions(), request);
        }

        public Blitzerde.ExpireSessionResponse expireSession(Blitzerde.ExpireSessionRequest request) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getExpireSessionMethod(), getCallOptions(), request);
        }

        public Blitzerde.MetricsCounterIncreaseResponse metricsCounterIncrease(Blitzerde.MetricsCounterIncreaseRequest request) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getMetricsCounterIncreaseMethod(), getCallOptions(), request);
        }
    }

    /**
     * Future-style client: each method returns at once with a ListenableFuture that completes with
     * the reply or with the call's failure.
     */
    public static final class BlitzerdeBffFutureStub extends io.grpc.stub.AbstractFutureStub<BlitzerdeBffFutureStub> {
        private BlitzerdeBffFutureStub(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Used by AbstractStub's with-methods to copy this stub with new call options.
         */
        @java.lang.Override
        protected BlitzerdeBffFutureStub build(
                io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new BlitzerdeBffFutureStub(channel, callOptions);
        }

        public com.google.common.util.concurrent.ListenableFuture<Blitzerde.ConnectResponse> connect(
                Blitzerde.ConnectRequest request) {
            // The future is tied to the call: cancelling it cancels the RPC, and a failure shows
            // up as an ExecutionException from get().
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(getConnectMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<Blitzerde.Warning> reportWarning(
                Blitzerde.ReportWarningRequest request) {
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(getReportWarningMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<Blitzerde.ConfirmWarningResponse> confirmWarning(
                Blitzerde.ConfirmWarningRequest request) {
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(getConfirmWarningMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<Blitzerde.AutocompleteResponse> geocodingAutocomplete(
                Blitzerde.AutocompleteRequest request) {
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(getGeocodingAutocompleteMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<Blitzerde.LogResponse> log(
                Blitzerde.LogRequest request) {
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(getLogMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<Blitzerde.RouteResponse> getRoute(
                Blitzerde.RouteRequest request) {
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(getGetRouteMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<Blitzerde.ExpireSessionResponse> expireSession(
                Blitzerde.ExpireSessionRequest request) {
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(getExpireSessionMethod(), getCallOptions()), request);
        }

        public com.google.common.util.concurrent.ListenableFuture<Blitzerde.MetricsCounterIncreaseResponse> metricsCounterIncrease(
                Blitzerde.MetricsCounterIncreaseRequest request) {
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(getMetricsCounterIncreaseMethod(), getCallOptions()), request);
        }
    }

    /**
     * Dispatch ids stored in MethodHandlers and matched by its two switch statements; the unary
     * methods take 0 to 7 and Update takes 8. The values only need to be distinct and match the
     * switch cases, since they are private to this class.
     */
    private static final int METHODID_CONNECT = 0;
    private static final int METHODID_REPORT_WARNING = 1;
    private static final int METHODID_CONFIRM_WARNING = 2;
    private static final int METHODID_GEOCODING_AUTOCOMPLETE = 3;
    private static final int METHODID_LOG = 4;
    private static final int METHODID_GET_ROUTE = 5;
    private static final int METHODID_EXPIRE_SESSION = 6;
    private static final int METHODID_METRICS_COUNTER_INCREASE = 7;
    /**
     * Update has its own id because the observer-returning invoke dispatches it, not the
     * request-taking one.
     */
    private static final int METHODID_UPDATE = 8;

    /**
     * One handler class serves every call type: gRPC's unary and server-streaming interfaces share
     * the invoke(request, observer) signature, and the client-streaming and bidirectional ones
     * share invoke(observer), so two methods implement all four interfaces.
     */
    private static final class MethodHandlers<Req, Resp> implements
            io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
        /**
         * The implementation each call is routed to; bindService passes in the service object it
         * was called on.
         */
        private final BlitzerdeBffImplBase serviceImpl;
        /**
         * Set once in bindService and fixed for the handler's life; it selects the branch in both
         * invoke methods.
         */
        private final int methodId;

        /**
         * bindService supplies the id that matches the descriptor it registers this handler under.
         */
        MethodHandlers(BlitzerdeBffImplBase serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        /**
         * Called for each unary call with the decoded request; it casts the request and observer
         * to the types of the method named by methodId and calls the matching override.
         */
        @java.lang.Override
        @java.lang.SuppressWarnings("unchecked")
        public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
            switch (methodId) {
                case METHODID_CONNECT:
                    // The casts hold as long as bindService paired this id with the Connect
                    // descriptor, whose marshaller produces ConnectRequest; a mismatched pairing
                    // would throw ClassCastException here.
                    serviceImpl.connect((Blitzerde.ConnectRequest) request,
                            (io.grpc.stub.StreamObserver<Blitzerde.ConnectResponse>) responseObserver);
                    break;
                case METHODID_REPORT_WARNING:
                    serviceImpl.reportWarning((Blitzerde.ReportWarningRequest) request,
                            (io.grpc.stub.StreamObserver<Blitzerde.Warning>) responseObserver);
                    break;
                case METHODID_CONFIRM_WARNING:
                    serviceImpl.confirmWarning((Blitzerde.ConfirmWarningRequest) request,
                            (io.grpc.stub.StreamObserver<Blitzerde.ConfirmWarningResponse>) responseObserver);
                    break;
                case METHODID_GEOCODING_AUTOCOMPLETE:
                    serviceImpl.geocodingAutocomplete((Blitzerde.AutocompleteRequest) request,
                            (io.grpc.stub.StreamObserver<Blitzerde.AutocompleteResponse>) responseObserver);
                    break;
                case METHODID_LOG:
                    serviceImpl.log((Blitzerde.LogRequest) request,
                            (io.grpc.stub.StreamObserver<Blitzerde.LogResponse>) responseObserver);
                    break;
                case METHODID_GET_ROUTE:
                    serviceImpl.getRoute((Blitzerde.RouteRequest) request,
                            (io.grpc.stub.StreamObserver<Blitzerde.RouteResponse>) responseObserver);
                    break;
                case METHODID_EXPIRE_SESSION:
                    serviceImpl.expireSession((Blitzerde.ExpireSessionRequest) request,
                            (io.grpc.stub.StreamObserver<Blitzerde.ExpireSessionResponse>) responseObserver);
                    break;
                case METHODID_METRICS_COUNTER_INCREASE:
                    serviceImpl.metricsCounterIncrease((Blitzerde.MetricsCounterIncreaseRequest) request,
                            (io.grpc.stub.StreamObserver<Blitzerde.MetricsCounterIncreaseResponse>) responseObserver);
                    break;
                default:
                    // Reached for METHODID_UPDATE or any unknown id; bindService hands Update only
                    // to asyncBidiStreamingCall, so arriving here means an id was paired with the
                    // wrong call type.
                    throw new AssertionError();
            }
        }

        /**
         * Called once when an Update call starts; returns the observer that gRPC feeds each
         * incoming request to.
         */
        @java.lang.Override
        @java.lang.SuppressWarnings("unchecked")
        public io.grpc.stub.StreamObserver<Req> invoke(
                io.grpc.stub.StreamObserver<Resp> responseObserver) {
            switch (methodId) {
                case METHODID_UPDATE:
                    // The returned observer belongs to the override and receives the UpdateRequest
                    // messages in the order the client sent them.
                    return (io.grpc.stub.StreamObserver<Req>) serviceImpl.update(
                            (io.grpc.stub.StreamObserver<Blitzerde.UpdateResponse>) responseObserver);
                default:
                    // Any unary id landing here means it was bound with a streaming call type,
                    // which bindService does not do.
                    throw new AssertionError();
            }
        }
    }

}
