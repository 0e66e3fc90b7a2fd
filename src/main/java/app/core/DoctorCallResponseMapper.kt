/*
 * Converts the remote trackers response into the model by mapping both lists element by element,
 * keeping their order. Each allowed tracking gets LifecycleState.Allowed no matter what the
 * payload holds.
 */
package app.core

class DoctorCallResponseMapper() {
    fun mapResponse(response: PersonalTrackersRemoteResponse): PersonalTrackersModel =
        PersonalTrackersModel(
            createdTrackings = response.createdTrackings.map {
                // Only the state field is transformed, parsed from its raw value by
                // LifecycleState.fromValue, and the other fields are copied unchanged.
                CreatedTrackingModel(
                    id = it.id,
                    iconUrl = it.iconUrl,
                    type = it.type,
                    title = it.title,
                    state = LifecycleState.fromValue(it.state),
                    countDayMarked = it.countDayMarked,
                    countDayTotal = it.countDayTotal,
                )
            },
            allowedTrackings = response.allowedTrackings.map {
                AllowedTrackingKmpModel(
                    id = it.id,
                    iconUrl = it.iconUrl,
                    title = it.title,
                    state = LifecycleState.Allowed,
                    subtitle = it.subtitle,
                    type = it.type,
                )
            },
        )
}
