package app.core

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine

/** Dispatcher bound to the main looper, or null if it could not be created. */
@JvmField
val MainDispatcher: AndroidDispatcher? =
    runCatching {
        // Any exception while creating the handler leaves this null instead of failing
        // initialization.
        HandlerDispatcher(createHandler(Looper.getMainLooper(), async = true))
    }.getOrNull()

/** Cached [Choreographer] instance. */
@Volatile
private var choreographer: Choreographer? = null

/**
 * Resumes [continuation] with the frame time once the next frame is drawn.
 */
private fun Choreographer.scheduleFrame(continuation: CancellableContinuation<Long>) {
    // The callback already runs on the Choreographer's thread, so the continuation resumes there
    // without a second dispatch.
    postFrameCallback { frameTimeNanos ->
        with(continuation) { Dispatchers.Main.resumeUndispatched(frameTimeNanos) }
    }
}

/**
 * Must be called on the main thread: caches the main thread's [Choreographer] and posts the frame callback.
 */
private fun postFrameOnMain(continuation: CancellableContinuation<Long>) {
    // Choreographer.getInstance() is per-thread, so caching from another thread would store the
    // wrong instance.
    val current = choreographer ?: Choreographer.getInstance()!!.also { choreographer = it }
    current.scheduleFrame(continuation)
}

/**
 * Awaits the next frame using the cached [Choreographer], or via the main thread if none is cached yet.
 */
internal suspend fun awaitFrame(): Long =
    choreographer?.let { current ->
        suspendCancellableCoroutine { continuation -> current.scheduleFrame(continuation) }
    } ?: awaitMainFrame()

/**
 * Awaits the next frame, switching to the main thread to obtain its [Choreographer] when needed.
 */
internal suspend fun awaitMainFrame(): Long = suspendCancellableCoroutine { continuation ->
    if (Looper.myLooper() == Looper.getMainLooper()) {
        postFrameOnMain(continuation)
    } else {
        // Off the main thread, hop to Main first so the main thread's Choreographer is cached.
        Dispatchers.Main.dispatch(continuation.context) {
            postFrameOnMain(continuation)
        }
    }
}

/**
 * Creates a [Handler] for [looper]; when [async] is set, its messages are not subject to
 * synchronization barriers where the platform allows it.
 */
internal fun createHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        // API 28 and later provide Handler.createAsync, called here by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        // Older releases have a hidden (Looper, Callback, boolean async) constructor. If it is
        // absent, fall back to a plain synchronous Handler.
        val constructor = try {
            Handler::class.java
                .getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }
    return Handler(looper)
}

/**
 * Wraps this handler in a dispatcher with the given [name].
 */
fun Handler.asDispatcher(name: String?): AndroidDispatcher = HandlerDispatcher(this, name)
