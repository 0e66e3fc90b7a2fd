/*
 * Registers Koin singletons for the primary service and its two helpers; each factory ignores its
 * parameters.
 */
package app.core

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

// Koin Modules
val serviceModule: Module = module {
    // Created on first get, reusing the singleton SessionHelper and ResponseStatusMapper below
    // plus a ServiceSource that this module does not declare.
    single<SuspendingSource> { createPrimaryService(this, it) }
    single<SessionHelper> { createSessionHelper(this, it) }
    single<ResponseStatusMapper> { createTokenHelper(this, it) }
}

fun createPrimaryService(scope: Scope, holder: ParametersHolder): SuspendingSource {
    return PrimaryService(
        scope.get<ServiceSource>(),
        scope.get<SessionHelper>(),
        scope.get<ResponseStatusMapper>()
    )
}

fun createSessionHelper(scope: Scope, holder: ParametersHolder): SessionHelper {
    return SessionHelper()
}

fun createTokenHelper(scope: Scope, holder: ParametersHolder): ResponseStatusMapper {
    return ResponseStatusMapper()
}
