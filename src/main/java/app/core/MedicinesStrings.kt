package app.core

/** String resources (R.string) under the names the screens use. */
object MedicinesStrings {
    const val medicines_pill_courses = R.string.medicines_pill_courses
    const val medicines_pill_courses_description = R.string.medicines_pill_courses_description
    const val medkits = R.string.medkits
    const val medkits_description = R.string.medkits_description
}
