/*
 * Wraps an item result so it reports the channel passed in as its source, while the timestamp,
 * extras, details and default config come from the original. The original's getters run once in
 * the constructor, so anything they would return later is not seen.
 */
package app.core

import io.ktor.http.HttpStatusCode

internal class ChannelBoundContent(
    private val originalContent: BaseResult,
    private val channel: Channel,
) : BaseResult.ItemResult() {
    // Значения копируются из оригинального объекта при создании
    private val content = originalContent.getExtras()
    private val timestampMillis = originalContent.getTimestamp()
    private val extra = originalContent.getDetails()
    private val defaultConfig = originalContent.getDefaultConfig()

    // Источник заменяется переданным каналом
    override fun getSource(): Channel = channel

    override fun getTimestamp(): Long? = timestampMillis

    override fun getExtras(): ContentType? = content

    override fun getDefaultConfig(): AppScope = defaultConfig

    override fun getDetails(): HttpStatusCode = extra
}
