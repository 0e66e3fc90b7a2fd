/*
 * A serializable medkit kind with its images, texts and drugs, also usable as a ScreenEvent.
 */
package app.core

import java.io.Serializable

data class MedkitType(
    val id: String,
    val name: String,
    val imageUrls: ImageDensityUrls,
    val description: String,
    val background: String,
    val list: List<MedkitDrug>,
    val alias: String,
) : Serializable, ScreenEvent
