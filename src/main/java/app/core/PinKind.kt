package app.core

/** The PIN keyboard's layout, passed to [KeyboardView] by ordinal: 1 shows the fingerprint key. */
enum class PinKind { PIN, PIN_WITH_FINGERPRINT }

typealias KeyboardMode = PinKind
typealias PinMode = PinKind

/** One of the four PIN dots. */
enum class PinDotState { FILLED, EMPTY, ERROR }

typealias IndicatorState = PinDotState
