// Stand-in for the SignalR Java client (com.microsoft.signalr:signalr), which no registry here serves:
// called when a hub connection closes; the exception is null after stop().
package com.microsoft.signalr;

public interface OnClosedCallback {
    void invoke(Exception exception);
}
