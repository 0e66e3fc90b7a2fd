/*
 * Defines a component that injects a PersonalInfoFragment, with a factory building it from user
 * dependencies.
 */
package app.core

interface ComponentHolder {

    fun initialize(target: PersonalInfoFragment)

    companion object ComponentFactory {
        fun createComponent(userPersonalDependencies: UserDependencies): ComponentHolder {
            return DiComponents.builder()
                .userDependencies(userPersonalDependencies)
                .build()
        }
    }
}
