/*
 * Combines a coroutine scope with a receive channel and exposes the underlying ReceiveChannel.
 */
package app.core;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.ReceiveChannel;

public interface ChannelHolder extends CoroutineScope, ReceiveChannel {
    ReceiveChannel getChannel();
}
