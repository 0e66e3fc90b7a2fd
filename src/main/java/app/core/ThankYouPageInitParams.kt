package app.core

/**
 * Only stepInfoList is required; the title button defaults to CLOSE and the rest to null.
 */
data class ThankYouPageInitParams(
    val navigator: Navigator? = null,
    val stepInfoList: List<ThankYouPageStepInfo>,
    val titleButtonType: TitleButtonType = TitleButtonType.CLOSE,
    val analyticsEventNavigateNextScreen: AnalyticsEvent? = null,
    val nextNextActionType: ButtonModels? = null,
    val additionalNextActionType: ButtonModels? = null,
    val secondAdditionalNextActionType: ButtonModels? = null,
    val closeNextActionType: ButtonModels? = null,
) : InitParams {
    /** A page of [stepList] that goes on through [navigationStep], with [dropInBottomSheet] as its top button. */
    constructor(navigationStep: Navigator, stepList: List<ThankYouPageStepInfo>, dropInBottomSheet: TitleButtonType) :
        this(navigator = navigationStep, stepInfoList = stepList, titleButtonType = dropInBottomSheet)
    /** A page of [steps] whose main button follows [primaryButton] and whose close button [footer]. */
    constructor(steps: List<ThankYouPageStepInfo>, primaryButton: ButtonModels, footer: ButtonModels) :
        this(stepInfoList = steps, nextNextActionType = primaryButton, closeNextActionType = footer)
    /** The mood tracker's onboarding: its last step's button and its close button both go on to [nextButtonState]. */
    constructor(items: List<ThankYouPageStepInfo>, rightAction: TitleButtonType, stateWhenScrolled: ButtonModels, nextButtonState: ButtonModels) :
        this(stepInfoList = items, titleButtonType = rightAction, nextNextActionType = nextButtonState, closeNextActionType = nextButtonState)
    /** A page of [steps] under the doctor call's names: [successAction] is what closing it does. */
    constructor(steps: List<ThankYouPageStepInfo>, actionButton: TitleButtonType, buttonAction: ButtonModels,
                additionalButton: ButtonModels? = null, successAction: ButtonModels) :
        this(stepInfoList = steps, titleButtonType = actionButton, nextNextActionType = buttonAction,
            additionalNextActionType = additionalButton, closeNextActionType = successAction)
}
