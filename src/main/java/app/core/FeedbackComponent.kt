package app.core

interface FeedbackComponent {

    fun setInputListener(fragment: NotFoundFeedbackResultFragment)
    fun setOutputListener(fragment: FeedbackSuccessFragment)

    /**
     * Вызывает [DaggerFeedbackComponent]
     *
     * @see DaggerFeedbackComponent
     */
    companion object Builder {
        // Because the companion is named Builder, callers write FeedbackComponent.build2(deps) to
        // get the Dagger-generated component.
        fun build2(feedbackDependencies: ComponentProvider): FeedbackComponent {
            return DaggerFeedbackComponent
                .builder()
                .componentProvider(feedbackDependencies)
                .build()
        }
    }
}
