/*
 * Defines the client and server bindings for a probe-input gRPC service with two methods: unary
 * Push, which takes a PushRequest and returns a PushResponse, and bidirectional streaming
 * PushStreamed, which takes Probe messages and returns PushStreamedResponse messages. Each method
 * descriptor, and the service descriptor, is built lazily on first use, cached in a volatile
 * static field, and shared by the three client stub kinds and by server binding. On the server, an
 * AsyncService implementation is passed to bindService, which wraps each method in a
 * MethodHandlers keyed by a numeric method id. The async stub offers both methods, while the
 * blocking and future stubs offer only Push.
 */
package ixdavel.traffic.probe.input.v1;

/**
 * <pre>
 * Probe collector
 * </pre>
 */
public final class ProbeInputGrpc {

  /**
   * The constructor is private, so the class is never instantiated and serves only as a holder for
   * static members and nested types.
   */
  private ProbeInputGrpc() {}

  /**
   * The client and server must both use this name for calls to match. For example, the full method
   * name of Push becomes "ixdavel.traffic.probe.input.v1.ProbeInput/Push".
   */
  public static final String SERVICE_NAME = "ixdavel.traffic.probe.input.v1.ProbeInput";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<ixdavel.traffic.probe.input.v1.ProbeService.PushRequest,
      ixdavel.traffic.probe.input.v1.ProbeService.PushResponse> getPushMethod;

  /**
   * Double-checked locking: the volatile field is copied into a local once, so the common path
   * after initialisation takes no lock and reads the field only once. Request and response
   * marshallers are built from the protobuf-lite default instances of the message types.
   */
  public static io.grpc.MethodDescriptor<ixdavel.traffic.probe.input.v1.ProbeService.PushRequest,
      ixdavel.traffic.probe.input.v1.ProbeService.PushResponse> getPushMethod() {
    io.grpc.MethodDescriptor<ixdavel.traffic.probe.input.v1.ProbeService.PushRequest, ixdavel.traffic.probe.input.v1.ProbeService.PushResponse> getPushMethod;
    // The first check runs without the lock and is cheap once the descriptor exists.
    if ((getPushMethod = ProbeInputGrpc.getPushMethod) == null) {
      synchronized (ProbeInputGrpc.class) {
        // The check is repeated inside the class lock so that when two threads both see null, only
        // the first builds and publishes a descriptor and the second reuses it.
        if ((getPushMethod = ProbeInputGrpc.getPushMethod) == null) {
          ProbeInputGrpc.getPushMethod = getPushMethod =
              io.grpc.MethodDescriptor.<ixdavel.traffic.probe.input.v1.ProbeService.PushRequest, ixdavel.traffic.probe.input.v1.ProbeService.PushResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Push"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ixdavel.traffic.probe.input.v1.ProbeService.PushRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ixdavel.traffic.probe.input.v1.ProbeService.PushResponse.getDefaultInstance()))
                  .build();
        }
      }
    }
    // Returns the local copy rather than re-reading the volatile field.
    return getPushMethod;
  }

  /**
   * Cache for the PushStreamed descriptor, initialised the same way as the Push one.
   */
  private static volatile io.grpc.MethodDescriptor<ixdavel.traffic.probe.input.v1.ProbeService.Probe,
      ixdavel.traffic.probe.input.v1.ProbeService.PushStreamedResponse> getPushStreamedMethod;

