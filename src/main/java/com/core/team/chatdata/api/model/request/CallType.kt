package com.core.team.chatdata.api.model.request

/** How a telemed consultation's call is made: with video, or by voice only. */
enum class CallType {
    VIDEO,
    ONLY_AUDIO,
}
