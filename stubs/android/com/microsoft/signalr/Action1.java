// Stand-in for the SignalR Java client (com.microsoft.signalr:signalr), which no registry here serves:
// a handler of one hub method's argument.
package com.microsoft.signalr;

public interface Action1<T1> {
    void invoke(T1 param1);
}
