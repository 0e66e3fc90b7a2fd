/*
 * Runs the router of a fresh AppCicerone against a FragmentRouter attached to a plain
 * FragmentActivity whose content is a single FrameLayout container. Each screen is a ButtonItem
 * whose key becomes the fragment tag. shown() reads that key from the container once the main
 * looper and pending fragment transactions have run. The tests cover stacking, clearing with a new
 * root, and results delivered to a keyed listener.
 */
package app.core

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The router's commands, applied by the fragment navigator, keep the back stack the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class ScreenRouterTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * A fixed id given to the container by hand; the navigator and shown() both find the container
     * by this value.
     */
    private val containerId = 0x7f0a7777
    private val cicerone = AppCicerone.create()
    private val router = cicerone.router as ScreenRouter

    init {
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        // The navigator is registered in init, so commands are applied from the first navigateTo
        // on.
        cicerone.navigatorHolder.onEvent(object : FragmentRouter(activity, containerId) {})
    }

    private fun screen(key: String) = ButtonItem(key) { Fragment() }

    private fun shown(): String? {
        // Idling the main looper runs the posted navigation first; executePendingTransactions then
        // applies the fragment transactions it queued.
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.executePendingTransactions()
        return activity.supportFragmentManager.findFragmentById(containerId)?.tag
    }

    @Test
    fun screensStackUpAndBackReturnsToThePreviousOne() {
        router.navigateTo(screen("a"))
        router.navigateTo(screen("b"))
        assertEquals("b", shown())
        // Two entries, since each navigateTo adds one, the first included.
        assertEquals(2, activity.supportFragmentManager.backStackEntryCount)

        router.backToRoot() // a BackCommand: one screen back
        assertEquals("a", shown())
    }

    @Test
    fun newRootClearsTheStackAndBackThenLeaves() {
        router.navigateToAll(screen("a"), screen("b"))
        router.newRootWith(screen("c"))
        assertEquals("c", shown())
        // newRootWith leaves no back stack entries, so the next back finishes the activity.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)

        router.backToRoot()
        // Called only to run the looper and the transactions, so the back command reaches the
        // activity before isFinishing is checked.
        shown()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resultGoesOnceToTheListenerOfItsKey() {
        val received = mutableListOf<Any>()
        router.setResultListener("picked") { received += it }
        router.sendResult("other", 1)
        router.sendResult("picked", 2)
        router.sendResult("picked", 3)
        // Only 2 arrives: the result for the other key goes nowhere, and the listener is gone
        // after its first result, so 3 is not delivered.
        assertEquals(listOf<Any>(2), received)
    }
}
