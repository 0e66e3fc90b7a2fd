package app.core

import com.core.team.audioplayer.impl.AudioServiceImpl
import dagger.Component

@Component(dependencies = [AudioDependencies::class])
interface AudioComponent {
    fun inject(audioService: AudioServiceImpl)

    companion object {
        // Dagger generates DaggerAudioComponent; every dependency it needs must come from
        // AudioDependencies.
        fun create(audioDependencies: AudioDependencies): AudioComponent =
            DaggerAudioComponent.builder().audioDependencies(audioDependencies).build()
    }
}
