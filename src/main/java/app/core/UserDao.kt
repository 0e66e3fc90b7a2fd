package app.core

import kotlinx.coroutines.flow.Flow

/**
 * DAO of the mood tracker's emotions (UserEmotionsTable); the userId column holds the account's
 * email.
 */
interface UserDao {

    /**
     * Deletes the rows whose userId is set and differs from userId; rows of this user and rows
     * without a user stay.
     */
    suspend fun deleteByUserId(userId: String)

    suspend fun insert2(entity: UserEmotionsTable)

    /**
     * Emits the whole table, and again after every change to it.
     */
    fun observeAll(): Flow<List<UserEmotionsTable>>

    suspend fun deleteByEmail(email: String) = deleteByUserId(email)

    suspend fun insert(entity: UserEmotionsTable) = insert2(entity)
}
