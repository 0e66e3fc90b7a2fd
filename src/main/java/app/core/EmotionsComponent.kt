/*
 * Builds the mood tracker's Dagger graph from EmotionsDependencies and injects the history,
 * emotion select and add-note fragments; get it from Factory2.create before any inject call.
 */
package app.core

import dagger.Component

@Component(dependencies = [EmotionsDependencies::class])
internal interface EmotionsComponent {

    companion object Factory2 {
        fun create(emotionsDependencies: EmotionsDependencies): EmotionsComponent {
            // Dagger's build() throws if emotionsDependencies was never set.
            val component = DaggerEmotionsComponent.builder()
                .emotionsDependencies(emotionsDependencies)
                .build()
            return component
        }
    }

    fun inject(fragment: HistoryFragment)
    fun inject(fragment: EmotionSelectFragment)
    fun inject(fragment: AddNoteFragment)
}
