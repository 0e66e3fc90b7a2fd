/*
 * Holds a clinic's name, licence, site, full and shortened address, and phone number.
 */
package app.core

data class ClinicInfo(
    val clinicName: String,
    val license: String,
    val siteUrl: String,
    val fullAddress: String,
    val cutAddress: String,
    val phone: String,
) {
    /**
     * The printed label reads ClinicKmpModel, not the class name.
     */
    override fun toString(): String =
        "ClinicKmpModel(clinicName=$clinicName, license=$license, siteUrl=$siteUrl, fullAddress=$fullAddress" +
            ", cutAddress=$cutAddress, phone=$phone)"
}
