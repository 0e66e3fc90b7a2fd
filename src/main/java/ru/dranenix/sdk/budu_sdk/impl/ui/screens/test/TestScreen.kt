/*
 * Hosts Compose content inside a Fragment: onCreateView creates a ComposeView from the fragment's
 * context and renders whatever composable TestScreenSingletons.testScreenLambda holds when the
 * view is created.
 */
package ru.dranenix.sdk.budu_sdk.impl.ui.screens.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.core.TestScreenSingletons

class TestScreen : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent(
                TestScreenSingletons.testScreenLambda
            )
        }
    }

}
