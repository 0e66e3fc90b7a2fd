/*
 * Maps each mood tracker emotion to its string, drawable and colour resources through four
 * parallel lists that share one index taken from emotionId. It maps each intensity to its label
 * through a second index taken from intensityId. The extension properties and top-level functions
 * below all delegate to the object, so every route returns the same ids.
 */
package app.core

/**
 * The texts, icons and colours of the mood tracker's emotions: by [Emotion.emotionId] (2 to 8)
 * for the emotion, by its place among the three intensities for the intensity.
 */
object EmotionResources {
    /**
     * The titles, descriptions, icons and backgrounds lists must keep one order: entry i belongs
     * to emotionId i + 2 in each of them.
     */
    private val titles = listOf(
        R.string.emotion_joy, R.string.emotion_calm, R.string.emotion_interest, R.string.emotion_tiredness,
        R.string.emotion_anxiety, R.string.emotion_sadness, R.string.emotion_anger,
    )
    private val descriptions = listOf(
        R.string.emotion_joy_desc, R.string.emotion_calm_desc, R.string.emotion_interest_desc,
        R.string.emotion_tiredness_desc, R.string.emotion_anxiety_desc, R.string.emotion_sadness_desc,
        R.string.emotion_anger_desc,
    )
    private val icons = listOf(
        R.drawable.ic_emotion_joy, R.drawable.ic_emotion_calm, R.drawable.ic_emotion_interest,
        R.drawable.ic_emotion_tiredness, R.drawable.ic_emotion_anxiety, R.drawable.ic_emotion_sadness,
        R.drawable.ic_emotion_anger,
    )
    private val backgrounds = listOf(
        R.color.emotion_joy, R.color.emotion_calm, R.color.emotion_interest, R.color.emotion_tiredness,
        R.color.emotion_anxiety, R.color.emotion_sadness, R.color.emotion_anger,
    )
    private val labels = listOf(R.string.intensity_weak, R.string.intensity_medium, R.string.intensity_strong)

    /**
     * Each list has seven entries, so only emotionId 2 to 8 resolves; any other id makes the
     * lookups throw IndexOutOfBoundsException.
     */
    private fun Emotion.index() = emotionId - 2

    /** 0 weak, 1 medium, 2 strong. */
    private fun Emotion.intensity() = intensityId - 3 * (emotionId - 1) - 1

    fun titleRes(emotion: Emotion): Int = titles[emotion.index()]
    fun descRes(emotion: Emotion): Int = descriptions[emotion.index()]
    fun iconRes(emotion: Emotion): Int = icons[emotion.index()]
    fun iconResOf(emotion: Emotion): Int = iconRes(emotion)
    fun backgroundResOf(emotion: Emotion): Int = backgrounds[emotion.index()]
    /**
     * For emotionId 2 the intensities are 4 to 6, so intensityId 5 gives 5 - 3 - 1 = 1, the medium
     * label; an id outside the emotion's three throws.
     */
    fun labelRes(emotion: Emotion): Int = labels[emotion.intensity()]
}

val Emotion.titleRes: Int get() = EmotionResources.titleRes(this)
val Emotion.descRes: Int get() = EmotionResources.descRes(this)
val Emotion.iconRes: Int get() = EmotionResources.iconRes(this)
val Emotion.labelRes: Int get() = EmotionResources.labelRes(this)

fun Emotion.labelRes(): Int = EmotionResources.labelRes(this)

/** The selector's intensity circles take the app's theme. */
fun Emotion.themeRes(): Int = R.style.AppTheme

fun emotionTitle(emotion: Emotion): Int = EmotionResources.titleRes(emotion)
