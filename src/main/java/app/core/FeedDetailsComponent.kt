/*
 * Dagger component whose only source is FeedDetailsDependencies, with no modules. create passes
 * that object to the generated builder, and the four bind methods inject two fragments and two
 * dependency objects.
 */
package app.core

import dagger.Component

@Component(
    dependencies = [
        FeedDetailsDependencies::class
    ]
)
interface FeedDetailsComponent {

    fun bindFeedScreen(instance: DoctorCallDetailsFragment)

    fun bindFeedItem(dependency: FeedItemDependency)

    fun bindFeedPost(dependency: FeedPostDependency)

    fun bindFeedComments(instance: TelemedDetailsFragment)

    companion object {
        fun create(feedDetailsDependencies: FeedDetailsDependencies): FeedDetailsComponent =
            DaggerFeedDetailsComponent.builder()
                .feedDetailsDependencies(feedDetailsDependencies)
                .build()
    }
}
