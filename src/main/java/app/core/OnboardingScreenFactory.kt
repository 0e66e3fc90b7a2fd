/*
 * Builds mood tracker screens, wrapping them as ButtonItem values. createScreen with a source
 * string blocks until emotions load, then checks the first-open flag in EmotionsCacheSource. On
 * the first open it clears that flag and returns a three-step onboarding page whose buttons lead
 * to the mood tracker screen. On later calls it builds the mood tracker screen directly. The
 * add-note and emotion-select screens wrap fragment factories in ButtonItem.create under fixed
 * ids.
 */
package app.core

import androidx.fragment.app.Fragment
import kotlinx.coroutines.runBlocking

class AuthGoogleScreenFactory(
    private val thankYouPageStarter: ThankYouPageStarter,
    private val resourcesProvider: ResourcesProvider,
    private val emotionsCacheSource: EmotionsCacheSource,
    private val moodTrackerStarter: InstanceProvider<MoodTrackerStarter>
) : MoodTrackerStarter {

    override fun createScreen(internalSource: String): ButtonItem {
        // runBlocking blocks the calling thread until loadEmotions finishes, so isFirstOpen is
        // read only after the load completes.
        runBlocking {
            emotionsCacheSource.loadEmotions()
        }
        // The onboarding is shown only once, on the first open
        return if (emotionsCacheSource.isFirstOpen()) {
            // The flag is cleared before the onboarding screen is built, so any later call takes
            // the else branch.
            emotionsCacheSource.setFirstOpen(false)
            // On this path the caller's internalSource is not used; the onboarding source is
            // passed on instead.
            thankYouPageStarter.createScreen(buildOnboardingState(internalSource = HealthTestType.Onboarding.internalSource))
        } else {
            // Passes the source to the overload that builds the mood tracker screen
            // directly.
            createScreen(
                ScreenOpenedEvent(screenOpenedSource = internalSource)
            )
        }
    }

    /**
     * This overload skips the first-open check and always returns a new MoodTrackerScreen.
     */
    override fun createScreen(initParams: ScreenOpenedEvent): ButtonItem {
        return MoodTrackerScreen(initParams = initParams)
    }

    override fun createAddNoteScreen(initParams: AddNoteArgs): ButtonItem {
        // The fragment is created inside the lambda given to ButtonItem.create, not while this
        // method runs.
        return ButtonItem.create(id = "AddNote") {
            createAddNoteFragment(initParams)
        }
    }

    override fun createEmotionSelectScreen(initParams: EmotionSelectInitParams, showBackground: Boolean): ButtonItem {
        // clearContainer is the inverse of showBackground: passing false for showBackground sets
        // clearContainer to true.
        return ButtonItem.create(id = "EmotionSelect", clearContainer = !showBackground) {
            createEmotionSelectFragment(initParams)
        }
    }

    private fun createEmotionSelectFragment(initParams: EmotionSelectInitParams): Fragment {
        return EmotionSelectFragment.newInstance(initParams)
    }

    private fun createAddNoteFragment(initParams: AddNoteArgs): Fragment {
        return AddNoteFragment.newInstance(initParams)
    }

    private fun buildOnboardingState(internalSource: String): ThankYouPageInitParams {
        // The three steps keep this order; the first two use the "next" button text and the last
        // uses "start".
        val list = listOf(
            ThankYouPageStepInfo(
                lottieRawRes = DrawableIds3.ic_fix_your_mood,
                titleString = resourcesProvider.getString(MoodOnboardingStrings.moodtracker_onboarding_fix_your_mood_title),
                subtitleString = resourcesProvider.getString(MoodOnboardingStrings.moodtracker_onboarding_fix_your_mood_desc),
                buttonString = resourcesProvider.getString(MoodOnboardingStrings.moodtracker_onboarding_next)
            ),
            ThankYouPageStepInfo(
                lottieRawRes = DrawableIds3.ic_make_notes,
                titleString = resourcesProvider.getString(MoodOnboardingStrings.moodtracker_onboarding_make_notes_title),
                subtitleString = resourcesProvider.getString(MoodOnboardingStrings.moodtracker_onboarding_make_notes_desc),
                buttonString = resourcesProvider.getString(MoodOnboardingStrings.moodtracker_onboarding_next)
            ),
            ThankYouPageStepInfo(
                lottieRawRes = DrawableIds3.ic_awareness,
                titleString = resourcesProvider.getString(MoodOnboardingStrings.moodtracker_onboarding_awareness_title),
                subtitleString = resourcesProvider.getString(MoodOnboardingStrings.moodtracker_onboarding_awareness_desc),
                buttonString = resourcesProvider.getString(MoodOnboardingStrings.moodtracker_onboarding_start)
            )
        )
        // get() resolves the mood tracker starter at this point. The same ButtonModel serves as
        // both stateWhenScrolled and nextButtonState, so both wrap one mood tracker screen opened
        // with the given source.
        val stateWhenScrolled = ButtonModels.ButtonModel(moodTrackerStarter.get().createScreen(ScreenOpenedEvent(screenOpenedSource = internalSource)))
        return ThankYouPageInitParams(
            items = list,
            rightAction = TitleButtonType.CLOSE,
            stateWhenScrolled = stateWhenScrolled,
            nextButtonState = stateWhenScrolled
        )
    }
}
