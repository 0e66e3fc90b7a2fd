/*
 * Defines the Koin module for doctor calls: building it runs each declare helper, and each one
 * registers a single singleton. The repository resolves the chat service and four mappers from the
 * container when it is first requested, so the order of these declarations does not matter.
 */
package app.core

import org.koin.core.module.Module
import org.koin.dsl.module

val doctorCallModule: Module = module {
    declareDefinitions(this)
}

    private fun declareDefinitions(module: Module) {
        declareRepository(module)
        declareDoctorCallInfoMapper(module)
        declareDoctorCallMapper(module)
        declareResponseMapper(module)
        declareAnalyticsTracker(module)
    }

    private fun declareRepository(module: Module) {
        // Bound as the DoctorCallRepository interface, so consumers receive this implementation
        // only through that type.
        module.single<DoctorCallRepository> {
            DoctorCallRepositoryImpl(
                get<ChatService>(),
                get<DoctorCallInfoMapper>(),
                get<DoctorCallMapper>(),
                get<DoctorCallDataResponseMapper>(),
                get<DoctorCallRequestMapper>(),
            )
        }
    }

    private fun declareDoctorCallInfoMapper(module: Module) {
        module.single {
            DoctorCallInfoMapper()
        }
    }

    private fun declareDoctorCallMapper(module: Module) {
        module.single {
            DoctorCallMapper()
        }
    }

    private fun declareResponseMapper(module: Module) {
        module.single {
            DoctorCallDataResponseMapper()
        }
    }

    /**
     * Registers the request mapper that the repository resolves as its fifth dependency.
     */
    private fun declareAnalyticsTracker(module: Module) {
        module.single {
            DoctorCallRequestMapper()
        }
    }
