/*
 * A gRPC channel provider that always reports itself available and creates ChannelBuilder
 * instances for a target string.
 */
package app.core;

import io.grpc.ManagedChannelProvider;

public final class GrpcChannelProvider extends ManagedChannelProvider {

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public int priority() {
    // gRPC picks the available provider with the highest priority, so this one ranks at 8 when the
    // check on this class's loader passes and at 3 otherwise.
    return io.grpc.h.a(GrpcChannelProvider.class.getClassLoader()) ? 8 : 3;
  }

  @Override
  public ChannelBuilder builderForTarget(String target) {
    return ChannelBuilder.forTarget(target);
  }
}
