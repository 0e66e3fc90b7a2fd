package app.core

/** The medical card's documents failed to load; reported as a non-fatal with its cause. */
class DocumentsLoadThrowable(cause: Throwable) : Exception("Documents load failed", cause)
