package app.core

import retrofit2.Retrofit

class ChatServiceFactory {

    /**
     * Retrofit builds the ChatApi implementation from this instance's configuration.
     */
    fun createChatService(retrofit: Retrofit): ChatApi =
        retrofit.create(ChatApi::class.java)
}
