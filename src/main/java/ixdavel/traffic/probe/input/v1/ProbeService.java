package ixdavel.traffic.probe.input.v1;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

public final class ProbeService {
  private ProbeService() {
  }

  public static void registerAllExtensions(
          ExtensionRegistryLite registry) {
  }

  public interface PushStreamedResponseOrBuilder extends MessageLiteOrBuilder {

    /**
     *
     * <pre>
     * Timestamp response (UTC in milliseconds)
     * </pre>
     *
     * <code>int64 received_timestamp_unix_utc_ms = 1;</code>
     * @return The receivedTimestampUnixUtcMs.
     */
    long getReceivedTimestampUnixUtcMs();

    /**
     *
     * <pre>
     * Operational status
     * </pre>
     *
     * <code>bool ok = 2;</code>
     * @return The ok.
     */
    boolean getOk();
  }
  /**
   * Protobuf type {@code ixdavel.traffic.probe.input.v1.PushStreamedResponse}
   */
  public static final class PushStreamedResponse extends
          GeneratedMessageLite<
                  PushStreamedResponse, PushStreamedResponse.Builder> implements
          // @@protoc_insertion_point(message_implements:ixdavel.traffic.probe.input.v1.PushStreamedResponse)
          PushStreamedResponseOrBuilder {
    private PushStreamedResponse() {
    }

    public static final int RECEIVED_TIMESTAMP_UNIX_UTC_MS_FIELD_NUMBER = 1;
    private long receivedTimestampUnixUtcMs_;
    /**
     *
     * <pre>
     * Timestamp response (UTC in milliseconds)
     * </pre>
     *
     * <code>int64 received_timestamp_unix_utc_ms = 1;</code>
     */
    @java.lang.Override
    public long getReceivedTimestampUnixUtcMs() {
      return receivedTimestampUnixUtcMs_;
    }
    /**
     *
     * <pre>
     * Timestamp response (UTC in milliseconds)
     * </pre>
     *
     * <code>int64 received_timestamp_unix_utc_ms = 1;</code>
     * @param value The receivedTimestampUnixUtcMs to set.
     */
    private void setReceivedTimestampUnixUtcMs(long value) {

      receivedTimestampUnixUtcMs_ = value;
    }
    /**
     *
     * <pre>
     * Timestamp response (UTC in milliseconds)
     * </pre>
     *
     * <code>int64 received_timestamp_unix_utc_ms = 1;</code>
     */
    private void clearReceivedTimestampUnixUtcMs() {

      receivedTimestampUnixUtcMs_ = 0L;
    }

    public static final int OK_FIELD_NUMBER = 2;
    private boolean ok_;
    /**
     *
     * <pre>
     * Operational status
     * </pre>
     *
     * <code>bool ok = 2;</code>
     */
    @java.lang.Override
    public boolean getOk() {
      return ok_;
    }
    /**
     *
     * <pre>
     * Operational status
     * </pre>
     *
     * <code>bool ok = 2;</code>
     * @param value The ok to set.
     */
    private void setOk(boolean value) {

      ok_ = value;
    }
    /**
     *
     * <pre>
     * Operational status
     * </pre>
     *
     * <code>bool ok = 2;</code>
     */
    private void clearOk() {

      ok_ = false;
    }

    public static PushStreamedResponse parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static PushStreamedResponse parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushStreamedResponse parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static PushStreamedResponse parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushStreamedResponse parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static PushStreamedResponse parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushStreamedResponse parseFrom(java.io.InputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static PushStreamedResponse parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PushStreamedResponse parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PushStreamedResponse parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return parseDelimitedFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PushStreamedResponse parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static PushStreamedResponse parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(PushStreamedResponse prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ixdavel.traffic.probe.input.v1.PushStreamedResponse}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    PushStreamedResponse, Builder> implements
            // @@protoc_insertion_point(builder_implements:ixdavel.traffic.probe.input.v1.PushStreamedResponse)
            PushStreamedResponseOrBuilder {
      // Construct using ixdavel.traffic.probe.input.v1.ProbeService.PushStreamedResponse.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       *
       * <pre>
       * Timestamp response (UTC in milliseconds)
       * </pre>
       *
       * <code>int64 received_timestamp_unix_utc_ms = 1;</code>
       * @return The receivedTimestampUnixUtcMs.
       */
      @java.lang.Override
      public long getReceivedTimestampUnixUtcMs() {
        return instance.getReceivedTimestampUnixUtcMs();
      }
      /**
       *
       * <pre>
       * Timestamp response (UTC in milliseconds)
       * </pre>
       *
       * <code>int64 received_timestamp_unix_utc_ms = 1;</code>
       * @param value The receivedTimestampUnixUtcMs to set.
       * @return This builder for chaining.
       */
      public Builder setReceivedTimestampUnixUtcMs(long value) {
        copyOnWrite();
        instance.setReceivedTimestampUnixUtcMs(value);
        return this;
      }
      /**
       *
       * <pre>
       * Timestamp response (UTC in milliseconds)
       * </pre>
       *
       * <code>int64 received_timestamp_unix_utc_ms = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearReceivedTimestampUnixUtcMs() {
        copyOnWrite();
        instance.clearReceivedTimestampUnixUtcMs();
        return this;
      }

      /**
       *
       * <pre>
       * Operational status
       * </pre>
       *
       * <code>bool ok = 2;</code>
       * @return The ok.
       */
      @java.lang.Override
      public boolean getOk() {
        return instance.getOk();
      }
      /**
       *
       * <pre>
       * Operational status
       * </pre>
       *
       * <code>bool ok = 2;</code>
       * @param value The ok to set.
       * @return This builder for chaining.
       */
      public Builder setOk(boolean value) {
        copyOnWrite();
        instance.setOk(value);
        return this;
      }
      /**
       *
       * <pre>
       * Operational status
       * </pre>
       *
       * <code>bool ok = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearOk() {
        copyOnWrite();
        instance.clearOk();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ixdavel.traffic.probe.input.v1.PushStreamedResponse)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PushStreamedResponse();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
                  "receivedTimestampUnixUtcMs_",
                  "ok_",
          };
          java.lang.String info =
                  "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0002\u0002" +
                          "\u0007";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<PushStreamedResponse> parser = PARSER;
          if (parser == null) {
            synchronized (PushStreamedResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ixdavel.traffic.probe.input.v1.PushStreamedResponse)
    private static final PushStreamedResponse DEFAULT_INSTANCE;
    static {
      PushStreamedResponse defaultInstance = new PushStreamedResponse();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
              PushStreamedResponse.class, defaultInstance);
    }

    public static PushStreamedResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<PushStreamedResponse> PARSER;

    public static com.google.protobuf.Parser<PushStreamedResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface PushResponseOrBuilder extends MessageLiteOrBuilder {
  }
  /**
   * Protobuf type {@code ixdavel.traffic.probe.input.v1.PushResponse}
   */
  public static final class PushResponse extends
          GeneratedMessageLite<
                  PushResponse, PushResponse.Builder> implements
          // @@protoc_insertion_point(message_implements:ixdavel.traffic.probe.input.v1.PushResponse)
          PushResponseOrBuilder {
    private PushResponse() {
    }

    public static PushResponse parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static PushResponse parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushResponse parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static PushResponse parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushResponse parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static PushResponse parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushResponse parseFrom(java.io.InputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static PushResponse parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PushResponse parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PushResponse parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return parseDelimitedFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PushResponse parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static PushResponse parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(PushResponse prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ixdavel.traffic.probe.input.v1.PushResponse}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    PushResponse, Builder> implements
            // @@protoc_insertion_point(builder_implements:ixdavel.traffic.probe.input.v1.PushResponse)
            PushResponseOrBuilder {
      // Construct using ixdavel.traffic.probe.input.v1.ProbeService.PushResponse.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      // @@protoc_insertion_point(builder_scope:ixdavel.traffic.probe.input.v1.PushResponse)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PushResponse();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = null;
          java.lang.String info =
                  "\u0000\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<PushResponse> parser = PARSER;
          if (parser == null) {
            synchronized (PushResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ixdavel.traffic.probe.input.v1.PushResponse)
    private static final PushResponse DEFAULT_INSTANCE;
    static {
      PushResponse defaultInstance = new PushResponse();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
              PushResponse.class, defaultInstance);
    }

    public static PushResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<PushResponse> PARSER;

    public static com.google.protobuf.Parser<PushResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface PushRequestOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
     * @return Whether the probe field is set.
     */
    boolean hasProbe();
    /**
     * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
     * @return The probe.
     */
    Probe getProbe();
  }
  /**
   * Protobuf type {@code ixdavel.traffic.probe.input.v1.PushRequest}
   */
  public static final class PushRequest extends
          GeneratedMessageLite<
                  PushRequest, PushRequest.Builder> implements
          // @@protoc_insertion_point(message_implements:ixdavel.traffic.probe.input.v1.PushRequest)
          PushRequestOrBuilder {
    private PushRequest() {
    }
    private int bitField0_;
    public static final int PROBE_FIELD_NUMBER = 1;
    private Probe probe_;
    /**
     * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
     */
    @java.lang.Override
    public boolean hasProbe() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
     */
    @java.lang.Override
    public Probe getProbe() {
      return probe_ == null ? Probe.getDefaultInstance() : probe_;
    }
    /**
     * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
     */
    private void setProbe(Probe value) {
      value.getClass();
      probe_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeProbe(Probe value) {
      value.getClass();
      if (probe_ != null &&
              probe_ != Probe.getDefaultInstance()) {
        probe_ =
                Probe.newBuilder(probe_).mergeFrom(value).buildPartial();
      } else {
        probe_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
     */
    private void clearProbe() {  probe_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static PushRequest parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static PushRequest parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushRequest parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static PushRequest parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushRequest parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static PushRequest parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushRequest parseFrom(java.io.InputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static PushRequest parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PushRequest parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PushRequest parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return parseDelimitedFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PushRequest parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static PushRequest parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(PushRequest prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ixdavel.traffic.probe.input.v1.PushRequest}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    PushRequest, Builder> implements
            // @@protoc_insertion_point(builder_implements:ixdavel.traffic.probe.input.v1.PushRequest)
            PushRequestOrBuilder {
      // Construct using ixdavel.traffic.probe.input.v1.ProbeService.PushRequest.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
       */
      @java.lang.Override
      public boolean hasProbe() {
        return instance.hasProbe();
      }
      /**
       * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
       */
      @java.lang.Override
      public Probe getProbe() {
        return instance.getProbe();
      }
      /**
       * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
       */
      public Builder setProbe(Probe value) {
        copyOnWrite();
        instance.setProbe(value);
        return this;
      }
      /**
       * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
       */
      public Builder setProbe(
              Probe.Builder builderForValue) {
        copyOnWrite();
        instance.setProbe(builderForValue.build());
        return this;
      }
      /**
       * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
       */
      public Builder mergeProbe(Probe value) {
        copyOnWrite();
        instance.mergeProbe(value);
        return this;
      }
      /**
       * <code>.ixdavel.traffic.probe.input.v1.Probe probe = 1;</code>
       */
      public Builder clearProbe() {  copyOnWrite();
        instance.clearProbe();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ixdavel.traffic.probe.input.v1.PushRequest)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PushRequest();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
                  "bitField0_",
                  "probe_",
          };
          java.lang.String info =
                  "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<PushRequest> parser = PARSER;
          if (parser == null) {
            synchronized (PushRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ixdavel.traffic.probe.input.v1.PushRequest)
    private static final PushRequest DEFAULT_INSTANCE;
    static {
      PushRequest defaultInstance = new PushRequest();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
              PushRequest.class, defaultInstance);
    }

    public static PushRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<PushRequest> PARSER;

    public static com.google.protobuf.Parser<PushRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ProbeOrBuilder extends MessageLiteOrBuilder {

    /**
     *
     * <pre>
     * UTC-time in milliseconds
     * </pre>
     *
     * <code>int64 timestamp_unix_utc_ms = 1;</code>
     * @return The timestampUnixUtcMs.
     */
    long getTimestampUnixUtcMs();

    /**
     * <code>int32 timezone_offset_seconds = 2;</code>
     * @return The timezoneOffsetSeconds.
     */
    int getTimezoneOffsetSeconds();

    /**
     *
     * <pre>
     * Information about the originator of this probe
     * </pre>
     *
     * <code>string originator_id = 3;</code>
     * @return The originatorId.
     */
    String getOriginatorId();
    /**
     *
     * <pre>
     * Information about the originator of this probe
     * </pre>
     *
     * <code>string originator_id = 3;</code>
     * @return The bytes for originatorId.
     */
    com.google.protobuf.ByteString
    getOriginatorIdBytes();

    /**
     * <pre>
     * The software id of the client
     * </pre>
     *
     * <code>string software_id = 4;</code>
     * @return The softwareId.
     */
    String getSoftwareId();
    /**
     * <pre>
     * The software id of the client
     * </pre>
     *
     * <code>string software_id = 4;</code>
     * @return The bytes for softwareId.
     */
    com.google.protobuf.ByteString
    getSoftwareIdBytes();

    /**
     * <pre>
     * The version of the client
     * </pre>
     *
     * <code>string software_version = 5;</code>
     * @return The softwareVersion.
     */
    String getSoftwareVersion();
    /**
     * <pre>
     * The version of the client
     * </pre>
     *
     * <code>string software_version = 5;</code>
     * @return The bytes for softwareVersion.
     */
    com.google.protobuf.ByteString
    getSoftwareVersionBytes();

    /**
     * <pre>
     * The operation system the client is running on
     * </pre>
     *
     * <code>string os_id = 6;</code>
     * @return The osId.
     */
    String getOsId();
    /**
     * <pre>
     * The operation system the client is running on
     * </pre>
     *
     * <code>string os_id = 6;</code>
     * @return The bytes for osId.
     */
    com.google.protobuf.ByteString
    getOsIdBytes();

    /**
     * <pre>
     * The id of the session
     * </pre>
     *
     * <code>string session_id = 7;</code>
     * @return The sessionId.
     */
    String getSessionId();
    /**
     * <pre>
     * The id of the session
     * </pre>
     *
     * <code>string session_id = 7;</code>
     * @return The bytes for sessionId.
     */
    com.google.protobuf.ByteString
    getSessionIdBytes();

    /**
     *
     * <pre>
     * The device id
     * </pre>
     *
     * <code>string device_id = 8;</code>
     * @return The deviceId.
     */
    String getDeviceId();
    /**
     *
     * <pre>
     * The device id
     * </pre>
     *
     * <code>string device_id = 8;</code>
     * @return The bytes for deviceId.
     */
    com.google.protobuf.ByteString
    getDeviceIdBytes();

    /**
     * <pre>
     * The latitude in degrees
     * </pre>
     *
     * <code>double latitude_in_degrees = 9;</code>
     * @return The latitudeInDegrees.
     */
    double getLatitudeInDegrees();

    /**
     * <pre>
     * The longitude in degrees
     * </pre>
     *
     * <code>double longitude_in_degrees = 10;</code>
     * @return The longitudeInDegrees.
     */
    double getLongitudeInDegrees();

    /**
     * <pre>
     * The speed in meters per second
     * </pre>
     *
     * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
     * @return Whether the speedInMps field is set.
     */
    boolean hasSpeedInMps();
    /**
     * <pre>
     * The speed in meters per second
     * </pre>
     *
     * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
     * @return The speedInMps.
     */
    DoubleValue getSpeedInMps();

    /**
     * <pre>
     * The heading in degrees
     * </pre>
     *
     * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
     * @return Whether the headingInDegrees field is set.
     */
    boolean hasHeadingInDegrees();
    /**
     * <pre>
     * The heading in degrees
     * </pre>
     *
     * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
     * @return The headingInDegrees.
     */
    DoubleValue getHeadingInDegrees();

    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
     * @return Whether the accuracyHorizontalInMeters field is set.
     */
    boolean hasAccuracyHorizontalInMeters();
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
     * @return The accuracyHorizontalInMeters.
     */
    DoubleValue getAccuracyHorizontalInMeters();

    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
     * @return Whether the accuracyVerticalInMeters field is set.
     */
    boolean hasAccuracyVerticalInMeters();
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
     * @return The accuracyVerticalInMeters.
     */
    DoubleValue getAccuracyVerticalInMeters();

    /**
     * <pre>
     * The sampling frequency in Hz
     * </pre>
     *
     * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
     * @return Whether the samplingFrequencyInHz field is set.
     */
    boolean hasSamplingFrequencyInHz();
    /**
     * <pre>
     * The sampling frequency in Hz
     * </pre>
     *
     * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
     * @return The samplingFrequencyInHz.
     */
    DoubleValue getSamplingFrequencyInHz();

    /**
     * <pre>
     * The altitude in meters
     * </pre>
     *
     * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
     * @return Whether the altitudeInMeters field is set.
     */
    boolean hasAltitudeInMeters();
    /**
     * <pre>
     * The altitude in meters
     * </pre>
     *
     * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
     * @return The altitudeInMeters.
     */
    DoubleValue getAltitudeInMeters();

    /**
     * <pre>
     * Tags represent a string map with metadata about the probe.
     * </pre>
     *
     * <code>map&lt;string, string&gt; tags = 19;</code>
     */
    @Deprecated int getTagsCount();
    /**
     * <pre>
     * Tags represent a string map with metadata about the probe.
     * </pre>
     *
     * <code>map&lt;string, string&gt; tags = 19;</code>
     */
    @Deprecated boolean containsTags(
            String key);
    /**
     * Use {@link #getTagsMap()} instead.
     */
    @Deprecated
    Map<String, String>
    getTags();
    /**
     * <pre>
     * Tags represent a string map with metadata about the probe.
     * </pre>
     *
     * <code>map&lt;string, string&gt; tags = 19;</code>
     */
    @Deprecated
    Map<String, String>
    getTagsMap();
    /**
     * <pre>
     * Tags represent a string map with metadata about the probe.
     * </pre>
     *
     * <code>map&lt;string, string&gt; tags = 19;</code>
     */
    @Deprecated String getTagsOrDefault(

            String key,
            String defaultValue);
    /**
     * <pre>
     * Tags represent a string map with metadata about the probe.
     * </pre>
     *
     * <code>map&lt;string, string&gt; tags = 19;</code>
     */
    @Deprecated String getTagsOrThrow(
            String key);

    /**
     *
     * <pre>
     * The time the probe was created in UTC in ms
     * </pre>
     *
     * <code>int64 creation_timestamp_unix_utc_ms = 20;</code>
     * @return The creationTimestampUnixUtcMs.
     */
    long getCreationTimestampUnixUtcMs();

    /**
     *
     * <pre>
     * The time offset in seconds of the timezone
     * </pre>
     *
     * <code>int32 creation_timezone_offset_seconds = 21;</code>
     * @return The creationTimezoneOffsetSeconds.
     */
    int getCreationTimezoneOffsetSeconds();

    /**
     * <pre>
     * map of additional data
     * </pre>
     *
     * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
     */
    int getAdditionalDataCount();
    /**
     * <pre>
     * map of additional data
     * </pre>
     *
     * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
     */
    boolean containsAdditionalData(
            String key);
    /**
     * Use {@link #getAdditionalDataMap()} instead.
     */
    @Deprecated
    Map<String, Primitive>
    getAdditionalData();
    /**
     * <pre>
     * map of additional data
     * </pre>
     *
     * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
     */
    Map<String, Primitive>
    getAdditionalDataMap();
    /**
     * <pre>
     * map of additional data
     * </pre>
     *
     * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
     */
    /* nullable */
    Primitive getAdditionalDataOrDefault(

            String key,
            /* nullable */
            Primitive defaultValue);
    /**
     * <pre>
     * map of additional data
     * </pre>
     *
     * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
     */

    Primitive getAdditionalDataOrThrow(
            String key);

    /**
     * <pre>
     * Probe schema version
     * </pre>
     *
     * <code>string telemetry_version = 24;</code>
     * @return The telemetryVersion.
     */
    String getTelemetryVersion();
    /**
     * <pre>
     * Probe schema version
     * </pre>
     *
     * <code>string telemetry_version = 24;</code>
     * @return The bytes for telemetryVersion.
     */
    com.google.protobuf.ByteString
    getTelemetryVersionBytes();
  }
  /**
   * Protobuf type {@code ixdavel.traffic.probe.input.v1.Probe}
   */
  public static final class Probe extends
          GeneratedMessageLite<
                  Probe, Probe.Builder> implements
          // @@protoc_insertion_point(message_implements:ixdavel.traffic.probe.input.v1.Probe)
          ProbeOrBuilder {
    private Probe() {
      originatorId_ = "";
      softwareId_ = "";
      softwareVersion_ = "";
      osId_ = "";
      sessionId_ = "";
      deviceId_ = "";
      telemetryVersion_ = "";
    }
    private int bitField0_;
    public static final int TIMESTAMP_UNIX_UTC_MS_FIELD_NUMBER = 1;
    private long timestampUnixUtcMs_;
    /**
     *
     * <pre>
     * UTC-time in milliseconds
     * </pre>
     *
     * <code>int64 timestamp_unix_utc_ms = 1;</code>
     */
    @java.lang.Override
    public long getTimestampUnixUtcMs() {
      return timestampUnixUtcMs_;
    }
    /**
     *
     * <pre>
     * UTC-time in milliseconds
     * </pre>
     *
     * <code>int64 timestamp_unix_utc_ms = 1;</code>
     * @param value The timestampUnixUtcMs to set.
     */
    private void setTimestampUnixUtcMs(long value) {

      timestampUnixUtcMs_ = value;
    }
    /**
     *
     * <pre>
     * UTC-time in milliseconds
     * </pre>
     *
     * <code>int64 timestamp_unix_utc_ms = 1;</code>
     */
    private void clearTimestampUnixUtcMs() {

      timestampUnixUtcMs_ = 0L;
    }

    public static final int TIMEZONE_OFFSET_SECONDS_FIELD_NUMBER = 2;
    private int timezoneOffsetSeconds_;
    /**
     * <code>int32 timezone_offset_seconds = 2;</code>
     */
    @java.lang.Override
    public int getTimezoneOffsetSeconds() {
      return timezoneOffsetSeconds_;
    }
    /**
     * <code>int32 timezone_offset_seconds = 2;</code>
     * @param value The timezoneOffsetSeconds to set.
     */
    private void setTimezoneOffsetSeconds(int value) {

      timezoneOffsetSeconds_ = value;
    }
    /**
     * <code>int32 timezone_offset_seconds = 2;</code>
     */
    private void clearTimezoneOffsetSeconds() {

      timezoneOffsetSeconds_ = 0;
    }

    public static final int ORIGINATOR_ID_FIELD_NUMBER = 3;
    private String originatorId_;
    /**
     *
     * <pre>
     * Information about the originator of this probe
     * </pre>
     *
     * <code>string originator_id = 3;</code>
     * @return The originatorId.
     */
    @java.lang.Override
    public String getOriginatorId() {
      return originatorId_;
    }
    /**
     *
     * <pre>
     * Information about the originator of this probe
     * </pre>
     *
     * <code>string originator_id = 3;</code>
     * @return The bytes for originatorId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getOriginatorIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(originatorId_);
    }
    /**
     *
     * <pre>
     * Information about the originator of this probe
     * </pre>
     *
     * <code>string originator_id = 3;</code>
     * @param value The originatorId to set.
     */
    private void setOriginatorId(
            String value) {
      value.getClass();

      originatorId_ = value;
    }
    /**
     *
     * <pre>
     * Information about the originator of this probe
     * </pre>
     *
     * <code>string originator_id = 3;</code>
     */
    private void clearOriginatorId() {

      originatorId_ = getDefaultInstance().getOriginatorId();
    }
    /**
     *
     * <pre>
     * Information about the originator of this probe
     * </pre>
     *
     * <code>string originator_id = 3;</code>
     * @param value The bytes for originatorId to set.
     */
    private void setOriginatorIdBytes(
            com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      originatorId_ = value.toStringUtf8();

    }

    public static final int SOFTWARE_ID_FIELD_NUMBER = 4;
    private String softwareId_;
    /**
     * <pre>
     * The software id of the client
     * </pre>
     *
     * <code>string software_id = 4;</code>
     * @return The softwareId.
     */
    @java.lang.Override
    public String getSoftwareId() {
      return softwareId_;
    }
    /**
     * <pre>
     * The software id of the client
     * </pre>
     *
     * <code>string software_id = 4;</code>
     * @return The bytes for softwareId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getSoftwareIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(softwareId_);
    }
    /**
     * <pre>
     * The software id of the client
     * </pre>
     *
     * <code>string software_id = 4;</code>
     * @param value The softwareId to set.
     */
    private void setSoftwareId(
            String value) {
      value.getClass();

      softwareId_ = value;
    }
    /**
     * <pre>
     * The software id of the client
     * </pre>
     *
     * <code>string software_id = 4;</code>
     */
    private void clearSoftwareId() {

      softwareId_ = getDefaultInstance().getSoftwareId();
    }
    /**
     * <pre>
     * The software id of the client
     * </pre>
     *
     * <code>string software_id = 4;</code>
     * @param value The bytes for softwareId to set.
     */
    private void setSoftwareIdBytes(
            com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      softwareId_ = value.toStringUtf8();

    }

    public static final int SOFTWARE_VERSION_FIELD_NUMBER = 5;
    private String softwareVersion_;
    /**
     * <pre>
     * The version of the client
     * </pre>
     *
     * <code>string software_version = 5;</code>
     * @return The softwareVersion.
     */
    @java.lang.Override
    public String getSoftwareVersion() {
      return softwareVersion_;
    }
    /**
     * <pre>
     * The version of the client
     * </pre>
     *
     * <code>string software_version = 5;</code>
     * @return The bytes for softwareVersion.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getSoftwareVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(softwareVersion_);
    }
    /**
     * <pre>
     * The version of the client
     * </pre>
     *
     * <code>string software_version = 5;</code>
     * @param value The softwareVersion to set.
     */
    private void setSoftwareVersion(
            String value) {
      value.getClass();

      softwareVersion_ = value;
    }
    /**
     * <pre>
     * The version of the client
     * </pre>
     *
     * <code>string software_version = 5;</code>
     */
    private void clearSoftwareVersion() {

      softwareVersion_ = getDefaultInstance().getSoftwareVersion();
    }
    /**
     * <pre>
     * The version of the client
     * </pre>
     *
     * <code>string software_version = 5;</code>
     * @param value The bytes for softwareVersion to set.
     */
    private void setSoftwareVersionBytes(
            com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      softwareVersion_ = value.toStringUtf8();

    }

    public static final int OS_ID_FIELD_NUMBER = 6;
    private String osId_;
    /**
     * <pre>
     * The operation system the client is running on
     * </pre>
     *
     * <code>string os_id = 6;</code>
     * @return The osId.
     */
    @java.lang.Override
    public String getOsId() {
      return osId_;
    }
    /**
     * <pre>
     * The operation system the client is running on
     * </pre>
     *
     * <code>string os_id = 6;</code>
     * @return The bytes for osId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getOsIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(osId_);
    }
    /**
     * <pre>
     * The operation system the client is running on
     * </pre>
     *
     * <code>string os_id = 6;</code>
     * @param value The osId to set.
     */
    private void setOsId(
            String value) {
      value.getClass();

      osId_ = value;
    }
    /**
     * <pre>
     * The operation system the client is running on
     * </pre>
     *
     * <code>string os_id = 6;</code>
     */
    private void clearOsId() {

      osId_ = getDefaultInstance().getOsId();
    }
    /**
     * <pre>
     * The operation system the client is running on
     * </pre>
     *
     * <code>string os_id = 6;</code>
     * @param value The bytes for osId to set.
     */
    private void setOsIdBytes(
            com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      osId_ = value.toStringUtf8();

    }

    public static final int SESSION_ID_FIELD_NUMBER = 7;
    private String sessionId_;
    /**
     * <pre>
     * The id of the session
     * </pre>
     *
     * <code>string session_id = 7;</code>
     * @return The sessionId.
     */
    @java.lang.Override
    public String getSessionId() {
      return sessionId_;
    }
    /**
     * <pre>
     * The id of the session
     * </pre>
     *
     * <code>string session_id = 7;</code>
     * @return The bytes for sessionId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getSessionIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(sessionId_);
    }
    /**
     * <pre>
     * The id of the session
     * </pre>
     *
     * <code>string session_id = 7;</code>
     * @param value The sessionId to set.
     */
    private void setSessionId(
            String value) {
      value.getClass();

      sessionId_ = value;
    }
    /**
     * <pre>
     * The id of the session
     * </pre>
     *
     * <code>string session_id = 7;</code>
     */
    private void clearSessionId() {

      sessionId_ = getDefaultInstance().getSessionId();
    }
    /**
     * <pre>
     * The id of the session
     * </pre>
     *
     * <code>string session_id = 7;</code>
     * @param value The bytes for sessionId to set.
     */
    private void setSessionIdBytes(
            com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      sessionId_ = value.toStringUtf8();

    }

    public static final int DEVICE_ID_FIELD_NUMBER = 8;
    private String deviceId_;
    /**
     *
     * <pre>
     * The device id
     * </pre>
     *
     * <code>string device_id = 8;</code>
     * @return The deviceId.
     */
    @java.lang.Override
    public String getDeviceId() {
      return deviceId_;
    }
    /**
     *
     * <pre>
     * The device id
     * </pre>
     *
     * <code>string device_id = 8;</code>
     * @return The bytes for deviceId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getDeviceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(deviceId_);
    }
    /**
     *
     * <pre>
     * The device id
     * </pre>
     *
     * <code>string device_id = 8;</code>
     * @param value The deviceId to set.
     */
    private void setDeviceId(
            String value) {
      value.getClass();

      deviceId_ = value;
    }
    /**
     *
     * <pre>
     * The device id
     * </pre>
     *
     * <code>string device_id = 8;</code>
     */
    private void clearDeviceId() {

      deviceId_ = getDefaultInstance().getDeviceId();
    }
    /**
     *
     * <pre>
     * The device id
     * </pre>
     *
     * <code>string device_id = 8;</code>
     * @param value The bytes for deviceId to set.
     */
    private void setDeviceIdBytes(
            com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      deviceId_ = value.toStringUtf8();

    }

    public static final int LATITUDE_IN_DEGREES_FIELD_NUMBER = 9;
    private double latitudeInDegrees_;
    /**
     * <pre>
     * The latitude in degrees
     * </pre>
     *
     * <code>double latitude_in_degrees = 9;</code>
     * @return The latitudeInDegrees.
     */
    @java.lang.Override
    public double getLatitudeInDegrees() {
      return latitudeInDegrees_;
    }
    /**
     * <pre>
     * The latitude in degrees
     * </pre>
     *
     * <code>double latitude_in_degrees = 9;</code>
     * @param value The latitudeInDegrees to set.
     */
    private void setLatitudeInDegrees(double value) {

      latitudeInDegrees_ = value;
    }
    /**
     * <pre>
     * The latitude in degrees
     * </pre>
     *
     * <code>double latitude_in_degrees = 9;</code>
     */
    private void clearLatitudeInDegrees() {

      latitudeInDegrees_ = 0D;
    }

    public static final int LONGITUDE_IN_DEGREES_FIELD_NUMBER = 10;
    private double longitudeInDegrees_;
    /**
     * <pre>
     * The longitude in degrees
     * </pre>
     *
     * <code>double longitude_in_degrees = 10;</code>
     * @return The longitudeInDegrees.
     */
    @java.lang.Override
    public double getLongitudeInDegrees() {
      return longitudeInDegrees_;
    }
    /**
     * <pre>
     * The longitude in degrees
     * </pre>
     *
     * <code>double longitude_in_degrees = 10;</code>
     * @param value The longitudeInDegrees to set.
     */
    private void setLongitudeInDegrees(double value) {

      longitudeInDegrees_ = value;
    }
    /**
     * <pre>
     * The longitude in degrees
     * </pre>
     *
     * <code>double longitude_in_degrees = 10;</code>
     */
    private void clearLongitudeInDegrees() {

      longitudeInDegrees_ = 0D;
    }

    public static final int SPEED_IN_MPS_FIELD_NUMBER = 11;
    private DoubleValue speedInMps_;
    /**
     * <pre>
     * The speed in meters per second
     * </pre>
     *
     * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
     */
    @java.lang.Override
    public boolean hasSpeedInMps() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     * The speed in meters per second
     * </pre>
     *
     * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
     */
    @java.lang.Override
    public DoubleValue getSpeedInMps() {
      return speedInMps_ == null ? DoubleValue.getDefaultInstance() : speedInMps_;
    }
    /**
     * <pre>
     * The speed in meters per second
     * </pre>
     *
     * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
     */
    private void setSpeedInMps(DoubleValue value) {
      value.getClass();
      speedInMps_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     * The speed in meters per second
     * </pre>
     *
     * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeSpeedInMps(DoubleValue value) {
      value.getClass();
      if (speedInMps_ != null &&
              speedInMps_ != DoubleValue.getDefaultInstance()) {
        speedInMps_ =
                DoubleValue.newBuilder(speedInMps_).mergeFrom(value).buildPartial();
      } else {
        speedInMps_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     * The speed in meters per second
     * </pre>
     *
     * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
     */
    private void clearSpeedInMps() {  speedInMps_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int HEADING_IN_DEGREES_FIELD_NUMBER = 12;
    private DoubleValue headingInDegrees_;
    /**
     * <pre>
     * The heading in degrees
     * </pre>
     *
     * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
     */
    @java.lang.Override
    public boolean hasHeadingInDegrees() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <pre>
     * The heading in degrees
     * </pre>
     *
     * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
     */
    @java.lang.Override
    public DoubleValue getHeadingInDegrees() {
      return headingInDegrees_ == null ? DoubleValue.getDefaultInstance() : headingInDegrees_;
    }
    /**
     * <pre>
     * The heading in degrees
     * </pre>
     *
     * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
     */
    private void setHeadingInDegrees(DoubleValue value) {
      value.getClass();
      headingInDegrees_ = value;
      bitField0_ |= 0x00000002;
    }
    /**
     * <pre>
     * The heading in degrees
     * </pre>
     *
     * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeHeadingInDegrees(DoubleValue value) {
      value.getClass();
      if (headingInDegrees_ != null &&
              headingInDegrees_ != DoubleValue.getDefaultInstance()) {
        headingInDegrees_ =
                DoubleValue.newBuilder(headingInDegrees_).mergeFrom(value).buildPartial();
      } else {
        headingInDegrees_ = value;
      }
      bitField0_ |= 0x00000002;
    }
    /**
     * <pre>
     * The heading in degrees
     * </pre>
     *
     * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
     */
    private void clearHeadingInDegrees() {  headingInDegrees_ = null;
      bitField0_ = (bitField0_ & ~0x00000002);
    }

    public static final int ACCURACY_HORIZONTAL_IN_METERS_FIELD_NUMBER = 13;
    private DoubleValue accuracyHorizontalInMeters_;
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
     */
    @java.lang.Override
    public boolean hasAccuracyHorizontalInMeters() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
     */
    @java.lang.Override
    public DoubleValue getAccuracyHorizontalInMeters() {
      return accuracyHorizontalInMeters_ == null ? DoubleValue.getDefaultInstance() : accuracyHorizontalInMeters_;
    }
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
     */
    private void setAccuracyHorizontalInMeters(DoubleValue value) {
      value.getClass();
      accuracyHorizontalInMeters_ = value;
      bitField0_ |= 0x00000004;
    }
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeAccuracyHorizontalInMeters(DoubleValue value) {
      value.getClass();
      if (accuracyHorizontalInMeters_ != null &&
              accuracyHorizontalInMeters_ != DoubleValue.getDefaultInstance()) {
        accuracyHorizontalInMeters_ =
                DoubleValue.newBuilder(accuracyHorizontalInMeters_).mergeFrom(value).buildPartial();
      } else {
        accuracyHorizontalInMeters_ = value;
      }
      bitField0_ |= 0x00000004;
    }
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
     */
    private void clearAccuracyHorizontalInMeters() {  accuracyHorizontalInMeters_ = null;
      bitField0_ = (bitField0_ & ~0x00000004);
    }

    public static final int ACCURACY_VERTICAL_IN_METERS_FIELD_NUMBER = 14;
    private DoubleValue accuracyVerticalInMeters_;
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
     */
    @java.lang.Override
    public boolean hasAccuracyVerticalInMeters() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
     */
    @java.lang.Override
    public DoubleValue getAccuracyVerticalInMeters() {
      return accuracyVerticalInMeters_ == null ? DoubleValue.getDefaultInstance() : accuracyVerticalInMeters_;
    }
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
     */
    private void setAccuracyVerticalInMeters(DoubleValue value) {
      value.getClass();
      accuracyVerticalInMeters_ = value;
      bitField0_ |= 0x00000008;
    }
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeAccuracyVerticalInMeters(DoubleValue value) {
      value.getClass();
      if (accuracyVerticalInMeters_ != null &&
              accuracyVerticalInMeters_ != DoubleValue.getDefaultInstance()) {
        accuracyVerticalInMeters_ =
                DoubleValue.newBuilder(accuracyVerticalInMeters_).mergeFrom(value).buildPartial();
      } else {
        accuracyVerticalInMeters_ = value;
      }
      bitField0_ |= 0x00000008;
    }
    /**
     * <pre>
     * The measured accuracy in m
     * </pre>
     *
     * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
     */
    private void clearAccuracyVerticalInMeters() {  accuracyVerticalInMeters_ = null;
      bitField0_ = (bitField0_ & ~0x00000008);
    }

    public static final int SAMPLING_FREQUENCY_IN_HZ_FIELD_NUMBER = 15;
    private DoubleValue samplingFrequencyInHz_;
    /**
     * <pre>
     * The sampling frequency in Hz
     * </pre>
     *
     * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
     */
    @java.lang.Override
    public boolean hasSamplingFrequencyInHz() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <pre>
     * The sampling frequency in Hz
     * </pre>
     *
     * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
     */
    @java.lang.Override
    public DoubleValue getSamplingFrequencyInHz() {
      return samplingFrequencyInHz_ == null ? DoubleValue.getDefaultInstance() : samplingFrequencyInHz_;
    }
    /**
     * <pre>
     * The sampling frequency in Hz
     * </pre>
     *
     * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
     */
    private void setSamplingFrequencyInHz(DoubleValue value) {
      value.getClass();
      samplingFrequencyInHz_ = value;
      bitField0_ |= 0x00000010;
    }
    /**
     * <pre>
     * The sampling frequency in Hz
     * </pre>
     *
     * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeSamplingFrequencyInHz(DoubleValue value) {
      value.getClass();
      if (samplingFrequencyInHz_ != null &&
              samplingFrequencyInHz_ != DoubleValue.getDefaultInstance()) {
        samplingFrequencyInHz_ =
                DoubleValue.newBuilder(samplingFrequencyInHz_).mergeFrom(value).buildPartial();
      } else {
        samplingFrequencyInHz_ = value;
      }
      bitField0_ |= 0x00000010;
    }
    /**
     * <pre>
     * The sampling frequency in Hz
     * </pre>
     *
     * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
     */
    private void clearSamplingFrequencyInHz() {  samplingFrequencyInHz_ = null;
      bitField0_ = (bitField0_ & ~0x00000010);
    }

    public static final int ALTITUDE_IN_METERS_FIELD_NUMBER = 16;
    private DoubleValue altitudeInMeters_;
    /**
     * <pre>
     * The altitude in meters
     * </pre>
     *
     * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
     */
    @java.lang.Override
    public boolean hasAltitudeInMeters() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <pre>
     * The altitude in meters
     * </pre>
     *
     * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
     */
    @java.lang.Override
    public DoubleValue getAltitudeInMeters() {
      return altitudeInMeters_ == null ? DoubleValue.getDefaultInstance() : altitudeInMeters_;
    }
    /**
     * <pre>
     * The altitude in meters
     * </pre>
     *
     * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
     */
    private void setAltitudeInMeters(DoubleValue value) {
      value.getClass();
      altitudeInMeters_ = value;
      bitField0_ |= 0x00000020;
    }
    /**
     * <pre>
     * The altitude in meters
     * </pre>
     *
     * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
     */
    @java.lang.SuppressWarnings({"ReferenceEquality"})
    private void mergeAltitudeInMeters(DoubleValue value) {
      value.getClass();
      if (altitudeInMeters_ != null &&
              altitudeInMeters_ != DoubleValue.getDefaultInstance()) {
        altitudeInMeters_ =
                DoubleValue.newBuilder(altitudeInMeters_).mergeFrom(value).buildPartial();
      } else {
        altitudeInMeters_ = value;
      }
      bitField0_ |= 0x00000020;
    }
    /**
     * <pre>
     * The altitude in meters
     * </pre>
     *
     * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
     */
    private void clearAltitudeInMeters() {  altitudeInMeters_ = null;
      bitField0_ = (bitField0_ & ~0x00000020);
    }

    private static final class TagsDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
              String, String> defaultEntry =
              com.google.protobuf.MapEntryLite
                      .<String, String>newDefaultInstance(
                              com.google.protobuf.WireFormat.FieldType.STRING,
                              "",
                              com.google.protobuf.WireFormat.FieldType.STRING,
                              "");
    }
    private com.google.protobuf.MapFieldLite<
            String, String> tags_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetTags() {
      return tags_;
    }
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableTags() {
      if (!tags_.isMutable()) {
        tags_ = tags_.mutableCopy();
      }
      return tags_;
    }
    public static final int TAGS_FIELD_NUMBER = 19;
    @java.lang.Override
    @Deprecated
    public int getTagsCount() {
      return internalGetTags().size();
    }
    /**
     * <pre>
     * Tags represent a string map with metadata about the probe.
     * </pre>
     *
     * <code>map&lt;string, string&gt; tags = 19;</code>
     */
    @java.lang.Override
    @Deprecated
    public boolean containsTags(
            String key) {
      key.getClass();
      return internalGetTags().containsKey(key);
    }
    /**
     * Use {@link #getTagsMap()} instead.
     */
    @java.lang.Override
    @Deprecated
    public Map<String, String> getTags() {
      return getTagsMap();
    }
    /**
     * <pre>
     * Tags represent a string map with metadata about the probe.
     * </pre>
     *
     * <code>map&lt;string, string&gt; tags = 19;</code>
     */
    @java.lang.Override
    @Deprecated
    public Map<String, String> getTagsMap() {
      return java.util.Collections.unmodifiableMap(
              internalGetTags());
    }
    /**
     * <pre>
     * Tags represent a string map with metadata about the probe.
     * </pre>
     *
     * <code>map&lt;string, string&gt; tags = 19;</code>
     */
    @java.lang.Override
    @Deprecated
    public String getTagsOrDefault(
            String key,
            String defaultValue) {
      key.getClass();
      com.google.protobuf.MapFieldLite<String, String> map =
              internalGetTags();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * Tags represent a string map with metadata about the probe.
     * </pre>
     *
     * <code>map&lt;string, string&gt; tags = 19;</code>
     */
    @java.lang.Override
    @Deprecated
    public String getTagsOrThrow(
            String key) {
      key.getClass();
      com.google.protobuf.MapFieldLite<String, String> map =
              internalGetTags();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    private Map<String, String>
    getMutableTagsMap() {
      return internalGetMutableTags();
    }

    public static final int CREATION_TIMESTAMP_UNIX_UTC_MS_FIELD_NUMBER = 20;
    private long creationTimestampUnixUtcMs_;
    /**
     *
     * <pre>
     * The time the probe was created in UTC in ms
     * </pre>
     *
     * <code>int64 creation_timestamp_unix_utc_ms = 20;</code>
     * @return The creationTimestampUnixUtcMs.
     */
    @java.lang.Override
    public long getCreationTimestampUnixUtcMs() {
      return creationTimestampUnixUtcMs_;
    }
    /**
     *
     * <pre>
     * The time the probe was created in UTC in ms
     * </pre>
     *
     * <code>int64 creation_timestamp_unix_utc_ms = 20;</code>
     * @param value The creationTimestampUnixUtcMs to set.
     */
    private void setCreationTimestampUnixUtcMs(long value) {

      creationTimestampUnixUtcMs_ = value;
    }
    /**
     *
     * <pre>
     * The time the probe was created in UTC in ms
     * </pre>
     *
     * <code>int64 creation_timestamp_unix_utc_ms = 20;</code>
     */
    private void clearCreationTimestampUnixUtcMs() {

      creationTimestampUnixUtcMs_ = 0L;
    }

    public static final int CREATION_TIMEZONE_OFFSET_SECONDS_FIELD_NUMBER = 21;
    private int creationTimezoneOffsetSeconds_;
    /**
     *
     * <pre>
     * The time offset in seconds of the timezone
     * </pre>
     *
     * <code>int32 creation_timezone_offset_seconds = 21;</code>
     * @return The creationTimezoneOffsetSeconds.
     */
    @java.lang.Override
    public int getCreationTimezoneOffsetSeconds() {
      return creationTimezoneOffsetSeconds_;
    }
    /**
     *
     * <pre>
     * The time offset in seconds of the timezone
     * </pre>
     *
     * <code>int32 creation_timezone_offset_seconds = 21;</code>
     * @param value The creationTimezoneOffsetSeconds to set.
     */
    private void setCreationTimezoneOffsetSeconds(int value) {

      creationTimezoneOffsetSeconds_ = value;
    }
    /**
     *
     * <pre>
     * The time offset in seconds of the timezone
     * </pre>
     *
     * <code>int32 creation_timezone_offset_seconds = 21;</code>
     */
    private void clearCreationTimezoneOffsetSeconds() {

      creationTimezoneOffsetSeconds_ = 0;
    }

    private static final class AdditionalDataDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
              String, Primitive> defaultEntry =
              com.google.protobuf.MapEntryLite
                      .<String, Primitive>newDefaultInstance(
                              com.google.protobuf.WireFormat.FieldType.STRING,
                              "",
                              com.google.protobuf.WireFormat.FieldType.MESSAGE,
                              Primitive.getDefaultInstance());
    }
    private com.google.protobuf.MapFieldLite<
            String, Primitive> additionalData_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, Primitive>
    internalGetAdditionalData() {
      return additionalData_;
    }
    private com.google.protobuf.MapFieldLite<String, Primitive>
    internalGetMutableAdditionalData() {
      if (!additionalData_.isMutable()) {
        additionalData_ = additionalData_.mutableCopy();
      }
      return additionalData_;
    }
    public static final int ADDITIONAL_DATA_FIELD_NUMBER = 23;
    @java.lang.Override
    public int getAdditionalDataCount() {
      return internalGetAdditionalData().size();
    }
    /**
     * <pre>
     * map of additional data
     * </pre>
     *
     * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
     */
    @java.lang.Override
    public boolean containsAdditionalData(
            String key) {
      key.getClass();
      return internalGetAdditionalData().containsKey(key);
    }
    /**
     * Use {@link #getAdditionalDataMap()} instead.
     */
    @java.lang.Override
    @Deprecated
    public Map<String, Primitive> getAdditionalData() {
      return getAdditionalDataMap();
    }
    /**
     * <pre>
     * map of additional data
     * </pre>
     *
     * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
     */
    @java.lang.Override
    public Map<String, Primitive> getAdditionalDataMap() {
      return java.util.Collections.unmodifiableMap(
              internalGetAdditionalData());
    }
    /**
     * <pre>
     * map of additional data
     * </pre>
     *
     * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
     */
    @java.lang.Override
    /* nullable */
    public Primitive getAdditionalDataOrDefault(

            String key,
            /* nullable */
            Primitive defaultValue) {
      key.getClass();
      com.google.protobuf.MapFieldLite<String, Primitive> map =
              internalGetAdditionalData();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * map of additional data
     * </pre>
     *
     * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
     */
    @java.lang.Override

    public Primitive getAdditionalDataOrThrow(
            String key) {
      key.getClass();
      com.google.protobuf.MapFieldLite<String, Primitive> map =
              internalGetAdditionalData();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }
    private Map<String, Primitive>
    getMutableAdditionalDataMap() {
      return internalGetMutableAdditionalData();
    }

    public static final int TELEMETRY_VERSION_FIELD_NUMBER = 24;
    private String telemetryVersion_;
    /**
     * <pre>
     * Probe schema version
     * </pre>
     *
     * <code>string telemetry_version = 24;</code>
     * @return The telemetryVersion.
     */
    @java.lang.Override
    public String getTelemetryVersion() {
      return telemetryVersion_;
    }
    /**
     * <pre>
     * Probe schema version
     * </pre>
     *
     * <code>string telemetry_version = 24;</code>
     * @return The bytes for telemetryVersion.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getTelemetryVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(telemetryVersion_);
    }
    /**
     * <pre>
     * Probe schema version
     * </pre>
     *
     * <code>string telemetry_version = 24;</code>
     * @param value The telemetryVersion to set.
     */
    private void setTelemetryVersion(
            String value) {
      value.getClass();

      telemetryVersion_ = value;
    }
    /**
     * <pre>
     * Probe schema version
     * </pre>
     *
     * <code>string telemetry_version = 24;</code>
     */
    private void clearTelemetryVersion() {

      telemetryVersion_ = getDefaultInstance().getTelemetryVersion();
    }
    /**
     * <pre>
     * Probe schema version
     * </pre>
     *
     * <code>string telemetry_version = 24;</code>
     * @param value The bytes for telemetryVersion to set.
     */
    private void setTelemetryVersionBytes(
            com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      telemetryVersion_ = value.toStringUtf8();

    }

    public static Probe parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static Probe parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Probe parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static Probe parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Probe parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static Probe parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Probe parseFrom(java.io.InputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static Probe parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Probe parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Probe parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return parseDelimitedFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Probe parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static Probe parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Probe prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ixdavel.traffic.probe.input.v1.Probe}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Probe, Builder> implements
            // @@protoc_insertion_point(builder_implements:ixdavel.traffic.probe.input.v1.Probe)
            ProbeOrBuilder {
      // Construct using ixdavel.traffic.probe.input.v1.ProbeService.Probe.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       *
       * <pre>
       * UTC-time in milliseconds
       * </pre>
       *
       * <code>int64 timestamp_unix_utc_ms = 1;</code>
       * @return The timestampUnixUtcMs.
       */
      @java.lang.Override
      public long getTimestampUnixUtcMs() {
        return instance.getTimestampUnixUtcMs();
      }
      /**
       *
       * <pre>
       * UTC-time in milliseconds
       * </pre>
       *
       * <code>int64 timestamp_unix_utc_ms = 1;</code>
       * @param value The timestampUnixUtcMs to set.
       * @return This builder for chaining.
       */
      public Builder setTimestampUnixUtcMs(long value) {
        copyOnWrite();
        instance.setTimestampUnixUtcMs(value);
        return this;
      }
      /**
       *
       * <pre>
       * UTC-time in milliseconds
       * </pre>
       *
       * <code>int64 timestamp_unix_utc_ms = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearTimestampUnixUtcMs() {
        copyOnWrite();
        instance.clearTimestampUnixUtcMs();
        return this;
      }

      /**
       * <code>int32 timezone_offset_seconds = 2;</code>
       * @return The timezoneOffsetSeconds.
       */
      @java.lang.Override
      public int getTimezoneOffsetSeconds() {
        return instance.getTimezoneOffsetSeconds();
      }
      /**
       * <code>int32 timezone_offset_seconds = 2;</code>
       * @param value The timezoneOffsetSeconds to set.
       * @return This builder for chaining.
       */
      public Builder setTimezoneOffsetSeconds(int value) {
        copyOnWrite();
        instance.setTimezoneOffsetSeconds(value);
        return this;
      }
      /**
       * <code>int32 timezone_offset_seconds = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearTimezoneOffsetSeconds() {
        copyOnWrite();
        instance.clearTimezoneOffsetSeconds();
        return this;
      }

      /**
       *
       * <pre>
       * Information about the originator of this probe
       * </pre>
       *
       * <code>string originator_id = 3;</code>
       * @return The originatorId.
       */
      @java.lang.Override
      public String getOriginatorId() {
        return instance.getOriginatorId();
      }
      /**
       *
       * <pre>
       * Information about the originator of this probe
       * </pre>
       *
       * <code>string originator_id = 3;</code>
       * @return The bytes for originatorId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
      getOriginatorIdBytes() {
        return instance.getOriginatorIdBytes();
      }
      /**
       *
       * <pre>
       * Information about the originator of this probe
       * </pre>
       *
       * <code>string originator_id = 3;</code>
       * @param value The originatorId to set.
       * @return This builder for chaining.
       */
      public Builder setOriginatorId(
              String value) {
        copyOnWrite();
        instance.setOriginatorId(value);
        return this;
      }
      /**
       *
       * <pre>
       * Information about the originator of this probe
       * </pre>
       *
       * <code>string originator_id = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearOriginatorId() {
        copyOnWrite();
        instance.clearOriginatorId();
        return this;
      }
      /**
       *
       * <pre>
       * Information about the originator of this probe
       * </pre>
       *
       * <code>string originator_id = 3;</code>
       * @param value The bytes for originatorId to set.
       * @return This builder for chaining.
       */
      public Builder setOriginatorIdBytes(
              com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setOriginatorIdBytes(value);
        return this;
      }

      /**
       * <pre>
       * The software id of the client
       * </pre>
       *
       * <code>string software_id = 4;</code>
       * @return The softwareId.
       */
      @java.lang.Override
      public String getSoftwareId() {
        return instance.getSoftwareId();
      }
      /**
       * <pre>
       * The software id of the client
       * </pre>
       *
       * <code>string software_id = 4;</code>
       * @return The bytes for softwareId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
      getSoftwareIdBytes() {
        return instance.getSoftwareIdBytes();
      }
      /**
       * <pre>
       * The software id of the client
       * </pre>
       *
       * <code>string software_id = 4;</code>
       * @param value The softwareId to set.
       * @return This builder for chaining.
       */
      public Builder setSoftwareId(
              String value) {
        copyOnWrite();
        instance.setSoftwareId(value);
        return this;
      }
      /**
       * <pre>
       * The software id of the client
       * </pre>
       *
       * <code>string software_id = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearSoftwareId() {
        copyOnWrite();
        instance.clearSoftwareId();
        return this;
      }
      /**
       * <pre>
       * The software id of the client
       * </pre>
       *
       * <code>string software_id = 4;</code>
       * @param value The bytes for softwareId to set.
       * @return This builder for chaining.
       */
      public Builder setSoftwareIdBytes(
              com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSoftwareIdBytes(value);
        return this;
      }

      /**
       * <pre>
       * The version of the client
       * </pre>
       *
       * <code>string software_version = 5;</code>
       * @return The softwareVersion.
       */
      @java.lang.Override
      public String getSoftwareVersion() {
        return instance.getSoftwareVersion();
      }
      /**
       * <pre>
       * The version of the client
       * </pre>
       *
       * <code>string software_version = 5;</code>
       * @return The bytes for softwareVersion.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
      getSoftwareVersionBytes() {
        return instance.getSoftwareVersionBytes();
      }
      /**
       * <pre>
       * The version of the client
       * </pre>
       *
       * <code>string software_version = 5;</code>
       * @param value The softwareVersion to set.
       * @return This builder for chaining.
       */
      public Builder setSoftwareVersion(
              String value) {
        copyOnWrite();
        instance.setSoftwareVersion(value);
        return this;
      }
      /**
       * <pre>
       * The version of the client
       * </pre>
       *
       * <code>string software_version = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearSoftwareVersion() {
        copyOnWrite();
        instance.clearSoftwareVersion();
        return this;
      }
      /**
       * <pre>
       * The version of the client
       * </pre>
       *
       * <code>string software_version = 5;</code>
       * @param value The bytes for softwareVersion to set.
       * @return This builder for chaining.
       */
      public Builder setSoftwareVersionBytes(
              com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSoftwareVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       * The operation system the client is running on
       * </pre>
       *
       * <code>string os_id = 6;</code>
       * @return The osId.
       */
      @java.lang.Override
      public String getOsId() {
        return instance.getOsId();
      }
      /**
       * <pre>
       * The operation system the client is running on
       * </pre>
       *
       * <code>string os_id = 6;</code>
       * @return The bytes for osId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
      getOsIdBytes() {
        return instance.getOsIdBytes();
      }
      /**
       * <pre>
       * The operation system the client is running on
       * </pre>
       *
       * <code>string os_id = 6;</code>
       * @param value The osId to set.
       * @return This builder for chaining.
       */
      public Builder setOsId(
              String value) {
        copyOnWrite();
        instance.setOsId(value);
        return this;
      }
      /**
       * <pre>
       * The operation system the client is running on
       * </pre>
       *
       * <code>string os_id = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearOsId() {
        copyOnWrite();
        instance.clearOsId();
        return this;
      }
      /**
       * <pre>
       * The operation system the client is running on
       * </pre>
       *
       * <code>string os_id = 6;</code>
       * @param value The bytes for osId to set.
       * @return This builder for chaining.
       */
      public Builder setOsIdBytes(
              com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setOsIdBytes(value);
        return this;
      }

      /**
       * <pre>
       * The id of the session
       * </pre>
       *
       * <code>string session_id = 7;</code>
       * @return The sessionId.
       */
      @java.lang.Override
      public String getSessionId() {
        return instance.getSessionId();
      }
      /**
       * <pre>
       * The id of the session
       * </pre>
       *
       * <code>string session_id = 7;</code>
       * @return The bytes for sessionId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
      getSessionIdBytes() {
        return instance.getSessionIdBytes();
      }
      /**
       * <pre>
       * The id of the session
       * </pre>
       *
       * <code>string session_id = 7;</code>
       * @param value The sessionId to set.
       * @return This builder for chaining.
       */
      public Builder setSessionId(
              String value) {
        copyOnWrite();
        instance.setSessionId(value);
        return this;
      }
      /**
       * <pre>
       * The id of the session
       * </pre>
       *
       * <code>string session_id = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearSessionId() {
        copyOnWrite();
        instance.clearSessionId();
        return this;
      }
      /**
       * <pre>
       * The id of the session
       * </pre>
       *
       * <code>string session_id = 7;</code>
       * @param value The bytes for sessionId to set.
       * @return This builder for chaining.
       */
      public Builder setSessionIdBytes(
              com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSessionIdBytes(value);
        return this;
      }

      /**
       *
       * <pre>
       * The device id
       * </pre>
       *
       * <code>string device_id = 8;</code>
       * @return The deviceId.
       */
      @java.lang.Override
      public String getDeviceId() {
        return instance.getDeviceId();
      }
      /**
       *
       * <pre>
       * The device id
       * </pre>
       *
       * <code>string device_id = 8;</code>
       * @return The bytes for deviceId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
      getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }
      /**
       *
       * <pre>
       * The device id
       * </pre>
       *
       * <code>string device_id = 8;</code>
       * @param value The deviceId to set.
       * @return This builder for chaining.
       */
      public Builder setDeviceId(
              String value) {
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }
      /**
       *
       * <pre>
       * The device id
       * </pre>
       *
       * <code>string device_id = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
      }
      /**
       *
       * <pre>
       * The device id
       * </pre>
       *
       * <code>string device_id = 8;</code>
       * @param value The bytes for deviceId to set.
       * @return This builder for chaining.
       */
      public Builder setDeviceIdBytes(
              com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
      }

      /**
       * <pre>
       * The latitude in degrees
       * </pre>
       *
       * <code>double latitude_in_degrees = 9;</code>
       * @return The latitudeInDegrees.
       */
      @java.lang.Override
      public double getLatitudeInDegrees() {
        return instance.getLatitudeInDegrees();
      }
      /**
       * <pre>
       * The latitude in degrees
       * </pre>
       *
       * <code>double latitude_in_degrees = 9;</code>
       * @param value The latitudeInDegrees to set.
       * @return This builder for chaining.
       */
      public Builder setLatitudeInDegrees(double value) {
        copyOnWrite();
        instance.setLatitudeInDegrees(value);
        return this;
      }
      /**
       * <pre>
       * The latitude in degrees
       * </pre>
       *
       * <code>double latitude_in_degrees = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearLatitudeInDegrees() {
        copyOnWrite();
        instance.clearLatitudeInDegrees();
        return this;
      }

      /**
       * <pre>
       * The longitude in degrees
       * </pre>
       *
       * <code>double longitude_in_degrees = 10;</code>
       * @return The longitudeInDegrees.
       */
      @java.lang.Override
      public double getLongitudeInDegrees() {
        return instance.getLongitudeInDegrees();
      }
      /**
       * <pre>
       * The longitude in degrees
       * </pre>
       *
       * <code>double longitude_in_degrees = 10;</code>
       * @param value The longitudeInDegrees to set.
       * @return This builder for chaining.
       */
      public Builder setLongitudeInDegrees(double value) {
        copyOnWrite();
        instance.setLongitudeInDegrees(value);
        return this;
      }
      /**
       * <pre>
       * The longitude in degrees
       * </pre>
       *
       * <code>double longitude_in_degrees = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearLongitudeInDegrees() {
        copyOnWrite();
        instance.clearLongitudeInDegrees();
        return this;
      }

      /**
       * <pre>
       * The speed in meters per second
       * </pre>
       *
       * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
       */
      @java.lang.Override
      public boolean hasSpeedInMps() {
        return instance.hasSpeedInMps();
      }
      /**
       * <pre>
       * The speed in meters per second
       * </pre>
       *
       * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
       */
      @java.lang.Override
      public DoubleValue getSpeedInMps() {
        return instance.getSpeedInMps();
      }
      /**
       * <pre>
       * The speed in meters per second
       * </pre>
       *
       * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
       */
      public Builder setSpeedInMps(DoubleValue value) {
        copyOnWrite();
        instance.setSpeedInMps(value);
        return this;
      }
      /**
       * <pre>
       * The speed in meters per second
       * </pre>
       *
       * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
       */
      public Builder setSpeedInMps(
              DoubleValue.Builder builderForValue) {
        copyOnWrite();
        instance.setSpeedInMps(builderForValue.build());
        return this;
      }
      /**
       * <pre>
       * The speed in meters per second
       * </pre>
       *
       * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
       */
      public Builder mergeSpeedInMps(DoubleValue value) {
        copyOnWrite();
        instance.mergeSpeedInMps(value);
        return this;
      }
      /**
       * <pre>
       * The speed in meters per second
       * </pre>
       *
       * <code>.google.protos.DoubleValue speed_in_mps = 11;</code>
       */
      public Builder clearSpeedInMps() {  copyOnWrite();
        instance.clearSpeedInMps();
        return this;
      }

      /**
       * <pre>
       * The heading in degrees
       * </pre>
       *
       * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
       */
      @java.lang.Override
      public boolean hasHeadingInDegrees() {
        return instance.hasHeadingInDegrees();
      }
      /**
       * <pre>
       * The heading in degrees
       * </pre>
       *
       * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
       */
      @java.lang.Override
      public DoubleValue getHeadingInDegrees() {
        return instance.getHeadingInDegrees();
      }
      /**
       * <pre>
       * The heading in degrees
       * </pre>
       *
       * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
       */
      public Builder setHeadingInDegrees(DoubleValue value) {
        copyOnWrite();
        instance.setHeadingInDegrees(value);
        return this;
      }
      /**
       * <pre>
       * The heading in degrees
       * </pre>
       *
       * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
       */
      public Builder setHeadingInDegrees(
              DoubleValue.Builder builderForValue) {
        copyOnWrite();
        instance.setHeadingInDegrees(builderForValue.build());
        return this;
      }
      /**
       * <pre>
       * The heading in degrees
       * </pre>
       *
       * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
       */
      public Builder mergeHeadingInDegrees(DoubleValue value) {
        copyOnWrite();
        instance.mergeHeadingInDegrees(value);
        return this;
      }
      /**
       * <pre>
       * The heading in degrees
       * </pre>
       *
       * <code>.google.protos.DoubleValue heading_in_degrees = 12;</code>
       */
      public Builder clearHeadingInDegrees() {  copyOnWrite();
        instance.clearHeadingInDegrees();
        return this;
      }

      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
       */
      @java.lang.Override
      public boolean hasAccuracyHorizontalInMeters() {
        return instance.hasAccuracyHorizontalInMeters();
      }
      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
       */
      @java.lang.Override
      public DoubleValue getAccuracyHorizontalInMeters() {
        return instance.getAccuracyHorizontalInMeters();
      }
      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
       */
      public Builder setAccuracyHorizontalInMeters(DoubleValue value) {
        copyOnWrite();
        instance.setAccuracyHorizontalInMeters(value);
        return this;
      }
      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
       */
      public Builder setAccuracyHorizontalInMeters(
              DoubleValue.Builder builderForValue) {
        copyOnWrite();
        instance.setAccuracyHorizontalInMeters(builderForValue.build());
        return this;
      }
      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
       */
      public Builder mergeAccuracyHorizontalInMeters(DoubleValue value) {
        copyOnWrite();
        instance.mergeAccuracyHorizontalInMeters(value);
        return this;
      }
      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_horizontal_in_meters = 13;</code>
       */
      public Builder clearAccuracyHorizontalInMeters() {  copyOnWrite();
        instance.clearAccuracyHorizontalInMeters();
        return this;
      }

      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
       */
      @java.lang.Override
      public boolean hasAccuracyVerticalInMeters() {
        return instance.hasAccuracyVerticalInMeters();
      }
      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
       */
      @java.lang.Override
      public DoubleValue getAccuracyVerticalInMeters() {
        return instance.getAccuracyVerticalInMeters();
      }
      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
       */
      public Builder setAccuracyVerticalInMeters(DoubleValue value) {
        copyOnWrite();
        instance.setAccuracyVerticalInMeters(value);
        return this;
      }
      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
       */
      public Builder setAccuracyVerticalInMeters(
              DoubleValue.Builder builderForValue) {
        copyOnWrite();
        instance.setAccuracyVerticalInMeters(builderForValue.build());
        return this;
      }
      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
       */
      public Builder mergeAccuracyVerticalInMeters(DoubleValue value) {
        copyOnWrite();
        instance.mergeAccuracyVerticalInMeters(value);
        return this;
      }
      /**
       * <pre>
       * The measured accuracy in m
       * </pre>
       *
       * <code>.google.protos.DoubleValue accuracy_vertical_in_meters = 14;</code>
       */
      public Builder clearAccuracyVerticalInMeters() {  copyOnWrite();
        instance.clearAccuracyVerticalInMeters();
        return this;
      }

      /**
       * <pre>
       * The sampling frequency in Hz
       * </pre>
       *
       * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
       */
      @java.lang.Override
      public boolean hasSamplingFrequencyInHz() {
        return instance.hasSamplingFrequencyInHz();
      }
      /**
       * <pre>
       * The sampling frequency in Hz
       * </pre>
       *
       * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
       */
      @java.lang.Override
      public DoubleValue getSamplingFrequencyInHz() {
        return instance.getSamplingFrequencyInHz();
      }
      /**
       * <pre>
       * The sampling frequency in Hz
       * </pre>
       *
       * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
       */
      public Builder setSamplingFrequencyInHz(DoubleValue value) {
        copyOnWrite();
        instance.setSamplingFrequencyInHz(value);
        return this;
      }
      /**
       * <pre>
       * The sampling frequency in Hz
       * </pre>
       *
       * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
       */
      public Builder setSamplingFrequencyInHz(
              DoubleValue.Builder builderForValue) {
        copyOnWrite();
        instance.setSamplingFrequencyInHz(builderForValue.build());
        return this;
      }
      /**
       * <pre>
       * The sampling frequency in Hz
       * </pre>
       *
       * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
       */
      public Builder mergeSamplingFrequencyInHz(DoubleValue value) {
        copyOnWrite();
        instance.mergeSamplingFrequencyInHz(value);
        return this;
      }
      /**
       * <pre>
       * The sampling frequency in Hz
       * </pre>
       *
       * <code>.google.protos.DoubleValue sampling_frequency_in_hz = 15;</code>
       */
      public Builder clearSamplingFrequencyInHz() {  copyOnWrite();
        instance.clearSamplingFrequencyInHz();
        return this;
      }

      /**
       * <pre>
       * The altitude in meters
       * </pre>
       *
       * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
       */
      @java.lang.Override
      public boolean hasAltitudeInMeters() {
        return instance.hasAltitudeInMeters();
      }
      /**
       * <pre>
       * The altitude in meters
       * </pre>
       *
       * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
       */
      @java.lang.Override
      public DoubleValue getAltitudeInMeters() {
        return instance.getAltitudeInMeters();
      }
      /**
       * <pre>
       * The altitude in meters
       * </pre>
       *
       * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
       */
      public Builder setAltitudeInMeters(DoubleValue value) {
        copyOnWrite();
        instance.setAltitudeInMeters(value);
        return this;
      }
      /**
       * <pre>
       * The altitude in meters
       * </pre>
       *
       * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
       */
      public Builder setAltitudeInMeters(
              DoubleValue.Builder builderForValue) {
        copyOnWrite();
        instance.setAltitudeInMeters(builderForValue.build());
        return this;
      }
      /**
       * <pre>
       * The altitude in meters
       * </pre>
       *
       * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
       */
      public Builder mergeAltitudeInMeters(DoubleValue value) {
        copyOnWrite();
        instance.mergeAltitudeInMeters(value);
        return this;
      }
      /**
       * <pre>
       * The altitude in meters
       * </pre>
       *
       * <code>.google.protos.DoubleValue altitude_in_meters = 16;</code>
       */
      public Builder clearAltitudeInMeters() {  copyOnWrite();
        instance.clearAltitudeInMeters();
        return this;
      }

      @java.lang.Override
      @Deprecated
      public int getTagsCount() {
        return instance.getTagsMap().size();
      }
      /**
       * <pre>
       * Tags represent a string map with metadata about the probe.
       * </pre>
       *
       * <code>map&lt;string, string&gt; tags = 19;</code>
       */
      @java.lang.Override
      @Deprecated
      public boolean containsTags(
              String key) {
        key.getClass();
        return instance.getTagsMap().containsKey(key);
      }
      @Deprecated
      public Builder clearTags() {
        copyOnWrite();
        instance.getMutableTagsMap().clear();
        return this;
      }
      /**
       * <pre>
       * Tags represent a string map with metadata about the probe.
       * </pre>
       *
       * <code>map&lt;string, string&gt; tags = 19;</code>
       */
      @Deprecated
      public Builder removeTags(
              String key) {
        key.getClass();
        copyOnWrite();
        instance.getMutableTagsMap().remove(key);
        return this;
      }
      /**
       * Use {@link #getTagsMap()} instead.
       */
      @java.lang.Override
      @Deprecated
      public Map<String, String> getTags() {
        return getTagsMap();
      }
      /**
       * <pre>
       * Tags represent a string map with metadata about the probe.
       * </pre>
       *
       * <code>map&lt;string, string&gt; tags = 19;</code>
       */
      @java.lang.Override
      @Deprecated
      public Map<String, String> getTagsMap() {
        return java.util.Collections.unmodifiableMap(
                instance.getTagsMap());
      }
      /**
       * <pre>
       * Tags represent a string map with metadata about the probe.
       * </pre>
       *
       * <code>map&lt;string, string&gt; tags = 19;</code>
       */
      @java.lang.Override
      @Deprecated
      public String getTagsOrDefault(
              String key,
              String defaultValue) {
        key.getClass();
        Map<String, String> map =
                instance.getTagsMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <pre>
       * Tags represent a string map with metadata about the probe.
       * </pre>
       *
       * <code>map&lt;string, string&gt; tags = 19;</code>
       */
      @java.lang.Override
      @Deprecated
      public String getTagsOrThrow(
              String key) {
        key.getClass();
        Map<String, String> map =
                instance.getTagsMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }
      @Deprecated
      public Builder putTags(
              String key,
              String value) {
        key.getClass();
        value.getClass();
        copyOnWrite();
        instance.getMutableTagsMap()
                .put(key, value);
        return this;
      }
      @Deprecated
      public Builder putAllTags(
              Map<String, String> values) {
        copyOnWrite();
        instance.getMutableTagsMap()
                .putAll(values);
        return this;
      }

      /**
       *
       * <pre>
       * The time the probe was created in UTC in ms
       * </pre>
       *
       * <code>int64 creation_timestamp_unix_utc_ms = 20;</code>
       * @return The creationTimestampUnixUtcMs.
       */
      @java.lang.Override
      public long getCreationTimestampUnixUtcMs() {
        return instance.getCreationTimestampUnixUtcMs();
      }
      /**
       *
       * <pre>
       * The time the probe was created in UTC in ms
       * </pre>
       *
       * <code>int64 creation_timestamp_unix_utc_ms = 20;</code>
       * @param value The creationTimestampUnixUtcMs to set.
       * @return This builder for chaining.
       */
      public Builder setCreationTimestampUnixUtcMs(long value) {
        copyOnWrite();
        instance.setCreationTimestampUnixUtcMs(value);
        return this;
      }
      /**
       *
       * <pre>
       * The time the probe was created in UTC in ms
       * </pre>
       *
       * <code>int64 creation_timestamp_unix_utc_ms = 20;</code>
       * @return This builder for chaining.
       */
      public Builder clearCreationTimestampUnixUtcMs() {
        copyOnWrite();
        instance.clearCreationTimestampUnixUtcMs();
        return this;
      }

      /**
       *
       * <pre>
       * The time offset in seconds of the timezone
       * </pre>
       *
       * <code>int32 creation_timezone_offset_seconds = 21;</code>
       * @return The creationTimezoneOffsetSeconds.
       */
      @java.lang.Override
      public int getCreationTimezoneOffsetSeconds() {
        return instance.getCreationTimezoneOffsetSeconds();
      }
      /**
       *
       * <pre>
       * The time offset in seconds of the timezone
       * </pre>
       *
       * <code>int32 creation_timezone_offset_seconds = 21;</code>
       * @param value The creationTimezoneOffsetSeconds to set.
       * @return This builder for chaining.
       */
      public Builder setCreationTimezoneOffsetSeconds(int value) {
        copyOnWrite();
        instance.setCreationTimezoneOffsetSeconds(value);
        return this;
      }
      /**
       *
       * <pre>
       * The time offset in seconds of the timezone
       * </pre>
       *
       * <code>int32 creation_timezone_offset_seconds = 21;</code>
       * @return This builder for chaining.
       */
      public Builder clearCreationTimezoneOffsetSeconds() {
        copyOnWrite();
        instance.clearCreationTimezoneOffsetSeconds();
        return this;
      }

      @java.lang.Override
      public int getAdditionalDataCount() {
        return instance.getAdditionalDataMap().size();
      }
      /**
       * <pre>
       * map of additional data
       * </pre>
       *
       * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
       */
      @java.lang.Override
      public boolean containsAdditionalData(
              String key) {
        key.getClass();
        return instance.getAdditionalDataMap().containsKey(key);
      }
      public Builder clearAdditionalData() {
        copyOnWrite();
        instance.getMutableAdditionalDataMap().clear();
        return this;
      }
      /**
       * <pre>
       * map of additional data
       * </pre>
       *
       * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
       */
      public Builder removeAdditionalData(
              String key) {
        key.getClass();
        copyOnWrite();
        instance.getMutableAdditionalDataMap().remove(key);
        return this;
      }
      /**
       * Use {@link #getAdditionalDataMap()} instead.
       */
      @java.lang.Override
      @Deprecated
      public Map<String, Primitive> getAdditionalData() {
        return getAdditionalDataMap();
      }
      /**
       * <pre>
       * map of additional data
       * </pre>
       *
       * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
       */
      @java.lang.Override
      public Map<String, Primitive> getAdditionalDataMap() {
        return java.util.Collections.unmodifiableMap(
                instance.getAdditionalDataMap());
      }
      /**
       * <pre>
       * map of additional data
       * </pre>
       *
       * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
       */
      @java.lang.Override
      public /* nullable */
      Primitive getAdditionalDataOrDefault(

              String key,
              /* nullable */
              Primitive defaultValue) {
        key.getClass();
        Map<String, Primitive> map =
                instance.getAdditionalDataMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      /**
       * <pre>
       * map of additional data
       * </pre>
       *
       * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
       */
      @java.lang.Override

      public Primitive getAdditionalDataOrThrow(
              String key) {
        key.getClass();
        Map<String, Primitive> map =
                instance.getAdditionalDataMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }
      public Builder putAdditionalData(
              String key,
              Primitive value) {
        key.getClass();
        value.getClass();
        copyOnWrite();
        instance.getMutableAdditionalDataMap()
                .put(key, value);
        return this;
      }
      /**
       * <pre>
       * map of additional data
       * </pre>
       *
       * <code>map&lt;string, .ixdavel.traffic.probe.input.v1.Primitive&gt; additional_data = 23;</code>
       */
      public Builder putAllAdditionalData(
              Map<String, Primitive> values) {
        copyOnWrite();
        instance.getMutableAdditionalDataMap()
                .putAll(values);
        return this;
      }

      /**
       * <pre>
       * Probe schema version
       * </pre>
       *
       * <code>string telemetry_version = 24;</code>
       * @return The telemetryVersion.
       */
      @java.lang.Override
      public String getTelemetryVersion() {
        return instance.getTelemetryVersion();
      }
      /**
       * <pre>
       * Probe schema version
       * </pre>
       *
       * <code>string telemetry_version = 24;</code>
       * @return The bytes for telemetryVersion.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
      getTelemetryVersionBytes() {
        return instance.getTelemetryVersionBytes();
      }
      /**
       * <pre>
       * Probe schema version
       * </pre>
       *
       * <code>string telemetry_version = 24;</code>
       * @param value The telemetryVersion to set.
       * @return This builder for chaining.
       */
      public Builder setTelemetryVersion(
              String value) {
        copyOnWrite();
        instance.setTelemetryVersion(value);
        return this;
      }
      /**
       * <pre>
       * Probe schema version
       * </pre>
       *
       * <code>string telemetry_version = 24;</code>
       * @return This builder for chaining.
       */
      public Builder clearTelemetryVersion() {
        copyOnWrite();
        instance.clearTelemetryVersion();
        return this;
      }
      /**
       * <pre>
       * Probe schema version
       * </pre>
       *
       * <code>string telemetry_version = 24;</code>
       * @param value The bytes for telemetryVersion to set.
       * @return This builder for chaining.
       */
      public Builder setTelemetryVersionBytes(
              com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTelemetryVersionBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ixdavel.traffic.probe.input.v1.Probe)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Probe();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
                  "bitField0_",
                  "timestampUnixUtcMs_",
                  "timezoneOffsetSeconds_",
                  "originatorId_",
                  "softwareId_",
                  "softwareVersion_",
                  "osId_",
                  "sessionId_",
                  "deviceId_",
                  "latitudeInDegrees_",
                  "longitudeInDegrees_",
                  "speedInMps_",
                  "headingInDegrees_",
                  "accuracyHorizontalInMeters_",
                  "accuracyVerticalInMeters_",
                  "samplingFrequencyInHz_",
                  "altitudeInMeters_",
                  "tags_",
                  TagsDefaultEntryHolder.defaultEntry,
                  "creationTimestampUnixUtcMs_",
                  "creationTimezoneOffsetSeconds_",
                  "additionalData_",
                  AdditionalDataDefaultEntryHolder.defaultEntry,
                  "telemetryVersion_",
          };
          java.lang.String info =
                  "\u0000\u0015\u0000\u0001\u0001\u0018\u0015\u0002\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0208\u0004" +
                          "\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\u0000\n\u0000\u000b\u1009\u0000" +
                          "\f\u1009\u0001\r\u1009\u0002\u000e\u1009\u0003\u000f\u1009\u0004\u0010\u1009" +
                          "\u0005\u00132\u0014\u0002\u0015\u0004\u00172\u0018\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Probe> parser = PARSER;
          if (parser == null) {
            synchronized (Probe.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ixdavel.traffic.probe.input.v1.Probe)
    private static final Probe DEFAULT_INSTANCE;
    static {
      Probe defaultInstance = new Probe();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
              Probe.class, defaultInstance);
    }

    public static Probe getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Probe> PARSER;

    public static com.google.protobuf.Parser<Probe> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface PrimitiveOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>int32 int_value = 1;</code>
     * @return Whether the intValue field is set.
     */
    boolean hasIntValue();
    /**
     * <code>int32 int_value = 1;</code>
     * @return The intValue.
     */
    int getIntValue();

    /**
     * <code>int64 long_value = 2;</code>
     * @return Whether the longValue field is set.
     */
    boolean hasLongValue();
    /**
     * <code>int64 long_value = 2;</code>
     * @return The longValue.
     */
    long getLongValue();

    /**
     * <code>string string_value = 3;</code>
     * @return Whether the stringValue field is set.
     */
    boolean hasStringValue();
    /**
     * <code>string string_value = 3;</code>
     * @return The stringValue.
     */
    String getStringValue();
    /**
     * <code>string string_value = 3;</code>
     * @return The bytes for stringValue.
     */
    com.google.protobuf.ByteString
    getStringValueBytes();

    /**
     * <code>double double_value = 4;</code>
     * @return Whether the doubleValue field is set.
     */
    boolean hasDoubleValue();
    /**
     * <code>double double_value = 4;</code>
     * @return The doubleValue.
     */
    double getDoubleValue();

    public Primitive.ValueCase getValueCase();
  }
  /**
   * Protobuf type {@code ixdavel.traffic.probe.input.v1.Primitive}
   */
  public static final class Primitive extends
          GeneratedMessageLite<
                  Primitive, Primitive.Builder> implements
          // @@protoc_insertion_point(message_implements:ixdavel.traffic.probe.input.v1.Primitive)
          PrimitiveOrBuilder {
    private Primitive() {
    }
    private int valueCase_ = 0;
    private Object value_;
    public enum ValueCase {
      INT_VALUE(1),
      LONG_VALUE(2),
      STRING_VALUE(3),
      DOUBLE_VALUE(4),
      VALUE_NOT_SET(0);
      private final int value;
      private ValueCase(int value) {
        this.value = value;
      }
      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static ValueCase valueOf(int value) {
        return forNumber(value);
      }

      public static ValueCase forNumber(int value) {
        switch (value) {
          case 1: return INT_VALUE;
          case 2: return LONG_VALUE;
          case 3: return STRING_VALUE;
          case 4: return DOUBLE_VALUE;
          case 0: return VALUE_NOT_SET;
          default: return null;
        }
      }
      public int getNumber() {
        return this.value;
      }
    };

    @java.lang.Override
    public ValueCase
    getValueCase() {
      return ValueCase.forNumber(
              valueCase_);
    }

    private void clearValue() {
      valueCase_ = 0;
      value_ = null;
    }

    public static final int INT_VALUE_FIELD_NUMBER = 1;
    /**
     * <code>int32 int_value = 1;</code>
     * @return Whether the intValue field is set.
     */
    @java.lang.Override
    public boolean hasIntValue() {
      return valueCase_ == 1;
    }
    /**
     * <code>int32 int_value = 1;</code>
     * @return The intValue.
     */
    @java.lang.Override
    public int getIntValue() {
      if (valueCase_ == 1) {
        return (Integer) value_;
      }
      return 0;
    }
    /**
     * <code>int32 int_value = 1;</code>
     * @param value The intValue to set.
     */
    private void setIntValue(int value) {
      valueCase_ = 1;
      value_ = value;
    }
    /**
     * <code>int32 int_value = 1;</code>
     */
    private void clearIntValue() {
      if (valueCase_ == 1) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    public static final int LONG_VALUE_FIELD_NUMBER = 2;
    /**
     * <code>int64 long_value = 2;</code>
     * @return Whether the longValue field is set.
     */
    @java.lang.Override
    public boolean hasLongValue() {
      return valueCase_ == 2;
    }
    /**
     * <code>int64 long_value = 2;</code>
     * @return The longValue.
     */
    @java.lang.Override
    public long getLongValue() {
      if (valueCase_ == 2) {
        return (Long) value_;
      }
      return 0L;
    }
    /**
     * <code>int64 long_value = 2;</code>
     * @param value The longValue to set.
     */
    private void setLongValue(long value) {
      valueCase_ = 2;
      value_ = value;
    }
    /**
     * <code>int64 long_value = 2;</code>
     */
    private void clearLongValue() {
      if (valueCase_ == 2) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    public static final int STRING_VALUE_FIELD_NUMBER = 3;
    /**
     * <code>string string_value = 3;</code>
     * @return Whether the stringValue field is set.
     */
    @java.lang.Override
    public boolean hasStringValue() {
      return valueCase_ == 3;
    }
    /**
     * <code>string string_value = 3;</code>
     * @return The stringValue.
     */
    @java.lang.Override
    public String getStringValue() {
      if (valueCase_ == 3) {
        return (String) value_;
      }
      return "";
    }
    /**
     * <code>string string_value = 3;</code>
     * @return The bytes for stringValue.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getStringValueBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(
              (valueCase_ == 3) ? (String) value_ : "");
    }
    /**
     * <code>string string_value = 3;</code>
     * @param value The stringValue to set.
     */
    private void setStringValue(
            String value) {
      value.getClass();
      valueCase_ = 3;
      value_ = value;
    }
    /**
     * <code>string string_value = 3;</code>
     */
    private void clearStringValue() {  if (valueCase_ == 3) {
      valueCase_ = 0;
      value_ = null;
    }
    }
    /**
     * <code>string string_value = 3;</code>
     * @param value The bytes for stringValue to set.
     */
    private void setStringValueBytes(
            com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      value_ = value.toStringUtf8();
      valueCase_ = 3;
    }

    public static final int DOUBLE_VALUE_FIELD_NUMBER = 4;
    /**
     * <code>double double_value = 4;</code>
     * @return Whether the doubleValue field is set.
     */
    @java.lang.Override
    public boolean hasDoubleValue() {
      return valueCase_ == 4;
    }
    /**
     * <code>double double_value = 4;</code>
     * @return The doubleValue.
     */
    @java.lang.Override
    public double getDoubleValue() {
      if (valueCase_ == 4) {
        return (Double) value_;
      }
      return 0D;
    }
    /**
     * <code>double double_value = 4;</code>
     * @param value The doubleValue to set.
     */
    private void setDoubleValue(double value) {
      valueCase_ = 4;
      value_ = value;
    }
    /**
     * <code>double double_value = 4;</code>
     */
    private void clearDoubleValue() {
      if (valueCase_ == 4) {
        valueCase_ = 0;
        value_ = null;
      }
    }

    public static Primitive parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static Primitive parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Primitive parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static Primitive parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Primitive parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static Primitive parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Primitive parseFrom(java.io.InputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static Primitive parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Primitive parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Primitive parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return parseDelimitedFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Primitive parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static Primitive parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Primitive prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ixdavel.traffic.probe.input.v1.Primitive}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Primitive, Builder> implements
            // @@protoc_insertion_point(builder_implements:ixdavel.traffic.probe.input.v1.Primitive)
            PrimitiveOrBuilder {
      // Construct using ixdavel.traffic.probe.input.v1.ProbeService.Primitive.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @java.lang.Override
      public ValueCase
      getValueCase() {
        return instance.getValueCase();
      }

      public Builder clearValue() {
        copyOnWrite();
        instance.clearValue();
        return this;
      }


      /**
       * <code>int32 int_value = 1;</code>
       * @return Whether the intValue field is set.
       */
      @java.lang.Override
      public boolean hasIntValue() {
        return instance.hasIntValue();
      }
      /**
       * <code>int32 int_value = 1;</code>
       * @return The intValue.
       */
      @java.lang.Override
      public int getIntValue() {
        return instance.getIntValue();
      }
      /**
       * <code>int32 int_value = 1;</code>
       * @param value The intValue to set.
       * @return This builder for chaining.
       */
      public Builder setIntValue(int value) {
        copyOnWrite();
        instance.setIntValue(value);
        return this;
      }
      /**
       * <code>int32 int_value = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearIntValue() {
        copyOnWrite();
        instance.clearIntValue();
        return this;
      }

      /**
       * <code>int64 long_value = 2;</code>
       * @return Whether the longValue field is set.
       */
      @java.lang.Override
      public boolean hasLongValue() {
        return instance.hasLongValue();
      }
      /**
       * <code>int64 long_value = 2;</code>
       * @return The longValue.
       */
      @java.lang.Override
      public long getLongValue() {
        return instance.getLongValue();
      }
      /**
       * <code>int64 long_value = 2;</code>
       * @param value The longValue to set.
       * @return This builder for chaining.
       */
      public Builder setLongValue(long value) {
        copyOnWrite();
        instance.setLongValue(value);
        return this;
      }
      /**
       * <code>int64 long_value = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearLongValue() {
        copyOnWrite();
        instance.clearLongValue();
        return this;
      }

      /**
       * <code>string string_value = 3;</code>
       * @return Whether the stringValue field is set.
       */
      @java.lang.Override
      public boolean hasStringValue() {
        return instance.hasStringValue();
      }
      /**
       * <code>string string_value = 3;</code>
       * @return The stringValue.
       */
      @java.lang.Override
      public String getStringValue() {
        return instance.getStringValue();
      }
      /**
       * <code>string string_value = 3;</code>
       * @return The bytes for stringValue.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
      getStringValueBytes() {
        return instance.getStringValueBytes();
      }
      /**
       * <code>string string_value = 3;</code>
       * @param value The stringValue to set.
       * @return This builder for chaining.
       */
      public Builder setStringValue(
              String value) {
        copyOnWrite();
        instance.setStringValue(value);
        return this;
      }
      /**
       * <code>string string_value = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearStringValue() {
        copyOnWrite();
        instance.clearStringValue();
        return this;
      }
      /**
       * <code>string string_value = 3;</code>
       * @param value The bytes for stringValue to set.
       * @return This builder for chaining.
       */
      public Builder setStringValueBytes(
              com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setStringValueBytes(value);
        return this;
      }

      /**
       * <code>double double_value = 4;</code>
       * @return Whether the doubleValue field is set.
       */
      @java.lang.Override
      public boolean hasDoubleValue() {
        return instance.hasDoubleValue();
      }
      /**
       * <code>double double_value = 4;</code>
       * @return The doubleValue.
       */
      @java.lang.Override
      public double getDoubleValue() {
        return instance.getDoubleValue();
      }
      /**
       * <code>double double_value = 4;</code>
       * @param value The doubleValue to set.
       * @return This builder for chaining.
       */
      public Builder setDoubleValue(double value) {
        copyOnWrite();
        instance.setDoubleValue(value);
        return this;
      }
      /**
       * <code>double double_value = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearDoubleValue() {
        copyOnWrite();
        instance.clearDoubleValue();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:ixdavel.traffic.probe.input.v1.Primitive)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Primitive();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
                  "value_",
                  "valueCase_",
          };
          java.lang.String info =
                  "\u0000\u0004\u0001\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u00017\u0000\u00025" +
                          "\u0000\u0003\u023b\u0000\u00043\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Primitive> parser = PARSER;
          if (parser == null) {
            synchronized (Primitive.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:ixdavel.traffic.probe.input.v1.Primitive)
    private static final Primitive DEFAULT_INSTANCE;
    static {
      Primitive defaultInstance = new Primitive();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
              Primitive.class, defaultInstance);
    }

    public static Primitive getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Primitive> PARSER;

    public static com.google.protobuf.Parser<Primitive> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface DoubleValueOrBuilder extends MessageLiteOrBuilder {

    /**
     * <code>double value = 1;</code>
     * @return The value.
     */
    double getValue();
  }
  /**
   * Protobuf type {@code google.protos.DoubleValue}
   */
  public static final class DoubleValue extends
          GeneratedMessageLite<
                  DoubleValue, DoubleValue.Builder> implements
          // @@protoc_insertion_point(message_implements:google.protos.DoubleValue)
          DoubleValueOrBuilder {
    private DoubleValue() {
    }

    public static final int VALUE_FIELD_NUMBER = 1;
    private double value_;
    /**
     * <code>double value = 1;</code>
     * @return The value.
     */
    @java.lang.Override
    public double getValue() {
      return value_;
    }
    /**
     * <code>double value = 1;</code>
     * @param value The value to set.
     */
    private void setValue(double value) {

      value_ = value;
    }
    /**
     * <code>double value = 1;</code>
     */
    private void clearValue() {

      value_ = 0D;
    }

    public static DoubleValue parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static DoubleValue parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DoubleValue parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static DoubleValue parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DoubleValue parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static DoubleValue parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DoubleValue parseFrom(java.io.InputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static DoubleValue parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DoubleValue parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static DoubleValue parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return parseDelimitedFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DoubleValue parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static DoubleValue parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(DoubleValue prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code google.protos.DoubleValue}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    DoubleValue, Builder> implements
            // @@protoc_insertion_point(builder_implements:google.protos.DoubleValue)
            DoubleValueOrBuilder {
      // Construct using ixdavel.traffic.probe.input.v1.ProbeService.DoubleValue.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>double value = 1;</code>
       * @return The value.
       */
      @java.lang.Override
      public double getValue() {
        return instance.getValue();
      }
      /**
       * <code>double value = 1;</code>
       * @param value The value to set.
       * @return This builder for chaining.
       */
      public Builder setValue(double value) {
        copyOnWrite();
        instance.setValue(value);
        return this;
      }
      /**
       * <code>double value = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearValue() {
        copyOnWrite();
        instance.clearValue();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:google.protos.DoubleValue)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DoubleValue();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
                  "value_",
          };
          java.lang.String info =
                  "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0000";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<DoubleValue> parser = PARSER;
          if (parser == null) {
            synchronized (DoubleValue.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                        new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:google.protos.DoubleValue)
    private static final DoubleValue DEFAULT_INSTANCE;
    static {
      DoubleValue defaultInstance = new DoubleValue();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
              DoubleValue.class, defaultInstance);
    }

    public static DoubleValue getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<DoubleValue> PARSER;

    public static com.google.protobuf.Parser<DoubleValue> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  // @@protoc_insertion_point(outer_class_scope)
}
