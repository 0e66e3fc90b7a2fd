/*
 * Keys models by type; for duplicate types, the last model wins.
 */
package app.core

fun List<TrackingModel>.associateByKey(): Map<String, TrackingModel> {
    return associateBy { it.type }
}
