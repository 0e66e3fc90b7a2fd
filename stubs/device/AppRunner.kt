// The device for ./run: starts the app under Robolectric as a phone would (the Application from the
// manifest, then its launcher activity) against the backend stand-in, then plays the user's steps
// and prints what the screen shows. It adds nothing a job needs. Run by ./run, not by the tests.
package stub.device

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.os.BundleCompat
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.GraphicsMode
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.ChatState
import stub.server.chat
import stub.server.indexes
import stub.server.supportChat
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {

    private lateinit var activity: Activity
    private lateinit var controller: ActivityController<out Activity>
    private var logShown = 0
    private lateinit var stub: BackendStub

    @Test
    fun run() {
        val steps = File(System.getProperty("run.steps")).readLines()
        BackendStub().start().use { stub ->
            this.stub = stub
            // Frames come at a phone's pace with the device's clock; an endless animation (a
            // spinner) then can't keep the main thread busy within one instant.
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16))
            DeviceSettings.pointAt(stub.baseUrl)
            AndroidKeyStoreStandIn.install()
            // `config KEY=VALUE`: the remote config's console value, which the app fetches as it starts.
            steps.filter { it.trim().startsWith("config ") }.map { it.trim().substringAfter(' ') }
                .forEach { FirebaseRemoteConfig.publish(it.substringBefore('='), it.substringAfter('=')) }
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: error("the manifest names no launcher activity")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launch.component!!.className) as Class<out Activity>
            controller = Robolectric.buildActivity(type, Intent(launch)).setup()
            activity = controller.get()
            DeviceServices.install()
            DeviceCalendar.install()
            var done = "start"
            report(done)
            try {
                settle(1.0)
                // The messaging SDK's token comes a moment after a fresh install's start.
                newToken()
                answerRequests()
                for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                    done = line
                    step(line)
                    report(line)
                }
            } catch (crash: Throwable) {
                // As on a phone, an uncaught exception stops the app: say where, and end the run.
                stub.log.drop(logShown).forEach { println("  server: $it") }
                val place = crash.stackTrace.firstOrNull { it.className.startsWith("app.") || it.className.startsWith("com.core.") }
                println("  device: the app stopped: $crash" + (place?.let { " at $it" } ?: ""))
            }
        }
    }

    private fun step(line: String) {
        val command = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "")
        when (command) {
            "tap" -> tap(rest)
            // `{sms}` in the text is the last SMS code the stand-in sent (its log shows it too).
            "type" -> type(rest.substringBefore(' '), rest.substringAfter(' ', "").replace("{sms}", lastSmsCode()))
            "back" -> activity.pressBack()
            // `scroll`: a finger drags the screen's list up, as to read on; a header that folds
            // away above the list takes the drag first, as on a device. `scroll back` drags it down.
            // The screen's list: the tallest one that scrolls up and down, not a row of cards inside it.
            "scroll" -> semantics().filter { it.config.contains(SemanticsProperties.VerticalScrollAxisRange) }.maxByOrNull { it.size.height }?.let { drag(it, rest == "back") }
            "wait" -> settle(rest.toDoubleOrNull() ?: 1.0)
            "screen" -> Unit
            "shot" -> shot(rest.ifEmpty { "screen" })
            "grant", "deny" -> DeviceSettings.permission(rest, command == "grant")
            "push" -> push(rest.split(' ').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') })
            "notification" -> openNotification()
            "web" -> web(rest)
            "pick" -> pick = File(rest).absoluteFile
            "finger" -> DeviceFingerprint.touch()
            "operator" -> operator(rest)
            // The health test's web page finished: the signed-in user's health index is computed at that percent.
            "tested" -> stub.state.indexes.complete(stub.state.sessions.values.first { !it.guest }.userId, percent = rest.trim().toInt())
            "config" -> Unit
            else -> println("?? unknown step: $line")
        }
        settle(0.2)
        answerRequests()
    }

    /**
     * `operator TEXT`: support's operator writes TEXT in the newest support chat; `operator typing` /
     * `operator stops` start and stop its typing there.
     */
    private fun operator(text: String) {
        val chatId = stub.state.supportChat.supportChats.values.lastOrNull() ?: return println("?? no support chat yet")
        val chats = stub.state.chat
        when (text) {
            "typing" -> chats.sendToOthers(chatId, OPERATOR, "typingStarted", ChatState.member(chatId, OPERATOR))
            "stops" -> chats.sendToOthers(chatId, OPERATOR, "typingStopped", ChatState.member(chatId, OPERATOR))
            else -> chats.post(chatId, OPERATOR, com.google.gson.JsonObject().apply { addProperty("message", text) })
        }
    }

    private fun lastSmsCode() = stub.log.lastOrNull { it.startsWith("SMS to") }?.substringAfterLast(' ').orEmpty()

    /** A file the next photo/file request is answered with (`pick FILE`). */
    private var pick: File? = null

    private var answered: Any? = null

    /** Answers what the app asked of the device: permission dialogs and photo/file pickers. */
    private fun answerRequests() {
        val shadow = shadowOf(activity)
        shadow.lastRequestedPermission?.takeIf { it !== answered }?.let { request ->
            answered = request
            val grants = request.requestedPermissions.map { DeviceSettings.answer(it) }
            println("  device: permission ${request.requestedPermissions.joinToString()} -> " + grants.joinToString { if (it) "granted" else "denied" })
            activity.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions,
                grants.map { if (it) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray(),
            )
            settle(0.2)
        }
        val started = shadow.peekNextStartedActivityForResult() ?: return
        val intent = started.intent
        val pickAction = intent.action in setOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT,
            Intent.ACTION_CHOOSER, MediaStore.ACTION_IMAGE_CAPTURE)
        if (!pickAction) return
        shadow.nextStartedActivityForResult
        // A plain start (no result asked: a link opened outside) is reported as opened, not answered.
        if (started.requestCode < 0) return
        val file = pick
        pick = null
        if (file == null) {
            println("  device: ${intent.action} cancelled (no `pick FILE` step before it)")
            shadow.receiveResult(intent, Activity.RESULT_CANCELED, null)
        } else {
            val output = intent.extras?.let { BundleCompat.getParcelable(it, MediaStore.EXTRA_OUTPUT, Uri::class.java) }
            if (output != null) activity.contentResolver.openOutputStream(output)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            println("  device: ${intent.action} answered with $file")
            // The picker hands over its own copy, so the app may move or delete what it got.
            val copy = File(activity.cacheDir, "picked-" + file.name).also { file.copyTo(it, overwrite = true) }
            shadow.receiveResult(intent, Activity.RESULT_OK, Intent().setData(output ?: Uri.fromFile(copy)))
        }
        settle(0.2)
    }

    /** The messaging service the manifest declares, started; null when it declares none. */
    private fun messagingService(): android.app.Service? {
        val context = activity.applicationContext
        val service = context.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName), 0,
        ).firstOrNull()?.serviceInfo ?: return null
        return Robolectric.buildService(Class.forName(service.name).asSubclass(android.app.Service::class.java)).create().get()
    }

    /** As the messaging SDK does on a fresh install: the installation's token goes to the service. */
    private fun newToken() {
        val instance = messagingService() ?: return
        instance.javaClass.getMethod("onNewToken", String::class.java)
            .invoke(instance, com.google.firebase.messaging.FirebaseMessaging.getInstance().token.result)
    }

    /** The user taps the newest notification: the activity it names opens in place of the one shown. */
    private fun openNotification() {
        val intent = notificationsShown.lastOrNull()?.contentIntent?.let { shadowOf(it).savedIntent } ?: return println("?? no notification to tap")
        controller.pause().stop().destroy()
        @Suppress("UNCHECKED_CAST")
        controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
        activity = controller.get()
    }

    /** Delivers a push message to the messaging service the manifest declares. */
    private fun push(data: Map<String, String>) {
        val instance = messagingService() ?: return println("?? the manifest declares no messaging service")
        val messageType = Class.forName("com.google.firebase.messaging.RemoteMessage")
        val bundle = Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }
        instance.javaClass.getMethod("onMessageReceived", messageType)
            .invoke(instance, messageType.getConstructor(Bundle::class.java).newInstance(bundle))
    }

    /** The visible web view goes to [url]; its client decides whether it loads the page. */
    private fun web(address: String) {
        val view = views().filterIsInstance<WebView>().firstOrNull { it.isShown } ?: return println("?? no web view shows")
        // `{url}` is the page the web view shows now.
        val url = address.replace("{url}", shadowOf(view).lastLoadedUrl.orEmpty())
        val client = view.webViewClient
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The stand-in's own pages (plain http on loopback) load as the page's form sends them;
        // any other address goes to the client first.
        if (url.startsWith(stub.baseUrl) || !client.shouldOverrideUrlLoading(view, request)) {
            view.loadUrl(url)
            client.onPageStarted(view, url, null)
            client.onPageFinished(view, url)
            // The page's own redirect (a meta refresh) goes on as the web view would follow it.
            val page = runCatching { URL(url).readText() }.getOrNull() ?: return
            Regex("""http-equiv="refresh" content="\d+; url=([^"]+)"""").find(page)?.let { web(it.groupValues[1].replace("&amp;", "&")) }
        }
    }

    private fun Activity.pressBack() {
        // As on a device, back goes to the topmost window: a dialog shown over the screen takes it.
        val top = views().firstOrNull { it.parent !is View && it.isShown }
        val dialog = org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.window?.decorView === top }
        @Suppress("DEPRECATION")
        if (dialog != null) dialog.onBackPressed()
        else if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed()
        else @Suppress("DEPRECATION") onBackPressed()
    }

    /** Lets the main thread run what is due, and gives background work (network) real time. */
    private fun settle(seconds: Double) {
        val end = System.nanoTime() + (seconds * 1e9).toLong()
        do {
            DeviceServices.deliver()
            // The device's clock runs with real time, so the app's delays and timeouts come due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        } while (System.nanoTime() < end)
        shadowOf(Looper.getMainLooper()).idle()
        // Laid out as a phone does each frame, so a list holds the rows that came in.
        composeRoots().forEach { it.view.javaClass.getMethod("measureAndLayout", Boolean::class.java).invoke(it.view, true) }
        // A drawn frame, as a screen's refresh gives: Compose lays out and shows what changed.
        if (::activity.isInitialized) activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }

    private fun tap(text: String) {
        // `tap @X,Y`: the topmost clickable at that point (an icon with no text, shown as `[icon @X,Y]`).
        if (text.startsWith("@")) {
            val (x, y) = text.drop(1).split(',').map(String::toFloat)
            composeRoots().firstNotNullOfOrNull { it.semanticsOwner.unmergedRootSemanticsNode.clickableAt(Offset(x, y)) }
                ?.let { it.config[SemanticsActions.OnClick].action?.invoke(); return }
            // Else the finger touches the topmost window there: a View's icon, a slice of a drawn circle.
            val at = IntArray(2)
            val root = views().first { it.parent !is View && it.isShown && it.getLocationOnScreen(at).let { _ ->
                x >= at[0] && y >= at[1] && x < at[0] + it.width && y < at[1] + it.height } }
            val time = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
                MotionEvent.obtain(time, time, action, x - at[0], y - at[1], 0).also(root::dispatchTouchEvent).recycle()
            }
            return
        }
        // As a finger does: the topmost clickable under the text's centre takes the tap, else (the
        // text scrolled out of the window) the clickable that holds it; the first text shown that
        // has one.
        semantics().filter { it.matches(text) }.forEach { node ->
            val centre = node.boundsInRoot.center
            val holders = generateSequence(node) { it.parent }
            val shown = !node.boundsInRoot.isEmpty && holders.last().boundsInRoot.contains(centre)
            (holders.last().takeIf { shown }?.clickableAt(centre) ?: holders.firstOrNull { it.clickable() })
                ?.let { it.config[SemanticsActions.OnClick].action?.invoke(); return }
        }
        // No clickable holds it: the finger touches the text itself (a span that takes its own taps).
        semantics().firstOrNull { it.matches(text) }?.let { touch(it, text); return }
        views().firstOrNull { it.isShown && it.matches(text) }?.let { view ->
            generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick()
                ?: view.performClick()
            return
        }
        println("?? nothing shows \"$text\"")
    }

    private fun touch(node: SemanticsNode, text: String) {
        val layouts = mutableListOf<TextLayoutResult>()
        node.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(layouts)
        val at = layouts.firstOrNull()?.let { layout ->
            layout.getBoundingBox(layout.layoutInput.text.text.indexOf(text).coerceAtLeast(0)).center + node.positionInRoot
        } ?: node.boundsInRoot.center
        val root = composeRoots().first { flatten(it.semanticsOwner.unmergedRootSemanticsNode).any { other -> other.id == node.id } } as View
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            MotionEvent.obtain(time, time, action, at.x, at.y, 0).also(root::dispatchTouchEvent).recycle()
        }
    }

    /** A finger from the list's bottom up (with [down], from its top down) by most of the window's height, in small moves. */
    private fun drag(node: SemanticsNode, down: Boolean) {
        val root = composeRoots().first { flatten(it.semanticsOwner.unmergedRootSemanticsNode).any { other -> other.id == node.id } } as View
        val x = node.boundsInRoot.center.x
        val from = if (down) node.boundsInRoot.top + 1 else node.boundsInRoot.bottom - 1
        val time = SystemClock.uptimeMillis()
        for (step in 0..20) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 20 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            MotionEvent.obtain(time, time + step * 16L, action, x, (from + (if (down) 1 else -1) * root.height * 0.8f * step / 20).coerceIn(0f, root.height.toFloat()), 0)
                .also(root::dispatchTouchEvent).recycle()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun type(field: String, text: String) {
        semantics().firstOrNull { node -> node.config.contains(SemanticsActions.SetText) && flatten(node).any { it.matches(field) } }
            ?.let { it.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)); return }
        views().filterIsInstance<EditText>().firstOrNull { it.isShown && (it.matches(field) || it.hint?.toString() == field) }
            ?.let { it.setText(text); return }
        println("?? no field \"$field\"")
    }

    private fun shot(name: String) {
        val root = activity.window.decorView
        // A view animation (a screen's fade-in) runs as the window draws its frames, which a picture
        // drawn here doesn't do: one that a phone would have finished by now is ended first.
        views().forEach { view ->
            view.animation?.takeIf { it.hasStarted() && it.startTime + it.duration <= AnimationUtils.currentAnimationTimeMillis() }
                ?.let { view.clearAnimation() }
        }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/run/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shot: ${file.path}")
    }

    private val notificationsShown = mutableSetOf<android.app.Notification>()
    private var toastsShown = 0

    private fun report(step: String) {
        println("> $step")
        (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments
            ?.lastOrNull { it.isVisible }?.let { println("  [${it.javaClass.simpleName}]") }
        val texts = semantics().mapNotNull { node ->
            node.label() ?: node.takeIf { it.clickable() && flatten(it).all { child -> child.label() == null } }
                ?.boundsInRoot?.center?.let { "[icon @${it.x.toInt()},${it.y.toInt()}]" }
        } +
            views().filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) ?: it.contentDescription?.toString() }
        texts.distinct().forEach { println("  | $it") }
        views().filterIsInstance<WebView>().filter { it.isShown }.forEach { println("  web: ${shadowOf(it).lastLoadedUrl}") }
        // An activity the app started (another app's, as a link opened outside): its target.
        generateSequence { shadowOf(activity.application).nextStartedActivity }.forEach { started ->
            @Suppress("DEPRECATION") val target = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: started
            println("  device: opens ${target.action} ${target.data ?: target.component?.className.orEmpty()}")
        }
        // A notification posted since the last step: its channel, title and text.
        val posted = shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).allNotifications.plus(DeviceServices.notifications()).distinct()
        posted.filter { it !in notificationsShown }.forEach {
            println("  notification [${it.channelId}]: ${it.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)} | ${it.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)}")
        }
        notificationsShown += posted
        if (ShadowToast.shownToastCount() > toastsShown) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        toastsShown = ShadowToast.shownToastCount()
        stub.log.drop(logShown).forEach { println("  server: $it") }
        logShown = stub.log.size
    }

    /** The views of every window, the topmost (a dialog) first, so a tap reaches what is on top. */
    private fun views(): List<View> {
        val windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = windows.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(windows) as List<View>
        return roots.reversed().flatMap(::views)
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The shown Compose views, the topmost window's first. */
    private fun composeRoots(): List<ViewRootForTest> = views().filterIsInstance<ViewRootForTest>().filter { (it as View).isShown }

    private fun semantics(): List<SemanticsNode> = composeRoots()
        .flatMap { root -> flatten(root.semanticsOwner.unmergedRootSemanticsNode) }

    private fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::flatten)

    private fun SemanticsNode.label(): String? = listOfNotNull(
        config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
        config.getOrNull(SemanticsProperties.EditableText)?.text?.let { "[$it]" },
        config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
        config.getOrNull(SemanticsProperties.ToggleableState)?.let { "[switch $it]" },
    ).filter(String::isNotBlank).joinToString(" ").ifEmpty { null }

    /** A disabled control takes no tap, as on a device. */
    private fun SemanticsNode.clickable() = config.contains(SemanticsActions.OnClick) && !config.contains(SemanticsProperties.Disabled)

    /** The topmost clickable under [point] in this node's tree. */
    private fun SemanticsNode.clickableAt(point: Offset) = flatten(this).lastOrNull { it.clickable() && it.boundsInRoot.contains(point) }

    private fun SemanticsNode.matches(text: String): Boolean = label()?.contains(text) == true

    private fun View.matches(text: String): Boolean =
        (this as? TextView)?.text?.toString()?.contains(text) == true || contentDescription?.toString() == text
}

/** The support operator the `operator` step plays, as the stand-in knows it. */
private const val OPERATOR = "operator"
