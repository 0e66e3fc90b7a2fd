/*
 * Holds composable lambdas as values on an object, so each lambda is created once instead of on
 * every call. One is a fixed-height spacer item for lazy lists. The other is a screen body that
 * fills AssistingUi with a sample doctor and six sample events. The screen lambda receives
 * PaddingValues but never reads them.
 */
package app.core

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.persistentListOf
import java.time.ZonedDateTime

/**
 * Each property is set up once, when the object is first used, and the same lambda instance is
 * then reused by every caller and every recomposition. The sample events are rebuilt on each run
 * of screenLambda: three have status Next and three Completed, and they use the Analysis,
 * Examination, Telemed and OfflineMed types. Three events have a null date. The other three take
 * ZonedDateTime.now(), so their date follows the clock while their dateText stays fixed. The
 * events are passed as a persistent immutable list, and both callbacks handed to AssistingUi are
 * empty lambdas, so they do nothing here.
 */
object ComposableSingletons {
    /**
     * The height is 56dp plus twice 16dp, 88dp in total. As a LazyItemScope extension, it can only
     * be emitted as an item inside a lazy list.
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            Modifier.height(
                56.dp + 16.dp * 2
            )
        )
    }

    // Preview content filled with sample data
    val screenLambda: @Composable (PaddingValues) -> Unit = {
        val doctor = AssistingDoctorKmpModel(
            "id",
            "",
            "",
            "",
            "avatarUrl",
            emptyList(),
            null,
            "course",
            null,
            25,
        )
        val event0 = EventPresentation(
            title = "Анализы",
            description = "Общий анализ крови с лейкоцитами, ТТГ, ЛГ, Кортизол",
            imageUrl = "",
            date = null,
            status = EventStatus.Next,
            dateText = "Мы с вами свяжемся",
            type = EventType.Analysis,
            action = null,
        )
        val event1 = EventPresentation(
            title = "Обследование",
            description = "Рентген какой-нить",
            imageUrl = "",
            date = ZonedDateTime.now(),
            status = EventStatus.Next,
            dateText = "21 июня 11:30",
            type = EventType.Examination,
            action = null,
        )
        val event2 = EventPresentation(
            title = "Уролог",
            description = "Сидоров Петя Петрович",
            imageUrl = "",
            date = ZonedDateTime.now(),
            status = EventStatus.Next,
            dateText = "15 марта 11:30",
            type = EventType.Telemed,
            action = null,
        )
        val event3 = EventPresentation(
            title = "Терапевт",
            description = "Иванов Петя Петрович",
            imageUrl = "",
            date = ZonedDateTime.now(),
            status = EventStatus.Completed,
            dateText = "21 января 11:30",
            type = EventType.OfflineMed,
            action = null,
        )
        val event4 = EventPresentation(
            title = "Уролог",
            description = "Сидоров Петя Петрович",
            imageUrl = "",
            date = null,
            status = EventStatus.Completed,
            dateText = "Мы свяжемся с вами",
            type = EventType.OfflineMed,
            action = null,
        )
        val event5 = EventPresentation(
            title = "Анализы",
            description = "Общий анализ крови с лейкоцитами, ТТГ, ЛГ, Кортизол",
            imageUrl = "",
            date = null,
            status = EventStatus.Completed,
            dateText = "Мы с вами свяжемся",
            type = EventType.Analysis,
            action = null,
        )
        val data = persistentListOf(event0, event1, event2, event3, event4, event5)
        AssistingUi(
            "Аллергическая сыпь по всему телу, красные точки, иногда зудит, повышения температуры нет",
            doctor,
            data,
            {},
            {},
        )
    }
}
