package app.core

/**
 * The partner clinics as the legal info lists them: the clinics of the resources answer, with
 * each one's licence, site, address and phone.
 */
internal class ClinicsService(private val resourcesService: InvoiceService) {

    suspend fun getItems(): List<ClinicInfo> = resourcesService.fetchResources().clinics.map {
        ClinicInfo(
            clinicName = it.label.orEmpty(),
            license = it.license.orEmpty(),
            siteUrl = it.siteUrl.orEmpty(),
            fullAddress = listOfNotNull(it.city, it.address).joinToString(", "),
            cutAddress = it.address.orEmpty(),
            phone = it.phone.orEmpty(),
        )
    }
}
