package app.core

/** The doctor page's tabs: the free times, the reviews, about the doctor. */
enum class TelemedScreenType { APPOINTMENT, REVIEWS, ABOUT }
