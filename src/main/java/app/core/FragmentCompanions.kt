package app.core

/*
 * Fragment companions under the other names they go by; each is an ArgsFragmentFactory.
 */

typealias FragmentCompanion = ArgsFragmentFactory

typealias BaseCompanion = ArgsFragmentFactory

typealias CompanionFactoryInstance = ArgsFragmentFactory
