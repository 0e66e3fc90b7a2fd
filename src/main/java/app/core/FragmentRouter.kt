/*
 * Turns navigation commands into fragment transactions inside one container, keeping backStack as
 * a mirror of the FragmentManager back stack entry names. execute first settles pending
 * transactions and rebuilds that mirror, then sends each command to its show, replace, back-to or
 * back handler. Subclasses customize the behaviour through open hooks such as prepareTransaction,
 * navigateUnknown and handleError. Each push adds the screen key to both stacks and each pop
 * removes it from both, so the two stay aligned between calls.
 */
package app.core

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

abstract class FragmentRouter(
    protected val activity: FragmentActivity,
    @IdRes private val containerId: Int,
    private val fragmentManager: FragmentManager = activity.supportFragmentManager,
    private val fragmentFactory: FragmentFactory = fragmentManager.fragmentFactory,
) : CommandHandler {

    // tags of the fragment back stack entries
    protected val backStack = mutableListOf<String?>()

    override fun execute(commands: Array<out NavCommand>) {
        // Runs commits left pending by earlier calls, so the entry count read next is current.
        fragmentManager.executePendingTransactions()
        restoreBackStack()

        for (command in commands) {
            try {
                dispatch(command)
            } catch (error: RuntimeException) {
                // The default handleError rethrows, which stops the remaining commands in this
                // batch.
                handleError(command, error)
            }
        }
    }

    protected open fun finishActivity() {
        activity.finish()
    }

    protected open fun dispatch(command: NavCommand) {
        when (command) {
            is ShowScreenCommand -> handleShow(command)
            is ReplaceScreenCommand -> handleReplace(command)
            is BackToCommand -> backTo(command)
            is BackCommand -> goBack()
        }
    }

    protected open fun goBack() {
        // With no entries left, going back leaves the screen by finishing the activity.
        if (backStack.isNotEmpty()) {
            fragmentManager.popBackStack()
            backStack.removeAt(backStack.lastIndex)
        } else {
            finishActivity()
        }
    }

    protected open fun backTo(command: BackToCommand) {
        // reset the stack when the tag is null or not on the stack
        val screen = command.screen
        if (screen == null) {
            clearStack()
            return
        }

        // For stack [A, B, C] and target B, index is 1; popping to B's name with flag 0 keeps B,
        // and clearing the sublist leaves [A, B].
        val index = backStack.indexOfFirst { it == screen.screenKey }
        if (index != -1) {
            val subList = backStack.subList(index + 1, backStack.size)
            fragmentManager.popBackStack(backStack[index].toString(), 0)
            subList.clear()
        } else {
            navigateUnknown(screen)
        }
    }

    private fun clearStack() {
        backStack.clear()
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    // resets the stack by default
    protected open fun navigateUnknown(screen: Screen) {
        clearStack()
    }

    protected open fun prepareTransaction(
        screen: ButtonItem,
        fragmentTransaction: FragmentTransaction,
        currentFragment: Fragment?,
        nextFragment: Fragment,
    ) {
        // hook for customizing the transaction, does nothing by default
    }

    /**
     * The hook runs before replace or add, so an override can change the transaction before the
     * fragment is attached.
     */
    protected open fun showScreen(screen: ButtonItem, addToBackStack: Boolean) {
        val fragment = screen.createFragment(fragmentFactory)
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setReorderingAllowed(true)
        prepareTransaction(
            screen = screen,
            fragmentTransaction = fragmentTransaction,
            currentFragment = fragmentManager.findFragmentById(containerId),
            nextFragment = fragment,
        )
        when {
            // replace the container's fragment, otherwise add on top of it
            screen.clearContainer -> fragmentTransaction.replace(containerId, fragment, screen.screenKey)
            else -> fragmentTransaction.add(containerId, fragment, screen.screenKey)
        }
        // The key is recorded in both stacks, so goBack and backTo can later find it by name.
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(screen.screenKey)
            backStack.add(screen.screenKey)
        }
        fragmentTransaction.commit()
    }

    private fun restoreBackStack() {
        backStack.clear()
        // Names are copied from bottom (index 0) to top, the order that goBack and backTo rely on.
        val entryCount = fragmentManager.backStackEntryCount
        if (entryCount > 0) {
            (0 until entryCount).forEach { index ->
                backStack.add(fragmentManager.getBackStackEntryAt(index).name)
            }
        }
    }

    protected open fun handleError(command: NavCommand, error: RuntimeException) {
        throw error
    }

    protected open fun handleShow(command: ShowScreenCommand) {
        val screen = command.screen
        // Screens that are not ButtonItem are ignored without error.
        if (screen is ButtonItem) {
            showScreen(
                screen = screen,
                addToBackStack = true,
            )
        }
    }

    protected open fun handleReplace(command: ReplaceScreenCommand) {
        val screen = command.screen
        if (screen is ButtonItem) {
            // With entries present the top one is swapped for the new screen; at the root the
            // screen is shown outside the back stack, so a later back finishes the activity.
            if (backStack.isNotEmpty()) {
                fragmentManager.popBackStack()
                backStack.removeAt(backStack.lastIndex)
                showScreen(
                    screen = screen,
                    addToBackStack = true,
                )
            } else {
                showScreen(
                    screen = screen,
                    addToBackStack = false,
                )
            }
        }
    }
}
