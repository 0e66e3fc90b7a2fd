package app.core

/** A sheet the chat shows over its messages: its kind, the chat it belongs to and what it shows. */
data class ChatSheetState(val type: ChatSheetType, val chatId: String, val payload: ChatSheetPayload?)

/** The kind of a chat's sheet. */
interface ChatSheetType

/** What a chat's sheet shows. */
interface ChatSheetPayload

/** An option the chat offers to pick: a survey's answer. */
typealias ChatOption = SurveyOption
