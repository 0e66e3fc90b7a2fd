/*
 * Wraps creation of the medkit drug list screen in a ButtonItem keyed "MedkitDrugList", whose
 * lambda creates the fragment with the given init params.
 */
package app.core

/**
 * Создание экрана списка лекарств из кита
 * */
class MedkitDrugListScreen : MedkitScreenFactory {

    override fun create(medkitDrugListInitParams: MedkitDrugListInitParams): ButtonItem {
        return ButtonItem.create("MedkitDrugList") {
            MedkitScope.fragmentCreator.create(medkitDrugListInitParams)
        }
    }
}
