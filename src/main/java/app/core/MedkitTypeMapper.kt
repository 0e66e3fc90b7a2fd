/*
 * Builds a MedkitType from a MedkitTypeResponse, prefixing each image path with the host and
 * mapping each drug through MedkitDrugMapper.
 */
package app.core

import com.core.team.medkit.impl.data.model.MedkitTypeResponse

class MedkitTypeMapper(
    private val medkitDrugResponseMapper: MedkitDrugMapper,
    private val hostManager: HostManager
) {
    fun map(response: MedkitTypeResponse): MedkitType {
        // Null text fields become empty strings and a null list becomes an empty one; a null image
        // still yields the bare host, since the prefix is always added.
        return MedkitType(
            id = response.id.orEmpty(),
            name = response.name.orEmpty(),
            imageUrls = ImageDensityUrls(
                image = hostManager.getHost() + response.image.orEmpty(),
                image2x = hostManager.getHost() + response.image2x.orEmpty(),
                image3x = hostManager.getHost() + response.image3x.orEmpty()
            ),
            description = response.description.orEmpty(),
            background = response.background.orEmpty(),
            list = response.list?.map { medkitDrugResponseMapper.mapDrug(it) } ?: emptyList(),
            alias = response.alias.orEmpty()
        )
    }
}
