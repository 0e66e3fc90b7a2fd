/*
 * Supplies defaults for building a component registry: a coroutine scope whose children fail
 * independently, a fixed chain of components added to a gx.a builder, and, when Bs0.a accepts the
 * options, factory lists loaded from fp1.a. The loaders are handed to the builder as lambdas, so
 * nothing is loaded while addServiceLoaderComponents runs.
 */
package app.core

import coil3.util.FetcherServiceLoaderTarget
import app.core.Bs0
import app.core.Kd1
import app.core.MD0
import app.core.Vc0
import app.core.Wc0
import app.core.a60
import app.core.fp1
import app.core.gx
import app.core.jN
import app.core.kc0
import app.core.l01
import app.core.q01
import app.core.qx1
import app.core.rk
import app.core.sS1
import app.core.vS1
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal class ComponentRegistryDefaults() {
    internal companion object {
        /**
         * SupervisorJob keeps one failing child from cancelling the scope or its siblings, and the
         * empty handler swallows uncaught exceptions from launched coroutines; logger is not used.
         */
        fun createScope(logger: MD0): CoroutineScope {
            val context = SupervisorJob()
            return CoroutineScope(context + CoroutineExceptionHandler { _, _ -> })
        }

        fun newScope(logger: MD0): CoroutineScope {
            return createScope(logger)
        }

        fun addDefaultComponents(
            builder: gx.a
        ): gx.a {
            // Each call returns the builder, so registrations chain in this order, each pairing a
            // new instance with a KClass.
            return builder.k(qx1(), String::class)
                .k(q01(), l01::class)
                .j(Wc0(), sS1::class)
                .j(vS1(), sS1::class)
                .h(Vc0.a(), sS1::class)
                .h(rk.a(), ByteArray::class)
                .h(jN.b(), sS1::class)
        }

        /**
         * Targets are ordered by the result of a(), highest first, and any target whose factory or
         * type is null is dropped, so each pair has both parts.
         */
        fun loadFetcherFactories(): List<Pair<kc0.a<Any>, KClass<*>>> {
            return fp1.a.f()
                .sortedByDescending { it.a() }
                .mapNotNull { target ->
                    @Suppress("UNCHECKED_CAST")
                    target as FetcherServiceLoaderTarget<Any>
                    val factory = target.factory() ?: return@mapNotNull null
                    val type = target.type() ?: return@mapNotNull null
                    factory to type
                }
        }

        fun loadDecoderFactories(): List<Any> {
            val targets = fp1.a.e().sortedWith(Comparator<Any?> { _, second ->
                a60.a(second)
                throw NullPointerException()
            })
            val factories = ArrayList<Any>()
            // No usable decoder target type exists, so any entry fails here.
            if (targets.isNotEmpty()) {
                a60.a(targets[0])
                throw NullPointerException()
            }
            return factories
        }

        fun addServiceLoaderComponents(
            builder: gx.a,
            options: Kd1.d
        ): gx.a {
            // Both loaders are passed only when Bs0.a returns true; otherwise the builder is
            // returned unchanged.
            if (Bs0.a(options)) {
                builder.o { loadFetcherFactories() }
                builder.n { loadDecoderFactories() }
            }
            return builder
        }
    }
}
