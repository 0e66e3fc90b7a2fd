package app.core

/** The view models built from their screen's init params. */
object InitParamsVM {
    /** Builds the view model for the screen's [args]. */
    fun interface Factory<P> {
        fun create(args: P): FeedbackResultViewModel
    }
}
