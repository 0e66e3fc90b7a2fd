/*
 * Builds a sheet spec by running the caller's block on a fresh SheetConfig.
 */
package app.core

object ConfigFactory : SheetSpecFactory {
    override operator fun invoke(block: SheetConfig.() -> Unit): SheetSpec {
        val config = SheetConfig()
        block(config)
        return BuiltSheetSpec(config)
    }
}
