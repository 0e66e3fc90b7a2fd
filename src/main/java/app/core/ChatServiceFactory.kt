/*
 * Builds the chat API client from a Retrofit instance the caller supplies.
 */
package app.core

import retrofit2.Retrofit

class ChatServiceFactory {

    internal fun createChatService(retrofit: Retrofit): ChatApi =
        retrofit.create(ChatApi::class.java)
}
