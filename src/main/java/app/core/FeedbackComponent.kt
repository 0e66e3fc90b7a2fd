package app.core

/** What the feedback result pages take from the app. */
typealias FeedbackDependencies = ComponentProvider

interface FeedbackComponent {

    fun setInputListener(fragment: TelemedFeedbackResultFragment)
    fun setOutputListener(fragment: NpsFeedbackResultFragment)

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
