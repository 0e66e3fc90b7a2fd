/*
 * Shows the unavailable-doctors Compose screen built from the fragment arguments. onAttach runs
 * injection, which has to set viewModelFactory before the view model is first read. The viewModels
 * delegate then builds the view model from args through that factory, and the screen receives the
 * details, the view model and a back handler.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle

class NotAvailableDoctorsFragment : BaseFragment2() {
    lateinit var viewModelFactory: SupportChatViewModel.Factory

    val args: NotAvailableDetails by fragmentArgs()
    val router: NotAvailableDoctorsViewModel by viewModels<SupportChatViewModel>(factoryProducer = {
        SavedStateHandleFactory(this) { _: SavedStateHandle -> viewModelFactory.create(args) }
    })

    /**
     * Injection runs before super.onAttach, so the factory is in place before later lifecycle code
     * touches the view model.
     */
    override fun onAttach(context: Context) {
        TelemedAppointmentComponent.FACTORY
                .createComponent(findDependencyMap(this)[TelemedAppointmentDependencies::class.java] as TelemedAppointmentDependencies)
                .injectVideoCall(this)

        super.onAttach(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContentWithAppTheme {
            // Back is forwarded to the hosting activity; when detached, activity is null and
            // nothing happens.
            NotAvailableDoctorsScreen(onBackPressed = { activity?.onBackPressed() }, args.details, router)
        }

    }

    companion object : FragmentCompanion()
}
