/*
 * Runs one server-sent events request over OkHttp and reports its progress to an
 * EventSourceListener. enqueue builds a client copy without an event listener, starts the call
 * asynchronously and keeps it so cancel can reach it. OkHttp then calls onResponse or onFailure.
 * handleResponse checks the status and content type, opens the stream, then feeds each parsed
 * event back through onEvent until the body ends.
 */
package app.core

import java.io.IOException
import kotlin.io.use
import okhttp3.Call
import okhttp3.Callback
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.EMPTY_RESPONSE
import okhttp3.internal.connection.RealCall
import okhttp3.internal.sse.ServerSentEventReader
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

class EventStreamCallback(
    private val request: Request,
    private val listener: EventSourceListener
) : EventSource, ServerSentEventReader.Callback, Callback {
    /**
     * Assigned by enqueue, which must run before cancel or handleResponse touch it.
     */
    private lateinit var call: RealCall

    override fun request(): Request = request

    /**
     * Retry hints sent by the server are ignored.
     */
    override fun onRetryChange(retryMillis: Long) {}

    override fun onEvent(id: String?, type: String?, data: String) {
        listener.onEvent(this, id, type, data)
    }

    fun enqueue(client: OkHttpClient) {
        val newClient = client.newBuilder()
            .eventListener(EventListener.NONE)
            .build()
        call = newClient.newCall(request) as RealCall
        call.enqueue(this)
    }

    override fun cancel() {
        call.cancel()
    }

    private fun ResponseBody.isEventStream(): Boolean {
        val type = contentType() ?: return false

        return type.type == "text" && type.subtype == "event-stream"
    }

    fun handleResponse(response: Response) {
        // The use block closes the response on every path, including the early failure returns.
        response.use {
            if (!response.isSuccessful) {
                listener.onFailure(this, null, response)
                return
            }

            val body: ResponseBody = response.body!!
            if (!body.isEventStream()) {
                listener.onFailure(
                    this,
                    IllegalStateException("Invalid content-type: " + body.contentType()),
                    response
                )
                return
            }
            // Lifts the call's overall timeout so that a long-lived stream is not cut off once it
            // has opened.
            call.timeoutEarlyExit()
            // Listeners get a copy with an empty body, because this code keeps reading the real
            // body itself.
            val emptyResponse = response.newBuilder().body(EMPTY_RESPONSE).build()
            val eventSourceReader = ServerSentEventReader(body.source(), this)

            try {
                listener.onOpen(this, emptyResponse)

                // Read events from the event source
                while (eventSourceReader.processNextEvent()) {
                }
            } catch (e: Exception) {
                // A read failure ends the stream with onFailure instead of onClosed.
                listener.onFailure(this, e, emptyResponse)
                return
            }
            listener.onClosed(this)
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        listener.onFailure(this, e, null)
    }

    override fun onResponse(call: Call, response: Response) {
        handleResponse(response)
    }
}
