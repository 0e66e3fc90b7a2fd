/*
 * Maps a MedkitDrugResponse to a MedkitDrug, replacing a null id, name or drugs with empty values.
 */
package app.core

import com.core.team.medkit.impl.data.model.MedkitDrugResponse

public class MedkitDrugMapper {
    public fun mapDrug(response: MedkitDrugResponse): MedkitDrug = MedkitDrug(
        id = response.id.orEmpty(),
        name = response.name.orEmpty(),
        drugs = response.drugs.orEmpty(),
    )
}
