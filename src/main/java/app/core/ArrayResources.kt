package app.core

/** String arrays (R.array) under the names the screens use. */
object ArrayResources {
    const val blood_type_values = R.array.blood_type_values
}
