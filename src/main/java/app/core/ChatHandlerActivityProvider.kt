package app.core

import kotlinx.coroutines.flow.Flow

/** The activity that hands the consultation's chat the calls the user answered. */
interface ChatHandlerActivityProvider {
    /** Each call the user accepted (video or voice), once. */
    fun actionEvents(): Flow<CallRequestData>

    /** Each call the user hung up. */
    fun chatHandlerEvents(): Flow<CallRequestData>
}
