package app.core

/** The More tab ([MoreFragment]) and the sign-in settings opened from it ([LoginSettingsFragment]). */
class MoreScreenFactory : MoreStarter {
    override fun createScreen(): ButtonItem = NotAvailableFragmentRoute

    override fun createLoginSettingsScreen(): ButtonItem = FragmentScreen
}
