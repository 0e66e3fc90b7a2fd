package app.core

/** A handled error as the non-fatal logger takes it: the same wrapper as [WrappedException]. */
typealias ErrorWrapper = WrappedException
