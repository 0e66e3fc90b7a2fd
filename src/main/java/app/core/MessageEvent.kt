package app.core

/** What the chat hub delivers to its observers: a chat's message or another of its events. */
interface MessageEvent
