/*
 * Fills three fields of an AudioServiceImpl from the Dependencies handed to the Builder. build()
 * needs dependencies(...) first, because checkNotNull throws IllegalStateException while it is
 * unset.
 */
package app.core

import com.core.team.audioplayer.impl.AudioServiceImpl

/** The audio service's component, generated-style: it fills the service's fields from Dependencies. */
internal class DaggerAudioComponent private constructor(private val d: Dependencies) : AudioComponent {

    override fun inject(audioService: AudioServiceImpl) {
        // Each field takes a property of d under a different name, read again on every inject.
        audioService.appActivityStarter = d.store
        audioService.systemMessageNotifier = d.config
        audioService.nonFatalExceptionsLogger = d.settings
    }

    class Builder {
        private var dependencies: Dependencies? = null

        fun dependencies(dependencies: Dependencies) = apply { this.dependencies = dependencies }

        fun build(): AudioComponent = DaggerAudioComponent(checkNotNull(dependencies))
    }

    companion object {
        fun builder() = Builder()
    }
}
