/*
 * Extends ChannelBase with one accessor for the channel's gRPC Attributes set.
 */
package app.core;

public interface AttributedChannel extends ChannelBase {
    io.grpc.Attributes getAttributes();
}
