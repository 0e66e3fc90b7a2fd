package app.core

/**
 * One step of navigation. The router turns its calls into these, and a [CommandHandler] applies
 * them to the screen in the order given.
 */
sealed interface NavCommand

/** Opens [screen] on top of the current one, with a back stack entry. */
class ShowScreenCommand(val screen: Screen) : NavCommand

/** Puts [screen] in the place of the current one. */
class ReplaceScreenCommand(val screen: Screen) : NavCommand

/** Goes back to [screen], the oldest entry with its key; null goes back to the root. */
class BackToCommand(val screen: Screen?) : NavCommand

/** Closes the current screen; with nothing left on the back stack the activity finishes. */
class BackCommand : NavCommand
