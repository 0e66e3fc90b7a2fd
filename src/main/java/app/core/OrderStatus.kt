package app.core

import kotlinx.serialization.Serializable

/** An order's status as the orders service sends it; only a paid (complete) order is told apart. */
@Serializable
enum class OrderStatus { Complete, Unknown }
