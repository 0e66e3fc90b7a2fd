// Stand-in for the SignalR Java client (com.microsoft.signalr:signalr), which no registry here serves:
// a hub connection over SignalR's long-polling transport on plain HTTP. start() negotiates
// (POST {url}/negotiate), sends the JSON protocol's handshake and waits for its answer; then one
// thread polls (GET {url}?id={token}) and hands each invocation the server sends to the handlers
// registered for its target; send() POSTs an invocation; stop() DELETEs the connection.
package com.microsoft.signalr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Connects only over long polling, unlike the SignalR Java client, whose default transport is
 * WebSockets; it also offers only one-argument on(), send(), start() and stop(), with no invoke()
 * or streaming, and it sends no keep-alive pings of its own.
 */
public class HubConnection {
    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");
    /** How long one poll may wait for the server (which holds it until it has messages). */
    private static final long POLL_TIMEOUT_SECONDS = 100;

    private final String url;
    private final Single<String> accessTokenProvider;
    private final long handshakeResponseTimeout;
    private final DefaultHttpClient httpClient;
    /** Replaced field by field by reflection (HubConnectionFabric); keep the name. */
    private final JsonHubProtocol protocol = new JsonHubProtocol();
    /** Set to null by reflection (ChatConnection.stopConnection) to drop the callbacks; keep the name. */
    private List<OnClosedCallback> onClosedCallbackList = new CopyOnWriteArrayList<>();
    private final Map<String, List<Handler<?>>> handlers = new ConcurrentHashMap<>();

    private volatile HubConnectionState connectionState = HubConnectionState.DISCONNECTED;
    private volatile String transportUrl;
    private volatile String token;
    private ExecutorService sender;

    HubConnection(String url, Single<String> accessTokenProvider, long handshakeResponseTimeout,
                  DefaultHttpClient httpClient) {
        this.url = url;
        this.accessTokenProvider = accessTokenProvider;
        this.handshakeResponseTimeout = handshakeResponseTimeout;
        this.httpClient = httpClient;
    }

    public HubConnectionState getConnectionState() {
        return connectionState;
    }

    public Completable start() {
        return Completable.fromAction(this::connect).subscribeOn(Schedulers.io());
    }

    public Completable stop() {
        return Completable.fromAction(() -> close(null, true)).subscribeOn(Schedulers.io());
    }

    public void onClosed(OnClosedCallback callback) {
        if (onClosedCallbackList == null) {
            onClosedCallbackList = new CopyOnWriteArrayList<>();
        }
        onClosedCallbackList.add(callback);
    }

    public <T1> Subscription on(String target, Action1<T1> callback, Class<T1> param1) {
        Handler<T1> handler = new Handler<>(callback, param1);
        List<Handler<?>> list = handlers.computeIfAbsent(target, key -> new CopyOnWriteArrayList<>());
        list.add(handler);
        return new Subscription(() -> list.remove(handler));
    }

    /** Sends an invocation of the hub method [method]; no answer is awaited. */
    public void send(String method, Object... args) {
        if (connectionState != HubConnectionState.CONNECTED) {
            throw new RuntimeException("The 'send' method cannot be called if the connection is not active.");
        }
        String message = protocol.writeInvocation(method, args);
        String target = transportUrl;
        ExecutorService queue = sender;
        // In order, off the caller's thread, as the real client's transport does.
        queue.execute(() -> {
            try (Response response = call(new Request.Builder().url(target).post(RequestBody.create(message, TEXT)))) {
                if (!response.isSuccessful()) {
                    close(new RuntimeException("Send failed: " + response.code()), false);
                }
            } catch (IOException e) {
                close(e, false);
            }
        });
    }

