package app.core

import java.io.Serializable

/**
 * One emotion of the mood tracker at one of its three intensities. [emotionId] names the emotion,
 * [sortOrder] places it on the selector's circle and [intensityId], unique over all emotions, is
 * what the local database keeps: the emotion e has the intensities 3(e-1)+1 to 3e, weak to strong.
 */
interface Emotion : Serializable {
    val emotionId: Int
    val sortOrder: Int
    val intensityId: Int

    companion object {
        /** The medium intensity of each emotion, one per slice of the selector's circle. */
        fun all(): List<Emotion2> = listOf(
            LayoutVariant.LayoutFive,
            ResponseCode.Extended,
            Spacing.MediumSpacing,
            Priority.Standard,
            CodedOption.AllCodedOption,
            Level2.Medium,
            EventStatus2.EventStatusAll.instance,
        )

        /** The emotion stored under [intensityId]; null for an id no emotion has. */
        fun fromId(intensityId: Int): Emotion? =
            all().flatMap { it.getAll() }.firstOrNull { it.intensityId == intensityId }
    }
}

/** An emotion's medium intensity, which lists all three of its intensities. */
interface Emotion2 : Emotion {
    fun getAll(): List<Emotion>
}

typealias MoodTrackingItem = Emotion
typealias Bounded = Emotion
typealias LevelResources = Emotion
typealias Catalog = Emotion2
typealias AllValuesProvider = Emotion2
