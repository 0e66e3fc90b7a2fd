package app.core

import com.core.team.renins.domain.core.model.ErrorModel

/**
 * Turns a throwable into the error a screen shows. View models hold a list of handlers and take
 * the first non-null answer, so a handler returns null for throwables it does not know.
 */
interface ErrorHandler {
    fun map(throwable: Throwable): ErrorModel?

    fun handle(throwable: Throwable): ErrorModel? = map(throwable)
}

// The view models' constructors name the element type of their handler list in several ways; all
// are the one ErrorHandler, so the lists pass from subclass to base unchanged.

typealias ExceptionHandler = ErrorHandler
typealias AppExceptionHandler = ErrorHandler
typealias BaseExceptionHandler = ErrorHandler
typealias ViewModelExceptionHandler = ErrorHandler
typealias BadErrorHandler = ErrorHandler
typealias BaseCoroutineExceptionHandler = ErrorHandler
typealias CodeErrorExceptionHandler = ErrorHandler
typealias ComboExceptionHandler = ErrorHandler
typealias CompanionExceptionHandler = ErrorHandler
typealias ConnectionExceptionHandler = ErrorHandler
typealias CoroutineExceptionHandlerFlow = ErrorHandler
typealias CustomExceptionHandler = ErrorHandler
typealias DefaultExceptionHandler = ErrorHandler
typealias ExceptionHandler11 = ErrorHandler
typealias ExceptionHandler2 = ErrorHandler
typealias ExceptionHandlerBase = ErrorHandler
typealias ExceptionHandlerDelegate = ErrorHandler
typealias ExceptionHandlerFactory = ErrorHandler
typealias ExceptionsHandler = ErrorHandler
typealias ExplicitExceptionHandler = ErrorHandler
typealias GlobalExceptionHandler = ErrorHandler
typealias LCEErrorHandler = ErrorHandler
typealias RequestExceptionHandler = ErrorHandler
typealias SampleExceptionHandler = ErrorHandler
typealias StoryExceptionHandler = ErrorHandler
typealias UncaughtExceptionHandlerDelegate = ErrorHandler
typealias WrapExceptionHandler = ErrorHandler
typealias ErrorExtractor = ErrorHandler
typealias ExceptionPresenter = ErrorHandler
typealias LoggingSubscriptionSource = ErrorHandler
typealias SuspendProcessor = ErrorHandler
typealias CoroutineExceptionHandlerFactory<T> = ErrorHandler
typealias ErrorInterceptor<T> = ErrorHandler
typealias ExceptionSafeHandler<T, R> = ErrorHandler
typealias ThrowableHandler<T> = ErrorHandler
