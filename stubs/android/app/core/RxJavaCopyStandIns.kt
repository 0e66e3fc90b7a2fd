// Stand-ins for the RxJava 2 names that the first commit's RxJava copies (L-rxjava) use in place of the served rxjava 2's, written from those copies' calls and handed on to the served classes.
package app.core

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Flowable
import io.reactivex.FlowableSubscriber
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.internal.fuseable.QueueSubscription
import io.reactivex.internal.fuseable.ScalarCallable
import io.reactivex.internal.subscriptions.EmptySubscription
import io.reactivex.internal.subscriptions.SubscriptionHelper
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.atomic.AtomicReference
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/** The served Flowable under the name the copies (EmptyPublisher, CompletableBuilder) extend. */
abstract class CompletableBase<T> : Flowable<T>()

/** A source whose one value (or none: null) call() gives at once (EmptyPublisher). */
interface ScalarSource : ScalarCallable<Any?>

/** Completes a subscriber that gets nothing, on the served EmptySubscription. */
object EmptySubscriptionUtil {
    @JvmStatic
    fun complete(subscriber: Subscriber<*>) = EmptySubscription.complete(subscriber)
}

/** The observer of a ConnectionTask: the served CompletableObserver under the copies' name. */
interface TaskObserver : CompletableObserver

/** The served Completable as ErrorEmitter extends it: subscribers reach subscribeActual as TaskObservers. */
abstract class ConnectionTask : Completable() {
    abstract fun subscribeActual(observer: TaskObserver)

    override fun subscribeActual(observer: CompletableObserver) =
        subscribeActual(observer as? TaskObserver ?: object : TaskObserver, CompletableObserver by observer {})
}

/** Fails a task's observer at once, on the served EmptyDisposable. */
object TaskErrors {
    @JvmStatic
    fun error(error: Throwable, observer: TaskObserver) = EmptyDisposable.error(error, observer)
}

/** A subscription whose values can also be polled (ScalarSubscription): the served QueueSubscription, which takes no pair of values. */
interface SimpleQueue : QueueSubscription<Any> {
    override fun offer(v1: Any, v2: Any): Boolean = throw UnsupportedOperationException("Should not be called!")
}

/** Checks a request amount on the served SubscriptionHelper: positive, else reported. */
object RequestValidator {
    @JvmStatic
    fun validate(n: Long): Boolean = SubscriptionHelper.validate(n)
}

/** A subscriber to a Flowable (LambdaSubscriber): the served FlowableSubscriber under the copies' name. */
interface StreamSubscriber : FlowableSubscriber<Any?>

/** The served SubscriptionHelper's cancelled mark, cancel and setOnce, as LambdaSubscriber holds its upstream. */
object SubscriptionOps {
    @JvmField
    val CANCELLED: SubscriptionHelper = SubscriptionHelper.CANCELLED

    @JvmStatic
    fun cancel(field: AtomicReference<Subscription>): Boolean = SubscriptionHelper.cancel(field)

    @JvmStatic
    fun setOnce(field: AtomicReference<Subscription>, subscription: Subscription): Boolean =
        SubscriptionHelper.setOnce(field, subscription)
}

/** Rethrows the errors no code should catch (the served Exceptions.throwIfFatal). */
object Exceptions {
    @JvmStatic
    fun reportFatal(error: Throwable) = io.reactivex.exceptions.Exceptions.throwIfFatal(error)
}

/** Hands an error that no subscriber can take to the served RxJavaPlugins' handler. */
object RxPlugins {
    @JvmStatic
    fun reportError(error: Throwable) = RxJavaPlugins.onError(error)
}
