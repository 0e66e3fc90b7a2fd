package app.core

import kotlinx.serialization.Serializable

/** A guarantee letter's state, as the guarantee service sends it. */
@Serializable
enum class LetterStatus { Sent, Expired, Withdrawn }

/** A guarantee letter's state in the app; [None] for one the service doesn't name. */
enum class GuaranteeStatus { None, Sent, Expired, Withdrawn }

/** The mapper's name for [GuaranteeStatus]. */
typealias LetterState = GuaranteeStatus

/** Where the letter's PDF stands, as the guarantee service sends it. */
@Serializable
enum class GuaranteeLetterGenerationStatus { NotRequested, InProgress, Complete }

/** The mapper's name for [GuaranteeLetterGenerationStatus]. */
typealias ProgressStatus = GuaranteeLetterGenerationStatus

/** Where the letter's PDF stands in the app; [None] for a status the service doesn't name. */
enum class GuaranteeLetterStatus { None, NotRequested, InProgress, Complete }
