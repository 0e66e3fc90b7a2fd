/*
 * Turns each ButtonModels variant into at most one Router call, and two variants do nothing; list
 * routes are spread into varargs in their list order.
 */
package app.core

fun ButtonModels.dispatch(router: Router) {
    when (this) {
        is ButtonModels.CallbackRouteAction -> {
            router.backToRoot()
        }

        is ButtonModels.NavigateRouteAction -> {
            router.navigateTo(route)
        }

        is ButtonModels.ButtonModel -> {
            router.replaceCurrent(route)
        }

        is ButtonModels.ButtonList -> {
            router.newRootChainWith(*routes.toTypedArray())
        }

        is ButtonModels.FinishRouteAction -> {
            router.newRootWith(route)
        }

        is ButtonModels.ListRouteAction -> {
            router.navigateToAll(*routes.toTypedArray())
        }

        is ButtonModels.UiTextRes -> {
            router.forward(route)
        }

        is ButtonModels.OtherButtonModel -> Unit

        // Its page comes from the feedback starter, which only the web screen's NextActionRouter holds.
        is ButtonModels.FeedbackResultRouteAction -> Unit
    }
}

/**
 * Without JvmName, this function and the extension would compile to the same static
 * dispatch(ButtonModels, Router) signature and clash.
 */
@JvmName("dispatchAction")
fun dispatch(action: ButtonModels, router: Router) = action.dispatch(router)
