/*
 * Shows one meditation's player as a Compose screen. The meditation request comes from the
 * fragment's init params, the audio controller and the presenter factory are filled when the
 * fragment attaches, and the presenter is built lazily from that request.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels

/** The meditation player: the meditation of its [MeditationRequest], played through the audio service. */
internal class PlayerScreen : BaseFragment() {

    /**
     * It is lateinit, so reading it before the component has injected it throws.
     */
    lateinit var storage: AudioController

    lateinit var pool: PlayerPresenter.Factory2

    private val initParams by initParamsLazy<MeditationRequest>()

    /**
     * The factory lambda runs only on the first read of viewModel, which happens during
     * composition, after onAttach has set pool.
     */
    val viewModel: PlayerPresenter by viewModels(
        factoryProducer = { SavedStateHandleViewModelFactory(this) { pool.create(initParams) } },
    )

    /**
     * The injection runs before super.onAttach, so the fields are set before any later lifecycle
     * step reads them.
     */
    override fun onAttach(context: Context) {
        MeditationComponent.create(
            findComponentDependencies()[MeditationDependencies::class.java] as MeditationDependencies
        ).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContentWithAppTheme {
                MeditationScreen(
                    meditation = initParams.meditation,
                    viewModel = viewModel,
                    audioController = storage,
                    onBackButtonClick = { activity?.onBackPressed() },
                )
            }
        }

    companion object : ArgsFragmentFactory()
}
