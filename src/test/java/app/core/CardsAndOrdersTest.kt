/*
 * Robolectric tests of the More tab's orders screen: paged orders, deleting a saved card, receipts
 * and adding a card through the payment web page. signIn signs in with a seeded SMS code and keeps
 * every screen the engine's listener reports in opened. showOpened() turns the newest of those
 * into a fragment, shows it, waits for its view model of the asked type and returns it. rows()
 * reads a view model's paging flow through a PagingDataPresenter, loading page by page to the end.
 * Tests chain these to get from the More tab to the list, one order or the payment page.
 */
package app.core

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import java.io.File
import java.net.URL
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.SmsCode
import stub.server.cards
import stub.server.signIn

/** The More tab's "Мои заказы" for the seeded user (one saved card, a paid order and one being paid). */
@RunWith(RobolectricTestRunner::class)
class CardsAndOrdersTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val launch get() = app.dependencies[LaunchDependencies::class.java] as LaunchDependencies
    private val opened = mutableListOf<Screen>()
    /**
     * Built on first use and reused by every screen the test shows.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    /**
     * A getter, so each read sees the stub's current cards of "demo-user".
     */
    private val cards get() = stub.state.cards.cardsOf("demo-user")

    @Before
    fun signIn() {
        forgetFileProviderRoots()
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            opened += commands.mapNotNull { (it as? ShowScreenCommand)?.screen ?: (it as? ReplaceScreenCommand)?.screen }
        }
        val now = ZonedDateTime.now()
        // Code "1111" for the phone under key "sms", valid for five minutes; authenticate sends
        // the same key and code.
        stub.state.signIn.smsCodes["sms"] = SmsCode("79007654321", "1111", now.plusMinutes(5), now)
        runBlocking { launch.authInteractor.authenticate("sms", "1111") }
    }

    @After
    fun close() {
        stub.close()
        forgetFileProviderRoots()
    }

    /** The screen the app opened last, shown, with its view model of type [T]. */
    private inline fun <reified T : ViewModel> showOpened(): Pair<Fragment, T> {
        // Each listener batch keeps only its show and replace screens, so opened holds screens
        // alone.
        settleUntil { opened.isNotEmpty() }
        val screen = (opened.last() as ButtonItem).createFragment(FragmentFactory())
        // Cleared so the next call waits for a newly opened screen.
        opened.clear()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, screen).commitNow()
        // Once the fragment's store holds the view model, the provider below returns that instance
        // instead of making a new one.
        settleUntil { screen.viewModelStore.keys().any { it.endsWith(T::class.java.name) } }
        return screen to ViewModelProvider(screen)[T::class.java]
    }

    /** The More tab's "Мои заказы" tapped and its screen shown. */
    private fun cardsAndOrders(): CardsAndOrdersViewModel {
        val tab = MoreFragment()
        MoreComponent.createComponent(app.dependencies[MoreDependencies::class.java] as MoreDependencies).inject(tab)
        // navigateToOrders reports the orders screen to the listener, where showOpened() picks it
        // up.
        tab.viewModelFactory.create().navigateToOrders()
        return showOpened<CardsAndOrdersViewModel>().second
    }

    /** The rows the list's pages hold now, as the screen's list reads them. */
    private fun CardsAndOrdersViewModel.rows(): List<CardOrdersItem> {
        // Events are discarded; only size, load state and snapshot are read.
        val presenter = object : PagingDataPresenter<CardOrdersItem>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<CardOrdersItem>) = Unit
        }
        // collectLatest drops the previous PagingData when a new one arrives. Collection is
        // cancelled once the rows are taken.
        val reading = CoroutineScope(Dispatchers.Main).launch { contentFlow.collectLatest(presenter::collectFrom) }
        // Waits for the first page to be in, not merely for the refresh to end.
        settleUntil { presenter.loadStateFlow.value?.refresh is LoadState.NotLoading && presenter.size > 0 }
        // Scrolled to the end, page by page.
        while (!presenter.loadStateFlow.value!!.append.endOfPaginationReached) {
            val shown = presenter.size
            // Reading the last loaded item reports access there, which makes paging ask for the
            // next page.
            presenter[shown - 1]
            // Ends on either growth or the end of pagination, so the last page cannot hang the
            // loop.
            settleUntil { presenter.size > shown || presenter.loadStateFlow.value!!.append.endOfPaginationReached }
        }
        return presenter.snapshot().items.also { reading.cancel() }
    }

    @Test
    fun theOrdersComePageByPageAndAPullReloadsThem() {
        val orders = stub.state.cards.ordersOf("demo-user")
        // Copies of the last seeded order, each with its own id and creation time made from the
        // index; with the two seeded orders that makes 26.
        repeat(24) { i ->
            orders += orders.last().deepCopy().apply {
                addProperty("id", "order-2%03d".format(i))
                addProperty("createDateUtc", "2026-10-%02dT10:00:00Z".format(i + 1))
            }
        }
        val list = cardsAndOrders()
        val ids = list.rows().mapNotNull { (it as? CardOrdersItem.Order)?.order?.id }
        assertEquals(26, ids.size)
        // No order appears on two pages.
        assertEquals(ids.distinct(), ids)
        // Two pages of 20: the first one's 20 orders, then the other 6.
        assertEquals(2, stub.log.count { it.startsWith("GET /api/orders/v2/orders ") })

        until { shows("Карта •••• 4417") }
        // Requests counted before the reload, so the wait below sees only new ones.
        val loads = stub.log.count { it.startsWith("GET /api/orders/v2/orders ") }
        // showLoading is the pull-to-refresh; the wait needs a new request and the refresh to have
        // ended.
        list.showLoading()
        until { stub.log.count { it.startsWith("GET /api/orders/v2/orders ") } > loads && !list.footerFlow.value.isRefreshing }
        assertTrue(stub.log.count { it.startsWith("GET /api/orders/v2/orders ") } > loads)
        assertFalse(list.footerFlow.value.isRefreshing)
    }

    @Test
    fun theCardsAndOrdersShowAndACardIsDeletedOnlyOnceConfirmed() {
        val list = cardsAndOrders()
        val rows = list.rows()
        // The card row comes first, then the add row, then the orders; "add" names any row that is
        // neither a card nor an order.
        assertEquals(
            listOf("427601******4417", "add", "Вызов врача на дом", "Онлайн-консультация терапевта"),
            rows.map { (it as? CardOrdersItem.Card)?.card?.pan ?: (it as? CardOrdersItem.Order)?.order?.serviceName ?: "add" },
        )
        until { shows("Карта •••• 4417") }
        // The card's bin, as the card's row calls it.
        val bin = { list.showMessage((rows.first() as CardOrdersItem.Card).card.cardId) }

        bin()
        until { shows("Удалить привязанную карту?") }
        tap("Отмена")
        until { !shows("Удалить привязанную карту?") }
        // Cancelling leaves the stub's card in place.
        assertEquals(1, cards.size)

        bin()
        until { shows("Удалить привязанную карту?") }
        tap("Удалить")
        // Once deleted, the footer is back to its default state and the card row becomes
        // EmptyCard.
        until { cards.isEmpty() && !shows("Удалить привязанную карту?") && list.footerFlow.value == CardsUiState() }
        assertEquals(CardsUiState(), list.footerFlow.value)
        assertEquals(CardOrdersItem.EmptyCard, list.rows().first())
    }

    /** An order of the list opened; its page, shown. */
    private fun order(name: String): CardOrdersViewModel {
        val list = cardsAndOrders()
        // single() fails unless exactly one order has this service name.
        list.showItems(list.rows().mapNotNull { (it as? CardOrdersItem.Order)?.order }.single { it.serviceName == name })
        return showOpened<CardOrdersViewModel>().second
    }

    @Test
    fun anOrdersReceiptIsOfferedOnlyOnceMadeAndOpensDownloaded() {
        val unpaid = order("Вызов врача на дом")
        // Waits for the content state before checking the download flag.
        settleUntil { unpaid.loadingState().value is OrderDetailsUiState.Content }
        // Its payment's receipt is still being made.
        assertFalse(unpaid.downloadEnabled.value)
        assertFalse(shows("Сохранить чек"))

        val paid = order("Онлайн-консультация терапевта")
        until { shows("Сохранить чек") }
        assertTrue(shows("Оплачен"))
        tap("Сохранить чек")
        // The download opens another app; the started intent carries the viewer intent under
        // EXTRA_INTENT.
        until { shadowOf(activity).peekNextStartedActivity() != null }
        val viewer = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("receipt-5501.pdf", viewer.data!!.lastPathSegment)
        // The file is saved in the cache dir and holds PDF content.
        assertTrue(File(app.cacheDir, "receipt-5501.pdf").readText().startsWith("%PDF"))
        // Once the file is opened, the screen's uri is back to Uri.EMPTY.
        assertEquals(Uri.EMPTY, paid.fileUri().value)
    }

    /** The add-card intro's "Продолжить": the payment page it opens, shown. */
    private fun paymentPage(): Pair<WebScreenFragment, String> {
        // refresh() is what opens the add-card intro, which showOpened() below waits for.
        cardsAndOrders().refresh()
        showOpened<AddCardViewModel>()
        tap("Продолжить")
        settleUntil { opened.isNotEmpty() }
        // single() fails if "Продолжить" opened more than one screen.
        val page = (opened.single() as ButtonItem).createFragment(FragmentFactory()) as WebScreenFragment
        opened.clear()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commitNow()
        // The !! fails if the page was opened without a full URL.
        return page to page.initParamsLazy<WebScreenInitParams>().value.fullUrl!!
    }

    /** The payment page's form sent with [pan]; where the page then goes, as the web view follows it. */
    private fun WebScreenFragment.send(form: String, pan: String): Boolean {
        // The form is fetched with the pan as a query parameter. The next address is the first
        // text after "url=" up to a double quote.
        val next = Regex("url=([^\"]+)").find(URL("$form?pan=$pan").readText())!!.groupValues[1]
        // The backend sends the page to the app's host; there it is https.
        val url = Uri.parse(next).buildUpon().scheme("https").build()
        val view = webView()
        // True means the app's client takes over the load instead of the web view; each test
        // asserts it does.
        return view.webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = url
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    /**
     * Thank-you pages here have exactly one step, and its title tells success from failure.
     */
    private fun Screen.thankYouTitle() = (this as ButtonItem).createFragment(FragmentFactory())
        .initParamsLazy<ThankYouPageInitParams>().value.stepInfoList.single().title

    @Test
    fun aCardIsBoundOnlyWhenThePaymentPageSucceeds() {
        val (page, form) = paymentPage()
        // The payment form is served by the stub under payment/form/.
        assertTrue(form.startsWith(stub.baseUrl + "payment/form/"))
        // A pan of "1234" gives the failure page and leaves the one seeded card.
        assertTrue(page.send(form, "1234"))
        settleUntil { opened.isNotEmpty() }
        assertEquals("Карта не привязана", opened.single().thankYouTitle())
        assertEquals(1, cards.size)
        opened.clear()

        val (again, secondForm) = paymentPage()
        assertTrue(again.send(secondForm, "4276010012345678"))
        // Success opens two screens, home and then the thank-you page.
        settleUntil { opened.size == 2 }
        // Home, with the thank-you page over it.
        assertEquals((app.dependencies[LaunchDependencies::class.java] as LaunchDependencies).homeStarter.openHome().screenKey, opened.first().screenKey)
        assertEquals("Карта привязана", opened.last().thankYouTitle())
        // drop(1) skips the seeded card. The new pan keeps its first six and last four digits:
        // 4276010012345678 becomes 427601******5678.
        assertEquals(listOf("427601******5678"), cards.drop(1).map { it.get("pan").asString })
    }
}
