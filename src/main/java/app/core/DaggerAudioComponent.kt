package app.core

import com.core.team.audioplayer.impl.AudioServiceImpl

/** The audio service's component, generated-style: it fills the service's fields from Dependencies. */
internal class DaggerAudioComponent private constructor(private val d: Dependencies) : AudioComponent {

    override fun inject(audioService: AudioServiceImpl) {
        audioService.appActivityStarter = d.store
        audioService.systemMessageNotifier = d.config
        audioService.nonFatalExceptionsLogger = d.settings
    }

    class Builder {
        private var audioDependencies: Dependencies? = null

        fun audioDependencies(dependencies: Dependencies) = apply { audioDependencies = dependencies }

        fun build(): AudioComponent = DaggerAudioComponent(checkNotNull(audioDependencies))
    }

    companion object {
        fun builder() = Builder()
    }
}
