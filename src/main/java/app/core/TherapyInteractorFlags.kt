package app.core

/**
 * The pill screens' names for [TherapyInteractor]'s advice flag: once a course changes, the main
 * screen loads its events and advice again when it resumes.
 */
var TherapyInteractor.needsRefresh: Boolean
    get() = isAdviceRefreshNeeded()
    set(value) = setAdviceRefreshNeeded(value)

fun TherapyInteractor.requestReload(isReload: Boolean) = setAdviceRefreshNeeded(isReload)
