package app.core

/**
 * Case-insensitive builder whose added names and values are also passed to [Auditor].
 */
class SessionSettings(capacity: Int = 8) : StringValuesMap2(true, capacity) {

    override fun onNameAdded(name: String) {
        super.onNameAdded(name)
        Auditor.logName(name)
    }

    override fun validateValue(value: String) {
        // Base validation runs first; if it throws, the value never reaches Auditor.
        super.validateValue(value)
        Auditor.logValue(value)
    }

    fun build(): Configurable {
        return ConfigurableImpl(values())
    }
}
