package app.core

/** The level a computed stress index falls into. */
enum class StressLevel {
    LOW,
    AVERAGE,
    HIGH,
}
