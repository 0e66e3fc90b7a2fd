package app.core

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import ru.dranenix.sdk.budu_sdk.impl.interactors.init.InitSdkInteractor
import sun.misc.Unsafe

/** The Compose roots of every window (a dialog is a window of its own, the last one). */
internal fun composeViews(): List<ViewRootForTest> {
    @Suppress("UNCHECKED_CAST")
    val windows = Class.forName("android.view.WindowManagerGlobal").run {
        getDeclaredField("mViews").apply { isAccessible = true }.get(getMethod("getInstance").invoke(null)) as List<View>
    }
    return windows.toList().flatMap(::all).filterIsInstance<ViewRootForTest>()
}

private fun all(view: View): List<View> = listOf(view) +
    ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

/** [settleUntil], with the screens laid out as they change (a phone does it as it draws them). */
internal fun until(done: () -> Boolean) = settleUntil {
    composeViews().forEach { it.view.javaClass.getMethod("measureAndLayout", Boolean::class.java).invoke(it.view, true) }
    done()
}

/** The web view the fragment shows. */
internal fun Fragment.webView(): WebView = all(requireView()).filterIsInstance<WebView>().first()

/** The shown web page goes on to [path], as its link would; whether the app takes it over. */
internal fun Fragment.follow(path: String): Boolean = webView().let { view ->
    view.webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
        override fun getUrl() = Uri.parse("https://web.example$path")
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })
}

/** Every semantics node shown, unmerged. */
internal fun nodes(): List<SemanticsNode> {
    fun flat(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::flat)
    return composeViews().flatMap { flat(it.semanticsOwner.unmergedRootSemanticsNode) }
}

internal fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()

internal fun shows(text: String) = nodes().any { it.text().equals(text, ignoreCase = true) }

/** A tap on the last node showing [text], taken by its nearest clickable ancestor. */
internal fun tap(text: String) {
    val node = nodes().last { it.text().equals(text, ignoreCase = true) }
    val clickable = generateSequence(node) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }
    check(SemanticsProperties.Disabled !in clickable.config) { "\"$text\" is disabled" }
    clickable.config[SemanticsActions.OnClick].action!!.invoke()
}

/** The shown list scrolled to its top, again after each stop there, until it shows [text]. */
internal fun scrolledUpUntilShown(text: String) {
    val scroll = { by: Float -> nodes().first { it.config.contains(SemanticsActions.ScrollToIndex) }.config[SemanticsActions.ScrollBy].action!!(0f, by) }
    // The list shows once the history has loaded.
    until { nodes().any { it.config.contains(SemanticsActions.ScrollToIndex) } }
    until {
        scroll(-100_000f)
        settleFor(1000)
        shows(text).also { if (!it) scroll(1000f) }
    }
}

/**
 * FileProvider keeps each authority's roots (the cache folder's path) for the process, and
 * Robolectric gives every test another cache folder; tests that hand out cached files forget them.
 */
internal fun forgetFileProviderRoots() = synchronized(FileProvider::class.java) {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
}

/**
 * Compose's main dispatcher is kept for the process; a frame that an earlier test's end dropped
 * leaves it waiting for that frame, so no screen would recompose here.
 */
internal fun forgetDroppedFrames() {
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch").forEach {
        AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(main, false)
    }
}

/**
 * SdkLauncher keeps what it first looked up in Koin for the process, and each test's application
 * has a Koin of its own: a test that launches an SDK scenario has it look them up again.
 */
internal fun forgetSdkLookups() {
    val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
    mapOf(
        "sessionStore" to ScenarioRouter::class, "repository" to AuthInfoRepository::class,
        "initInteractor" to InitSdkInteractor::class, "configurer" to ConnectivityMonitorSettings::class,
    ).forEach { (name, type) ->
        val field = SdkLauncher::class.java.getDeclaredField("$name\$delegate")
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), lazy { GlobalContext.get().get<Any>(type) })
    }
}

/** A list as a screen shows it: the pages that [pages] gives while [looking] runs. */
internal fun <T : Any> shown(pages: Flow<PagingData<T>>, looking: (PagingDataPresenter<T>) -> Unit): PagingDataPresenter<T> {
    val list = object : PagingDataPresenter<T>() {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) = Unit
    }
    val showing = CoroutineScope(Dispatchers.Main).launch { pages.collectLatest(list::collectFrom) }
    looking(list)
    showing.cancel()
    return list
}
