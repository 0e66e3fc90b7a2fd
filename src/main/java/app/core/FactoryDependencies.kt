package app.core

/** What [PlainDependencyFactory] makes: a new one on each call. */
class PlainDependency

/** What [SimpleDependencyFactory] makes: a new one on each call. */
class SimpleDependency

/** An item that [QueueSink] writes and removes. */
class QueueItem
