/*
 * Hosts a doctor chat screen whose toolbar and message list are composed into two containers, and
 * overlays a call fragment in a separate video container above them. Call data from the
 * presenter's settingsState creates a TelemedVideoChatFragment there. The back handler, the call's
 * own callbacks and the activity's chat handler events remove it through hideVideoFragment. The
 * container is either wrap-content, floating and draggable inside its parent, or match-parent
 * fullscreen, and the back and touch handlers tell the two apart by comparing its width with the
 * parent's width.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class DoctorChatFragment :
    ChatFragment(R.layout.fragment_doctor_chat), CallHostFragment {

    companion object : ArgsFragmentFactory()

    private val viewBinding: FragmentDoctorChatBinding by viewBinding(FragmentDoctorChatBinding::bind)

    /**
     * Assigned by inject in onAttach; the viewModel factory lambda reads it, so viewModel must not
     * be touched before onAttach.
     */
    lateinit var viewModelFactory: SupportChatViewModel3.Factory

    override fun getPresenter(): SupportChatViewModel3 {
        return viewModel
    }

    /**
     * Created lazily on first access, wrapping the base getViewModel() in the injected factory.
     */
    private val viewModel: SupportChatViewModel3 by viewModels {
        FragmentViewModelFactory(this) {
            viewModelFactory.create(getViewModel())
        }
    }
    /**
     * Non-null from receiveDoctorCall until hideVideoFragment; the back handler and chat handler
     * collector branch on it.
     */
    private var videoFragment: TelemedVideoChatFragment? = null

    /**
     * A running call takes priority over the presenter's own back handling.
     */
    private fun setupBackHandler() {
        BackPressHandler(this) {
            if (videoFragment != null) {
                // Свёрнутое видео завершаем, развёрнутое возвращаем к чату
                if (viewBinding.videoContainer.width < viewBinding.screenContainer.width) {
                    endVideoCall()
                } else {
                    videoFragment?.clickChatButton()
                }
            } else {
                getPresenter().onBackClicked()
            }
        }
    }

    /** The call's chat button: the call small over the chat. */
    override fun openChat() = showVideoContainer()

    /** The call ended on its screen. */
    override fun closeCall() = endVideoCall()

    /**
     * The presenter is told first, then the call fragment is removed and the container hidden.
     */
    private fun endVideoCall() {
        getPresenter().onDismiss()
        hideVideoFragment()
    }

    override fun onAttach(context: Context) {
        // Injection runs before anything else here, so viewModelFactory is set before viewModel
        // can be created.
        DoctorChatComponent.create(
            this@DoctorChatFragment.locator().get(DoctorChatDependencies::class.java) as DoctorChatDependencies
        )
            .inject(this)

        super.onAttach(context)
        setupBackHandler()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectChatHandler()
        observeViewModel()

        with(viewBinding) {
            toolbarContainer.setContentWithAppTheme {
                DoctorChatToolbar(
                    getPresenter(),
                    getViewModel().title,
                ) {
                    activity?.onBackPressed()
                }
            }

            contentContainer.setContentWithAppTheme {
                DoctorChatContentContainer(
                    getPresenter(),
                    getLocaleProvider().getLocale(),
                    ::showPickFileView,
                    ::scrollToBottom
                )
            }
        }
    }

    /**
     * Difference between the container's position and the finger's raw screen position at
     * ACTION_DOWN, so the same point stays under the finger while dragging.
     */
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f

    @SuppressLint("ClickableViewAccessibility")
    private fun setupVideoTouch() {
        // A click expands the container to fill its parent and switches the call fragment to
        // fullscreen.
        viewBinding.videoContainer.setOnClickListener {
            ActivityStopHandler.handle(this)

            viewBinding.videoContainer.apply {
                layoutParams = layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                requestLayout()
                // Сбрасываем позицию после применения новых размеров
                postDelayed({
                    viewBinding.videoContainer.x = 0f
                    viewBinding.videoContainer.y = 0f
                }, 100)
            }
            videoFragment?.setFullscreenMode(true)
        }

        viewBinding.videoContainer.setOnTouchListener { view, event ->
            val parent = view.parent as View
            val parentHeight = parent.height
            val parentWidth = parent.width
            // Upper bounds that keep the container inside its parent, e.g. parent width 1080 and
            // view width 300 give maxX 780.
            val maxX = (parentWidth - view.width).toFloat()
            val maxY = (parentHeight - view.height).toFloat()

            // Returning true for ACTION_DOWN keeps the later MOVE and UP events coming to this
            // listener; other actions are left unhandled.
            return@setOnTouchListener when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Запоминаем смещение только если не в fullscreen
                    if (view.width < parentWidth) {
                        dragOffsetX = view.x - event.rawX
                        dragOffsetY = view.y - event.rawY
                    }
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    if (view.width < parentWidth) { // только если не fullscreen
                        // Example: offset -50 (view.x 100, rawX 150), finger moved to rawX 900
                        // gives 850, clamped to maxX 780.
                        val newX = min(maxX, max(0f, event.rawX + dragOffsetX))
                        val newY = min(maxY, max(0f, event.rawY + dragOffsetY))

                        // Zero duration places the view at once, while still going through the
                        // view's animator.
                        view.animate()
                            .x(newX)
                            .y(newY)
                            .setDuration(0)
                            .start()
                    }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    // Короткое касание обрабатываем как клик
                    if (event.eventTime - event.downTime <= 200) {
                        // Timing runs from down to up whatever the distance moved, so any gesture
                        // of 200 ms or less counts as a click, dragged or not.
                        viewBinding.videoContainer.performClick()
                    }
                    true
                }

                else -> false
            }

        }
    }

    /**
     * Back to wrap-content so the call floats over the chat; x and y are left as they are.
     */
    private fun showVideoContainer() {
        viewBinding.videoContainer.visibility = View.VISIBLE
        viewBinding.videoContainer.apply {
            layoutParams = layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            requestLayout()
        }
    }

    private fun observeViewModel() {
        getPresenter().run {
            errorMessage.collectTextOnStart(::showError)

            settingsState.collectOnStartViaUtil(::receiveDoctorCall)

            fileUri.collectOnStart { uri ->
                if (!uri.isEmptyUri()) {
                    launchTakePhoto(uri)
                    getPresenter().clearFileUri()
                }
            }

            isMediaPickerOpen.collectEventOnStart {
                // The event is acknowledged after the picker is launched.
                launchPickMultiplePhotos()
                getPresenter().hideMediaPicker()
            }

            attachment.collectOnStartViaUtil { (uri, file) ->
                openFile(uri, file)
                // Clearing right after opening keeps the same attachment from opening again.
                getPresenter().clearAttachment()
            }
        }
    }

    private fun collectChatHandler() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                (activity as ChatHandlerActivityProvider).chatHandlerEvents().catchAndLog()
                    .collect {
                        // Any chat handler event closes a running call.
                        if (videoFragment != null) {
                            hideVideoFragment()
                        }
                    }
            }
        }
    }

    override fun onSetupViews() {
        super.onSetupViews()
        setupVideoTouch()

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                (activity as? ChatHandlerActivityProvider)?.actionEvents()?.catchAndLog()?.collect {
                    // Only video and audio-only bookings are passed to the presenter; other call
                    // types are ignored.
                    if (it.callType == CallType.VIDEO || it.callType == CallType.ONLY_AUDIO) {
                        getPresenter().onBookingConfirmed(
                            it.callType,
                            it.callId
                        )
                    }
                }
            }
        }
    }

    private fun receiveDoctorCall(model: TelemedVideoChatData) {
        viewBinding.videoContainer.visibility = View.VISIBLE

        // Each settings emission builds a new fragment, and replace swaps out any previous one in
        // the container.
        videoFragment = TelemedVideoChatFragment.newInstance(
            TelemedVideoChatFragment.Params(
                bookingRequest = model.callType,
                chatId = getViewModel().chatId,
                telemedData = model.telemedData,
                companionGroupConsultationId = model.companionGroupConsultationId
            )
        ) as TelemedVideoChatFragment

        childFragmentManager
            .beginTransaction()
            .replace(R.id.videoContainer, videoFragment!!)
            .commit()
    }

    private fun hideVideoFragment() {
        requireActivity().disableShowOnLockScreen()

        viewBinding.videoContainer.visibility = View.GONE
        videoFragment?.let {
            // commitAllowingStateLoss lets the removal go through even after the state is saved,
            // where commit would throw IllegalStateException.
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }

        // Cleared so back presses fall through to the presenter again.
        videoFragment = null
    }
}
