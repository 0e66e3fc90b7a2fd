// Stand-in for the SignalR Java client (com.microsoft.signalr:signalr), which no registry here serves:
// the states of a hub connection.
package com.microsoft.signalr;

public enum HubConnectionState {
    CONNECTED,
    CONNECTING,
    DISCONNECTED,
}
