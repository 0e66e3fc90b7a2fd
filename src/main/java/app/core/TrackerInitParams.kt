package app.core

/**
 * Equality and hash use only type, so params with the same tracker type compare equal.
 */
public class TrackerInitParams(val type : String) : InitParams {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackerInitParams) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "TrackerInitParams(type=$type)"
    }
}
