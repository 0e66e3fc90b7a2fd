/*
 * Measures data-channel throughput by sending probes stamped with a timestamp and logging a
 * bytes-per-millisecond figure for each received probe. setChannel must supply the channel before
 * state changes can start probing. onStateChange launches a loop on the provided scope that sends
 * a probe every 10 seconds while the channel stays open. onMessage reads the timestamp after '|'
 * and sends the computed speed to the remote logging repository.
 */
package app.core

import com.core.team.webrtc.logging.budu.domain.RemoteLoggingRepository
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.webrtc.DataChannel

internal class WebRtcSpeedObserver(
    private val scopeProvider: ScopeProvider,
    private val loggingRepository: RemoteLoggingRepository,
) : DataChannel.Observer {

    private var channel: DataChannel? = null
    private val started: AtomicBoolean = AtomicBoolean()

    fun setChannel(
        channel: DataChannel?
    ) {
        this.channel = channel
    }

    override fun onBufferedAmountChange(previousAmount: Long) = Unit

    override fun onStateChange() {
        if (channel?.state() != DataChannel.State.OPEN) {
            if (!started.compareAndSet(false, true)) {
                return
            }
        }
        scopeProvider.scope.launch {
            do {
                // The state is checked before each probe, so the loop ends once the channel is
                // null or no longer OPEN.
                if (channel?.state() != DataChannel.State.OPEN) break
                sendProbe()
                delay(10000)
            } while (true)
        }
    }

    private fun sendProbe() {
        // The payload is the device id, a '|', then the current epoch milliseconds, UTF-8 encoded.
        val message = "${DeviceIdProvider.deviceId()}|${System.currentTimeMillis()}".encodeToByteArray()
        val buffer = ByteBuffer.wrap(message)
        channel?.send(DataChannel.Buffer(buffer, false)) ?: return
    }

    private fun String.nonEmptyOrNull(): String? =
        takeIf(String::isNotEmpty)

    override fun onMessage(buffer: DataChannel.Buffer?) {
        runCatching {
            // Because runCatching is inline, this return exits onMessage itself.
            if (buffer == null) return
            val messageSize = buffer.data.capacity()
            val message = ByteArray(messageSize)
            buffer.data.get(message)
            // Without a '|', substringAfter returns the whole text; a non-numeric value throws
            // inside runCatching and is logged. An empty value after '|' returns silently.
            val timestamp = message.decodeToString()
                .substringAfter("|")
                .nonEmptyOrNull()
                ?.toLong() ?: return
            val timeMs = System.currentTimeMillis() - timestamp
            // This is long integer division: a 30-byte probe arriving 15 ms after stamping gives
            // 2. A zero elapsed time throws ArithmeticException, which onFailure logs.
            val speedBytesPerMs = messageSize / timeMs
            scopeProvider.scope.launch {
                loggingRepository.sendLog(
                    logLevel = 5,
                    message = "WebRtcSpeed",
                    payload = mapOf("web_rtc_speed" to speedBytesPerMs),
                )
            }
        }.onFailure { t ->
            Logger2.exception(t, "Failed to parse web rtc speed message")
        }
    }
}
