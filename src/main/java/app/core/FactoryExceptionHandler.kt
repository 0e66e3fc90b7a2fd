package app.core

import javax.inject.Qualifier

/** Marks the exception handlers a view model factory hands on. */
@Qualifier
annotation class FactoryExceptionHandler
