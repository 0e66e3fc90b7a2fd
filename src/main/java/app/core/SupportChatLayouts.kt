package app.core

/** Layouts (R.layout) under the names the screens use. */
object SupportChatLayouts {
    const val fragment_support_chat = R.layout.fragment_support_chat
}
