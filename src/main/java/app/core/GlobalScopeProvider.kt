package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope

/** The scope of work that outlives any screen (reconnecting the chat, handling a push). */
class GlobalScopeProvider {

    @OptIn(DelicateCoroutinesApi::class)
    fun getScope(): CoroutineScope = GlobalScope

    fun scope(): CoroutineScope = getScope()
}
