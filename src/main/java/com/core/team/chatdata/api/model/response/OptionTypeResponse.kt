package com.core.team.chatdata.api.model.response

/** What a chat option opens: a web page or a chat. */
enum class OptionTypeResponse {
    WebView,
    Chat,
}
