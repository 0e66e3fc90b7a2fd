/*
 * Immutable state holding name fields, an optional birth date, empty-name error flags, a change
 * date, a loading flag and error text.
 */
package app.core

import java.time.LocalDate
import java.time.ZonedDateTime

data class YourDataState(
    val error: String = "",
    val lastName: String = "",
    val firstName: String = "",
    val middleName: String = "",
    val birthDate: ZonedDateTime? = null,
    val emptyLastNameError: Boolean = false,
    val emptyFirstNameError: Boolean = false,
    val changeDate: LocalDate = LocalDate.MIN,
    val buttonLoading: Boolean = false,
)
