package app.core

/**
 * The button heights of the kit, large to extra small (56, 44, 32 and 24 dp; see minButtonSize in
 * ActionButton.kt).
 */
enum class ButtonSize { L, M, S, XS }

/** The button sizes under the name some screens use. */
typealias ButtonStyle2 = ButtonSize
