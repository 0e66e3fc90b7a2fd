package app.core

import android.content.Context
import android.os.Bundle

/**
 * Shows nothing of its own: once resumed it sets up the screens under it ([AuthGateInitParams.nextPageFactory])
 * and then opens the one the user was going to ([AuthGateInitParams.nextFragment]). Only once per
 * fragment, also across a recreation.
 */
class AuthGateFragment : BaseFragment() {

    private val initParams by initParamsLazy<AuthGateInitParams>()

    private lateinit var router: ScreenRouter

    private var passed = false

    override fun onAttach(context: Context) {
        router = (findComponentDependencies()[AuthDependencies::class.java] as AuthDependencies).getRouter()
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        passed = savedInstanceState?.getBoolean(KEY_PASSED) ?: false
    }

    override fun onResume() {
        super.onResume()
        if (passed) return
        passed = true
        initParams.nextPageFactory.dispatch(router)
        when (val next = initParams.nextFragment) {
            // The page the user was going to is on no stack yet (forward would only go back): it
            // opens on top of the new ones.
            is ButtonModels.UiTextRes -> router.navigateTo(next.route)
            else -> next.dispatch(router)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_PASSED, passed)
    }

    companion object : ArgsFragmentFactory() {
        private const val KEY_PASSED = "auth_gate_passed"
    }
}
