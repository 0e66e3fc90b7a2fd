/*
 * Turns analytics data carried by a push Intent into an analytics event. handleIntent pulls a JSON
 * string from the extras and passes it to handleAnalyticsData. That method checks the shape with
 * isValidJsonObject, uses analytic_name as the event id and sends the other fields as string
 * parameters. A field that cannot be read as a string sends a separate diagnostic event with the
 * raw JSON instead.
 */
package app.core

import android.content.Intent
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

class PushAnalyticsHandler(
    private val analyticsProvider: AnalyticsProvider,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
) {

    /**
     * Syntax errors are logged as non-fatal and yield false; valid JSON that is not an object,
     * such as an array, also yields false, and both cases write the log line.
     */
    fun isValidJsonObject(json: String): Boolean {
        val isJsonObject = try {
            JsonParser.parseString(json).isJsonObject
        } catch (e: JsonSyntaxException) {
            nonFatalExceptionsLogger.log(e)
            false
        }
        if (!isJsonObject) {
            Logger.log("Failed to parse message from Bundle into Json object")
        }
        return isJsonObject
    }

    fun handleIntent(intent: Intent) {
        // Missing extras or a missing key give null, so nothing is sent.
        val analyticsJson = intent.extras?.getString("extra_analytic_data")
        analyticsJson?.let(::handleAnalyticsData)
    }

    fun handleAnalyticsData(analyticsData: String): Boolean {
        if (!isValidJsonObject(analyticsData)) {
            return false
        }
        // The string is parsed again here, because isValidJsonObject only reports the shape.
        val jsonObject = JsonParser.parseString(analyticsData).asJsonObject
        if (jsonObject == null) {
            return false
        }
        if (jsonObject.has("analytic_name")) {
            val analyticsName = jsonObject["analytic_name"].asString
            // An empty name returns false without sending any event.
            if (analyticsName.isEmpty()) {
                return false
            }
            // Every other field becomes an event parameter; non-primitive values abort the event
            val parameters =
                jsonObject.entrySet()
                    .filter { it.key != "analytic_name" }
                    .map {
                        try {
                            it.key to it.value.asString
                        } catch (e: UnsupportedOperationException) {
                            analyticsProvider.sendEvent(
                                actId = "push_json_helper_unsupported_param",
                                createCe = true,
                                createFb = false,
                                data = *arrayOf("json" to analyticsData),
                            )
                            // This return leaves handleAnalyticsData itself, so the event named by
                            // analytic_name is never sent.
                            return false
                        }
                    }
                    .toTypedArray()

            analyticsProvider.sendEvent(
                actId = analyticsName,
                createCe = true,
                createFb = false,
                data = *parameters,
            )
            return true
        }
        // A JSON object without analytic_name is ignored.
        return false
    }

    companion object
}
