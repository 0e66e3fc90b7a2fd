package app.core

/**
 * The home screen as a keyed ButtonItem, opened on the tab [HomeParams] names (the main tab when
 * none is given); screens ask for it under several names.
 */
interface HomeStarter {
    fun create(initParams: HomeParams): ButtonItem

    fun create(): ButtonItem = create(HomeParams())

    fun homeScreen(): ButtonItem = create()

    fun createScreen(): ButtonItem = create()

    fun createHomeScreen(): ButtonItem = create()

    fun openHome(): ButtonItem = create()

    fun start(): ButtonItem = create()

    fun toButtonItem(): ButtonItem = create()

    fun start(initParams: HomeParams): ButtonItem = create(initParams)

    fun screen(initParams: HomeParams): ButtonItem = create(initParams)

    fun screenFor(initParams: HomeParams): ButtonItem = create(initParams)

    fun getScreen(initParams: HomeParams): ButtonItem = create(initParams)

    fun getButton(initParams: HomeParams): ButtonItem = create(initParams)
}
