package app.core

import java.io.Serializable

/** One group of a medkit's list: its name and the drugs in it. */
data class MedkitDrug(
    val id: String,
    val name: String,
    val drugs: List<String>,
) : Serializable
