package app.core

/**
 * What a course's schedule ([CycleRecurrence]) is to the screens that pick it: one of the
 * schedule kinds a course can have.
 */
interface CycleSource : java.io.Serializable
