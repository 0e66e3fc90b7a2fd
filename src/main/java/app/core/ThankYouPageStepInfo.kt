package app.core

import java.io.Serializable

/**
 * Stores all info needed for thank you page step
 */
data class ThankYouPageStepInfo(
    val imageDrawableRes: Int,
    val title: String,
    val subtitle: String? = null,
    val body: String,
    val mainButtonText: String? = null,
    val additionalButtonText: String? = null,
    val buttonSecondAdditionalText: String? = null,
    val mainButtonAnalyticsEvent: AnalyticsEvent? = null,
    val additionalButtonAnalyticsEvent: AnalyticsEvent? = null,
    val secondButtonAnalyticsEvent: AnalyticsEvent? = null,
    val mainButtonBackgroundColor: Int? = null,
    var openStepAnalyticsEvent: AnalyticsEvent? = null,
    val showConfetti: Boolean = false,
    val returnResult: Boolean = false
) : Serializable {
    /** A step under the success screens' names: [root] colours the main button. */
    constructor(iconRes: Int, title: String, subtitle: String?, description: String, buttonTitle: String, root: Int) :
        this(imageDrawableRes = iconRes, title = title, subtitle = subtitle, body = description,
            mainButtonText = buttonTitle, mainButtonBackgroundColor = root)

    /** A step of the mood tracker's onboarding: [lottieRawRes] is its animation. */
    constructor(lottieRawRes: Int, titleString: String, subtitleString: String, buttonString: String) :
        this(imageDrawableRes = lottieRawRes, title = titleString, body = subtitleString, mainButtonText = buttonString)

    /** A step under the doctor call's names: [text] is the body, the second button is the additional one. */
    constructor(
        drawable: Int, title: String, text: String, buttonText: String, secondButtonText: String? = null,
        buttonAnalyticsEvent: AnalyticsEvent? = null, secondButtonAnalyticsEvent: AnalyticsEvent? = null,
    ) : this(imageDrawableRes = drawable, title = title, body = text, mainButtonText = buttonText,
        additionalButtonText = secondButtonText, mainButtonAnalyticsEvent = buttonAnalyticsEvent,
        additionalButtonAnalyticsEvent = secondButtonAnalyticsEvent)

    companion object {
        /**
         * Placeholder with drawable 0 and blank title and body. openStepAnalyticsEvent is a var,
         * so setting it on this shared instance changes it for every user of EMPTY.
         */
        val EMPTY =
            ThankYouPageStepInfo(
                imageDrawableRes = 0,
                title = "",
                body = ""
            )

        fun empty(): ThankYouPageStepInfo = EMPTY
    }
}
