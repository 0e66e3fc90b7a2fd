/*
 * gRPC load balancer provider for the round_robin policy. It reports itself as available with
 * priority 5, and each newLoadBalancer call builds a new RoundRobinLoadBalancer bound to the given
 * helper.
 */
package app.core;

import io.grpc.util.RoundRobinLoadBalancer;
import java.util.Map;

public final class RoundRobinProvider extends io.grpc.LoadBalancerProvider {
    public static final int RESERVED;

    static {
        RESERVED = 0;
    }

    @Override
    public io.grpc.LoadBalancer newLoadBalancer(io.grpc.LoadBalancer.Helper helper) {
        return new RoundRobinLoadBalancer(helper);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * gRPC's registry chooses the highest-priority available provider among those registered under
     * the same policy name; 5 sits in the middle of the 0 to 10 range.
     */
    @Override public int getPriority() { return 5; }

    @Override
    public String getPolicyName() {
        // This string is the key gRPC uses to match a requested policy to this provider.
        return "round_robin";
    }

    /** Ignores the given config and returns a placeholder one. */
    @Override
    public io.grpc.NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(Map config) {
        return io.grpc.NameResolver.ConfigOrError.fromConfig("no service config");
    }

}
