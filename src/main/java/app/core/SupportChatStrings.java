package app.core;

/**
 * String resource ids, not text. Resolve them through the platform resources before display.
 */
public abstract class SupportChatStrings {
    public static int support_chat_empty_message = 2131952731;
    public static int support_chat_input_placeholder = 2131952732;
    public static int support_chat_toolbar_title = 2131952733;
    public static int end_history = 2131951979;
    public static int budu_sdk_title = 2131951766;
    public static int default_error_message = 2131951871;
    public static int default_error_title = 2131951875;
}
