/*
 * Registers Koin singletons that bind interface or mapper types to instances built by the
 * top-level factory functions below. Loading telemedModule runs declareDefinitions, which adds
 * every binding to the module it receives. Each factory gets the resolving Scope and the
 * ParametersHolder, never reads the parameters, and either constructs a dependency-free object or
 * pulls constructor arguments with scope.get. Because the bindings are single, each factory runs
 * at most once per Koin instance, on first request, and that object is shared afterwards.
 */
package app.core

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

val telemedModule = module {
    // Definitions sit in a plain function (private: DoctorCallModule.kt has one of the same name).
    declareDefinitions(this)
}

private fun declareDefinitions(module: Module) {
    with(module) {
        // The type argument is the lookup key; inside the lambda `this` is the Scope and `it` the
        // ParametersHolder, both handed to the factory.
        single<DoctorsKmpRepository> { createTelemedUseCase(this, it) }
        single<AssetSessionHandler> { createSpecialistsRepository(this, it) }
        single<ReviewsMapper> { createEventTracker(this, it) }

        single<DoctorUiMapper> { createTelemedInteractor(this, it) }

        single<RawResponseMapper> { createSessionStore(this, it) }
        single<ResponseMapper13> { createPreferencesStore(this, it) }
        single<OffersStore> { createOffersStore(this, it) }
        single<DoctorExperienceResponseMapper> { createClockProvider(this, it) }
        single<FavoriteDoctorMapper> { createSpecialistsDataSource(this, it) }
    }
}

fun createTelemedUseCase(
    scope: Scope,
    params: ParametersHolder,
): DoctorsKmpRepository {
    // Every argument is resolved by type when this factory first runs, so a missing definition
    // fails then, not when the module loads.
    return DoctorsRepositoryImpl(
        doctorsService = scope.get(),
        telemedDoctorReviewKmpModelMapper = scope.get(),
        doctorKmpModelMapper = scope.get(),
        intervalKmpModelMapper = scope.get(),
        doctorExperienceKmpModelMapper = scope.get(),
        doctorSpecialityKmpModelMapper = scope.get(),
        retailKmpRepository = scope.get(),
    )
}

fun createSpecialistsRepository(
    scope: Scope,
    params: ParametersHolder,
): AssetSessionHandler {
    return FavoriteDoctorsRepository(
        favoriteDoctorsService = scope.get(),
        favoriteSpecialityDoctorsKmpModelMapper = scope.get(),
    )
}

fun createEventTracker(
    scope: Scope,
    params: ParametersHolder,
): ReviewsMapper {
    // No dependencies are needed here, so neither scope nor params is used.
    return ReviewsMapper()
}

fun createTelemedInteractor(
    scope: Scope,
    params: ParametersHolder,
): DoctorUiMapper {
    // The speciality mapper is built inline rather than taken from Koin, so it is a separate
    // instance from any registered one.
    return DoctorUiMapper(
        filesRepository = scope.get<FileStorage>(),
        doctorSpecialityMapper = DoctorSpecialityResponseMapper(),
        doctorRatingMapper = scope.get(),
    )
}

fun createSessionStore(
    scope: Scope,
    params: ParametersHolder,
): RawResponseMapper {
    return RawResponseMapper(
    )
}

fun createPreferencesStore(
    scope: Scope,
    params: ParametersHolder,
): ResponseMapper13 {
    return ResponseMapper13()
}

fun createOffersStore(
    scope: Scope,
    params: ParametersHolder,
): OffersStore {
    return OffersStore()
}

fun createClockProvider(
    scope: Scope,
    params: ParametersHolder,
): DoctorExperienceResponseMapper {
    return DoctorExperienceResponseMapper()
}

fun createSpecialistsDataSource(
    scope: Scope,
    params: ParametersHolder,
): FavoriteDoctorMapper {
    return FavoriteDoctorMapper(
        localStorage = scope.get<FileStorage>(),
    )
}
