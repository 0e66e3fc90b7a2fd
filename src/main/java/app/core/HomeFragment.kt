/*
 * Hosts the bottom-navigation tabs as child fragments in R.id.container and switches between them
 * as the view model's screen state changes. onCreate attaches the dependencies. The view model
 * observes the lifecycle between view creation and destruction. onViewCreated draws the bar and
 * hands each screenState value to selectTab, which either opens the market-place screen through
 * the router or adds, shows and hides children tagged by each screen's screenKey.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.commitNow
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import javax.inject.Inject

/*
* Фрагмент в котором отрисовываются все нижние вкладки
* */
internal class HomeFragment : BaseFragment2(R.layout.fragment_bottom_nav) {

    @Inject
    lateinit var viewModelFactory: HomeViewModel.Factory

    @Inject
    lateinit var mainScreenStarter: MainScreenStarter

    @Inject
    lateinit var buduShopScreenStarter: ScreenStarter

    @Inject
    lateinit var emcStarter: EmcStarter

    /**
     * Order matters: the first item is the fallback highlight when the market-place tab is picked
     * and no item matches the current tab.
     */
    @Inject
    lateinit var bottomNavItems: List<BottomNavItem>

    @Inject
    lateinit var router: ScreenRouter

    @Inject
    lateinit var moreStarter: MoreStarter

    // создается вью модель
    private val viewModel: HomeViewModel by viewModels<HomeViewModel> {
        // The lambda runs only when the view model is first requested, so viewModelFactory must be
        // set by then.
        FragmentViewModelFactory(this) { viewModelFactory.create(screenParams) }
    }

    private val screenParams: HomeParams by initParamsLazy()

    // Создание экрана вкладки
    private fun createTabScreen(tab: HomeTab?): ButtonItem? {
        // Returns null for a null tab or any tab without a starter here.
        return when (tab) {
            HomeTab.MAIN_SCREEN -> mainScreenStarter.createScreen()
            HomeTab.MARKET_PLACE -> buduShopScreenStarter.createScreen()
            HomeTab.MY_CARD -> emcStarter.createScreen()
            HomeTab.MORE -> moreStarter.createScreen()
            else -> null
        }
    }

    // Вызов на выбор вкладки и установку правильного экрана вкладки
    fun selectTab(
        navData: BaseHomeViewModel.NavState,
        tabInitParams: InitParams? = null
    ) {
        val navItem = navData.navItem ?: return
        if (navItem.homeTab == HomeTab.MARKET_PLACE) {
            // Для buduShop переопределяем поведение присутствия таба, переходя нарушу
            val fallbackItem = bottomNavItems.find { it.homeTab == navData.currentItem?.homeTab }
            viewModel.showNavItem(fallbackItem ?: bottomNavItems.first())
            router.navigateTo(buduShopScreenStarter.createScreen())
        } else {
            // для остальных табов оставляем штатное поведение
            viewModel.showNavItem(navItem)


            // Screens are built here only to read their screenKey, which is the child fragment
            // tag.
            val newScreen = createTabScreen(navItem.homeTab)
            val newFragmentTag = newScreen?.screenKey
            val newFragment = childFragmentManager.findFragmentByTag(newFragmentTag)
            val currentScreen = createTabScreen(navData.currentItem?.homeTab)
            val currentFragmentTag = currentScreen?.screenKey
            val currentFragment = childFragmentManager.findFragmentByTag(currentFragmentTag)

            // Reselecting the visible tab refreshes a Refreshable fragment and skips the
            // transaction.
            if (newFragment != null && currentFragment != null && newFragment == currentFragment) {
                when (currentFragment) {
                    is Refreshable -> viewLifecycleOwner.lifecycleScope.launch { currentFragment.refresh() }
                }
                return
            }

            // commitNow applies at once, so the next call finds these tags in place.
            childFragmentManager.commitNow {

                if (newFragment == null) {
                    // A tab seen for the first time is created and added, with tabInitParams
                    // taking precedence over screenParams.initParams. An unknown tab throws
                    // IllegalStateException.
                    val fragment = newScreen?.createFragment(childFragmentManager.fragmentFactory)
                        ?: throw IllegalStateException("Screen ${navItem.homeTab.name} not found")
                    (tabInitParams ?: screenParams.initParams)?.let { fragment.setInitParams(it) }
                    add(R.id.container, fragment, newFragmentTag)
                }

                if (currentFragment != null) {
                    hide(currentFragment)
                    // The hidden tab stays alive but is capped at STARTED, so only the visible tab
                    // is resumed.
                    setMaxLifecycle(currentFragment, Lifecycle.State.STARTED)
                }

                // A freshly added fragment is already visible, so only an existing one needs show
                // and its RESUMED cap.
                if (newFragment != null) {
                    show(newFragment)
                    setMaxLifecycle(newFragment, Lifecycle.State.RESUMED)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        HomeComponent.create(extensionDependencies()[HomeDependencies::class.java] as HomeDependencies)
            .attachScreen(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        // Removed in onDestroyView, so a recreated view does not leave an earlier registration
        // behind.
        lifecycle.addObserver(viewModel)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycle.removeObserver(viewModel)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing is drawn if the activity or that view is missing.
        activity?.findViewById<ComposeView>(R.id.bottomNavigationView)?.setContentWithAppTheme {
            BottomNavUi(viewModel, bottomNavItems)
        }

        val isNotificationsEnabled = NotificationManagerCompat.from(view.context)
            .areNotificationsEnabled()
        viewModel.setNotificationsEnabled(isNotificationsEnabled)

        // Each screenState value reaches selectTab without init params.
        flowOnStart(viewModel.screenState, ::selectTab)
    }

    companion object : FragmentCompanion()
}
