package app.core

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableIntStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The mood history's day strip: where the user's scroll stops picks the day in its middle. */
class DayStripScrollTest {

    @Test
    fun aScrollPicksTheMiddleDayOnlyOnceTheUserDraggedTheStrip() = runBlocking {
        val picked = mutableListOf<Int>()
        val dragged = mutableIntStateOf(0)
        val collector = VisibleIndexCollector(picked::add, LazyListState(firstVisibleItemIndex = 5), dragged)
        // The strip scrolled by the screen itself (to the picked day) picks nothing.
        collector.emit(5)
        dragged.intValue = 1
        collector.emit(5)
        assertEquals(listOf(8), picked)
    }
}
