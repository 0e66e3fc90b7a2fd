/*
 * Hosts the support chat screen. Its view model factory is injected from the dependencies
 * registered for the fragment, and the view model is created lazily in the fragment's own store
 * through that factory. Once the view exists, the fragment subscribes to the presenter's flows,
 * pads the root for window insets, renders ChatContent and wires the back button. Each one-shot
 * flow (file, attachment, chat ready, title) runs its UI action and then calls back into the
 * presenter.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

class SupportChatFragment(

) : ChatFragment(
    SupportChatLayouts.fragment_support_chat
) {

    companion object : ArgsFragmentFactory(
    )

    /**
     * Set by inject in onAttach; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: SupportChatViewModel2.ChatViewModelFactory

    private val viewBinding by viewBinding(FragmentSupportChatBinding::bind)

    /**
     * The fragment is its own owner, so the view model lives in this fragment's ViewModelStore.
     */
    private val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { this }

    /**
     * FragmentViewModelFactory calls this only when the store has no instance yet; the instance is
     * built by the injected factory from getViewModel().
     */
    private fun createViewModel(handle: SavedStateHandle): SupportChatViewModel2 {
        return viewModelFactory.create(getViewModel())
    }

    /**
     * The first access creates the view model or returns the one already in the store. Extras fall
     * back to CreationExtras.Empty when the owner offers no defaults.
     */
    private val chatViewModel: SupportChatViewModel2 by createViewModelLazy(
        viewModelClass = SupportChatViewModel2::class,
        storeProducer = { owner.viewModelStore },
        extrasProducer = {
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        factoryProducer = {
            FragmentViewModelFactory(this, ::createViewModel)
        },
    )

    /**
     * Every flow subscription and ChatContent reach the view model through this method.
     */
    override fun getPresenter(
    ): SupportChatViewModel2 {
        return chatViewModel
    }

    /**
     * The cast throws if no SupportChatDependencies entry is registered. Injection runs before
     * super.onAttach, so the factory is set before later lifecycle steps touch chatViewModel.
     */
    override fun onAttach(context: Context) {
        // Builds the screen's DI component from the dependencies registered for this fragment
        SupportChatComponent.create(
            findDependenciesMap()[SupportChatDependencies::class.java] as SupportChatDependencies
        )
            .inject(this)
        super.onAttach(context)
    }

    /**
     * getInsets takes the union of both types, the largest value per side: a 24px status bar with
     * a 32px top cutout gives 32px of top padding.
     */
    private fun applyWindowInsets(v: View , insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() + WindowInsetsCompat.Type.displayCutout()
        )
        v.updatePadding(top = bars.top)
        return insets
    }

    /**
     * Only SUPPORT sets a title. Other chat types keep the layout's text.
     */
    private fun updateTitle() {
        when(getViewModel().chatType){
            ChatType.SUPPORT -> {
                viewBinding.title.text = getString(StringResources4.chat_title)
            }
            else -> {

            }
        }
    }

    /**
     * This does nothing when the fragment is detached and activity is null.
     */
    private fun onBackPressedClick(view: View) {
        activity?.onBackPressed()
    }

    private fun handleChatOperatorTyping(
        isShown: Boolean,
    ) {
        viewBinding.chatOperatorTyping.isVisible = isShown
    }

    private fun setOperatorText(
        text: String,
    ) {
        viewBinding.chatOperatorTyping.text = text
    }

    /**
     * Each handler clears or acknowledges its value through the presenter after acting.
     */
    private fun observeViewModel() {
        with(this) {
            getPresenter().typingFlow().collectOnStart(::handleChatOperatorTyping)
            getPresenter().errorFlow().collectTextOnStart(::showError)
            getPresenter().operatorTextFlow().collectTextOnStart(::setOperatorText)
            getPresenter().titleFlow().collectEventOnStart {
                updateTitle()
                getPresenter().stopSending()
            }
            // Empty URIs are skipped, so the camera starts only for a real target.
            getPresenter().fileFlow().collectOnStart { uri ->
                if (!uri.isEmptyUri()) {
                    launchTakePhoto(uri)
                    getPresenter().clearFileUri()
                }
            }
            // Each emission is destructured into the file's URI and type.
            getPresenter().attachmentFlow().collectOnStartViaUtil { (uri, fileType) ->
                openFile(uri, fileType)
                getPresenter().clearAttachment()
            }
            getPresenter().chatReadyFlow().collectEventOnStart {
                launchPickMultiplePhotos()
                getPresenter().hideMediaPicker()
            }
        }
    }

    /**
     * Observation starts after super.onViewCreated, because the handlers write to viewBinding
     * views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        DimenUtils.setInsetsListener(
            target = viewBinding.chatRootContainer,
            listener = ::applyWindowInsets
        )
        viewBinding.chatContent.setContentWithAppTheme {
            ChatContent(
                viewModel = getPresenter(),
                locale = getLocaleProvider().getLocale(),
                // The button attaches while the field is empty; a text typed just before the tap,
                // not yet shown in the bar, is sent.
                onLeadingIconClick = {
                    getPresenter().inputText.value.let { if (it.isEmpty()) showPickFileView() else getPresenter().sendTextMessage(it) }
                },
                onRefresh = ::scrollToBottom,
            )
        }
        viewBinding.backButton.setOnClickListener(::onBackPressedClick)
    }
}
