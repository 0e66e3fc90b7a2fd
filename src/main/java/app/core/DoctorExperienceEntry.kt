/*
 * Holds one work-experience record of a doctor: a required id and doctor id plus optional start
 * date, end date, position and organization. Four getters expose the optional fields under other
 * names, and equals, hashCode and toString are written out over the six constructor fields.
 */
package app.core

class DoctorExperienceEntry(
    val id: String,
    val doctorId: String,
    val dateStart: String?,
    val dateEnd: String?,
    val position: String?,
    val organization: String?
) {
    // The names AddressFormatter reads them by: the years, then the position and the organization.
    val region: String? get() = dateStart
    val area: String? get() = dateEnd
    val city: String? get() = position
    val district: String? get() = organization

    /**
     * Only the six constructor fields are compared; the alias getters return those same values and
     * add nothing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DoctorExperienceEntry) return false

        if (id != other.id) return false
        if (doctorId != other.doctorId) return false
        if (dateStart != other.dateStart) return false
        if (dateEnd != other.dateEnd) return false
        if (position != other.position) return false
        if (organization != other.organization) return false

        return true
    }

    /**
     * The non-null ids hash directly, while each optional field adds 0 when null.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + doctorId.hashCode()
        result = 31 * result + (dateStart?.hashCode() ?: 0)
        result = 31 * result + (dateEnd?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (organization?.hashCode() ?: 0)
        return result
    }

    /**
     * The printed label is DoctorExperienceEntryKmpModel, so search logs for that name.
     */
    override fun toString(): String {
        return "DoctorExperienceEntryKmpModel(id=$id, doctorId=$doctorId, dateStart=$dateStart, dateEnd=$dateEnd, position=$position, organization=$organization)"
    }
}
