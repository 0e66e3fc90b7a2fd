/*
 * Receives analytics events as JSON from a WebView's JavaScript and forwards them to the analytics
 * provider, turning the optional data object into key-value pairs.
 */
package app.core

import android.webkit.JavascriptInterface
import org.json.JSONException
import org.json.JSONObject
import kotlin.Throws

internal class AnalyticsBridge(private val analyticsProvider: AnalyticsProvider) {
    @JavascriptInterface
    @Throws(JSONException::class)
    fun event(eventJson: String) {
        // Malformed JSON is logged and the event dropped.
        val obj = try {
            JSONObject(eventJson)
        } catch (ex: Throwable) {
            Logger.e(ex)
            return
        }
        if (obj.isNull("event")) return
        val name = obj.getString("event")
        if (obj.isNull("data")) {
            analyticsProvider.trackEvent(name, true, false)
            return
        }
        val data = obj.getJSONObject("data")
        val keys = data.keys().asSequence()
        // For example {"event":"open","data":{"id":5}} tracks "open" with the single pair id to 5.
        val values =
            keys.map { it to data.get(it) }.toList()
                .toTypedArray()
        analyticsProvider.trackEvent(name, true, false, *values)
    }

    companion object
}
