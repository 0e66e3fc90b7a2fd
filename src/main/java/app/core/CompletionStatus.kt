package app.core

/** A course's status, as the main screen and the medicine list name it. */
typealias CompletionStatus = CourseStatus
