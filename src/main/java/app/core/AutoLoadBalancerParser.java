/*
 * Parses a service config map into an io.grpc.n.b result for a gRPC channel. The factory first
 * parses the load-balancing policy. That outcome is either returned at once or fed into
 * ChannelServiceConfig.fromServiceConfig, together with the enabled, threshold and retryCount
 * values fixed at construction.
 */
package app.core;

import com.google.common.base.Preconditions;

import java.util.Map;

public final class AutoLoadBalancerParser extends io.grpc.n.f {
    public final boolean enabled;
    public final int threshold;
    public final int retryCount;
    public final AutoLoadBalancerFactory factory;

    public AutoLoadBalancerParser(boolean enabled, int threshold, int retryCount, AutoLoadBalancerFactory autoLoadBalancerFactory) {
        this.enabled = enabled;
        this.threshold = threshold;
        this.retryCount = retryCount;
        // Guava's checkNotNull throws NullPointerException here, so a null factory fails at
        // construction, not on the first parse.
        this.factory = Preconditions.checkNotNull(autoLoadBalancerFactory, "autoLoadBalancerFactory");
    }

    @Override
    public io.grpc.n.b a(Map serviceConfig) {
        try {
            io.grpc.n.b afResult = factory.parseLoadBalancerPolicy(serviceConfig);
            Object loadBalancingConfig;
            // A null parse result is not treated as an error: loadBalancingConfig becomes null and
            // building continues.
            if (afResult == null) {
                loadBalancingConfig = null;
            } else {
                if (afResult.d() != null) {
                    return io.grpc.n.b.b(afResult.d());
                }
                loadBalancingConfig = afResult.c();
            }
            return io.grpc.n.b.a(ChannelServiceConfig.fromServiceConfig(serviceConfig, enabled, threshold, retryCount, loadBalancingConfig));
        } catch (RuntimeException e) {
            // Any RuntimeException from parsing or building the config is turned into a returned
            // FAILURE status rather than thrown.
            return io.grpc.n.b.b(RpcStatus.FAILURE.withDescription("failed to parse service config").withCause(e));
        }
    }
}
