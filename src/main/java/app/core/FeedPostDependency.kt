package app.core

/** A feed screen the feed details component injects; it has no injected members. */
class FeedPostDependency
