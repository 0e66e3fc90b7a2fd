// Stand-in for the SignalR Java client (com.microsoft.signalr:signalr), which no registry here serves:
// SignalR's JSON hub protocol. Each message is a JSON object followed by the record separator 0x1E;
// type 1 is an invocation ({"type":1,"target":..,"arguments":[..]}), 6 a ping, 7 a close.
package com.microsoft.signalr;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

class JsonHubProtocol {
    static final char RECORD_SEPARATOR = '\u001e';

    /** Replaced by reflection (HubConnectionFabric) with the app's own Gson. */
    private Gson gson = new Gson();

    String handshake() {
        return "{\"protocol\":\"json\",\"version\":1}" + RECORD_SEPARATOR;
    }

    String writeInvocation(String target, Object[] args) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 1);
        message.addProperty("target", target);
        JsonArray arguments = new JsonArray();
        for (Object arg : args) {
            arguments.add(gson.toJsonTree(arg));
        }
        message.add("arguments", arguments);
        return message + String.valueOf(RECORD_SEPARATOR);
    }

    /** The JSON objects of a payload of separated records. */
    List<JsonObject> parseMessages(String payload) {
        List<JsonObject> messages = new ArrayList<>();
        for (String record : payload.split(String.valueOf(RECORD_SEPARATOR))) {
            if (!record.trim().isEmpty()) {
                messages.add(JsonParser.parseString(record).getAsJsonObject());
            }
        }
        return messages;
    }

    <T> T readArgument(com.google.gson.JsonElement argument, Class<T> type) {
        return gson.fromJson(argument, type);
    }
}
