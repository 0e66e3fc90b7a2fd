package app.core

/**
 * [SuspendingSource.fetchQuint] under the your-data screen's names: sends the customer's name
 * and birth date.
 */
suspend fun SuspendingSource.fetchQuint(
    customerId: String,
    lastName: String,
    firstName: String,
    middleName: String,
    dateOfBirth: String?,
): Any? = fetchQuint(customerId, lastName, firstName, middleName, dateOfBirth)
