/*
 * Shows the support chat in a Fragment whose view is a ComposeView. The navigation arguments are
 * logged and passed to the imported chat composable inside SdkTheme. Back presses from that
 * composable are forwarded to the host activity.
 */
package ru.dranenix.sdk.budu_sdk.impl.ui.screens.support_chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.core.SupportChatScreen as ChatTopBar
import app.core.SdkLogger
import app.core.SdkTheme
import app.core.SupportChatScreenArgs

class SupportChatScreen : Fragment() {

    /**
     * These arguments are resolved from the fragment's arguments Bundle on first access, so they
     * must not be read before the arguments are set.
     */
    private val args: SupportChatScreenArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        SdkLogger.shared.logDebug("Received args: ${args.doctorChatInfo}")

        return ComposeView(requireContext()).apply {
            setContent {
                SdkTheme {
                    ChatTopBar(
                        args = args.doctorChatInfo,
                        onBack = { activity?.onBackPressed() })

                }
            }
        }

    }
}
