/*
 * Turns the throwable a channel closed with into a stored close cause, and builds a fresh
 * exception from it on each getCloseCause call. A null cause stays null. Cancellations are wrapped
 * through ExceptionFactory.create, and other errors are wrapped in a new IOException. A
 * ChannelCloseException that is also a CancellationException or IOException is unwrapped to its
 * own close cause instead.
 */
package app.core;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public final class ChannelCloseCause {
    public final Throwable closeCause;

    public ChannelCloseCause(Throwable cause) {
        // With no cause, getCloseCause also returns null.
        if (cause == null) {
            this.closeCause = null;
        } else if (cause instanceof CancellationException) {
            if (cause instanceof ChannelCloseException) {
                this.closeCause = ((ChannelCloseException) cause).getCloseCause();
            } else {
                // A null message falls back to "Channel was cancelled".
                String message = cause.getMessage();
                if (message == null) {
                    message = "Channel was cancelled";
                }
                this.closeCause = ExceptionFactory.create(message, cause);
            }
        } else if ((cause instanceof IOException) && (cause instanceof ChannelCloseException)) {
            this.closeCause = ((ChannelCloseException) cause).getCloseCause();
        } else {
            // Example: an IllegalStateException with no message is stored as IOException("Channel
            // was closed", original).
            String message = cause.getMessage();
            if (message == null) {
                message = "Channel was closed";
            }
            this.closeCause = new IOException(message, cause);
        }
    }

    public final Throwable getCloseCause() {
        // Continuing that example, the call returns a new IOException("Channel was closed") whose
        // cause is the stored one. Each caller therefore gets its own instance.
        Throwable current = this.closeCause;
        if (current == null) {
            return null;
        }
        if (current instanceof IOException) {
            if (current instanceof ChannelCloseException) {
                return ((ChannelCloseException) current).getCloseCause();
            }
            return new IOException(((IOException) this.closeCause).getMessage(), this.closeCause);
        } else if (current instanceof ChannelCloseException) {
            // If the stored exception carries no close cause, a new one is built from its message
            // instead.
            Throwable closeCause = ((ChannelCloseException) current).getCloseCause();
            return closeCause != null ? closeCause : ExceptionFactory.create(this.closeCause.getMessage(), this.closeCause);
        } else {
            return ExceptionFactory.create(current.getMessage(), this.closeCause);
        }
    }
}
