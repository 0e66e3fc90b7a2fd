/*
 * Supplies the "LegalInfo" button item, whose factory creates a LegalInfoFragment.
 */
package app.core

class LegalInfoFeature : LegalInfoStarter {
    override fun getFeature(): ButtonItem = ButtonItem.create(
        id = "LegalInfo"
    ) {
        LegalInfoFragment()
    }
}
