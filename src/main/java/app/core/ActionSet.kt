/*
 * Bundles a value with its leading action, an optional trailing action and a default fallback
 * action from ActionDefaults.
 */
package app.core

class ActionSet(
    override val value: Any,
    override val leadingAction: Function3<*, *, *, *>,
    override val trailingAction: Function3<*, *, *, *>? = null,
) : ActionSpec {
    override val fallbackAction: Function3<*, *, *, *> = ActionDefaults.defaultAction()
}
