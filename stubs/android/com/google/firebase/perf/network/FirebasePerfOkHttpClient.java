// Stand-in for Firebase Performance Monitoring's OkHttp wrapper (com.google.firebase:firebase-perf), which no registry here serves: it records nothing and only runs the call.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    /** Enqueues [call] with [callback], as the wrapped call would be. */
    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
