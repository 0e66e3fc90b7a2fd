// Stand-in for the SignalR Java client (com.microsoft.signalr:signalr), which no registry here serves:
// builds a HubConnection for a hub URL.
package com.microsoft.signalr;

import io.reactivex.rxjava3.core.Single;

public class HubConnectionBuilder {
    private final String url;
    private Single<String> accessTokenProvider = Single.just("");
    private long handshakeResponseTimeout = 15_000L;
    private DefaultHttpClient httpClient;

    private HubConnectionBuilder(String url) {
        this.url = url;
    }

    public static HubConnectionBuilder create(String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("A valid url is required.");
        }
        return new HubConnectionBuilder(url);
    }

    /** The token sent as "Authorization: Bearer ..." with every request, read at each start. */
    public HubConnectionBuilder withAccessTokenProvider(Single<String> accessTokenProvider) {
        this.accessTokenProvider = accessTokenProvider;
        return this;
    }

    /** Milliseconds to wait for the server's handshake response. */
    public HubConnectionBuilder withHandshakeResponseTimeout(long timeoutInMilliseconds) {
        this.handshakeResponseTimeout = timeoutInMilliseconds;
        return this;
    }

    public HubConnectionBuilder withHttpClient(DefaultHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public HubConnection build() {
        DefaultHttpClient client = httpClient != null ? httpClient : new DefaultHttpClient(okhttp3.OkHttpClient::new);
        return new HubConnection(url, accessTokenProvider, handshakeResponseTimeout, client);
    }
}
