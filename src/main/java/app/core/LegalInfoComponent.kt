/*
 * Builds a Dagger-generated LegalInfoComponent from LegalInfoDependencies through create();
 * install then receives a LegalInfoFragment.
 */
package app.core

interface LegalInfoComponent {

    fun install(fragment: LegalInfoFragment)

    companion object {
        fun create(legalInfoDependencies: LegalInfoDependencies): LegalInfoComponent =
            DaggerLegalInfoComponent.builder()
                .legalInfoDependencies(legalInfoDependencies)
                .build()
    }
}
