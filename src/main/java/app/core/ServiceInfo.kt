/*
 * Holds a service's name, status, category and description as a Java-serializable value with
 * field-by-field equality.
 */
package app.core

import com.core.team.subscription.api.model.ServiceStatus
import java.io.Serializable

class ServiceInfo(
    val name: String?,
    val status: ServiceStatus,
    val type: ServiceCategory,
    val description: String?
) : Serializable {
    /**
     * Equal only to another ServiceInfo whose four fields all match; two null names or
     * descriptions count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceInfo) return false
        if (name != other.name) return false
        if (status != other.status) return false
        if (type != other.type) return false
        if (description != other.description) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so a null name starts at 0 before the other fields are folded in
        // with factor 31.
        var result = name?.hashCode() ?: 0
        result = result * 31 + status.hashCode()
        result = result * 31 + type.hashCode()
        result = result * 31 + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Service(name=$name, status=$status, type=$type, description=$description)"
    }
}