    private synchronized void connect() throws Exception {
        if (connectionState != HubConnectionState.DISCONNECTED) {
            throw new RuntimeException("The HubConnection cannot be started if it is not in the Disconnected state.");
        }
        connectionState = HubConnectionState.CONNECTING;
        try {
            token = accessTokenProvider.blockingGet();
            JsonObject negotiation;
            try (Response response = call(new Request.Builder()
                    .url(url + "/negotiate?negotiateVersion=1")
                    .post(RequestBody.create("", TEXT)))) {
                if (!response.isSuccessful()) {
                    throw new RuntimeException("Unexpected status code returned from negotiate: " + response.code() + ".");
                }
                negotiation = JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
            if (negotiation.has("error")) {
                throw new RuntimeException(negotiation.get("error").getAsString());
            }
            String connectionToken = negotiation.has("connectionToken")
                    ? negotiation.get("connectionToken").getAsString()
                    : negotiation.get("connectionId").getAsString();
            transportUrl = url + (url.contains("?") ? "&" : "?") + "id=" + connectionToken;
            try (Response response = call(new Request.Builder().url(transportUrl)
                    .post(RequestBody.create(protocol.handshake(), TEXT)))) {
                if (!response.isSuccessful()) {
                    throw new RuntimeException("Handshake was not sent: " + response.code() + ".");
                }
            }
            // The handshake's answer is the first record the server sends: {} or {"error":...}.
            List<JsonObject> first = poll(handshakeResponseTimeout);
            if (first == null || first.isEmpty()) {
                throw new RuntimeException("Timed out waiting for the server to respond to the handshake message.");
            }
            JsonObject handshakeResponse = first.remove(0);
            if (handshakeResponse.has("error")) {
                throw new RuntimeException("Error in handshake " + handshakeResponse.get("error").getAsString());
            }
            sender = Executors.newSingleThreadExecutor();
            connectionState = HubConnectionState.CONNECTED;
            dispatch(first);
            Thread poller = new Thread(this::pollLoop, "signalr-long-polling");
            poller.setDaemon(true);
            poller.start();
        } catch (Exception e) {
            connectionState = HubConnectionState.DISCONNECTED;
            throw e;
        }
    }

    private void pollLoop() {
        String polling = transportUrl;
        while (connectionState == HubConnectionState.CONNECTED && polling.equals(transportUrl)) {
            try {
                List<JsonObject> messages = poll(TimeUnit.SECONDS.toMillis(POLL_TIMEOUT_SECONDS));
                if (messages == null) {
                    // The server ended the connection.
                    close(null, false);
                    return;
                }
                dispatch(messages);
            } catch (Exception e) {
                if (polling.equals(transportUrl)) {
                    close(e, false);
                }
                return;
            }
        }
    }

    /** One poll: the messages the server had (maybe none), or null when it closed the connection. */
    private List<JsonObject> poll(long timeoutMillis) throws IOException {
        OkHttpClient client = httpClient.client().newBuilder()
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        try (Response response = client.newCall(authorized(new Request.Builder().url(transportUrl).get())).execute()) {
            if (response.code() == 204 || response.code() == 404) {
                return null;
            }
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected response code " + response.code() + ".");
            }
            return protocol.parseMessages(response.body().string());
        }
    }

    private void dispatch(List<JsonObject> messages) {
        for (JsonObject message : messages) {
            int type = message.has("type") ? message.get("type").getAsInt() : 0;
            if (type == 7) {
                String error = message.has("error") ? message.get("error").getAsString() : null;
                close(error == null ? null : new RuntimeException("Connection closed with an error. " + error), false);
                return;
            }
            if (type != 1) {
                continue; // pings and the rest carry nothing for the handlers
            }
            String target = message.get("target").getAsString();
            JsonArray arguments = message.has("arguments") ? message.getAsJsonArray("arguments") : new JsonArray();
            List<Handler<?>> list = handlers.get(target);
            if (list == null) {
                list = findIgnoringCase(target);
            }
            if (list == null || list.isEmpty()) {
                continue;
            }
            for (Handler<?> handler : list) {
                handler.invoke(protocol, arguments.size() > 0 ? arguments.get(0) : null);
            }
        }
    }

    /** Hub method names match without regard to case, as SignalR's do. */
    private List<Handler<?>> findIgnoringCase(String target) {
        for (Map.Entry<String, List<Handler<?>>> entry : handlers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(target)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private void close(Exception error, boolean tellServer) {
        String closing;
        ExecutorService queue;
        synchronized (this) {
            if (connectionState == HubConnectionState.DISCONNECTED || transportUrl == null) {
                return;
            }
            closing = transportUrl;
            transportUrl = null;
            connectionState = HubConnectionState.DISCONNECTED;
            queue = sender;
            if (sender != null) {
                sender.shutdown();
            }
        }
        if (tellServer) {
            // What was sent before the stop reaches the server first, in order.
            if (queue != null) {
                try {
                    queue.awaitTermination(5, TimeUnit.SECONDS);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
            try (Response ignored = call(new Request.Builder().url(closing).delete())) {
                // The server forgets the connection; the poll it holds ends.
            } catch (IOException ignoredError) {
                // Closed on this side in any case.
            }
        }
        List<OnClosedCallback> callbacks = onClosedCallbackList;
        if (callbacks != null) {
            for (OnClosedCallback callback : new ArrayList<>(callbacks)) {
                callback.invoke(error);
            }
        }
    }

    private Response call(Request.Builder request) throws IOException {
        return httpClient.client().newCall(authorized(request)).execute();
    }

    private Request authorized(Request.Builder request) {
        String accessToken = token;
        if (accessToken != null && !accessToken.isEmpty()) {
            request.header("Authorization", "Bearer " + accessToken);
        }
        return request.build();
    }

    private static final class Handler<T> {
        private final Action1<T> action;
        private final Class<T> type;

        Handler(Action1<T> action, Class<T> type) {
            this.action = action;
            this.type = type;
        }

        void invoke(JsonHubProtocol protocol, JsonElement argument) {
            action.invoke(argument == null ? null : protocol.readArgument(argument, type));
        }
    }
}
