// Stand-in for the SignalR Java client (com.microsoft.signalr:signalr), which no registry here serves:
// one handler registered by HubConnection.on; unsubscribe removes it.
package com.microsoft.signalr;

public class Subscription {
    private final Runnable remove;

    Subscription(Runnable remove) {
        this.remove = remove;
    }

    public void unsubscribe() {
        remove.run();
    }
}
