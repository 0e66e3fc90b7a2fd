/*
 * Builds navigation steps for the pills-course screens. Each step is a named ButtonItem whose
 * lambda creates the fragment when it is given a FragmentFactory. The CourseScreenSource methods
 * call the PillsStarter ones, so both interfaces lead to the same four destinations. Creating and
 * editing share one step name and one fragment, and differ only in the action passed in the init
 * params.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

class PillsCourseScreens : PillsStarter, CourseScreenSource {

    override fun completedCourses(): NavStep {
        return ButtonItem("CompletedCourses") { createCompletedCoursesFragment(it) }
    }

    /**
     * A null courseId gives CreateCourse(null); inactiveCourseScreen passes a finished course's id
     * here instead.
     */
    override fun createPillsCourse(courseId: String?): NavStep {
        return ButtonItem("CreatePillsCourse") { createCreatePillsCourseFragment(courseId, it) }
    }

    /**
     * Same step name as createPillsCourse, but it builds an EditCourse action, so the two differ
     * only in the fragment arguments.
     */
    override fun createPillsCourseById(courseId: String): NavStep {
        return ButtonItem("CreatePillsCourse") { createCreatePillsCourseFragmentById(courseId, it) }
    }

    override fun pillsCourseDetails(courseId: String): NavStep {
        return ButtonItem("PillsCourseDetails") { createPillsCourseDetailsFragment(courseId, it) }
    }

    /** The medicine list's add button: a new course. */
    override fun getCourseList(): ButtonItem = createPillsCourse(null)

    /** The medicine list's completed row. */
    override fun getCourseCatalog(): ButtonItem = completedCourses()

    /**
     * Opens the details screen for any course, whatever its state.
     */
    override fun getCourseDetails(courseId: String): ButtonItem = pillsCourseDetails(courseId)

    /** An active course opens for editing. */
    override fun activeCourseScreen(courseId: String): ButtonItem = createPillsCourseById(courseId)

    /** A finished course opens as a new course filled from it ("edit and repeat"). */
    override fun inactiveCourseScreen(courseId: String): ButtonItem = createPillsCourse(courseId)

    /**
     * Takes no course id, because the completed-courses list is not tied to one course.
     */
    private fun createCompletedCoursesFragment(factory: FragmentFactory): Fragment =
        CompletedCoursesFragment()

    private fun createCreatePillsCourseFragment(courseId: String?, factory: FragmentFactory): Fragment =
        CreatePillsCourseFragment.newInstance(CreatePillsInitParams(action = CourseAction.CreateCourse(courseId)))

    private fun createCreatePillsCourseFragmentById(courseId: String, factory: FragmentFactory): Fragment =
        CreatePillsCourseFragment.newInstance(CreatePillsInitParams(action = CourseAction.EditCourse(courseId)))

    private fun createPillsCourseDetailsFragment(courseId: String, factory: FragmentFactory): Fragment =
        PillsCourseDetailsFragment.newInstance(CourseDetailsArgs(courseId))
}
