/*
 * Helpers for call handling. createHandler wraps a unary handler in a ServerCallImpl with its flag
 * set to false. failUnimplemented rejects a call by sending the response observer an UNIMPLEMENTED
 * status that names the method.
 */
package app.core;

public abstract class UnimplementedCalls {
  public static CallHandler createHandler(final UnaryHandler handler) {
    return new ServerCallImpl(handler, false);
  }

  public static void failUnimplemented(MethodDescriptor methodDescriptor,
      ResponseObserver responseObserver) {
    // Both arguments are checked with Guava Preconditions before any error is sent, so a null
    // argument throws NullPointerException instead of reaching the observer.
    com.google.common.base.Preconditions.checkNotNull(methodDescriptor, "methodDescriptor");
    com.google.common.base.Preconditions.checkNotNull(responseObserver, "responseObserver");
    // Example: a method named GetUser produces the description "Method GetUser is unimplemented".
    responseObserver.onError(CallStatus.UNIMPLEMENTED.withDescription(
            String.format("Method %s is unimplemented",
                methodDescriptor.getMethodName())).asException());
  }

  /**
   * Marker for method handlers.
   */
  public interface MethodHandler {
  }

  /**
   * Handler kind accepted by {@link #createHandler}.
   */
  public interface UnaryHandler extends MethodHandler {
  }

  /**
   * {@link CallHandler} that wraps a method handler together with a flag.
   */
  public static final class ServerCallImpl implements CallHandler {
    public final MethodHandler handler;
    /**
     * createHandler always passes false for this flag.
     */
    public final boolean enabled;

    public ServerCallImpl(MethodHandler handler, boolean enabled) {
      this.handler = handler;
      this.enabled = enabled;
    }
  }
}
