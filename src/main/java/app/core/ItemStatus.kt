package app.core

import kotlinx.serialization.Serializable

/** How the making of a payment's receipt went, as the orders service sends it. */
@Serializable
enum class RawItemStatus { InProgress, Success, Failed }

/** A payment's receipt as the order's page reads it: only a made receipt can be downloaded. */
enum class ItemStatus { Success, Undefined }
