package app.core

import com.core.team.audioplayer.impl.AudioServiceImpl
import dagger.Component

@Component(dependencies = [Dependencies::class])
internal interface AudioComponent {
    fun inject(audioService: AudioServiceImpl)

    companion object {
        // Dagger generates DaggerAudioComponent; every dependency it needs must come from
        // Dependencies.
        fun create(audioDependencies: Dependencies): AudioComponent =
            DaggerAudioComponent.builder().dependencies(audioDependencies).build()
    }
}