  /**
   * Uses the same lazy, locked initialisation as getPushMethod but marks the call BIDI_STREAMING,
   * so both sides may send any number of messages independently.
   */
  public static io.grpc.MethodDescriptor<ixdavel.traffic.probe.input.v1.ProbeService.Probe,
      ixdavel.traffic.probe.input.v1.ProbeService.PushStreamedResponse> getPushStreamedMethod() {
    io.grpc.MethodDescriptor<ixdavel.traffic.probe.input.v1.ProbeService.Probe, ixdavel.traffic.probe.input.v1.ProbeService.PushStreamedResponse> getPushStreamedMethod;
    if ((getPushStreamedMethod = ProbeInputGrpc.getPushStreamedMethod) == null) {
      synchronized (ProbeInputGrpc.class) {
        if ((getPushStreamedMethod = ProbeInputGrpc.getPushStreamedMethod) == null) {
          ProbeInputGrpc.getPushStreamedMethod = getPushStreamedMethod =
              io.grpc.MethodDescriptor.<ixdavel.traffic.probe.input.v1.ProbeService.Probe, ixdavel.traffic.probe.input.v1.ProbeService.PushStreamedResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "PushStreamed"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ixdavel.traffic.probe.input.v1.ProbeService.Probe.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ixdavel.traffic.probe.input.v1.ProbeService.PushStreamedResponse.getDefaultInstance()))
                  .build();
        }
      }
    }
    return getPushStreamedMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ProbeInputStub newStub(io.grpc.Channel channel) {
    // The anonymous factory lets the base stub class create ProbeInputStub instances, because the
    // constructor is private to this class.
    return ProbeInputStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ProbeInputStub>() {
          @java.lang.Override
          public ProbeInputStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ProbeInputStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ProbeInputBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The factory pattern matches newStub, so the returned stub can later be copied with changed
    // call options through build.
    return ProbeInputBlockingStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ProbeInputBlockingStub>() {
          @java.lang.Override
          public ProbeInputBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ProbeInputBlockingStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ProbeInputFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The returned stub wraps each Push call result in a ListenableFuture instead of blocking or
    // taking an observer.
    return ProbeInputFutureStub.newStub(
        new io.grpc.stub.AbstractStub.StubFactory<ProbeInputFutureStub>() {
          @java.lang.Override
          public ProbeInputFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
            return new ProbeInputFutureStub(channel, callOptions);
          }
        }, channel);
  }

  /**
   * <pre>
   * Probe collector
   * </pre>
   */
  public interface AsyncService {

    /**
     * <pre>
     * Push sensor data probe
     * </pre>
     */
    default void push(ixdavel.traffic.probe.input.v1.ProbeService.PushRequest request,
        io.grpc.stub.StreamObserver<ixdavel.traffic.probe.input.v1.ProbeService.PushResponse> responseObserver) {
      // When push is not overridden, the call fails with an UNIMPLEMENTED status, so an
      // implementation only needs to override the methods it actually serves.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPushMethod(), responseObserver);
    }

    /**
     * <pre>
     * Streaming push of probes
     * </pre>
     */
    default io.grpc.stub.StreamObserver<ixdavel.traffic.probe.input.v1.ProbeService.Probe> pushStreamed(
        io.grpc.stub.StreamObserver<ixdavel.traffic.probe.input.v1.ProbeService.PushStreamedResponse> responseObserver) {
      // When not overridden, the call is rejected with UNIMPLEMENTED, and the returned observer
      // ignores any Probe messages the client still sends.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getPushStreamedMethod(), responseObserver);
    }
  }

  /**
   * <pre>
   * Probe collector
   * </pre>
   */
  public static abstract class ProbeInputImplBase implements io.grpc.BindableService, AsyncService {

    /**
     * The method is final, so every subclass binds through the static bindService, and descriptors
     * stay paired with the correct handlers.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return ProbeInputGrpc.bindService(this);
    }
  }

  /**
   * <pre>
   * Probe collector
   * </pre>
   */
  public static final class ProbeInputStub extends io.grpc.stub.AbstractAsyncStub<ProbeInputStub> {
    private ProbeInputStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * The stub base class calls build to create a new stub with changed call options, for example
     * a deadline, which keeps existing stub instances unchanged.
     */
    @java.lang.Override
    protected ProbeInputStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ProbeInputStub(channel, callOptions);
    }

    /**
     * <pre>
     * Push sensor data probe
     * </pre>
     */
    public void push(ixdavel.traffic.probe.input.v1.ProbeService.PushRequest request,
        io.grpc.stub.StreamObserver<ixdavel.traffic.probe.input.v1.ProbeService.PushResponse> responseObserver) {
      // Every invocation creates a new ClientCall on the channel, and the single response or error
      // is delivered to responseObserver.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPushMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * Streaming push of probes
     * </pre>
     */
    public io.grpc.stub.StreamObserver<ixdavel.traffic.probe.input.v1.ProbeService.Probe> pushStreamed(
        io.grpc.stub.StreamObserver<ixdavel.traffic.probe.input.v1.ProbeService.PushStreamedResponse> responseObserver) {
      // The returned observer is the request side: the caller sends each Probe through onNext and
      // ends the stream with onCompleted, while server replies arrive on responseObserver.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getPushStreamedMethod(), getCallOptions()), responseObserver);
    }
  }

  /**
   * <pre>
   * Probe collector
   * </pre>
   */
  public static final class ProbeInputBlockingStub extends io.grpc.stub.AbstractBlockingStub<ProbeInputBlockingStub> {
    private ProbeInputBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ProbeInputBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ProbeInputBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * Push sensor data probe
     * </pre>
     */
    public ixdavel.traffic.probe.input.v1.ProbeService.PushResponse push(ixdavel.traffic.probe.input.v1.ProbeService.PushRequest request) {
      // The calling thread is held until the server answers, and a failed call surfaces as a
      // thrown StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPushMethod(), getCallOptions(), request);
    }
  }

  /**
   * <pre>
   * Probe collector
   * </pre>
   */
  public static final class ProbeInputFutureStub extends io.grpc.stub.AbstractFutureStub<ProbeInputFutureStub> {
    private ProbeInputFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ProbeInputFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ProbeInputFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * Push sensor data probe
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<ixdavel.traffic.probe.input.v1.ProbeService.PushResponse> push(
        ixdavel.traffic.probe.input.v1.ProbeService.PushRequest request) {
      // The future completes with the PushResponse, or fails with the call's status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPushMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids pick the service method inside MethodHandlers, and bindService must pass the id that
   * matches each descriptor.
   */
  private static final int METHODID_PUSH = 0;
  private static final int METHODID_PUSH_STREAMED = 1;

  /**
   * One class implements all four handler interfaces. The ServerCalls wrapper chosen in
   * bindService decides which invoke overload runs: asyncUnaryCall uses the request-taking one,
   * and asyncBidiStreamingCall uses the observer-only one.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service implementation to which every call for this method id is forwarded.
     */
    private final AsyncService serviceImpl;
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Only Push is bound as unary. With methodId 0 the call is forwarded to push, and any other
      // id arriving here means a descriptor was bound with the wrong handler, so an AssertionError
      // is thrown.
      switch (methodId) {
        case METHODID_PUSH:
          serviceImpl.push((ixdavel.traffic.probe.input.v1.ProbeService.PushRequest) request,
              (io.grpc.stub.StreamObserver<ixdavel.traffic.probe.input.v1.ProbeService.PushResponse>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Only PushStreamed is bound as bidi. With methodId 1, the implementation's request observer
      // is returned, and gRPC feeds each incoming Probe into it.
      switch (methodId) {
        case METHODID_PUSH_STREAMED:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.pushStreamed(
              (io.grpc.stub.StreamObserver<ixdavel.traffic.probe.input.v1.ProbeService.PushStreamedResponse>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Pairs each descriptor with a handler wrapper of the matching call type. For example, the Push
   * descriptor is paired with asyncUnaryCall and id 0, and PushStreamed with
   * asyncBidiStreamingCall and id 1. The resulting definition can then be added to a server.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getPushMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              ixdavel.traffic.probe.input.v1.ProbeService.PushRequest,
              ixdavel.traffic.probe.input.v1.ProbeService.PushResponse>(
                service, METHODID_PUSH)))
        .addMethod(
          getPushStreamedMethod(),
          io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
            new MethodHandlers<
              ixdavel.traffic.probe.input.v1.ProbeService.Probe,
              ixdavel.traffic.probe.input.v1.ProbeService.PushStreamedResponse>(
                service, METHODID_PUSH_STREAMED)))
        .build();
  }

  /**
   * Cache for the service descriptor that lists both methods, filled by getServiceDescriptor.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Applies the same double-checked locking as the method getters, locking on the same class
   * object. The method descriptors are created inside it if they do not exist yet.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ProbeInputGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The descriptor is built from the cached method descriptors, so the client and server
          // refer to the same descriptor objects.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getPushMethod())
              .addMethod(getPushStreamedMethod())
              .build();
        }
      }
    }
    return result;
  }
}
