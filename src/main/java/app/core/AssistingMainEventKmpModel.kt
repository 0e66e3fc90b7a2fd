/*
 * Java-serializable value pairing a nullable consultation id with a nullable avatar id.
 */
package app.core

data class AssistingMainEventKmpModel(
    val consultationId: String?,
    val avatarId: String?
) : java.io.Serializable

