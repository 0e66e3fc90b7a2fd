// Stand-in for the SignalR Java client (com.microsoft.signalr:signalr), which no registry here serves:
// the OkHttp client the hub connection talks through, made on first use by the given factory.
package com.microsoft.signalr;

import java.util.function.Supplier;

import okhttp3.OkHttpClient;

public class DefaultHttpClient {
    private final Supplier<OkHttpClient> factory;
    private OkHttpClient client;

    public DefaultHttpClient(Supplier<OkHttpClient> factory) {
        this.factory = factory;
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            client = factory.get();
        }
        return client;
    }
}
