package app.core;

/**
 * A receive channel within a scope that also exposes its channel.
 */
public interface ChannelHolder extends CoroutineScope, ReceiveChannel {
    ReceiveChannel getChannel();
}
