package app.core

/** The health tab's items, as its state names them. */
typealias HealthItem = IndexItem
