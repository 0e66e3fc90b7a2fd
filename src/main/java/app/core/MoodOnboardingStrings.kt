/*
 * Names the mood tracker onboarding's string ids: a title and a description for each of three
 * topics (awareness, fixing your mood, making notes), plus two more for next and start.
 */
package app.core

/** String resources (R.string) under the names the screens use. */
object MoodOnboardingStrings {
    const val moodtracker_onboarding_awareness_desc = R.string.moodtracker_onboarding_awareness_desc
    const val moodtracker_onboarding_awareness_title = R.string.moodtracker_onboarding_awareness_title
    const val moodtracker_onboarding_fix_your_mood_desc = R.string.moodtracker_onboarding_fix_your_mood_desc
    const val moodtracker_onboarding_fix_your_mood_title = R.string.moodtracker_onboarding_fix_your_mood_title
    const val moodtracker_onboarding_make_notes_desc = R.string.moodtracker_onboarding_make_notes_desc
    const val moodtracker_onboarding_make_notes_title = R.string.moodtracker_onboarding_make_notes_title
    /**
     * Values are R.string ids, which are Ints, so screens still resolve them to text through
     * resources.
     */
    const val moodtracker_onboarding_next = R.string.moodtracker_onboarding_next
    const val moodtracker_onboarding_start = R.string.moodtracker_onboarding_start
}
