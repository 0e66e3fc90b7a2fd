package app.core

/** Opens a medkit's drug list. */
interface MedkitScreenFactory {
    fun create(medkitDrugListInitParams: MedkitDrugListInitParams): ButtonItem
}

/** The medkit whose drug list opens. */
data class MedkitDrugListInitParams(val content: MedkitType) : InitParams
