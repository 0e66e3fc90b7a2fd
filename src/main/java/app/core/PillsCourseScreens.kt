package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

class PillsCourseScreens : PillsStarter {

    override fun completedCourses(): NavStep {
        return ButtonItem("CompletedCourses") { createCompletedCoursesFragment(it) }
    }

    /**
     * courseId may be null and is passed unchanged into CourseAction.CreateCourse.
     */
    override fun createPillsCourse(courseId: String?): NavStep {
        return ButtonItem("CreatePillsCourse") { createCreatePillsCourseFragment(courseId, it) }
    }

    /**
     * Shares the "CreatePillsCourse" name with createPillsCourse; only the action differs,
     * EditCourse here and CreateCourse there.
     */
    override fun createPillsCourseById(courseId: String): NavStep {
        return ButtonItem("CreatePillsCourse") { createCreatePillsCourseFragmentById(courseId, it) }
    }

    /**
     * Each route builds its fragment inside the Destination.build lambda, receiving a
     * FragmentFactory.
     */
    override fun pillsCourseDetails(courseId: String): NavStep {
        return ButtonItem("PillsCourseDetails") { createPillsCourseDetailsFragment(courseId, it) }
    }

    private fun createCompletedCoursesFragment(factory: FragmentFactory): Fragment =
        CompletedCoursesFragment()

    private fun createCreatePillsCourseFragment(courseId: String?, factory: FragmentFactory): Fragment =
        CreatePillsCourseFragment.newInstance(CreatePillsInitParams(action = CourseAction.CreateCourse(courseId)))

    private fun createCreatePillsCourseFragmentById(courseId: String, factory: FragmentFactory): Fragment =
        CreatePillsCourseFragment.newInstance(CreatePillsInitParams(action = CourseAction.EditCourse(courseId)))

    private fun createPillsCourseDetailsFragment(courseId: String, factory: FragmentFactory): Fragment =
        PillsCourseDetailsFragment.newInstance(CourseDetailsArgs(courseId))
}
