/*
 * Builds a structured log record from an Android log priority, a message and a payload, then
 * uploads it to the configured URL through the remote log service. sendLog maps the priority to a
 * level string and drops unsupported levels. It then fills a RemoteLogSource with device and app
 * details and wraps it in a RemoteLog that carries the session and user ids. The two nested data
 * classes fix the JSON keys Gson uses for the upload body.
 */
package com.core.team.webrtc.logging.budu.domain

import android.os.Build
import android.util.Log
import com.google.gson.annotations.SerializedName
import app.core.RemoteLogService
import java.util.Date
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

internal class RemoteLoggingRepository(
    private val remoteLoggingService: RemoteLogService,
    private val userId: String?,
    private val appName: String,
    private val appVersion: String,
    private val saitamaUrl: String
) {

    /**
     * Created on first use and reused for every log this instance sends, so all of its records
     * share one sid.
     */
    private val sessionId: String by lazy(LazyThreadSafetyMode.NONE) { UUID.randomUUID().toString() }

    // Sends a single log entry to the remote logging service; upload failures are ignored.
    suspend fun sendLog(
        logLevel: Int,
        message: String,
        payload: Map<String, Any>
    ) {
        // Each supported priority maps to one string; for example, Log.WARN becomes "warning".
        val level = when (logLevel) {
            Log.ERROR -> "error"
            Log.WARN -> "warning"
            Log.VERBOSE -> "verbose"

            else -> return // Other levels, such as INFO or DEBUG, are not sent.
        }
        // Build type and build number are fixed values here and are not read from the build.
        val source = RemoteLogSource(
            id = "android",
            osVersion = Build.VERSION.SDK_INT.toString(),
            appName = appName,
            appVersion = appVersion,
            buildType = "release",
            buildNumber = ""
        )
        // A null userId is sent as an empty string, and the timestamp is the device clock in epoch
        // milliseconds at the time of the call.
        val log = RemoteLog(
            level = level,
            sessionId = sessionId,
            userId = userId ?: "",
            timestamp = Date().time,
            source = source,
            message = message,
            payload = payload
        )
        try {
            // Each call uploads a one-element list; any thrown error other than cancellation stops
            // here and never reaches the caller.
            remoteLoggingService.uploadLogs(saitamaUrl, listOf(log))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the calling coroutine still stops normally instead
            // of having it swallowed by the catch-all below.
            throw e
        } catch (e: Throwable) {
            // Just ignore.
        }
    }

    /**
     * The fields are private and are read only when Gson serializes them, under short keys such as
     * "sid" and "p".
     */
    data class RemoteLog(
        @SerializedName("level") private val level: String,
        @SerializedName("sid") private val sessionId: String,
        @SerializedName("uid") private val userId: String,
        @SerializedName("client_ts") private val timestamp: Long,
        @SerializedName("source") private val source: RemoteLogSource,
        @SerializedName("message") private val message: String,
        @SerializedName("p") private val payload: Map<String, Any>
    )

    data class RemoteLogSource(
        @SerializedName("id") private val id: String,
        @SerializedName("os_version") private val osVersion: String,
        @SerializedName("app_name") private val appName: String,
        @SerializedName("app_version") private val appVersion: String,
        @SerializedName("build_type") private val buildType: String, // Release or Debug.
        @SerializedName("build_number") private val buildNumber: String
    )
}
